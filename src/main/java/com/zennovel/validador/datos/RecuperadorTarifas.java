/*
 * Turns the answer from FachadaInterssi.resolverTipoCotizante into a list of BigDecimal rates for
 * getListaTarifasSalud. Several arguments are wrapped in single quotes before the call. For
 * classes C and D, the year count since the registration date is worked out locally. The answer is
 * split on commas, and on colons within an item, with one value per piece.
 */
package com.zennovel.validador.datos;

import com.zennovel.arboldesiciones.interssi.FachadaInterssi;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecuperadorTarifas {

	public static List<BigDecimal> getListaTarifasSalud(Connection con, String tipoCotizante, int annoSalud, String claseAportante,
			String sln, boolean colombianoResidenteExterior, String departamento,
			String fechaMatriculaMercantil, String tipoPlanilla, String mesPesion,
			String aportanteExonerado, String cotizanteExonerado,
			float tarifaEnEvaluacion, String subtipoCotizante, String codigoEPS, String numeroAportante, int tipoEntidad) throws Exception {

		List<BigDecimal> lista = new ArrayList<BigDecimal>();
		
		// The quoted arguments arrive as SQL-style literals: class A becomes "'A'", and a blank or
		// whitespace-only sln becomes "''". The resident-abroad flag becomes "'X'" or "''".
		// claseAportante must be non-empty, or charAt(0) throws, and sln must be non-null.
		String rta = FachadaInterssi.resolverTipoCotizante(
				tipoCotizante, 
				annoSalud + "", 
				"'" + claseAportante + "'", 
				colombianoResidenteExterior ? "'X'" : "''", 
				sln.trim().length() > 0 ? "'" + sln.trim() + "'" : "''", 
				"'" + departamento + "'",
				diferenciaAnios(claseAportante.charAt(0), fechaMatriculaMercantil),
				tipoPlanilla,
				mesPesion,
				aportanteExonerado,
				cotizanteExonerado,
				tarifaEnEvaluacion,
				subtipoCotizante,
				codigoEPS,
				numeroAportante,
				tipoEntidad);
				
		// manejo especial para el tipo cotizante 47 cuando no se obtiene tarifa
		if (tipoCotizante.equalsIgnoreCase("47") && rta.equals("-1")) {
			// The fixed pair depends on the year: 0 and 0.085 from 2007 on, 0 and 0.08 before.
			if (annoSalud >= 2007) {
				lista.add(new BigDecimal("0"));
				lista.add(new BigDecimal("0.085"));
			} else {
				lista.add(new BigDecimal("0"));
				lista.add(new BigDecimal("0.08"));
			}
		} else {
			// Example: "0.04,0.085:0.125" gives [0.04, 0.085, 0.125], because a range item adds
			// both ends. For any other type, a "-1" answer gives the single value -1. A
			// non-numeric piece throws NumberFormatException out of the method.
			String tarifas [] = rta.split(",");
			for (String tarifa : tarifas) {
				if (!tarifa.contains(":")) {
					lista.add(new BigDecimal(tarifa));
				} else {
					String rango [] = tarifa.split(":");
					lista.add(new BigDecimal(rango[0]));
					lista.add(new BigDecimal(rango[1]));
				}
				
			}
		}
		
		return lista;
	}

	private static float diferenciaAnios(char claseAportante, String fechaMMAportante) {
		
		float diferenciaAnios = 0;
		
		try {
			
			// Only classes D and C with a real date are measured. Other classes, and the date
			// 1900-01-01, give 0.
			if ((claseAportante == 'D' || claseAportante == 'C') && !fechaMMAportante.equals("1900-01-01")) {
				
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			    Date fechaMM = df.parse(fechaMMAportante);// obtenemos la fecha de la matricula mercantil
			    
			    Calendar calNow = Calendar.getInstance();// calendario con la fecha actual
			    Calendar calMM = Calendar.getInstance();// calendario con la fecha de matricula mercantil
			    calMM.setTime(fechaMM);
			    
			    // Counts calendar years inclusively and ignores month and day. A registration
			    // three years before the current year gives 3 + 1 = 4; one in the current year
			    // gives 1.
			    diferenciaAnios = calNow.get(Calendar.YEAR) - calMM.get(Calendar.YEAR);
			    diferenciaAnios += 1;
			}
		    
		} catch (ParseException e) {
			
			// An unparseable date is printed, and the result stays 0.
			e.printStackTrace();
		}
		
		return diferenciaAnios;
	}

	public static List<BigDecimal> getListaTarifasPension() {
		return null;
	}
}
