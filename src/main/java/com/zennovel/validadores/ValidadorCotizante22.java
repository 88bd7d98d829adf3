package com.zennovel.validadores;

import java.util.ArrayList;

/**
 * Subsystem lists for contributor type 22, chosen by subtype.
 */
public class ValidadorCotizante22 {
	
	//Sistemas a los que no aporta el tipo cotizante 22 con novedad de VAC, segun el subtipo de cotizante
	
	public static ArrayList<String> validarCotizante22VAC(int subTipoCot){
		
		// The three conditions are mutually exclusive. Only subtypes 0, 1, 3, 4, 5 and 6 fill the
		// list, so any other subtype returns an empty list. Subtypes 1, 3, 4, 5 and 6 also exclude
		// AFP, as the NOVAC list leaves it out for them. EPS is never in this list.
		ArrayList<String> sistemasNoAporta = new ArrayList<String>();
		
			if(subTipoCot == 0)
			{
				//EPS deberá aportar
				sistemasNoAporta.add("CCF");
				sistemasNoAporta.add("ARL");
				sistemasNoAporta.add("SENA");
				sistemasNoAporta.add("ICBF");
				sistemasNoAporta.add("ESAP");
				sistemasNoAporta.add("MIN");
			}
			
			if(subTipoCot == 1 || subTipoCot == 6)
			{
				//EPS deberá aportar
				sistemasNoAporta.add("AFP");
				sistemasNoAporta.add("CCF");
				sistemasNoAporta.add("ARL");
				sistemasNoAporta.add("SENA");
				sistemasNoAporta.add("ICBF");
				sistemasNoAporta.add("ESAP");
				sistemasNoAporta.add("MIN");
			}
			
			if(subTipoCot == 3 || subTipoCot == 4 || subTipoCot == 5){
				//EPS deberá aportar
				sistemasNoAporta.add("AFP");
				sistemasNoAporta.add("CCF");
				sistemasNoAporta.add("ARL");
				sistemasNoAporta.add("SENA");
				sistemasNoAporta.add("ICBF");
				sistemasNoAporta.add("ESAP");
				sistemasNoAporta.add("MIN");
			}
		
		return sistemasNoAporta;
	}
	
	
	/**
	 * The systems that do contribute when there is no VAC. Subtype 0 lists all eight. Subtypes 1
	 * and 6 omit AFP. Unknown subtypes get an empty list.
	 */
	public static ArrayList<String> validarCotizante22NOVAC(int subTipoCot){
		
		ArrayList<String> sistemasSiAporta = new ArrayList<String>();
		
			if(subTipoCot == 0)
			{
				sistemasSiAporta.add("EPS");
				sistemasSiAporta.add("AFP");
				sistemasSiAporta.add("CCF");
				sistemasSiAporta.add("ARL");
				sistemasSiAporta.add("SENA");
				sistemasSiAporta.add("ICBF");
				sistemasSiAporta.add("ESAP");
				sistemasSiAporta.add("MIN");
			}
			
			if(subTipoCot == 1 || subTipoCot == 6)
			{
				sistemasSiAporta.add("EPS");
				sistemasSiAporta.add("CCF");
				sistemasSiAporta.add("ARL");
				sistemasSiAporta.add("SENA");
				sistemasSiAporta.add("ICBF");
				sistemasSiAporta.add("ESAP");
				sistemasSiAporta.add("MIN");
			}
			
			if(subTipoCot == 3 || subTipoCot == 4 || subTipoCot == 5){
				sistemasSiAporta.add("EPS");
				sistemasSiAporta.add("CCF");
				sistemasSiAporta.add("ARL");
				sistemasSiAporta.add("SENA");
				sistemasSiAporta.add("ICBF");
				sistemasSiAporta.add("ESAP");
				sistemasSiAporta.add("MIN");
			}
		
		return sistemasSiAporta;
	}
	
	public static boolean validarCotizante22Novedades(String novedadVAC){
		
		boolean esVac = false;
		
		// Both "X" and "L" count as VAC. The match is exact and case-sensitive, and a null input
		// throws.
		if(novedadVAC.equals("X") || novedadVAC.equals("L"))
			esVac = true;
		
		return esVac;
	}
	
	//Esta validación aplica exclusivamente para llevar a cabo en el cargue masivo de empleados.
public static boolean validarCotizante22CargueEmpleadosMasivos(String dato){
		
		boolean validacion = true;
		
		
		
		// A value counts as missing when it is "", a SIN code, "0" or "0.0". Values like "0.00" or
		// " " still pass.
		if(dato.equals("") || dato.equals("SINEPS") || dato.equals("SINAFP") || dato.equals("SINCCF") || dato.equals("0") || dato.equals("0.0"))
			validacion = false;
		
		return validacion;
	}
	
}
