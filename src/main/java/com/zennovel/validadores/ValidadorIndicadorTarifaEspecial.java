/*
 * Computes the allowed special-rate indicator values for a pension period, contributor type and
 * subtype; 0 is always allowed, and other values are added by type from fixed start months.
 */
package com.zennovel.validadores;

import java.time.Month;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ValidadorIndicadorTarifaEspecial {
	
	public static List<Integer> validarIndicadorCotizante(YearMonth periodoPension,int tipoCotizante,int subTipoCotizante) {
	
		 List<Integer> cotizantesIndicadorAltoRiesgo = Arrays.asList(new Integer[] {  1, 2, 3, 16, 20, 22, 30, 31, 32, 34, 43, 35, 44, 51, 52, 53, 54, 55, 57, 58, 59, 60, 61 });
		 List<Integer> cotizantesIndicadorMujerGenTreinMayorGestionRemVar = Arrays.asList(new Integer[] { 1 });
		 
		 List<Integer> ltsIndicadoresValidos = new ArrayList<Integer>();
		
		 Collections.addAll(ltsIndicadoresValidos,new Integer[] { 0 });
		 
		 // Subtypes 1, 2, 6 and 9 get only [0]. Example: type 1, subtype 0, period 2010-01 gives
		 // [0, 1, 4, 3]: 1 as a high-risk type, 4 from July 1994, 3 from August 2008.
		 if((subTipoCotizante != 1 && subTipoCotizante != 2 && subTipoCotizante != 6 && subTipoCotizante != 9)) {
			 
			 // equals-or-isAfter makes each start month inclusive; earlier periods get only [0].
			 if (periodoPension.equals(YearMonth.of(1994, Month.APRIL) )|| periodoPension.isAfter(YearMonth.of(1994, Month.APRIL))) {
				 		
				 if(tipoCotizante == 18) {
					 ltsIndicadoresValidos.add(2);
				 }else if(cotizantesIndicadorAltoRiesgo.contains(tipoCotizante)) {
					 ltsIndicadoresValidos.add(1);
				 }
				 
				 if( ( periodoPension.equals(YearMonth.of(1994, Month.JULY) )|| periodoPension.isAfter(YearMonth.of(1994, Month.JULY)) )&& cotizantesIndicadorMujerGenTreinMayorGestionRemVar.contains(tipoCotizante)) {
					 ltsIndicadoresValidos.add(4);
				 }
				 
				 if( ( periodoPension.equals(YearMonth.of(2008, Month.AUGUST) )|| periodoPension.isAfter(YearMonth.of(2008, Month.AUGUST)) )&& cotizantesIndicadorMujerGenTreinMayorGestionRemVar.contains(tipoCotizante)) {
					 ltsIndicadoresValidos.add(3);
				 }
			 }
		 }
		
		return ltsIndicadoresValidos;
	}
}
