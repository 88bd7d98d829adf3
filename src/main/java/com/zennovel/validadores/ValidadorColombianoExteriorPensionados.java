/*
 * Checks one pensioner-abroad row and returns each broken rule as an array of document type,
 * document number and message. For years after 2015 it checks the tariff against the pension type
 * and EPS code, requires a zero contribution with a zero tariff, and requires nonzero health days.
 * For every period it requires empty or "0" territory codes and a CC, TI or RC document. The two
 * EPS helpers classify a code either as starting with "MIN" or as another non-blank administrator
 * other than "SINEPS".
 */
package com.zennovel.validadores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidadorColombianoExteriorPensionados {

	public static List<String[]> validarPensionadoEnElExterior(String tipoIde, String numIde, String anioSalud, String mesSalud, String codigoEPS, String tarifaeps, String aporteSalud, String departamento, String municipio, String tipoPension, String diasSalud) {

		List<String[]> errores = new ArrayList<String[]>();

		Float tarifa = Float.parseFloat(tarifaeps);
		long aportel = Long.parseLong(aporteSalud);
		int pension = Integer.parseInt(tipoPension);
		int diaSalud = Integer.parseInt(diasSalud);

		// Unlike the other Colombian-abroad validator, December 2015 is not included. Only years
		// after 2015 reach these checks.
		if (Integer.parseInt(anioSalud) > 2015) {

			// For pension types other than 7 and 8, an EPS starting with "MIN" needs tariff 0. Any
			// other non-blank, non-"SINEPS" EPS accepts 0 or 0.12. Blank or "SINEPS" codes get
			// neither tariff check.
			if(pension != 7 && pension != 8 && tarifa != 0 && validarAdmEpsMin(codigoEPS)){
				errores.add(new String[] { tipoIde, numIde, "La tarifa para el pensionado en el exterior deber ser 0." });
			}

			if((pension != 7 && pension != 8) && tarifa != 0 && tarifa != 0.12f && validarAdmEPSValidaNoPublica(codigoEPS)){
				errores.add(new String[] { tipoIde, numIde, "La tarifa para el pensionado en el exterior deber ser 0 o 12." });		
			}
			
			// Pension types 7 and 8 must carry a tariff that parses to exactly the float 0.01.
			if(((pension == 7 || pension == 8)) && tarifa != 0.01f ){
				errores.add(new String[] { tipoIde, numIde, "La tarifa para el pensionado en el exterior deber ser 0." });		
			}

			if (tarifa == 0 && (aportel != 0)) {
				errores.add(new String[] { tipoIde , numIde, "El aporte para el pensionado en el exterior debe ser 0." });
			}

			if(diaSalud == 0){
				errores.add(new String[] { tipoIde, numIde, "Los dias a salud deben ser diferentes a 0 para el pensionado en el exterior." });	
			}
		}

		// Territory passes only when both fields are blank or "0". Departamento "0" with municipio
		// "" passes, while departamento "0" with municipio "1" adds an error.
		if (((departamento.equals("") || departamento.equals("0")) && (municipio.equals("") || municipio.equals("0")))) {}
		else {
			errores.add(new String[] { tipoIde, numIde, "El codigo municipio y departamento no son validos para el pensionado en el Exterior." });
		}

		if (!(tipoIde.equals("CC") || tipoIde.equals("TI") ||tipoIde.equals("RC"))) {
			errores.add(new String[] { tipoIde, numIde, "El tipo de Documento no es Valido para la condicion de pensionado en el Exterior." });
		}

		return errores;
	}

	public static boolean tipoDocumentoValido(String tipoDocumento) {
		String _tipoDocumento = tipoDocumento.trim().toUpperCase();
		List<String> _tiposDocumentoTrabajadorValidos = Arrays.asList("CC", "TI", "RC");
		return _tiposDocumentoTrabajadorValidos.contains(_tipoDocumento);
	}
	
	public static boolean validarAdmEPSValidaNoPublica(String codigoEPS){
		boolean validacion = false;
		
		if(!codigoEPS.trim().isEmpty() && !codigoEPS.equals("SINEPS") && !codigoEPS.startsWith("MIN"))
			validacion = true;
			
		return validacion;
	}

	public static boolean validarAdmEpsMin(String codigoEPS) {
		boolean validacion = true;
		if (!(codigoEPS.startsWith("MIN")))
			validacion = false;

		return validacion;
	}
}
