/*
 * Checks a type 33 contributor. Subtype 11 must report a salary string identical to salarioMinimo
 * and risk class "4". Every type 33, whatever its subtype, must use the pension administrator code
 * Constantes.COLPENSIONES. Messages are returned as plain strings, without document identifiers.
 */
package com.zennovel.validadores;

import java.util.ArrayList;
import java.util.List;

import net.dordelix.pila.misc.Constantes;

public class ValidadorCotizante33Sub11 {
	
	public static List<String> validarCotizante33Subtipo11(String tipo_cotizante, String subtipocotizante, String clasederiesgo, String salario, String codafp,String salarioMinimo
			) {
		
		List<String> errores=new ArrayList<String>();
		
		if(tipo_cotizante.equals("33") && subtipocotizante.equals("11"))
		{
			// The comparison is textual, so "1000" and "1000.00" count as different.
			if (!salarioMinimo.equals(salario)){
				errores.add("El salario para el tipo cotizante "+tipo_cotizante+" con subtipo "+subtipocotizante+" debe llevar un salario equivalente al salario minimo:"+salarioMinimo);
			}
			if (!clasederiesgo.equals("4")){
				errores.add("La clase de riesgo para el tipo cotizante "+tipo_cotizante+" con subtipo "+subtipocotizante+" debe ser 4.");
			}
		}
		if(!codafp.equals(Constantes.COLPENSIONES) && tipo_cotizante.equals("33")){
			errores
					.add("La administradora de pensiones para el tipo cotizante "+tipo_cotizante+" con subtipo debe ser Administradora Colombiana de Pensiones COLPENSIONES");
		}

		
		return errores;
	}
}
