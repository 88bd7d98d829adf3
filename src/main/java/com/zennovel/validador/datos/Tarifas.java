/*
 * Supplies fixed rate lists as BigDecimal values. The salud and pension methods return a built-in
 * list only when caracteristicas is null or empty, and null otherwise. obtenerTarifasSENA chooses
 * SENA rate strings from the ESAP and SENA flags, sorts them, and converts them to BigDecimal.
 */
package com.zennovel.validador.datos;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tarifas {
	
	public static List<BigDecimal> getObtenerListaTarifasSalud(Connection con, String[] caracteristicas) throws Exception {
		
		List<BigDecimal> rta = null;
		
		if (caracteristicas == null || caracteristicas.length == 0) {
			rta = new ArrayList<BigDecimal>();
			// Built from text, so each rate is exactly the decimal written.
			rta.add(new BigDecimal("0.85"));
			rta.add(new BigDecimal("0.125"));
			rta.add(new BigDecimal("0.015"));
		}
		
		return rta;
	}

	public static List<BigDecimal> getObtenerListaTarifasPension(Connection con, String[] caracteristicas) throws Exception {
		
		List<BigDecimal> rta = null;
		
		if (caracteristicas == null || caracteristicas.length == 0) {
			rta = new ArrayList<BigDecimal>();
			rta.add(BigDecimal.ZERO);
			rta.add(new BigDecimal("0.04"));
			rta.add(new BigDecimal("0.006"));
			rta.add(new BigDecimal("0.16"));
		}
		
		return rta;
	}


	 public static List<BigDecimal> obtenerTarifasSENA(final int tipoCotizante,
	      int subtipoCotizante, final boolean aportaESAP,
	      boolean aportaSENA) {
	    List<String> tarifasSENA = new ArrayList<>();
	    // Cotizante type 3 with subtype 10 gets an empty list, since no rate is added for that
	    // combination.
	    boolean isTipoCotizanteTresSubtipoDiez = (tipoCotizante == 3 && subtipoCotizante == 10);
	    if (!isTipoCotizanteTresSubtipoDiez) {
	      // Without ESAP the rates are 0.02 and 0. With ESAP they are 0.005 and 0. When SENA is
	      // not contributed, only 0 is returned.
	      if (!aportaESAP) {
	        if (aportaSENA) {
	          tarifasSENA.add("0.0200000");
	          tarifasSENA.add("0.0000000");
	        } else {
	          tarifasSENA.add("0.0000000");
	        } 
	      } else if (aportaSENA) {
	        tarifasSENA.add("0.0050000");
	        tarifasSENA.add("0.0000000");
	      } else {
	        tarifasSENA.add("0.0000000");
	      } 
	    }
	    // Sorting as strings works because every value has the same '0.' prefix and seven
	    // decimals. For example, ["0.0200000", "0.0000000"] becomes ["0.0000000", "0.0200000"].
	    Collections.sort(tarifasSENA);
	    return convertListStringtoListBigDecimal(tarifasSENA);
	  }

	  private static List<BigDecimal> convertListStringtoListBigDecimal(final List<String> stringList) {
	    List<BigDecimal> bigDecimalList = new ArrayList<>();
	    for (String value : stringList) {
	      // new BigDecimal keeps the scale of the text, so 0.0200000 is not equals() to 0.02,
	      // although compareTo returns 0.
	      bigDecimalList.add(new BigDecimal(value));
	    }
	    return bigDecimalList;
	  }

}
