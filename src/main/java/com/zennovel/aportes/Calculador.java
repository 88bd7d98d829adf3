package com.zennovel.aportes;

import com.zennovel.util.FechaUtil;
import com.zennovel.util.FechasUtil;
import com.zennovel.util.ParametrosInterssi;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dordelix.pila.misc.Constantes;

/**
 * Groups static calculation helpers; the only shared state is static fields set at class load, and
 * the IBC paths read outside configuration only through ParametrosInterssi and Constantes.
 */
public class Calculador {
	
	/**
	 * Cadena X (salario integral)
	 */
	private static final String CADENA_X = "X";
	
	/**
	 * Límites de IBC de 2016 por días cotizados
	 */
	private static Map<Integer, LimitesIBC2016> mapLimitesIBC2016 = obtenerLimitesIBC2016();
	
	
	/**
	 * Cifra decimal de redondeo
	 */
	private static final int CIFRAS_DECIMALES = 12;
	
	/**
	 * Recovers a base from a contribution by dividing it by the rate, the reverse of
	 * calcularCotizacion.
	 */
	public static BigInteger calcularIBC(String tarifa,String cotizacion){
		
		BigDecimal cotizacionBD = new BigDecimal(cotizacion); 
		BigDecimal tarifaBD     = new BigDecimal(tarifa); 
		// divide with only a RoundingMode keeps the dividend's scale, so a whole-peso contribution
		// gives a whole-peso base truncated toward zero: "100" / "0.3" gives 333. A zero rate
		// throws ArithmeticException, and a non-numeric string throws NumberFormatException.
		BigDecimal ibcBD        = cotizacionBD.divide(tarifaBD,RoundingMode.DOWN);
		
		// toBigInteger drops any fraction that remains when the contribution string itself carries
		// decimals.
		return ibcBD.toBigInteger();
	
	}
	
	/**
	 * Simplest active-worker entry: no variation, no other income and no novelties, with
	 * calcularDias false so every day counts as worked. It maps the integral flag to "X" or "".
	 */
	public static long calcularIBC(long salarioMinimo, long salarioEmpleado, boolean isSalarioIntegral, int dias,
								   int tipoCotizante, Subsistema subsistema, int subtipoCotizante, YearMonth periodoPension){
		return calcularIBC(salarioMinimo, salarioEmpleado, 0L, 0L, isSalarioIntegral ? CADENA_X : "", dias, null, null, null,
				null, tipoCotizante, subsistema, false, Boolean.FALSE, subtipoCotizante, periodoPension);
	}
	
	/**
	 * Same as the simple overload, but variacion and otrosIngresos reach the variation rules and
	 * the PARAFISCALES and SENA_ICBF totals.
	 */
	public static long calcularIBC(long salarioMinimo, long salarioEmpleado, boolean isSalarioIntegral, int dias,
								   int tipoCotizante, Subsistema subsistema, int subtipoCotizante, long variacion, long otrosIngresos,
								   YearMonth periodoPension){
		return calcularIBC(salarioMinimo, salarioEmpleado, variacion, otrosIngresos, isSalarioIntegral ? CADENA_X : "", dias,
				null, null, null, null, tipoCotizante, subsistema, false, Boolean.FALSE,
				subtipoCotizante, periodoPension);
	}
	
	/**
	 * Lets the caller choose the pensioner branch while still skipping novelties; the pensioner
	 * branch ignores variation and novelties in any case.
	 */
	public static long calcularIBC(long salarioMinimo, long salarioEmpleado, boolean isSalarioIntegral, int dias,
								   int tipoCotizante, Subsistema subsistema, boolean pensionado, int subtipoCotizante,
								   YearMonth periodoPension){
		return calcularIBC(salarioMinimo, salarioEmpleado, 0L, 0L, isSalarioIntegral ? CADENA_X : "", dias, null, null, null,
				null, tipoCotizante, subsistema, false, pensionado, subtipoCotizante, periodoPension);
	}
	
	/**
	 * Full active-worker entry: calcularDias is true, so IGE and VAC days inside fechaInicial and
	 * fechaFinal are taken out of the worked days and priced separately.
	 */
	public static long calcularIBC(long salarioMinimo, long salarioEmpleado, long variacion, long otrosIngresos,
								   String modalidadSalario, int dias, List<Object[]> listaNovedadesIGE, List<Object[]> listaNovedadesVAC,
								   Date fechaInicial, Date fechaFinal, int tipoCotizante, Subsistema subsistema, int subtipoCotizante,
								   YearMonth periodoPension){
		return calcularIBC(salarioMinimo, salarioEmpleado, variacion, otrosIngresos, modalidadSalario, dias,
				listaNovedadesIGE, listaNovedadesVAC, fechaInicial, fechaFinal, tipoCotizante, subsistema, true,
				Boolean.FALSE, subtipoCotizante, periodoPension);
	}
	
	/**
	 * Pensioner entry with a null periodoPension, so every ceiling inside calcularIBC uses the
	 * TOPE_MAXIMO_25_SMLV branch rather than the 20-SMLMV one.
	 */
	public static long calcularIBCPensionado(long salarioMinimo, long salarioEmpleado, boolean isSalarioIntegral,
											 int dias, int tipoCotizante, Subsistema subsistema, int subtipoCotizante){
		return calcularIBC(salarioMinimo, salarioEmpleado, 0L, 0L, isSalarioIntegral ? CADENA_X : "", dias, null, null, null,
				null, tipoCotizante, subsistema, false, Boolean.TRUE, subtipoCotizante, null);
	}
	
	/**
	 * Pensioner entry that forwards novelty lists and dates with calcularDias true; the pensioner
	 * branch of calcularIBC does not read them.
	 */
	public static long calcularIBCPensionado(long salarioMinimo, long salarioEmpleado, long variacion,
											 long otrosIngresos, String modalidadSalario, int dias, List<Object[]> listaNovedadesIGE,
											 List<Object[]> listaNovedadesVAC, Date fechaInicial, Date fechaFinal, int tipoCotizante,
											 Subsistema subsistema, int subtipoCotizante){
		return calcularIBC(salarioMinimo, salarioEmpleado, variacion, otrosIngresos, modalidadSalario, dias,
				listaNovedadesIGE, listaNovedadesVAC, fechaInicial, fechaFinal, tipoCotizante, subsistema, true,
				Boolean.TRUE, subtipoCotizante, null);
	}
	
	/**
	 * Salario mínimo proporcional a la fracción dada, redondeado al peso
	 * @param salarioMinimo
	 * @param fraccion
	 * @return
	 */
	public static long obtenerSalarioMinimoRedondeadoProporcionalFraccion(long salarioMinimo, float fraccion){
		
		// salarioMinimo * fraccion is evaluated in float precision before Double.toString widens
		// it. With 737717 and 0.5 the product is 368858.5.
		BigDecimal ibcSalarioMinimo = new BigDecimal(Double.toString(salarioMinimo * fraccion));
		// Rounding at cercania 1 raises any fraction of at least 0.01 to the next peso, so
		// 368858.5 becomes 368859.
		long ibcSalarioMinimoRedondeado = obtenerValorCercano(String.valueOf(ibcSalarioMinimo), 1);
		
		return ibcSalarioMinimoRedondeado;
	}
	
	@Deprecated
	public static long obtenerSalarioMinimoRedondeadoProporcionalDias(long salarioMinimo, int dias){
		
		// Prorates in double arithmetic: 644350 / 30.0 * 25 is about 536958.33.
		BigDecimal ibcSalarioMinimo = new BigDecimal(Double.toString(salarioMinimo / 30.0 * dias));
		// obtenerIbcRedondeado moves any value whose remainder over 1000 exceeds 500 to the next
		// thousand, so 536958.33 becomes 537000; smaller remainders only round up to the next
		// peso.
		long ibcSalarioMinimoRedondeado = obtenerIbcRedondeado(ibcSalarioMinimo.toString());
		
		return ibcSalarioMinimoRedondeado;
	}
	
	/**
	 * Salario mínimo proporcional a los días (smdv)
	 * @param salarioMinimo
	 * @param idias
	 * @return
	 */
	public static BigDecimal obtenerSalarioMinimoRedondeadoProporcionalDias(long salarioMinimo, long idias){
		
		BigDecimal topeSalario = new BigDecimal(salarioMinimo);
		BigDecimal dias = new BigDecimal(idias);
		// DECIMAL128 keeps 34 significant digits and nothing is rounded to the peso here, so
		// 737717 for 11 days gives about 270496.2333; callers round it when they need a whole
		// amount.
		BigDecimal rta = topeSalario.divide(new BigDecimal(30), MathContext.DECIMAL128).multiply(dias);
		
		return rta;
	}

	
	/**
	 * Calcula el valor máximo de ibc posible.
	 * @param catidadSalariosMinimos
	 * @param salarioMinimoLMV
	 * @return
	 */
	private static long ibcTopeMaximoCalculado( int catidadSalariosMinimos, BigInteger salarioMinimoLMV){	
	
		// Zero is only a starting value; it is always replaced by the product.
		long ibcTope = 0;
		
		String cantidadTopeMaximo = String.valueOf(catidadSalariosMinimos);
		
		// The product is taken as BigInteger and then narrowed with longValue, so 45 times 737717
		// gives 33197265.
		ibcTope = salarioMinimoLMV.multiply(new BigInteger(cantidadTopeMaximo)).longValue();
		
		return ibcTope; 
	}
	
	/**
	 * Ceiling of catidadSalariosMinimos minimum wages. Both inputs are whole numbers, so the
	 * rounded and unrounded values match and the smaller-of-two choice returns the plain product.
	 */
	public static long calcularIbcTopeMaximo(int catidadSalariosMinimos,long salarioMinimo){
	
		long ibcTopeMaximo = 0;
		
		/**
		 * Salario mínimo del periodo
		 */
		BigInteger salarioMinimoLMV = new BigInteger(String.valueOf(salarioMinimo));
		
		/**
		 * Máximo tope calculado
		 */
		long ibcTopeMaximoCal = Calculador.ibcTopeMaximoCalculado(catidadSalariosMinimos,salarioMinimoLMV);
		
		/**
		 * Tope máximo redondeado
		 */
		long ibcTopeMaximoRed = Calculador.obtenerValorCercano(String.valueOf(ibcTopeMaximoCal),1);
		
		/**
		 * Tope máximo: número que sea menor
		 */
		ibcTopeMaximo = ibcTopeMaximoRed > ibcTopeMaximoCal ?ibcTopeMaximoCal :ibcTopeMaximoRed;
		
		// Returns the smaller of the computed and rounded ceilings, which keeps any rounding from
		// raising the ceiling.
		return ibcTopeMaximo;
		
	}
	
	/**
	 * Calcula el ibc por el módulo de subida de ibc por cargue de archivos.
	 * @param salarioMinimo
	 * @param salarioEmpleado
	 * @param variacion
	 * @param otrosIngresos
	 * @param modalidadSalario
	 * @param dias					Cantidad de días que se cotizó
	 * @param listaNovedadesIGE
	 * @param listaNovedadesVAC
	 * @param fechaInicial
	 * @param fechaFinal
	 * @param tipoCotizante
	 * @param subsistema
	 * @param calcularDias
	 * @param esPensionado
	 * @param ibcArchivo				IBC proporcionado desde el archivo
	 * @param subtipoCotizante
	 * @param periodoPension
	 * @return
	 */
	public static long calcularIBC_cargueArchivo(long salarioMinimo,long salarioEmpleado,long variacion,long otrosIngresos,
			String modalidadSalario, int dias, List<Object[]> listaNovedadesIGE, List<Object[]> listaNovedadesVAC, Date fechaInicial,
			Date fechaFinal,int tipoCotizante, Subsistema subsistema,boolean calcularDias,boolean esPensionado,long ibcArchivo, 
			int subtipoCotizante, YearMonth periodoPension){
		
		// Every non-integral branch assigns this value before the return, so the zero start is
		// never returned from that path.
		long ibcQueDebeSer = 0;
			
		/**
		 * Modalidad de salario integral
		 */
		boolean esSalarioIntegral = modalidadSalario.equalsIgnoreCase(CADENA_X);
		
		//IBC para pensión se calcula con el número máximo de SMLMV vigente para el
		//período
		Integer maximoSmlmv;
		// Reads the last period that still uses the 20-SMLMV ceiling from the
		// periodoTopeMaximo20SMLV parameter; the lookup runs on every call, even when
		// periodoPension is null.
		YearMonth periodoHasta20SMLV = FechaUtil.convertPeriodoStrToYearMonth(ParametrosInterssi.obtener("periodoTopeMaximo20SMLV"));
		// The year-then-month test means periodoPension is at or before the parameter month. An
		// equal month selects the 20-SMLMV constant; a later month or a null periodoPension
		// selects the 25-SMLMV constant.
		if(periodoPension != null && (periodoPension.getYear() < periodoHasta20SMLV.getYear() ||
			   (periodoPension.getYear() == periodoHasta20SMLV.getYear()
			    && periodoPension.getMonthValue() <= periodoHasta20SMLV.getMonthValue())) ){
			maximoSmlmv = Constantes.TOPE_MAXIMO_20_SMLV;
		}
		else{
			maximoSmlmv = Constantes.TOPE_MAXIMO_25_SMLV;
		}
		// Ceiling for most subsystems and contributor types, built from the constant chosen for
		// the period.
		long ibcTopeMaximo25 = Calculador.calcularIbcTopeMaximo(maximoSmlmv, salarioMinimo);
		// Separate 45-SMLMV ceiling used for PARAFISCALES, SENA_ICBF and type 18 in AFP or EPS.
		long ibcTopeMaximo45 = Calculador.calcularIbcTopeMaximo(45, salarioMinimo);
		double salarioEmpleado70porciento = 0;
		
		/**
		 * SI ES SALARIO INTEGRAL SE RETORNA EL IBC CALCULADO
		 */
		if(esSalarioIntegral){
			
			// With an integral salary the file value is not used at all: the base comes entirely
			// from the regular calcularIBC, which already takes 70% of the salary and applies its
			// floors and ceilings.
			long ibcSalarioIntegralComputado = Calculador.calcularIBC( salarioMinimo, salarioEmpleado, variacion, otrosIngresos, modalidadSalario, dias, 
					listaNovedadesIGE, listaNovedadesVAC, fechaInicial, fechaFinal, tipoCotizante, subsistema,calcularDias, esPensionado,subtipoCotizante,
					periodoPension);
			
			salarioEmpleado70porciento = salarioEmpleado * 0.7;
			
			/**
			 * CALCULO DE SMDV
			 */
			Calculador.obtenerSalarioMinimoRedondeadoProporcionalDias(salarioMinimo, (long) dias);
			
			// Returns the computed integral base without comparing it with ibcArchivo.
			return ibcSalarioIntegralComputado;
			
		}
		else{
			
			long ibcSegunFactorTiempo = Calculador.calcularIBC( salarioMinimo, salarioEmpleado, variacion, otrosIngresos, modalidadSalario, dias, 
							listaNovedadesIGE, listaNovedadesVAC, fechaInicial, fechaFinal, tipoCotizante, subsistema,calcularDias, esPensionado,
							subtipoCotizante,periodoPension);
			
			/**
			 * CALCULO DE SMDV O SMLMV SI SON 30 DÍAS
			 */
			long smdv = 0;
			// Minimum wage prorated by days and rounded up to the whole peso: 737717 for 11 days
			// gives 270496.2333, which becomes 270497.
			smdv = Calculador.obtenerValorCercano(Calculador.obtenerSalarioMinimoRedondeadoProporcionalDias(salarioMinimo,(long) dias).toString(),1 );
			
			// A full month takes the minimum wage itself, so it does not depend on the division by
			// 30 and the rounding above.
			if(dias == 30) smdv = salarioMinimo;
			 
			/**
			 * PARAFISCALES Y SENA ICBF (EXCEPTO TIPO COTIZANTE 51): SE PERMITE HASTA EL TOPE DE 45 SMLMV
			 */
			if((subsistema.equals(Subsistema.PARAFISCALES) || subsistema.equals(Subsistema.SENA_ICBF)) && tipoCotizante != 51){
				
				// Any file IBC at or below the prorated minimum is replaced by that minimum.
				if(ibcArchivo > smdv){
					
					// A file value equal to either ceiling is kept. Because the other path keeps
					// anything below the 45-SMLMV ceiling, every value above smdv ends up kept up
					// to that ceiling and capped at it.
					if(ibcArchivo != ibcTopeMaximo25 && ibcArchivo != ibcTopeMaximo45){
						
						if(ibcArchivo < ibcTopeMaximo45){
							ibcQueDebeSer = ibcArchivo;
						}
						else{
							ibcQueDebeSer = ibcTopeMaximo45;
						}
						
					}
					else{
						ibcQueDebeSer = ibcArchivo;
					}
					
					
				}
				else{
					// Floor for PARAFISCALES and SENA_ICBF: the prorated minimum.
					ibcQueDebeSer = smdv;
				}
				
			}
			else{
				
				/**
				 * TIPOS DE COTIZANTE QUE COTIZAN POR FRACCIÓN DEL SALARIO MÍNIMO
				 */
				if(tipoCotizante == 51 || tipoCotizante == 56 || tipoCotizante == 12 || tipoCotizante == 19){
					
					// Types 51, 56, 12 and 19 ignore the file value and contribute a weekly
					// fraction of the minimum: 10 days falls in the second week band, so the
					// fraction is 0.5.
					float fraccion = getFraccionSalarioMinimoCotizante51(dias);
					// With a minimum of 737717 and a fraction of 0.5 this gives 368859. Types 56,
					// 12 and 19 are replaced by smdv further down.
					ibcQueDebeSer  = obtenerSalarioMinimoRedondeadoProporcionalFraccion(salarioMinimo, fraccion);
					
				}
				else if(tipoCotizante == 18 && (subsistema.equals(Subsistema.AFP) || subsistema.equals(Subsistema.EPS))){
					
					// Type 18 in AFP or EPS uses the same smdv floor but the higher 45-SMLMV
					// ceiling.
					if(ibcArchivo > smdv){
						
						/**
						 * ibc limitado al tope maximo de 45 SMLMV
						 */
						if(ibcArchivo < ibcTopeMaximo45){
							ibcQueDebeSer = ibcArchivo;
						}
						else{
							ibcQueDebeSer = ibcTopeMaximo45;
						}
						
					}
					else{
						ibcQueDebeSer = smdv;
					}
					
				}
				else{
				
					// All other cases: the file value is kept between smdv and the period's
					// ceiling.
					if(ibcArchivo > smdv){
						
						/**
						 * Ibc menor al tope maximo 
						 */
						if( ibcArchivo < ibcTopeMaximo25){
							
							// Type 52 gets smdv even when its file value is higher, limited to the
							// ceiling. Everyone else keeps the file value because it is already
							// known to be above smdv and below the ceiling.
							ibcQueDebeSer = tipoCotizante != 52 ? ibcArchivo : (smdv <= ibcTopeMaximo25 ? smdv : ibcTopeMaximo25);
						}
						/**
						 * Ibc mayor o igual al tope maximo 
						 */
						else{
							// A file value at or above the ceiling is lowered to the ceiling.
							ibcQueDebeSer = ibcTopeMaximo25;
						}
						
					}
					else{
						
						/**
						 * Ibc no supera el smdv
						 */
						ibcQueDebeSer = smdv;
					}
					
				}
				
				// Applies after every branch above, so these types always end with the prorated
				// minimum: type 56 at 10 days moves from the fraction result 368859 to smdv
				// 245906.
				if(tipoCotizante == 56 || tipoCotizante == 58 || tipoCotizante == 42 || 
						tipoCotizante == 33 || tipoCotizante == 19 || tipoCotizante == 12 || 
						tipoCotizante == 23 || tipoCotizante == 61){
					ibcQueDebeSer = smdv;
				}
				
			}

				    
		}//IBC no integral
				
		// For a non-integral salary the value always comes from one of the branches above, and for
		// the types in the final list it is smdv.
		return ibcQueDebeSer;
				
	}//calcularIBC_cargueArchivo
	
	
	/**
	 * CALCULA EL VALOR DEL IBC CON LOS PARÁMETROS ESPECIFICADOS 
	 * 
	 * @param salarioMinimo
	 * @param salarioEmpleado
	 * @param _variacion
	 * @param otrosIngresos
	 * @param modalidadSalario
	 * @param dias
	 * @param listaNovedadesIGE
	 * @param listaNovedadesVAC
	 * @param fechaInicial
	 * @param fechaFinal
	 * @param tipoCotizante
	 * @param subsistema
	 * @param calcularDias
	 * @param esPensionado
	 * @param subtipoCotizante
	 * @param periodoPension
	 * @return
	 */
	public static long calcularIBC(long salarioMinimo, long salarioEmpleado, long _variacion, long otrosIngresos, 
								   String modalidadSalario, int dias, List<Object[]> listaNovedadesIGE, List<Object[]> listaNovedadesVAC, 
								   Date fechaInicial, Date fechaFinal, int tipoCotizante, Subsistema subsistema, boolean calcularDias, 
								   boolean esPensionado, int subtipoCotizante, YearMonth periodoPension){		
		// Keeps the salary as received, because the variation rules at the end test salary plus
		// variation before any of the clamps below.
		long salarioEmpleadoSinVariacion = salarioEmpleado;
		
		// Type 33 has no base in PARAFISCALES and SENA_ICBF, so these subsystems contribute
		// nothing for it.
		if (tipoCotizante == 33 && (subsistema.equals(Subsistema.PARAFISCALES) || subsistema.equals(Subsistema.SENA_ICBF)))
			return 0;

		// Zero days gives a zero base before any proration runs.
		if (dias == 0)
			return 0;
		

		// Type 40 always gets a zero base, whatever the subsystem or pensioner flag.
		if (tipoCotizante == 40)
			return 0;
		
		// Non-pensioned type 12 has no PARAFISCALES or SENA_ICBF base.
		if (!esPensionado && tipoCotizante == 12 && ((subsistema.equals(Subsistema.PARAFISCALES) || subsistema.equals(Subsistema.SENA_ICBF))))
			return 0;
		
		/**
		 * TIPOS DE COTIZANTE 12, 19, 21 Y 60 (NO PENSIONADOS):
		 * EL SALARIO NO SUPERA EL SALARIO MÍNIMO
		 */
		if (!esPensionado && (tipoCotizante == 12 || tipoCotizante == 19 || tipoCotizante == 21 || tipoCotizante == 60) && salarioEmpleado > salarioMinimo)
			salarioEmpleado = salarioMinimo;
		
		/**
		 * PENSIÓN, SALUD Y RIESGOS (NO PENSIONADOS): EL SALARIO MÁS
		 * LA VARIACIÓN NO PUEDE SER INFERIOR AL SALARIO MÍNIMO
		 */
		if (!esPensionado && (subsistema.equals(Subsistema.AFP)  || 
				subsistema.equals(Subsistema.EPS) || subsistema.equals(Subsistema.ARP)) && 
				salarioEmpleado+_variacion < salarioMinimo){
			// Raises the salary, not the variation: with a salary of 600000, a variation of 100000
			// and a minimum of 737717, the base salary becomes 737717. The variation is then
			// skipped in AFP, EPS and ARP, because the unclamped sum is below the minimum.
			salarioEmpleado = salarioMinimo;
		}
		//TIPOS DE COTIZANTE 53 Y 54: SE COTIZA MÍNIMO POR SALARIO MÍNIMO	
		if((tipoCotizante == 53 || tipoCotizante == 54) && 
				 salarioEmpleado < salarioMinimo){
			// Types 53 and 54 are raised to the minimum in every subsystem, pensioned or not.
			salarioEmpleado = salarioMinimo;
		}
		//TIPO COTIZANTE 3 - SUBTIPO COTIZANTE 10: MÍNIMO UN SMLMV EN PENSIÓN Y DOS SMLMV EN PARAFISCALES
		if(tipoCotizante == 3 && subtipoCotizante == 10){
			
			// Type 3 subtype 10 contributes at least one minimum wage to pension.
			if(subsistema.equals(Subsistema.AFP)){
				if (salarioEmpleado < salarioMinimo)
					salarioEmpleado = salarioMinimo;
			}
			// The same type contributes at least two minimum wages to PARAFISCALES and SENA_ICBF:
			// 1475434 when the minimum is 737717.
			if(subsistema.equals(Subsistema.PARAFISCALES) || subsistema.equals(Subsistema.SENA_ICBF)){
				// Computed as a long; the minimum is a monthly peso amount, so doubling it stays
				// far inside the long range.
				long dosSMLMV = salarioMinimo * 2;
				if (salarioEmpleado < dosSMLMV)
					salarioEmpleado = dosSMLMV;
			}
		}

	    // Unlike calcularIBC_cargueArchivo, which ignores case, the check here needs exactly an
	    // uppercase "X"; null, "" and " " all mean a non-integral salary.
	    boolean salarioIntegral = Boolean.FALSE;
	    if(modalidadSalario != null){
	    	if(modalidadSalario.equals(CADENA_X)){
	    		salarioIntegral = Boolean.TRUE;
	    	}
	    }
		//ACTIVOS y PENSIONADOS		
		int diasLaborados = 0;
		// Stays zero only if no branch assigns it; both branches below assign it before the common
		// floor and cap.
		BigDecimal retorno = BigDecimal.ZERO;
		
		// Pensioners skip integral handling, novelties, variation and other income: only the
		// salary prorated by days is used, with an smdv floor for some types.
		if(esPensionado)
		{
			// The salary here has already passed the clamps for types 53, 54 and type 3 subtype
			// 10; the non-pensioner clamps were skipped.
			BigDecimal salarioEmpleadoBD = new BigDecimal(salarioEmpleado);
			
			BigDecimal ibcSalarioBasicoDiasLaborados = null;
			// Kept unrounded so the floor comparison uses the exact prorated minimum.
			BigDecimal smdv = null;
			
			/**
			 * Cálculo smdv
			 */
			smdv = Calculador.obtenerSalarioMinimoRedondeadoProporcionalDias(salarioMinimo, (long) dias);
			
			// A full month uses the salary unchanged, so no division by 30 and rounding step can
			// move it.
			if(dias == 30){
				ibcSalarioBasicoDiasLaborados = salarioEmpleadoBD;
			}
			else{
				// Divides to 12 decimals with HALF_UP before multiplying: 616000 for 5 days gives
				// 20533.333333333333 × 5 = 102666.666666666665.
				ibcSalarioBasicoDiasLaborados = salarioEmpleadoBD.divide(new BigDecimal("30"),CIFRAS_DECIMALES,RoundingMode.HALF_UP).multiply(new BigDecimal(String.valueOf(dias)));
			}
			
			/**
			 * Tipos de cotizante con tope mínimo del smdv
			 */
			if(tipoCotizante == 1 || tipoCotizante == 8 || tipoCotizante == 9 || tipoCotizante == 10 || tipoCotizante == 12 || tipoCotizante == 13 || tipoCotizante == 15){
				
				// Rounded up to the peso for the comparison only: 102666.67 becomes 102667.
				retorno = new BigDecimal(obtenerValorCercanoPeso(ibcSalarioBasicoDiasLaborados.toString(),1));
				
				// For the listed types a base below the exact smdv is replaced by it: 102667 is
				// below 122952.83 (737717 for 5 days), so the prorated minimum is used and later
				// rounds to 122953.
				if(retorno.compareTo(smdv) < 0){
					ibcSalarioBasicoDiasLaborados = smdv;
				}
			}
			
			/**
			 * Se retorna el valor de la mesada pensional redondeada
			 */
			retorno = new BigDecimal(obtenerValorCercanoPeso(ibcSalarioBasicoDiasLaborados.toString(),1));
		}
		else{//ACTIVOS			
			
			// Type 51 active workers return early with a weekly fraction of the minimum and never
			// reach the proration floor or topeIBC.
			if(tipoCotizante == 51){
				BigDecimal ibcProporcional = new BigDecimal(0);
				//Si el cotizante 51 está cotizando menos de 3 semanas
				if(dias < 22 && !subsistema.equals(Subsistema.ARP)){
					// Weekly block is a quarter of the minimum; division by 4 always terminates,
					// so BigDecimal.divide without a scale cannot throw here.
					BigDecimal salario = new BigDecimal(salarioMinimo);
					// 737717 divided by 4 gives 184429.25.
					BigDecimal diviSalario = salario.divide(new BigDecimal(4));
					
					// Counts started weeks: 1–7 days give 1, 8–14 give 2, and 15–21 give 3.
					int diasCot = ((dias - 1) / 7) + 1;					
					// Two weeks at 184429.25 give 368858.50.
					ibcProporcional = diviSalario.multiply(new BigDecimal(diasCot));					
					// HALF_UP to the peso turns 368858.50 into 368859.
					ibcProporcional = ibcProporcional.setScale(0, RoundingMode.HALF_UP);
				}
				//Si el cotizante 51 trabaja más de 3 semanas o es riesgos
				else{
					//Cotización por el valor del SMLMV
					ibcProporcional = new BigDecimal( obtenerValorCercano( String.valueOf(salarioMinimo), 1 ) );							
				}
				// Returned as a long with no further rounding, floor or cap.
				return ibcProporcional.longValue();
			}

			
			/**
			 * Calcular el smdv
			 */
			BigDecimal smdv = null;
			// Exact prorated minimum, used as the floor for the 70% integral base.
			smdv = obtenerSalarioMinimoRedondeadoProporcionalDias(salarioMinimo, (long) dias);
			
						
			/**
			 * INICIO - CALCULO DEL IBC SOBRE EL SALARIO INTEGRAL
			 */
			double salarioBasico = 0;
			
			/**
			 * Salario integral se obtiene la base sobre el 70%
			 */
			if(salarioIntegral){
				
				/**
				 * Salario base como integral
				 */
				double salarioEmpleado70porciento = obtenerValorCercanoPeso(String.valueOf(salarioEmpleado * 0.7),1);
				// The integral base starts as 70% of the salary rounded up to the peso: 13,000,000
				// gives 9,100,000.
				salarioBasico = salarioEmpleado70porciento;
				
				/**
				 * Salario mínimo a comparar para ponerlo como salario base
				 */
				double salarioMinimoD = smdv.doubleValue();
				
				// The monthly 70% base is compared with the minimum prorated for dias, and the
				// higher of the two is kept.
				if(salarioEmpleado70porciento < salarioMinimoD){
					// When 70% falls below that prorated minimum, the prorated minimum becomes the
					// monthly base that is divided by 30 later.
					salarioBasico = salarioMinimoD;
				}
				
				/**
				 * Tope máximo del IBC para el salario integral,
				 * excepto en parafiscales y SENA/ICBF
				 */
				long IBCMax = calcularTopeMaximoIBC( salarioMinimo, tipoCotizante,subsistema, periodoPension);
				
				// PARAFISCALES and SENA_ICBF keep the integral base uncapped; the other subsystems
				// use the same ceiling that topeIBC applies at the end.
				if(!subsistema.equals(Subsistema.PARAFISCALES) && !subsistema.equals(Subsistema.SENA_ICBF)){
					// Caps the monthly integral base before proration, so later additions can
					// still be capped again by topeIBC.
					if( salarioBasico > IBCMax){
						salarioBasico = IBCMax;
					}
				}
			}
			else{
				// Non-integral workers use the salary after all the clamps above.
				salarioBasico = salarioEmpleado;
			}
			/**
			 * FIN - CALCULO DEL IBC SOBRE EL SALARIO INTEGRAL
			 */				
	
			double salarioNovedadVacaciones = 0;					
			// Stays zero unless calcularDias is set and the VAC list is not empty.
			int diasVacaciones = 0;
			
			
			// Stays zero when calcularDias is false, so no IGE amount is added.
			BigDecimal ibcNovedadesIGE = new BigDecimal("0");
			
			int diasNovedadIGE = 0;
			// dias is known to be non-zero here because zero returned earlier; calcularDias
			// decides whether the novelty lists are read at all.
			if(dias != 0 && calcularDias){
				/** VALIDACIÓN DE FECHAS DE NOVEDADES EN INCAPACIDAD GENERAL (IGE) Y VACACIONES (VAC) */
				diasNovedadIGE = diasDeNovedadesEntreFechasEspecificas(fechaInicial, fechaFinal, listaNovedadesIGE,Boolean.FALSE);
			
				// In these four subsystems, IGE days leave the worked days and are priced by
				// calcularIbcNovedadesIGE. SENA_ICBF keeps them as worked days and adds no IGE
				// amount.
				if(subsistema.equals(Subsistema.AFP)             || 
				   subsistema.equals(Subsistema.EPS)             || 
				   subsistema.equals(Subsistema.ARP)             ||
				   subsistema.equals(Subsistema.PARAFISCALES) ){
					/* Si las novedades de incapacidad son todos los días del periodo, entonces diasLaborados debe ser tomado como cero */
					
					int anoPeriodo = FechasUtil.obtenerCampoDeFecha(fechaInicial, 1);
					// The period fields come from fechaInicial, so the month length below is that
					// of the month in which the period starts.
					int mesPeriodo = FechasUtil.obtenerCampoDeFecha(fechaInicial, 2);
					// Month length used to spot an IGE that covers the whole month.
					int ultimoDiaPeriodo = FechasUtil.obtenerUltimoDiaMes(anoPeriodo, mesPeriodo);
					// When the IGE days equal that month length, no worked days remain, whatever
					// dias is.
					if(ultimoDiaPeriodo == diasNovedadIGE){
						// Avoids a negative count when dias is 30 but the month has 31 IGE days.
						diasLaborados = 0;
					}
					else{
						// Otherwise the IGE days are subtracted: 30 days with 6 IGE days leaves 24
						// worked days.
						diasLaborados = dias - diasNovedadIGE;
					}					
				}
				else{
					// SENA_ICBF counts every day as worked.
					diasLaborados = dias;
				}

				
				/**
				 * Se obtiene el IBC de las novedades de incapacidad general (IGE)
				 */
				ibcNovedadesIGE = Calculador.calcularIbcNovedadesIGE(fechaInicial, fechaFinal, 
									salarioMinimo, (long)salarioBasico, listaNovedadesIGE, 
									false, modalidadSalario,subsistema
									);
				
				/**
				 * INICIO - VALIDACIÓN DE FECHAS DE NOVEDADES DE VACACIONES (VAC)
				 */
				diasVacaciones = diasDeNovedadesEntreFechasEspecificas(fechaInicial, fechaFinal, listaNovedadesVAC,Boolean.TRUE);
				// Vacation days leave the worked days in every subsystem except ARP, which keeps
				// them as worked and adds no separate vacation amount.
				if(!subsistema.equals(Subsistema.ARP)){
					// This runs after the IGE subtraction, so both novelty kinds come out of the
					// same count.
					diasLaborados -= diasVacaciones;
				}
				
				/**
				 * Se obtiene el salario base de la novedades de vacaciones
				 */
				if(listaNovedadesVAC != null && !listaNovedadesVAC.isEmpty()){
					Object[] novedadVAC = listaNovedadesVAC.get(0);
					salarioNovedadVacaciones = (((Long)novedadVAC[2]).longValue());
					/**
					 * Si es modalidad de salario integral se toma
					 * el 70 % del valor
					 */
					if(salarioIntegral){
						// Integral salaries price vacations on 70% of the declared vacation
						// salary, like the regular base.
						salarioNovedadVacaciones = salarioNovedadVacaciones * 0.7;
					}
				}
			
				/**
				 * FIN - VALIDACIÓN DE FECHAS DE NOVEDADES DE VACACIONES (VAC)
				 */
			}
			else{
				// Without novelty counting, all days are worked days and both novelty amounts stay
				// zero.
				diasLaborados = dias;			
			}		
			
			//SE CALCULA LOS IBC BASE (DIAS LABORADOS SIN NOVEDADES)
			BigDecimal ibcSalarioBasicoDiasLaborados = new BigDecimal(salarioBasico).divide(new BigDecimal(30),MathContext.DECIMAL128).multiply(new BigDecimal(diasLaborados)).setScale(2, RoundingMode.FLOOR);
						
			//SE CALCULA EL IBC PARA LOS DÍAS DE VACACIONES
			BigDecimal ibcNovedadesVAC = salarioNovedadVacaciones == 0 ? BigDecimal.valueOf(0) : BigDecimal.valueOf((salarioNovedadVacaciones / 30.0) * diasVacaciones);
			
			//SE realiza la suma de los diferentes ibc (incapacidades de ser el caso, vacaciones de ser el caso, etc) sobre el ibc base
			BigDecimal ibcSalarioBasicoTotal = null;
			
			// Chooses which parts make up the total: AFP and EPS add IGE and VAC; ARP adds only
			// IGE; PARAFISCALES adds IGE, VAC and other income; SENA_ICBF adds VAC and other
			// income.
			switch(subsistema){
				case AFP:
					ibcSalarioBasicoTotal = ibcSalarioBasicoDiasLaborados.add(ibcNovedadesIGE).add(ibcNovedadesVAC);
					break;
				case EPS:
					ibcSalarioBasicoTotal = ibcSalarioBasicoDiasLaborados.add(ibcNovedadesIGE).add(ibcNovedadesVAC);
					break;
				case ARP:					
					ibcSalarioBasicoTotal = ibcSalarioBasicoDiasLaborados.add(ibcNovedadesIGE);	
					break;
				case PARAFISCALES:
					ibcSalarioBasicoTotal = ibcSalarioBasicoDiasLaborados.add(ibcNovedadesIGE).add(ibcNovedadesVAC).add(new BigDecimal(otrosIngresos));
					break;
				case SENA_ICBF:
					ibcSalarioBasicoTotal = ibcSalarioBasicoDiasLaborados.add(ibcNovedadesVAC).add(new BigDecimal(otrosIngresos));
					break;
				// Any other enum value stops the calculation with a RuntimeException; a null
				// subsistema would already have thrown NullPointerException at the first equals
				// call.
				default: throw new RuntimeException("CODIGO DE SUBSISTEMA NO IDENTIFICADO: " + subsistema);
			}
						
			///VALIDACIÓN PARA LAS VARIACIONES				
			if(!subsistema.equals(Subsistema.SENA_ICBF) && ((salarioEmpleadoSinVariacion + _variacion) >= salarioMinimo) ){//IBC VARIACIONES - SUBSISTEMAS DIFERENTES A SENA ICBF
				// Outside SENA_ICBF the variation is added whenever the unclamped salary plus
				// variation reaches the minimum; with a sum below the minimum, AFP, EPS and ARP
				// skip it.
				ibcSalarioBasicoTotal = ibcSalarioBasicoTotal.add(BigDecimal.valueOf(_variacion));
			}
			else if(tipoCotizante != 31 && ((salarioEmpleadoSinVariacion + _variacion) >= salarioMinimo) ){//IBC VARIACIONES - SENA ICBF
				// In SENA_ICBF the same rule applies, except that type 31 never gets it added.
				ibcSalarioBasicoTotal = ibcSalarioBasicoTotal.add(BigDecimal.valueOf(_variacion));
			}
			else if(tipoCotizante != 31 && (subsistema.equals(Subsistema.SENA_ICBF) || subsistema.equals(Subsistema.PARAFISCALES)) && salarioEmpleadoSinVariacion < salarioMinimo){
				// Reached only when salary plus variation stays below the minimum. PARAFISCALES
				// and SENA_ICBF still add the variation when the unclamped salary is below the
				// minimum, except for type 31.
				ibcSalarioBasicoTotal = ibcSalarioBasicoTotal.add(BigDecimal.valueOf(_variacion));
			}		
			
			// Rounds the total up to the next peso when the fraction is at least 0.01, and
			// truncates it otherwise.
			retorno = BigDecimal.valueOf((obtenerValorCercano(ibcSalarioBasicoTotal.toString(),1 )));
			
		}	
		
		/**
		 * COMPARAR EL IBC CALCULADO CON EL TOPE MÍNIMO PROPORCIONAL A LOS DÍAS
		 * SI NO ES SENA ICBF NI PARAFISCALES
		 */
		if(!subsistema.equals(Subsistema.SENA_ICBF) && !subsistema.equals(Subsistema.PARAFISCALES)){
			
			// The minimum prorated for the full dias, not the worked days; a full month uses the
			// minimum wage as is. This also applies to the pensioner result.
			BigDecimal topeMinimo = dias == 30 ? new BigDecimal(salarioMinimo) : new BigDecimal(salarioMinimo).divide(new BigDecimal(30),MathContext.DECIMAL128).multiply(new BigDecimal(dias).setScale(2, RoundingMode.FLOOR));			
			// Any positive fraction moves up to the next peso: 11 days at 737717 gives
			// 270496.2333, which becomes 270497.
			topeMinimo = new BigDecimal(obtenerValorCercanoPeso(topeMinimo.toString(), 1));
			
			// Compared as longs, so any fraction in either value is dropped before comparing.
			if(retorno.longValue() < topeMinimo.longValue()){
				retorno = topeMinimo;
			}
			
		}
		
		// Last step for both branches: topeIBC returns PARAFISCALES and SENA_ICBF unchanged and
		// caps the other subsystems at calcularTopeMaximoIBC.
		return topeIBC(retorno.longValue(), subsistema,tipoCotizante,salarioMinimo,periodoPension);			
	}
	
	/**
	 * Calcula el salario mínimo proporcional a los días
	 * @param salarioMinimo
	 * @param dias
	 * @return
	 */
	public static long calcularTopeMinimo4SalarioIntegral(long salarioMinimo,int dias){
		
		// Same proration as smdv, but longValue truncates: 737717 for 10 days gives 245905, not
		// 245906.
		BigDecimal ibcIntegralMinimo = new BigDecimal(salarioMinimo).divide(new BigDecimal(30),MathContext.DECIMAL128).multiply(new BigDecimal(dias));
		
		return ibcIntegralMinimo.longValue();
	
	}
	
	/**
	 * Calcula el salario mínimo proporcional a los días redondeado.
	 * @param salarioMinimo
	 * @param dias
	 * @return
	 */
	public static long calcularIbcTopeMinimo4SalarioIntegral(long salarioMinimo,int dias){
		
		// Same unrounded proration as calcularTopeMinimo4SalarioIntegral.
		BigDecimal ibcIntegralMinimo = new BigDecimal(salarioMinimo).divide(new BigDecimal(30),MathContext.DECIMAL128).multiply(new BigDecimal(dias));
		
		// Result then depends on the thousands rule of obtenerIBCRedondeado rather than a simple
		// round up.
		long ibcIntegralMinimoRedondeado = Calculador.obtenerIBCRedondeado(ibcIntegralMinimo,salarioMinimo);
			
		return ibcIntegralMinimoRedondeado;
	
	}
	
	/**
	 * Redondea el ibc suministrado como parámetro:
	 * Si el residuo sobre 1000 es mayor a 500, se conserva el valor.
	 * Si no, y el valor no supera el salario mínimo, se redondea
	 * hacia arriba a entero.
	 * @param ibcSalarioBasicoTotal
	 * @param salarioMinimo
	 * @return ibc redondeado como entero largo
	 */
	public static long obtenerIBCRedondeado(BigDecimal ibcSalarioBasicoTotal,long salarioMinimo){

		// Thousands block and its midpoint; the remainder of the value over 1000 decides which
		// rule applies.
		BigDecimal mil = new BigDecimal(1000);
		BigDecimal quinientos = new BigDecimal(500);
		
		// A remainder over 500 keeps the value, which longValue then truncates: 245905.67
		// (remainder 905.67) becomes 245905. A remainder of 500 or less at or below the minimum
		// rounds up: 270496.23 becomes 270497. Anything else is only truncated.
		BigDecimal ibcSalarioBasicoTotalRedondeado = ibcSalarioBasicoTotal.remainder(mil).compareTo(quinientos) > 0 ? ibcSalarioBasicoTotal: ibcSalarioBasicoTotal.longValue() <= salarioMinimo ? ibcSalarioBasicoTotal.setScale(0, java.math.BigDecimal.ROUND_UP):ibcSalarioBasicoTotal;
	
		// longValue drops any fraction left by the first and last cases.
		return ibcSalarioBasicoTotalRedondeado.longValue();	
		
	}
	
	/**
	 * Valida que el valor del ibc no sea mayor al tope máximo de ibc
	 * @param retorno					IBC calculado
	 * @param subsistema				Subsistema
	 * @param tipoCotizante				Tipo de cotizante
	 * @param salarioMinimo				Salario mínimo del periodo
	 * @param periodoPension			Período de pensión
	 * @return
	 */
	public static long topeIBC(long retorno,Subsistema subsistema,Integer tipoCotizante,long salarioMinimo,YearMonth periodoPension){
		
		// PARAFISCALES and SENA_ICBF are returned unchanged, so only the integral base in
		// calcularIBC limits them.
		if(subsistema.equals(Subsistema.PARAFISCALES) || subsistema.equals(Subsistema.SENA_ICBF)){
			return retorno;
		}
		
		/**
		 * SE COMPARA SI EL IBC NO ES MAYOR AL IBC MAXIMO PERMITIDO
	 	 */
		long IBCMax = calcularTopeMaximoIBC( salarioMinimo, tipoCotizante, subsistema,periodoPension );
			
		// Keeps the smaller of the computed IBC and the ceiling.
		retorno = retorno > IBCMax ? IBCMax : retorno;						
						
		return retorno;		
	}
	
	/**
	 * METODO QUE CALCULA EL IBC M&Aacute;XIMO PERMITIDO
	 * SEG&Uacute;N EL SUBSISTEMA.
	 * @param salarioMinimo
	 * @param tipoCotizante
	 * @param subsistema
	 * @param periodoPension
	 * @return
	 */
	public static long calcularTopeMaximoIBC(long salarioMinimo,Integer tipoCotizante,Subsistema subsistema,
											  YearMonth periodoPension){

		// Type 33 has a one-minimum-wage ceiling; because the minimum is a whole number, the
		// round-up step returns it unchanged.
		if(tipoCotizante.intValue() == 33){
			BigDecimal d = BigDecimal.valueOf(salarioMinimo);
			// BigDecimal.valueOf of a long has scale 0, so the residue is zero and the value is
			// kept.
			BigDecimal ibcSalarioMinimoRedondeado = new BigDecimal(obtenerValorCercanoPeso(d.toString(),1));

			salarioMinimo = ibcSalarioMinimoRedondeado.longValue();
			return salarioMinimo; 
		}

		// Replaced in both branches below; zero is never used.
		Integer valorMultiplicar = 0;

		/**
		 * Período hasta el que aplica el tope de 20 SMLMV
		 */
		YearMonth periodoHasta20SMLV = FechaUtil.convertPeriodoStrToYearMonth(ParametrosInterssi.obtener("periodoTopeMaximo20SMLV"));
		Integer maximoSmlmv;
		// Same period rule as calcularIBC_cargueArchivo: at or before the parameter month uses the
		// 20-SMLMV constant, and a later month or null uses the 25-SMLMV constant.
		if(periodoPension != null && (periodoPension.getYear() < periodoHasta20SMLV.getYear() ||
										  (periodoPension.getYear() == periodoHasta20SMLV.getYear()
										   && periodoPension.getMonthValue() <= periodoHasta20SMLV.getMonthValue()))){
			maximoSmlmv = Constantes.TOPE_MAXIMO_20_SMLV;
		}
		else{
			maximoSmlmv = Constantes.TOPE_MAXIMO_25_SMLV;
		}

		// && binds tighter than ||, so this reads (type 18 in AFP or EPS) or PARAFISCALES or
		// SENA_ICBF, and each of these gets a 45-SMLMV ceiling.
		if ((tipoCotizante.intValue() == 18)  && (subsistema.equals(Subsistema.AFP)  || subsistema.equals(Subsistema.EPS)) || 
			 subsistema.equals(Subsistema.PARAFISCALES) || subsistema.equals(Subsistema.SENA_ICBF)){
			// 45 minimum wages: 33197265 when the minimum is 737717.
			valorMultiplicar = 45;
		}
		else{
			//DEMÁS CASOS: TOPE SEGÚN EL PERÍODO
			valorMultiplicar = maximoSmlmv;
		}
		
		//TOPE MÁXIMO SEGÚN LOS SMLMV
        long topeMaximo      = salarioMinimo * valorMultiplicar;	
        
        BigDecimal topeSalario      = new BigDecimal(topeMaximo);
        
        // The ceiling is a whole number, so rounding at cercania 1 returns it unchanged.
        return obtenerValorCercanoPeso(topeSalario.toString(),1);
	}
	
	/**
	 * METODO PARA VALIDAR Y OBTENER LOS DÍAS DE LAS 
	 * NOVEDADES DE (INCAPACIDADES GENERALES Y VACACIONES)
	 * @param fechaInicial
	 * @param fechaFinal
	 * @param listaNovedades
	 * @param esNovedadVacaciones
	 * @return
	 */
	private static int diasDeNovedadesEntreFechasEspecificas(Date fechaInicial,Date fechaFinal,List<Object[]> listaNovedades, boolean esNovedadVacaciones){
		
		//VALIDACION DE FECHAS
		int dias = 0;
		// A null or empty list gives zero days, so callers can pass a null list.
		if(listaNovedades == null || listaNovedades.isEmpty()){
			return dias;
		}
		
		// Comparing formatted day strings treats two dates on the same calendar day as equal,
		// whatever their time of day.
		SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
			
		for(Object[] fechas : listaNovedades){
			
			// Each entry holds a start at index 0 and an end at index 1, each either a Date or a
			// String that FechaUtil parses.
			Date fechaInicioNovedad = fechas[0] instanceof Date ? (Date) fechas[0] : FechaUtil.convertStringToDate((String)fechas[0]);
			Date fechaFinalNovedad = fechas[1] instanceof Date ? (Date) fechas[1] : FechaUtil.convertStringToDate((String)fechas[1]);
			
			if(esNovedadVacaciones){
				
				// A vacation entry that spans its whole month returns 30 at once and skips every
				// later entry in the list.
				if(FechasUtil.lasFechasComprendenTodoElMes(fechaInicioNovedad, fechaFinalNovedad)){
					return 30;
				}
				
				// Vacation dates on day 31 are pulled back to day 30, so a month never counts more
				// than 30 vacation days.
				if(FechasUtil.esElDiaDeLaFecha(31, fechaInicioNovedad)){
					fechaInicioNovedad = FechasUtil.incrementarFecha(fechaInicioNovedad, Calendar.DAY_OF_MONTH, -1);
				}
				if(FechasUtil.esElDiaDeLaFecha(31, fechaFinalNovedad)){
					fechaFinalNovedad = FechasUtil.incrementarFecha(fechaFinalNovedad, Calendar.DAY_OF_MONTH, -1);
				}
			}
			
			//Si la fecha final de la novedad es día 31 y es distinta a la inicial,
			//se decrementa en un día
			if(FechasUtil.esElDiaDeLaFecha(31, fechaFinalNovedad) && fechaFinalNovedad.compareTo(fechaInicioNovedad) != 0){
				// Works on a 30-day month: an entry ending on the 31st and starting earlier loses
				// its last day, so the 25th to the 31st counts 6 days. An entry that starts and
				// ends on the same 31st keeps its single day.
				fechaFinalNovedad = FechasUtil.incrementarFecha(fechaFinalNovedad, Calendar.DAY_OF_MONTH, -1);
			}
			
			// Only entries that lie completely inside the period, with both ends inclusive by
			// calendar day, are counted; entries that overlap the period only in part add nothing.
			// The count adds one so both end dates are included.
			if( (f.format(fechaInicioNovedad).equals(f.format(fechaInicial)) || fechaInicioNovedad.after(fechaInicial)) && (f.format(fechaFinalNovedad).equals(f.format(fechaFinal)) || fechaFinalNovedad.before(fechaFinal)) ){				
				//Se le debe sumar uno para incluir el primer día
				dias += Calculador.calcularDiferenciaDeFechas(fechaInicioNovedad, fechaFinalNovedad)+ 1;				
			}
		}//for(Object[] fechas : listaNovedades)
		
		// Sum of the inclusive day counts of every entry that qualifies.
		return dias;		
	}
		
	/**
	 * METODO CALCULA LA DIFERENCIA ENTRE FECHAS
	 * EN DÍAS
	 */
	public static int calcularDiferenciaDeFechas(Date fechaInicial,Date fechaFinal) {
		
		//Se tiene en cuenta en milisegundos que tiene un día.
		int day = 1000*60*60*24;
		// Epoch milliseconds of each date; any time-of-day part is part of the difference.
		long t1 = fechaInicial.getTime();
		long t2 = fechaFinal.getTime();
		// Integer division truncates toward zero, so a span of 23 hours counts as 0 days and an
		// end before the start gives a negative count.
		long diasDiferencia = (t2-t1)/day;
		
		// The narrowing cast is harmless for spans of a few thousand days.
		return (int) diasDiferencia;
	}	
	
	/**
	 * Calcula el IBC de las novedades de incapacidad general si las hay,
	 * tomando como fecha de inicio de la aplicación del DECRETO 2943 de 2013
	 * el 17 de diciembre de 2013.
	 * @param fechaInicial
	 * @param fechaFinal
	 * @param salarioMinimo
	 * @param salarioEmpleado
	 * @param listaNovedades
	 * @param calcularTope
	 * @param modalidadSalario
	 * @param subsistema
	 * @return
	 */
	public static BigDecimal calcularIbcNovedadesIGE(Date fechaInicial ,
													 Date fechaFinal,
													 long salarioMinimo,
													 long salarioEmpleado,
													 List<Object[]> listaNovedades,
													 boolean calcularTope,
													 String modalidadSalario, 
													 Subsistema subsistema){
		/**
		 * Fecha de inicio de la aplicación del Decreto 2943 de 2013
		 */
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, including the time of day, so the cutoff is midnight in the
		// default time zone rather than the current moment.
		calendar.clear();
		calendar.set(Calendar.YEAR, 2013);
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DAY_OF_MONTH, 17);
		// Novelty start dates strictly before this cutoff use three initial days instead of two.
		Date FechaInicioDecreto2943 = calendar.getTime();

		// Passes the cutoff to the full overload; every other argument is forwarded unchanged.
		return calcularIbcNovedadesIGE(fechaInicial, fechaFinal, salarioMinimo, salarioEmpleado, listaNovedades,FechaInicioDecreto2943, calcularTope,modalidadSalario,subsistema);

	}//calcularIbcNovedadesIGE
	
	/**
	 * 
	 * @param fechaInicial
	 * @param fechaFinal
	 * @param salarioMinimo
	 * @param salarioEmpleado
	 * @param listaNovedades
	 * @param FechaInicioDecreto2943
	 * @param calcularTope
	 * @param modalidadSalario
	 * @param subsistema
	 * @return
	 */
	public static BigDecimal calcularIbcNovedadesIGE(Date fechaInicial, 
									  					 Date fechaFinal, 
									  					 long salarioMinimo, 
									  					 long salarioEmpleado, 
									  					 List<Object[]> listaNovedades,
									  					 Date FechaInicioDecreto2943,
									  					 boolean calcularTope,
									  					 String modalidadSalario, 
									  					 Subsistema subsistema	
									  					 )
	{
		
		// VALIDACION DE FECHAS DE INCAPACIDADES GENERALES
		int diasNovedad = 0;
		
		// No list or an empty list means no IGE amount, so the caller adds zero.
		if(listaNovedades == null || listaNovedades.isEmpty()){
			return new BigDecimal("0");
		}
		
		// Percentages for the first days and for the remaining days of each novelty, read from
		// indexes 2 and 3.
		Double porcentajePrimerosDias;
		Double porcentajeRestosDias;
		
		// Starts as the caller's salary; an entry with a positive index 5 replaces it, and the new
		// value carries over to later entries.
		BigDecimal salarioDecimal = new BigDecimal(salarioEmpleado);
		
		int primerosDiasNovedad;
		
		BigDecimal ibcNovedadIGE = null;
		// Running total over all entries; the bounds further down are applied to this total, not
		// to each entry alone.
		BigDecimal ibcNovedadTotal = BigDecimal.ZERO;
		
		// Same day-level comparison as in diasDeNovedadesEntreFechasEspecificas.
		SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
		
		Object[] novedadIGE;
		
		
		for(Object[] novedad : listaNovedades){
			novedadIGE = novedad;
			
			// Every entry must have exactly six elements: start and end as Date or String, both
			// percentages as Double or BigDecimal, and index 5 as Long or BigDecimal. Index 4 is
			// not checked here because it may hold an associated entry or null.
			if(novedadIGE.length != 6 ||
			   !( (novedadIGE[0] instanceof Date) || (novedadIGE[0] instanceof String)) || 
			   !( (novedadIGE[1] instanceof Date) || (novedadIGE[1] instanceof String)) ||
					 !( (novedadIGE[2] instanceof Double) || (novedadIGE[2] instanceof BigDecimal)) ||
					 !( (novedadIGE[3] instanceof Double) || (novedadIGE[3] instanceof BigDecimal)) ||
					 !((novedadIGE[5] instanceof Long) || (novedadIGE[5] instanceof BigDecimal))
					 ){
				
				// One malformed entry stops the whole calculation instead of being skipped.
				throw new RuntimeException("Se encontr\u00f3 un problema al calcular el IBC de novedades de Incapacidad General, la informaci\u00f3n no es consistente");

			}
			
			// Parsed only after the shape check, so the casts to String cannot fail on type.
			Date fechaInicialNovedad = novedadIGE[0] instanceof Date ? (Date) novedadIGE[0] : FechaUtil.convertStringToDate((String)novedadIGE[0]);
			Date fechaFinalNovedad   = novedadIGE[1] instanceof Date ? (Date) novedadIGE[1] : FechaUtil.convertStringToDate((String)novedadIGE[1]);
			// Both number forms become doubles, which are later wrapped in new BigDecimal(double)
			// with their exact binary values.
			porcentajePrimerosDias=novedadIGE[2] instanceof Double ? ((Double)novedadIGE[2]).doubleValue() :((BigDecimal)novedadIGE[2]).doubleValue();
			porcentajeRestosDias=novedadIGE[3] instanceof Double ? ((Double)novedadIGE[3]).doubleValue() : ((BigDecimal)novedadIGE[3]).doubleValue();
			
			/**
			 * Se valida que la fecha del novedad este incluida en el periodo
			 */
			if(!( ( f.format(fechaInicialNovedad).equals(f.format(fechaInicial)) || fechaInicialNovedad.after(fechaInicial)) && ( f.format(fechaFinalNovedad).equals(f.format(fechaFinal)) || fechaFinalNovedad.before(fechaFinal)))){
				// Entries that are not completely inside the period are left out of the total,
				// like in the day count.
				continue;
			}			
			
			//Si la fecha final de la novedad es día 31 y es distinta a la inicial,
			//se decrementa en un día
			if(FechasUtil.esElDiaDeLaFecha(31, fechaFinalNovedad) && fechaFinalNovedad.compareTo(fechaInicialNovedad) != 0){
				// Same day-31 rule as in the day count, so days and amounts agree.
				fechaFinalNovedad = FechasUtil.incrementarFecha(fechaFinalNovedad, Calendar.DAY_OF_MONTH, -1);
			}							
			// Inclusive length of the entry: the same start and end give 1 day.
			diasNovedad = Calculador.calcularDiferenciaDeFechas(fechaInicialNovedad,fechaFinalNovedad)+1;
			
			// A positive salary at index 5 replaces the base for this entry and for every later
			// entry that has none of its own.
			if(novedadIGE[5] != null && new BigDecimal(novedadIGE[5].toString()).signum() > 0){				
				// Built from the string form, so a Long and a BigDecimal give the same value.
				salarioDecimal = new BigDecimal(novedadIGE[5].toString());
				
				/**
				 * Si es salario integral, se multiplica por 0.7
				 */
				if(modalidadSalario != null && (modalidadSalario.equals("1") || modalidadSalario.equals(CADENA_X))){
					// Integral salaries, marked "1" or "X", use 70% of the novelty salary,
					// computed in double arithmetic.
					Double salarioEmpleado70porciento = salarioDecimal.doubleValue() * 0.7;
					// new BigDecimal(double) keeps the full binary expansion of the product, so it
					// may carry many decimals.
					salarioDecimal = new BigDecimal(salarioEmpleado70porciento.doubleValue());
				}							
			}
			
			//SE OBTIENE EL VALOR POR DIA
			BigDecimal valorDia = salarioDecimal.divide(new BigDecimal("30"),CIFRAS_DECIMALES,RoundingMode.HALF_DOWN);
			// Minus one means no associated entry: the default two or three initial days then
			// apply.
			int diasNovedadXCobrarIniciales = -1;
					
			/**
			 * Si la novedad tiene una novedad asociada, según sus días
			 * se determinan los días iniciales a cobrar
			 */
			Object[] novedadIgeASC = null;
			// Index 4 may hold an associated entry as an Object[] whose first two elements are its
			// start and end; any other non-null type throws ClassCastException.
			if(novedad[4] != null){
				novedadIgeASC = (Object[])novedad[4];
			}
			if(novedadIgeASC != null && novedadIgeASC.length > 0){

				Date fechaInicialNovedadAsc = novedadIgeASC[0] instanceof Date ? (Date) novedadIgeASC[0] : FechaUtil.convertStringToDate((String)novedadIgeASC[0]);
				Date fechaFinNovedadAsc   = novedadIgeASC[1] instanceof Date ? (Date) novedadIgeASC[1] : FechaUtil.convertStringToDate((String)novedadIgeASC[1]);
				
				// Inclusive day length of the associated entry.
				int diasNovedadAsc = Calculador.calcularDiferenciaDeFechas(fechaInicialNovedadAsc,fechaFinNovedadAsc) + 1;
				// A one-day associated entry leaves one initial day to charge at the first-day
				// rate.
				if(diasNovedadAsc == 1){
					diasNovedadXCobrarIniciales = 1;
				}
				else if(diasNovedadAsc > 1){
					// A longer associated entry leaves no initial days, so every day uses the
					// remaining-days rate.
					diasNovedadXCobrarIniciales = 0;
				}				

			}
	
			/**
			 * Se calcula el ibc de las incapacidades
			 */
			if(diasNovedad > 2){
				
				//Caso decreto
				primerosDiasNovedad = 2;
				// Before the cutoff the first three days use the first-day rate; from the cutoff
				// on, two days do.
				if(fechaInicialNovedad.before(FechaInicioDecreto2943)){
					primerosDiasNovedad = 3;
				}
				
				// An associated entry overrides that count with 1 or 0.
				if(diasNovedadXCobrarIniciales >= 0){
					primerosDiasNovedad = diasNovedadXCobrarIniciales;
				}
				
				// With a salary of 900000, valorDia is 30000; a six-day entry after the cutoff
				// with a first-day rate of 1 gives 2 × 30000 = 60000.00, truncated to 4 decimals.
				BigDecimal primerosDias = valorDia.multiply(new BigDecimal(porcentajePrimerosDias.doubleValue())).multiply(new BigDecimal(primerosDiasNovedad)).setScale(4,RoundingMode.DOWN);
			
				// The other 4 days at a rate of 0.5 give 60000, so that entry adds 120000 to the
				// total.
				BigDecimal restosDias   = valorDia.multiply(new BigDecimal(porcentajeRestosDias.doubleValue())).multiply(new BigDecimal(diasNovedad - primerosDiasNovedad)).setScale(4,RoundingMode.DOWN);
				
				// Both parts are added to the running total over every entry in the list.
				ibcNovedadTotal = ibcNovedadTotal.add(primerosDias).add(restosDias);
			}//if(diasNovedad > 2)
			else{
				// Short entries of one or two days: a one-day associated entry charges only one
				// day at the first-day rate, even for a two-day novelty.
				if(diasNovedadXCobrarIniciales > 0){
					ibcNovedadIGE = valorDia.multiply(new BigDecimal(porcentajePrimerosDias.doubleValue())).multiply(new BigDecimal(diasNovedadXCobrarIniciales));
				}
				else if(diasNovedadXCobrarIniciales == 0){
					// A longer associated entry prices every day at the remaining-days rate.
					ibcNovedadIGE = valorDia.multiply(new BigDecimal(porcentajeRestosDias.doubleValue())).multiply(new BigDecimal(diasNovedad));
				}
				else{
					// Without an associated entry, every day uses the first-day rate.
					ibcNovedadIGE = valorDia.multiply(new BigDecimal(porcentajePrimerosDias.doubleValue())).multiply(new BigDecimal(diasNovedad));
				}
				// Short entries are added without truncation to 4 decimals, unlike longer ones.
				ibcNovedadTotal = ibcNovedadTotal.add(ibcNovedadIGE);
			}

			/**
			 * Validación en caso de ser eps, afp o arp
			 */
			if(subsistema != null && (subsistema.equals(Subsistema.EPS) || subsistema.equals(Subsistema.AFP) || subsistema.equals(Subsistema.ARP))){
				// Daily minimum with 34 significant digits, used to test whether the novelty is
				// priced at the minimum.
				BigDecimal valorDiaSalMin = new BigDecimal(salarioMinimo).divide(new BigDecimal(30),MathContext.DECIMAL128);
				
				// Any daily value other than the daily minimum turns on the bounds below, and they
				// stay on for later entries. valorDia has 12 decimals, so a minimum that 30 does
				// not divide evenly also differs: 24590.566666666667 against 24590.5666…6667.
				if( (valorDia.compareTo(valorDiaSalMin) != 0)){
				   calcularTope = true;
				}
			}
			
			/**
			 * COMPARAR EL IBC DE LA NOVEDAD CON EL TOPE CALCULADO
			 */
			if(calcularTope){
				// Minimum prorated for this entry's days, or the minimum wage itself for 30 days,
				// then rounded up to the peso.
				BigDecimal topeMinimo = diasNovedad == 30 ? new BigDecimal(salarioMinimo) : new BigDecimal(salarioMinimo).divide(new BigDecimal(30),MathContext.DECIMAL128).multiply(new BigDecimal(diasNovedad).setScale(2, RoundingMode.FLOOR));			
				topeMinimo = new BigDecimal(obtenerValorCercanoPeso(topeMinimo.toString(), 1));			
				// Upper bound of TOPE_MAXIMO_25_SMLV minimum wages, whatever the period.
				BigDecimal topeMaximo = new BigDecimal(salarioMinimo * Constantes.TOPE_MAXIMO_25_SMLV);
				
				// Compared as longs, so fractions are dropped before the comparison; the total is
				// replaced by a bound when it falls outside.
				if(ibcNovedadTotal.longValue() < topeMinimo.longValue()){ibcNovedadTotal = topeMinimo;}
				if(ibcNovedadTotal.longValue() > topeMaximo.longValue()){ibcNovedadTotal = topeMaximo;}
			}
			
			
		}//for(Object[] novedad : listaNovedades)
						
		// Returned with the scale from the last step, so callers round it themselves if needed.
		return ibcNovedadTotal;
		
	}//calcularIbcNovedadesIGE

	
	/**
	 * METODO QUE REALIZA EL C&Aacute;LCULO DE LA COTIZACI&Oacute;N
	 * @param salarioMinimo
	 * @param salarioEmpleado
	 * @param diasCotizados
	 * @param tarifa				Tarifa
	 * @param subsistema
	 * @param ibc					IBC calculado del usuario
	 * @param tipoCotizante
	 * @param pensionado
	 * @param subtipoCotizante
	 * @return
	 */
	public static long[] calcularCotizacion(	long salarioMinimo,
										long salarioEmpleado,
										long diasCotizados,
										String tarifa,
										Subsistema subsistema,
										long ibc,
										Integer tipoCotizante,
										boolean pensionado,
										int subtipoCotizante)
	{
		// Same calculation with esCargueArchivo false.
		return calcularCotizacion(salarioMinimo,salarioEmpleado,diasCotizados,tarifa,subsistema,ibc,tipoCotizante,pensionado,false,subtipoCotizante);
	}
	
	/**
	 * Calcula la cotización: IBC por tarifa, aproximado al múltiplo de 100 superior
	 * @param salarioMinimo
	 * @param salarioEmpleado			Salario del empleado
	 * @param diasCotizados
	 * @param tarifa
	 * @param subsistema
	 * @param ibc						IBC calculado del usuario
	 * @param tipoCotizante
	 * @param pensionado
	 * @param esCargueArchivo
	 * @param subtipoCotizante
	 * @return
	 */
	public static long[] calcularCotizacion(	long salarioMinimo, 
												long salarioEmpleado, 
												long diasCotizados, 
												String tarifa, 
												Subsistema subsistema, 
												long ibc,
												Integer tipoCotizante,
												boolean pensionado,
												boolean esCargueArchivo,
												int subtipoCotizante
											)
	{
		
		BigDecimal salarioMinimoAux = new BigDecimal(salarioMinimo);
		BigDecimal diasCotizadosAux = new BigDecimal(diasCotizados);
		BigDecimal tarifaAux        = new BigDecimal(tarifa);
		// Every input becomes a BigDecimal; a non-numeric tarifa string throws
		// NumberFormatException.
		BigDecimal ibcAux           = new BigDecimal(ibc);
			
	
		//VALIDACION DATOS DE ENTRADA
		if((diasCotizadosAux.compareTo(BigDecimal.ZERO)) < 1 || (tarifaAux.compareTo(BigDecimal.ZERO)) < 1 || (ibcAux.compareTo(BigDecimal.ZERO)) < 1){			
			return new long[] { 0 };
		}		
			    		
		long[] cotizaciones = new long[2];	    
	    
		long salarioMinimoPensionados = salarioMinimo;
		if(pensionado){	
			if(diasCotizados != 30){
				salarioMinimoPensionados = (salarioMinimo / 30) * diasCotizados;
			}	
		}	    

		// Raw contribution floored to cents: 1624438 × 0.16 = 259910.08.
		BigDecimal cotizacionCalculada = ibcAux.multiply(tarifaAux).setScale(2, RoundingMode.FLOOR);
		
		long[] resultados = new long[1];
		// Rounds up to the next hundred whenever the residue is at least 0.01: 259910.08 has a
		// residue of 10.08, so it becomes 260000. 86181.87 becomes 86200.
		resultados[0] = obtenerValorCercano(String.valueOf(cotizacionCalculada), 100);
		
		// Always a single element; callers that test length > 1 fall back to their own defaults.
		return resultados;
	}    	
	
	/**
	 * Límites de IBC de 2016 según los días cotizados
	 * @return
	 */
	private static Map<Integer, LimitesIBC2016> obtenerLimitesIBC2016(){
		// Builds entries keyed by day count from 1 to 30; the result is reachable only through
		// mapLimitesIBC2016.
		Map<Integer, LimitesIBC2016> mapLimites = new HashMap<Integer, LimitesIBC2016>();
		
		mapLimites.put(1, new LimitesIBC2016(23000L, 23000L));
		mapLimites.put(2, new LimitesIBC2016(46000L, 46000L));
		mapLimites.put(3, new LimitesIBC2016(69000L, 69000L));
		mapLimites.put(4, new LimitesIBC2016(92000L, 92000L));
		mapLimites.put(5, new LimitesIBC2016(115000L, 115000L));
		mapLimites.put(6, new LimitesIBC2016(138000L, 138000L));
		mapLimites.put(7, new LimitesIBC2016(161000L, 161000L));
		mapLimites.put(8, new LimitesIBC2016(184000L, 184000L));
		mapLimites.put(9, new LimitesIBC2016(207000L, 207000L));
		mapLimites.put(10, new LimitesIBC2016(230000L, 230000L));
		mapLimites.put(11, new LimitesIBC2016(253000L, 253000L));
		mapLimites.put(12, new LimitesIBC2016(276000L, 276000L));
		mapLimites.put(13, new LimitesIBC2016(299000L, 299000L));
		mapLimites.put(14, new LimitesIBC2016(322000L, 322000L));
		mapLimites.put(15, new LimitesIBC2016(345000L, 345000L));
		mapLimites.put(16, new LimitesIBC2016(368000L, 368000L));
		mapLimites.put(17, new LimitesIBC2016(391000L, 391000L));
		mapLimites.put(18, new LimitesIBC2016(414000L, 414000L));
		mapLimites.put(19, new LimitesIBC2016(437000L, 437000L));
		mapLimites.put(20, new LimitesIBC2016(460000L, 460000L));
		mapLimites.put(21, new LimitesIBC2016(483000L, 483000L));
		mapLimites.put(22, new LimitesIBC2016(506000L, 506000L));
		mapLimites.put(23, new LimitesIBC2016(529000L, 529000L));
		mapLimites.put(24, new LimitesIBC2016(552000L, 552000L));
		mapLimites.put(25, new LimitesIBC2016(575000L, 575000L));
		mapLimites.put(26, new LimitesIBC2016(598000L, 598000L));
		mapLimites.put(27, new LimitesIBC2016(621000L, 621000L));
		mapLimites.put(28, new LimitesIBC2016(643492L, 644000L));
		mapLimites.put(29, new LimitesIBC2016(666474L, 667000L));
		mapLimites.put(30, new LimitesIBC2016(689455L, 689500L));
		
		return mapLimites;
	}
	
	/**
	 * Prueba del cálculo de cotización para un rango específico de IBC de 2016
	 */
	private static void testCalculoCotizacionRangoEspecifico2016(){

		// Fixed inputs for a diagnostic run that prints one computed contribution for each IBC
		// key.
		long salarioMinimo = 689455;
		long dias = 29;
		String tarifa = "0.16";
		
		// Maps each IBC to a value stored beside it; the loop below prints only the computed
		// contribution.
		Map<Long, Long> valoresEsperados = new HashMap<Long, Long>();
		valoresEsperados.put(689456L,	82735L);
		valoresEsperados.put(689457L,	82735L);
		valoresEsperados.put(689458L,	82735L);
		valoresEsperados.put(689459L,	82735L);
		valoresEsperados.put(689460L,	82735L);
		valoresEsperados.put(689461L,	82735L);
		valoresEsperados.put(689462L,	82735L);
		valoresEsperados.put(689463L,	82736L);
		valoresEsperados.put(689464L,	82736L);
		valoresEsperados.put(689465L,	82736L);
		valoresEsperados.put(689466L,	82736L);
		valoresEsperados.put(689467L,	82736L);
		valoresEsperados.put(689468L,	82736L);
		valoresEsperados.put(689469L,	82736L);
		valoresEsperados.put(689470L,	82736L);
		valoresEsperados.put(689471L,	82737L);
		valoresEsperados.put(689472L,	82737L);
		valoresEsperados.put(689473L,	82737L);
		valoresEsperados.put(689474L,	82737L);
		valoresEsperados.put(689475L,	82737L);
		valoresEsperados.put(689476L,	82737L);
		valoresEsperados.put(689477L,	82737L);
		valoresEsperados.put(689478L,	82737L);
		valoresEsperados.put(689479L,	82737L);
		valoresEsperados.put(689480L,	82738L);
		valoresEsperados.put(689481L,	82738L);
		valoresEsperados.put(689482L,	82738L);
		valoresEsperados.put(689483L,	82738L);
		valoresEsperados.put(689484L,	82738L);
		valoresEsperados.put(689485L,	82738L);
		valoresEsperados.put(689486L,	82738L);
		valoresEsperados.put(689487L,	82738L);
		valoresEsperados.put(689488L,	82739L);
		valoresEsperados.put(689489L,	82739L);
		valoresEsperados.put(689490L,	82739L);
		valoresEsperados.put(689491L,	82739L);
		valoresEsperados.put(689492L,	82739L);
		valoresEsperados.put(689493L,	82739L);
		valoresEsperados.put(689494L,	82739L);
		valoresEsperados.put(689495L,	82739L);
		valoresEsperados.put(689496L,	82740L);
		valoresEsperados.put(689497L,	82740L);
		valoresEsperados.put(689498L,	82740L);
		valoresEsperados.put(689499L,	82740L);
		valoresEsperados.put(689500L,	82740L);

		
		 Set<Long> keySet = valoresEsperados.keySet();
		 // Sorting makes the printout ascend by IBC, because HashMap iteration order is not
		 // defined.
		 List<Long> keysSorted = asSortedList(keySet);
		 for (Long ibc : keysSorted) {
			 
			 // Each call runs the step-by-step rounding pipeline for one IBC.
			 long[] resultado = calcularCotizacionRangoEspecifico2016(salarioMinimo,  dias,  ibc,  tarifa);

			 long cotizacionComputada = resultado[0];
			 // Looks up the stored value for the key; the result is not assigned.
			 valoresEsperados.get(ibc).longValue();
			 
			 // Prints the IBC and the computed contribution for inspection by eye.
			 System.out.println(ibc + " Se calculo: " + cotizacionComputada);
			 
		}

		 
		 // Marks the end of the run on standard output.
		 System.out.println("Fin!");
		 
	}
	
	private static long[] calcularCotizacionRangoEspecifico2016(long _salarioMinimo, long _dias, long _ibc, String _tarifa){

		// Scale used for the contribution steps; the IBC steps use their own scales.
		int decimales = 2;
		
		BigDecimal treintaDias  = new BigDecimal(30);
		BigDecimal cincuenta    = new BigDecimal(50);
		BigDecimal cien         = new BigDecimal(100);
		BigDecimal quinientos   = new BigDecimal(500);
		BigDecimal mil          = new BigDecimal(1000);

//		Declaramos variables principales
		BigDecimal salarioMinimo  = new BigDecimal(_salarioMinimo);
		BigDecimal dias   = new BigDecimal(_dias);
		BigDecimal ibc    = new BigDecimal(_ibc);
		BigDecimal tarifa = new BigDecimal(_tarifa);

//		Paso 1: IBC Final
		BigDecimal paso1 = ibc.divide(treintaDias,10, RoundingMode.DOWN).multiply(dias).setScale(2, RoundingMode.DOWN);

//		Paso 2: SMDV
		BigDecimal paso2 = salarioMinimo.divide(treintaDias, 10, RoundingMode.DOWN).multiply(dias).setScale(2, RoundingMode.DOWN);

//		Paso 3: IBC redondeado
		BigDecimal remainderPaso3 = paso1.remainder(mil);
		// A remainder above 500 over 1000 moves to the next thousand; otherwise the value is kept.
		// 689499.99 has a remainder of 499.99, so it stays.
		BigDecimal paso3 = remainderPaso3.compareTo(quinientos) > 0 ? 
								new BigDecimal(paso1.divide(mil, 10, RoundingMode.DOWN).longValue()).multiply(mil).add(mil)
								: paso1;
				// Then rounds up to the peso: 689499.99 becomes 689500.
				paso3 = paso3.setScale(0, RoundingMode.CEILING);
				
//		Paso 3.5 IBC redondeado doble
		BigDecimal remainderPaso4 = paso3.remainder(mil);
		// Applies the thousands rule a second time to the already rounded value.
		BigDecimal paso4 = remainderPaso4.compareTo(quinientos) > 0 ?
				new BigDecimal(paso3.divide(mil, decimales, RoundingMode.DOWN).longValue()).multiply(mil).add(mil)
							: paso3;
				
				
//		Paso 4: Cotización por IBC de SMDV
		BigDecimal paso5 = paso2.multiply(tarifa).setScale(decimales, RoundingMode.DOWN);

//		Paso 5: Cotización por IBC de IBC
		BigDecimal paso6    = paso3.multiply(tarifa).setScale(decimales, RoundingMode.DOWN);

//		Paso 6: Cotización por IBC redondeado
		BigDecimal remainderPaso7 = paso6.remainder(cien);
		// Residues above 50 go to the next hundred. Otherwise the value drops to the lower hundred
		// only when that still reaches the minimum contribution: 82700 is below 82734.59, so
		// 82740.00 is kept.
		BigDecimal paso7 = remainderPaso7.compareTo(cincuenta) > 0 ? 
										new BigDecimal(paso6.divide(cien, decimales, RoundingMode.DOWN).longValue()).multiply(cien).add(cien) :
											(paso6.subtract(remainderPaso7).compareTo(paso5) >= 0 ? paso6.subtract(remainderPaso7) : paso6);

//		Paso 7: Redondeo definitivo
		BigDecimal roundPaso8 = paso7.setScale(0, RoundingMode.HALF_UP);
		// Keeps the rounded value only if it still reaches the minimum contribution; otherwise
		// rounds up with CEILING. 82740 passes, so it is the result.
		BigDecimal paso8 = roundPaso8.compareTo(paso5) >= 0 ? roundPaso8 : paso7.setScale(0, RoundingMode.CEILING);

		long cotizacion = paso8.longValue();
		
		// Single-element array, the same shape as calcularCotizacion.
		return new long[]{cotizacion};
		
	}
	
    /**
     * METODO QUE CALCULA EL TOPE DEL FSP
     *  
     * @return
     */
    public static long topeFSP(	long cotizacionFSP,
						    	long salarioMinimo,
						    	int diasCotizados,
						    	String tarifa,
						    	int tipoCotizante,
						    	boolean pensionado)
    {
	
	    // The fund ceiling is always computed as a pension (AFP) contribution.
	    Subsistema subsistema = Subsistema.AFP;
	
	    // Ceiling contribution for the fund rate over diasCotizados; with pensionado false it is
	    // the ceiling base times the rate, cut to cents.
	    long cotMax = calcularTopeCotizacion(salarioMinimo, diasCotizados, tarifa, subsistema, tipoCotizante,pensionado);
		
		/**
		 * LA COTIZACIÓN DEL FSP NO PUEDE SER MAYOR AL TOPE DE COTIZACIÓN
	 	 */
		cotizacionFSP = cotizacionFSP >= cotMax ? cotMax : cotizacionFSP;
			
		// Keeps the lower of the fund amount and its ceiling; equal values give the ceiling.
		return cotizacionFSP;		
    }

	/**
	 * MéTODO QUE CALCULA EL IBC M&Aacute;XIMO PERMITIDO
	 * SEG&Uacute;N EL SUBSISTEMA.
	 * @param salarioMinimo
	 * @param diasCotizados 
	 * @param subsitema
	 * @param tipoCotizante
	 * @param pensionado
	 * @return
	 */
	public static long calcularTopeIBC(long salarioMinimo,long diasCotizados,Integer subsitema,
										Integer tipoCotizante,boolean pensionado)
	{
		// Replaced in both branches; zero is never used.
		Integer valorMultiplicar = 0;
		
		// Subsystems are passed as raw codes here: type 18, not pensioned, with code 1 or 2 gets
		// 45 minimum wages; everything else gets TOPE_MAXIMO_25_SMLV, with no period check.
		if(!pensionado && tipoCotizante.intValue() == 18 && 
				(subsitema.intValue() == 1 ||subsitema.intValue() == 2)){
			valorMultiplicar = 45;
		}
		else {
			valorMultiplicar = Constantes.TOPE_MAXIMO_25_SMLV;
		}
		BigDecimal salarioMinimoBD  = new BigDecimal(salarioMinimo);
		BigDecimal diasCotizadosBD  = new BigDecimal(diasCotizados);
		BigDecimal totalDiasMesBD   = new BigDecimal(30);
		BigDecimal valorMultiplicarBD = new BigDecimal(valorMultiplicar.intValue());

        // Monthly ceiling divided by 30 to 12 decimals with HALF_UP, then multiplied by the days:
        // 45 × 737717 / 30 × 15 gives 16598632.5.
        BigDecimal IBCMaxCalBD      = salarioMinimoBD.multiply(valorMultiplicarBD).divide(totalDiasMesBD, 12, RoundingMode.HALF_UP).multiply(diasCotizadosBD);
        // Rounds to 12 significant digits before longValue truncates, so 16598632.5 becomes
        // 16598632.
        Long IBCMaxCal      		= IBCMaxCalBD.round(new MathContext(12,RoundingMode.HALF_UP)).longValue();
        
        // The value is already whole, so rounding at cercania 1 returns it unchanged.
        Long IBCMaxRed    = obtenerValorCercano(IBCMaxCal.toString(),1);
        // Keeps the smaller of the rounded and computed values, so the ceiling never grows through
        // rounding.
        Long IBCMax	   	  = IBCMaxRed.longValue() > IBCMaxCal.longValue() ? IBCMaxCal : IBCMaxRed;
        
        return IBCMax;
	}
	
	/**
	 * Calcula los redondeos de la cotización sobre el tope máximo
	 * 
	 * @param salarioMinimo
	 * @param diasCotizados 
	 * @param tarifa
	 * @param subsitema
	 * @param tipoCotizante
	 * @param pensionado
	 * @return
	 */
	public static long calcularTopeCotizacion_NUEVO(long salarioMinimo,long diasCotizados,String tarifa,Integer subsitema,
										Integer tipoCotizante,boolean pensionado)
	{
		Integer valorMultiplicar = 0;
				
		/**
		 * Tipo cotizante 51 en el subsistema 3 se toman 30 días
		 */
		if(tipoCotizante.intValue() == 51 && subsitema.intValue() == 3){
			diasCotizados = 30;
		}
		
		if(!pensionado && tipoCotizante.intValue() == 18 && 
				(subsitema.intValue() == 1 ||subsitema.intValue() == 2)){
			valorMultiplicar = 45;
		}
		else {
			valorMultiplicar = Constantes.TOPE_MAXIMO_25_SMLV;
		}
		
		BigDecimal mil            = new BigDecimal(1000);
		BigDecimal quinientos     = new BigDecimal(500);
		BigDecimal cien           = new BigDecimal(100);
		BigDecimal cincuenta      = new BigDecimal(50);
		
		BigDecimal topeMaximo         = new BigDecimal(salarioMinimo).multiply(new BigDecimal(valorMultiplicar.intValue()));
		BigDecimal dias               = new BigDecimal(diasCotizados);
		BigDecimal tarifaBD           = new BigDecimal(tarifa);
		
		BigDecimal IbcCalculado       = topeMaximo.divide(new BigDecimal(30),MathContext.DECIMAL128).multiply(dias).setScale(2,RoundingMode.FLOOR);
		BigDecimal ibcRedondeado      = (IbcCalculado.remainder(mil).compareTo(quinientos) <= 0 ? IbcCalculado.divide(mil).setScale(0,BigDecimal.ROUND_FLOOR).multiply(mil):IbcCalculado).setScale(0,BigDecimal.ROUND_FLOOR);
		BigDecimal cotizacionDeIbcCalculado        = IbcCalculado.multiply(tarifaBD).setScale(2,RoundingMode.FLOOR);
		BigDecimal cotizacionDeIbcRedondeado       = ibcRedondeado.multiply(tarifaBD).setScale(2,RoundingMode.FLOOR);
	    BigDecimal cotizacionRedondeadaDeIbcCalculado   = cotizacionDeIbcCalculado.remainder(cien).compareTo(cincuenta) > 0 ? cotizacionDeIbcCalculado.divide(cien).setScale(0,BigDecimal.ROUND_FLOOR).multiply(cien).add(cien):cotizacionDeIbcCalculado;
	    BigDecimal cotizacionRedondeadaDeIbcRedondeado  = cotizacionDeIbcRedondeado.remainder(cien).compareTo(cincuenta) > 0 ? cotizacionDeIbcRedondeado.divide(cien).setScale(0,BigDecimal.ROUND_FLOOR).multiply(cien).add(cien):cotizacionDeIbcRedondeado;
		
		return 0;
	}
	
	/**
	 * CALCULA EL TOPE DE COTIZACI&Oacute;N
	 * @param salarioMinimo
	 * @param diasCotizados 
	 * @param tarifa
	 * @param subsistema
	 * @param tipoCotizante
	 * @param pensionado
	 * @return
	 */
	public static long calcularTopeCotizacion(long salarioMinimo,				   
					  				long diasCotizados,
					  				String tarifa,
					  				Subsistema subsistema,
					  				Integer tipoCotizante,
					  				boolean pensionado)
	{
		
		/**
		 * Tipo cotizante 51 en riesgos se toman 30 días
		 */
		if(tipoCotizante.intValue() == 51 && subsistema.equals(Subsistema.ARP)){
			// Type 51 in ARP is always capped as a full month, whatever diasCotizados says.
			diasCotizados = 30;
		}
		
		Integer valorMultiplicar = 0;
		
		// Same ceiling choice as calcularTopeIBC, keyed by the Subsistema enum instead of raw
		// codes.
		if(!pensionado && tipoCotizante.intValue() == 18 && 
				(subsistema.equals(Subsistema.AFP) || subsistema.equals(Subsistema.EPS) )){
			valorMultiplicar = 45;
		}
		else {
			valorMultiplicar = Constantes.TOPE_MAXIMO_25_SMLV;
		}
		
		BigDecimal mil            = new BigDecimal(1000);
		BigDecimal quinientos     = new BigDecimal(500);
		BigDecimal cien           = new BigDecimal(100);
		BigDecimal cincuenta      = new BigDecimal(50);
		
		// Monthly ceiling in pesos: minimum wage times the chosen multiple.
		BigDecimal topeMaximo         = new BigDecimal(salarioMinimo).multiply(new BigDecimal(valorMultiplicar.intValue()));
		BigDecimal dias               = new BigDecimal(diasCotizados);
		BigDecimal tarifaBD           = new BigDecimal(tarifa);
		
		/**
		 * Máximo calculado con redondeo
		 */
		BigDecimal smdv      = topeMaximo.setScale(2,RoundingMode.FLOOR).max(topeMaximo.multiply(dias.divide(new BigDecimal(30),MathContext.DECIMAL128)).setScale(2,RoundingMode.FLOOR));		
		// max against the prorated ceiling keeps the full monthly ceiling for any count up to 30
		// days. A remainder of 500 or less over 1000 then drops to the lower thousand; otherwise
		// the value is only floored to the peso.
		BigDecimal ibcRedondeado      = (smdv.remainder(mil).compareTo(quinientos) <= 0 ? smdv.divide(mil).setScale(0,RoundingMode.FLOOR).multiply(mil):smdv).setScale(0,RoundingMode.FLOOR);
		// Applies the lower-thousand rule again to the already rounded value.
		BigDecimal ibcAportante       = ibcRedondeado.remainder(mil).compareTo(quinientos) <= 0 ? ibcRedondeado.divide(mil).setScale(0,RoundingMode.FLOOR).multiply(mil):ibcRedondeado;
	    // Ceiling contribution floored to cents: with a minimum of 644350, type 18 in AFP and a
	    // rate of 0.16, 28995750 × 0.16 = 4639320.00.
	    BigDecimal cotizacionCalculada  = smdv.multiply(tarifaBD).setScale(2,RoundingMode.FLOOR);
		// Contribution on the thousand-rounded ceiling base, floored to cents.
		BigDecimal cotizacionIBC        = ibcAportante.multiply(tarifaBD).setScale(2,RoundingMode.FLOOR);
	    
	    BigDecimal cotizacionRedondeada = null;
	    /**
		 * Si es tipo de cotizante 18 no pensionado en pensión o salud
		 * se aproxima al múltiplo de 100 superior si el residuo supera 50;
		 * de lo contrario también se considera la cotización calculada
		 */
	    if(!pensionado && tipoCotizante.intValue() == 18 && 
		  (subsistema.equals(Subsistema.AFP) || subsistema.equals(Subsistema.EPS) )){
	    	// Type 18 not pensioned in AFP or EPS goes up to the next hundred when the residue
	    	// exceeds 50 and is otherwise left as is.
	    	cotizacionRedondeada = (cotizacionIBC.remainder(cien).compareTo(cincuenta) > 0) ? cotizacionIBC.divide(cien).setScale(0,RoundingMode.FLOOR).multiply(cien).add(cien): cotizacionIBC;
	    }
	    else{
		    // Other cases also go up above 50, but otherwise drop to the lower hundred only when
		    // that still reaches cotizacionCalculada.
		    cotizacionRedondeada = (cotizacionIBC.remainder(cien).compareTo(cincuenta) > 0) ? (cotizacionIBC.divide(cien).setScale(0,RoundingMode.FLOOR).multiply(cien).add(cien))
		    													:(cotizacionIBC.subtract(cotizacionIBC.remainder(cien)).compareTo(cotizacionCalculada) >= 0) ? (cotizacionIBC.subtract(cotizacionIBC.remainder(cien))) : cotizacionIBC;
	    }

	    
	    BigDecimal aporte = null;	    
	    // The first rounded form that does not exceed cotizacionCalculada wins; if neither does,
	    // the IBC-based contribution is floored to the peso.
	    if(cotizacionRedondeada.setScale(0,RoundingMode.HALF_UP).compareTo(cotizacionCalculada) <= 0){
	    	aporte = cotizacionRedondeada.setScale(0,RoundingMode.HALF_UP);
	    }
	    else if(cotizacionIBC.setScale(0,RoundingMode.HALF_UP).compareTo(cotizacionCalculada) <= 0){
	    	aporte = cotizacionIBC.setScale(0, RoundingMode.HALF_UP );
	    }
	    else{
	    	aporte = cotizacionIBC.setScale(0, RoundingMode.FLOOR);
	    }
		
		//PARA NO PENSIONADOS SE TOMA LA COTIZACIÓN CALCULADA
		if(!pensionado){
			 // Non-pensioners always take the unrounded ceiling contribution, so everything from
			 // the thousand rounding on only affects pensioners: 4639320 in the type 18 example.
			 aporte = cotizacionCalculada;
		}
		
		// longValue drops the cents.
		return aporte.longValue();
	}
	
	/**
	 * VALIDACIÓN DE TARIFAS CUANDO  EL SALARIO ES INFERIOR AL SALARIO MÍNIMO
	 * @param salarioMinimo
	 * @param diasCotizados
	 * @param ibc
	 * @param tarifa
	 * @param tipoCotizante
	 * @param pSubsitema
	 * @param salarioEmpleado
	 * @return
	 */
	public static long[] calcularCotizacionMenorSalarioMinimo(BigDecimal salarioMinimo, BigDecimal diasCotizados, BigDecimal ibc, BigDecimal tarifa, int tipoCotizante, Subsistema pSubsitema, long salarioEmpleado){

		// Base on which the contribution is computed; the ibc argument is used only when the type
		// is not 51.
		long ibcRedondeadoSMLMV = 0;

		/**
		 * Tipo cotizante 51: fracción del salario mínimo por semanas
		 */
		if(tipoCotizante == 51){
			// Type 51 below 22 days outside ARP pays per started week: 10 days at 737717 gives
			// 184429.25 × 2 = 368858.50.
			if(diasCotizados.longValue() < 22 && !pSubsitema.equals(Subsistema.ARP)){
				// longValue truncates, so this gives 368858, while the type 51 branch of
				// calcularIBC rounds the same amount HALF_UP to 368859.
				ibcRedondeadoSMLMV = salarioMinimo.divide(new BigDecimal(4)).multiply(new BigDecimal(((diasCotizados.intValue() - 1) / 7) + 1 )).longValue();
			}
			else{
				// 22 days or more, or ARP, uses the full minimum wage.
				ibcRedondeadoSMLMV = (salarioMinimo.longValue());
			}
		}
		else{
			// Other types keep the given IBC, with any fraction dropped.
			ibcRedondeadoSMLMV = ibc.longValue();
		}
				
		// Constants for the hundred rounding below.
		BigDecimal cien               = new BigDecimal(100);
		BigDecimal cincuenta          = new BigDecimal(50);
						
		/** 
		 * Máximo calculado con redondeo
		 */
		BigDecimal smdv = tipoCotizante == 51 ? new BigDecimal(ibcRedondeadoSMLMV) : salarioMinimo.divide(new BigDecimal(30),MathContext.DECIMAL128).multiply(diasCotizados).setScale(2,RoundingMode.FLOOR).max(salarioMinimo.multiply(diasCotizados.divide(new BigDecimal(30),MathContext.DECIMAL128)).setScale(2,RoundingMode.FLOOR));
		// Minimum contribution floored to cents; for type 51 it equals the contribution on the
		// weekly base.
		BigDecimal cotizacionCalculada       = smdv.multiply(tarifa).setScale(2,RoundingMode.FLOOR);
		// Contribution on the chosen base, floored to cents.
		BigDecimal cotizacionIBC       = new BigDecimal(ibcRedondeadoSMLMV).multiply(tarifa).setScale(2,RoundingMode.FLOOR);

	    // Residues above 50 go up to the next hundred; otherwise the value drops to the lower
	    // hundred only when that still reaches the minimum contribution, and is kept as is when it
	    // does not.
	    BigDecimal cotizacionRedondeada =((cotizacionIBC.remainder(cien).compareTo(cincuenta) > 0) ? cotizacionIBC.divide(cien).setScale(0,RoundingMode.FLOOR).multiply(cien).add(cien)
	    												:(cotizacionIBC.subtract(cotizacionIBC.remainder(cien)).compareTo(cotizacionCalculada) >= 0) ? (cotizacionIBC.subtract(cotizacionIBC.remainder(cien))) : cotizacionIBC);

	    BigDecimal aporte = null;
	    
    	/*
    	 * En caso que el salario del cotizante 4 sea diferente al salario mínimo se aproxima al peso:
    	 * hacia arriba si los centavos son 50 o más, hacia abajo si no
    	 */
	    if(tipoCotizante == 4 && salarioEmpleado != salarioMinimo.longValue()){
		    // Type 4 with a salary different from the minimum skips the hundred rounding and
		    // rounds to the peso.
		    BigDecimal cotizacionDosDecimales = cotizacionIBC.setScale(2, BigDecimal.ROUND_DOWN);
		    // remainder(1) moved two places right turns the cents into a whole number, so 12345.67
		    // gives 67; 50 or more rounds up to 12346, and less rounds down.
		    long cotizacionFinal = cotizacionDosDecimales.remainder(BigDecimal.ONE).movePointRight(cotizacionDosDecimales.scale()).abs().compareTo(cincuenta) >= 0 ? Calculador.redondearArriba(cotizacionDosDecimales.toString(), 2) : Calculador.redondearAbajo(cotizacionDosDecimales.toString(), 2);
		    // The chosen whole-peso amount replaces the hundred-rounded form.
		    aporte = new BigDecimal(cotizacionFinal);
	    }
	    else
	    	aporte = ( ( cotizacionRedondeada.setScale(0,RoundingMode.HALF_UP).compareTo(cotizacionCalculada) >= 0 ) ? cotizacionRedondeada.setScale(0,RoundingMode.HALF_UP) : cotizacionRedondeada.setScale(0,RoundingMode.CEILING) );
	    
	    // Two elements: the final contribution and the minimum contribution rounded up to the
	    // peso.
	    long[] resultados = new long[]{aporte.longValue(),cotizacionCalculada.setScale(0,RoundingMode.CEILING).longValue()};
	    return resultados;
	}
     
	/**
	 * ROUND - REDONDEAR
	 */
    public static int redondear(String numero, int decimales) { 
        // Whole computation is numero × (10^d / 10^d) = numero × 1, so the decimales argument does
        // not change the value.
        BigDecimal numeroParam     = new BigDecimal(numero);
        // Math.pow returns doubles such as 100.0; Double.toString keeps them exact for small
        // exponents.
        BigDecimal redondear = numeroParam.multiply( new BigDecimal(Double.toString(Math.pow(10, decimales)))
	        .divide(new BigDecimal(Double.toString(Math.pow(10, decimales))),CIFRAS_DECIMALES,RoundingMode.HALF_DOWN));
        // Goes through float before Math.round, so it rounds half up to an int; above 2^24 a float
        // cannot hold every whole number, so large amounts may move.
        return (int) Math.round(redondear.floatValue());
    }
    
    public static long redondearArriba(String numero, int decimales){        
        BigDecimal numeroParam     = new BigDecimal(numero);
        // Rounds up to a whole number through double before redondear: 12345.01 becomes 12346.
        BigDecimal numeroCeil     = new BigDecimal(Double.toString(Math.ceil(numeroParam.doubleValue())));        
        return redondear(numeroCeil.toString(), decimales);
    }
    
    public static long redondearAbajo(String numero, int decimales){        
        BigDecimal numeroParam     = new BigDecimal(numero);
        // Same as redondearArriba but rounds down: 12345.99 becomes 12345.
        BigDecimal numeroCeil     = new BigDecimal(Double.toString(Math.floor(numeroParam.doubleValue())));        
        return redondear(numeroCeil.toString(), decimales);
    }
    
	/**
	 * ROUND HALF UP
	 */
    public static long redondearMitadArriba(String numero, int decimales)
	{                        
        BigDecimal numeroParam = new BigDecimal(numero);
        
		long resultado     = 0;
        // longValue truncates toward zero, which gives the whole part.
        long parteEntera   = numeroParam.longValue();
        BigDecimal parteDecimal  = new BigDecimal(0);
        
        // For negative input the fraction is negative, so the comparison below never adds one and
        // the value is only truncated.
        BigDecimal decimal = numeroParam.remainder(BigDecimal.ONE);
        
        // BigDecimal.valueOf(double) keeps 10^d exact for small d, such as 100.0 for two decimals.
        BigDecimal potencia = BigDecimal.valueOf(Math.pow(10, decimales));
        // Half of the power: 50.0 for two decimals; the division is exact because the power is
        // even.
        BigDecimal mitad   = potencia.divide(new BigDecimal("2"));
        
        BigDecimal producto = decimal.multiply(potencia);
        
        parteDecimal = producto;
       
        // The fraction scaled by the power is at least half the power exactly when the fraction is
        // at least 0.5: 7.5 gives 50 ≥ 50, so the result is 8.
        if(parteDecimal.compareTo(mitad) >= 0){            
            resultado =  (parteEntera + 1);
        }else{
        	resultado = parteEntera;
        }
        
        return resultado;
    }
    
    
    /**
     * Aproxima el valor al múltiplo superior de la cercanía si el residuo
     * es de al menos 0.01
     * @param valor
     * @param cercania
     * @return
     */
	public static long obtenerValorCercano(String valor,int cercania )
    {
		// Any value BigDecimal can parse is accepted; cercania 1 means the next peso and 100 the
		// next hundred.
		BigDecimal valorParam = new BigDecimal (valor);
		BigDecimal resultado  = null;
		BigDecimal cercaniaParam = new BigDecimal(cercania);

		// Remainder keeps the sign of the value, so negative inputs never reach the round-up
		// branch.
		BigDecimal residuo = valorParam.remainder(cercaniaParam);
		// new BigDecimal(0.01) holds the binary expansion of 0.01; setScale(2, HALF_UP) brings it
		// back to exactly 0.01.
		BigDecimal truncatedValue = new BigDecimal(0.01).setScale(2, RoundingMode.HALF_UP);
		
		// A residue of at least 0.01 moves up to the next multiple: 789655.1 at 100 has a residue
		// of 55.1 and becomes 789700.
		if(residuo.compareTo(truncatedValue) >= 0){
			resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );
		}
		else{//residuo menor a 0.01
			// Residues below 0.01 are kept and then truncated: 270496.009 at cercania 1 gives
			// 270496.
			resultado = valorParam;
		}			    				
				
        // longValue drops the remaining fraction.
        return resultado.longValue();
    }	
	
	/**
	 * Aproxima el valor al múltiplo superior de la cercanía si hay residuo
	 * @param valor
	 * @param cercania
	 * @return
	 */
	public static long obtenerValorCercanoPeso(String valor,int cercania )
    {
		BigDecimal valorParam = new BigDecimal (valor);
		BigDecimal resultado  = null;
		BigDecimal cercaniaParam = new BigDecimal(cercania);

		// Unlike obtenerValorCercano, any positive residue, however small, rounds up.
		BigDecimal residuo = valorParam.remainder(cercaniaParam);
		
		// The hundreds case also looks at the text of the value when the residue is zero.
		if(cercania == 100){
			
			/*
			 * Si el valor tiene residuo, se aproxima al múltiplo
			 * de 100 superior más cercano
			 */
			if(residuo.compareTo(BigDecimal.ZERO) > 0){
				// A positive residue moves up to the next hundred: 4918.12 becomes 5000.
				resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );				
			}
			else if(residuo.compareTo(BigDecimal.ZERO) == 0){
				int tam = valor.length();
				// A zero residue whose last character is not "0" adds a full hundred: "1E+3"
				// parses to 1000 and becomes 1100.
				String ultimoValor = valor.substring(tam-1,tam);
				if(!ultimoValor.equals("0")){
					resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );
				}
				else{
					// substring(tam - 1) is again the last character, so a value ending in "0" is
					// kept.
					String anteriorValor = valor.substring( tam - 1);
					if(!anteriorValor.equals("0")){
						resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );
					}
					else{//se mantiene igual
						resultado = valorParam;	
					}
				}
			}
			else{
				// Negative residues are kept and only truncated by longValue.
				resultado = valorParam;	
			}
		}
		else{
			// Other cercania values round up on any positive residue: 270496.2333 at 1 becomes
			// 270497.
			if(residuo.compareTo(BigDecimal.ZERO) > 0){
				resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );				
			}
			else{//se mantiene igual
				resultado = valorParam;	
			}
		}
		
				    				
		return resultado.longValue();
    }		
	
	/**
	 * EXCEPCIONES
	 * Casos incremento múltiplos de 100 para terminando en cero (0)
	 * @param valor
	 * @param cercania
	 * @return
	 */
	public static long obtenerValorCercanoCienCotizacion(String valor,int cercania )
    {
		BigDecimal valorParam = new BigDecimal (valor);
		BigDecimal resultado  = null;
		BigDecimal cercaniaParam = new BigDecimal(cercania);

		// Same logic as the hundreds case of obtenerValorCercanoPeso, applied to whatever cercania
		// is passed.
		BigDecimal residuo = valorParam.remainder(cercaniaParam);
		
		if(residuo.compareTo(BigDecimal.ZERO) > 0){
			resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );				
		}
		else if(residuo.compareTo(BigDecimal.ZERO) == 0){
			int tam = valor.length();
			String ultimoValor = valor.substring(tam-1,tam);
			// A zero residue with a last character other than "0" adds one full cercania step.
			if(!ultimoValor.equals("0")){
				resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );
			}
			else{
				// Repeats the last-character test, so a value ending in "0" stays as is.
				String anteriorValor = valor.substring( tam - 1);
				if(!anteriorValor.equals("0")){
					resultado = (cercaniaParam.subtract(residuo).add(new BigDecimal(valor)) );
				}							
				else{//se mantiene igual
					resultado = valorParam;	
				}
			}
		}
		else{//se mantiene igual
			resultado = valorParam;	
		}
		
				    				
		return resultado.longValue();
    }		
	
	/**
	 * Aproxima el valor al múltiplo superior de la cercanía
	 * si no es divisible por ella
	 * @param valor
	 * @param cercania
	 * @return
	 */
	public static long obtenerValorCercanoHaciaArriba(String valor,int cercania )
    {
		BigDecimal valorParam = new BigDecimal (valor);
		BigDecimal cercaniaParam = new BigDecimal(cercania);

		BigDecimal residuo = valorParam.remainder(cercaniaParam);
		BigDecimal resultado;
		
		// compareTo == 1 means a strictly positive residue; only then is the gap to the next
		// multiple added.
		if(residuo.compareTo(BigDecimal.ZERO) == 1){
			BigDecimal resta = cercaniaParam.subtract(residuo);
			resultado = valorParam.add(resta);
		}
		else{
			// Exact multiples and negative residues are kept, then truncated to a long.
			resultado = valorParam;
		}			    				
				
        return resultado.longValue();
    }	
	
	public static void main(String... args) 
	{

		// Runs the IBC demonstration first; its output goes to standard output.
		testCalculoIBC();
		
		// Prints 789700, the hundred rounding of 789655.1.
		obtenervalores();
		
		Object[] obi2 = new Object[2];

		obi2[0] = "uno";
		obi2[1] = "dos";
		// Builds a two-element array whose second element is another array, then walks it.
		Object[] obi =new Object[2]; 
		obi[0] = "sda";
		obi[1] = obi2;

		
		int i = 0;
		for (Object obj : obi) {
			// Only the nested element is cast back to Object[]; the loop prints its first value.
			if(i == 1){
				Object[] hh = (Object[])obj;
				System.out.println("sadas " + hh[0]);
			}
			
			i++;
		}
	
	}
	

	/**
	 * PRUEBA DE CÁLCULO DE IBC EN CARGUE DE ARCHIVOS
	 */
	private static void testCalculoIbcCargueArchivos(){
		
		// Sample file load: type 51 in ARP for 30 days with a file IBC above the minimum.
		long salarioMinimo 		  	   = 737717;
		long salarioEmpleado 		   = 737717;
		long variacion				       = 0;
		long otrosIngresos			     = 0;
		String modalidadSalario		   = "";
		int dias                   = 30;
		List<Object[]> listaNovedadesIGE=null;
		List<Object[]> listaNovedadesVAC=null;
		Date fechaInicial			       = null;
		Date fechaFinal				       = null;
		int  tipoCotizante			     = 51;
		Subsistema subsistema	     = Subsistema.ARP;
		boolean calcularDias		     = false;
		boolean esPensionado		     = false;
		long ibcArchivo				       = 738000;
		int subtipoCotizante		     = 0;
			
		// Traces to the fractional branch: 30 days gives a fraction of 1, so the file value 738000
		// is replaced by 737717.
		long ibcCalculado = calcularIBC_cargueArchivo(salarioMinimo, salarioEmpleado, variacion, otrosIngresos, 
				modalidadSalario, dias, listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
				fechaFinal,tipoCotizante, subsistema,calcularDias, esPensionado, ibcArchivo,
				subtipoCotizante,null);
		
		// Prints the computed base for inspection.
		System.out.println(ibcCalculado);
		
	}//testCalculoIbcCargueArchivos
	
	/**
	 * PRUEBA DE COTIZACIÓN EN CARGUE DE ACTIVOS
	 */
	private static void testCalculoCotizacion_cargueActivos(){
		
		// Sample contribution: IBC at the minimum 689455 and a rate of 0.125.
		long salarioMinimo 		  = 689455;
		long salarioEmpleado 		= 25500000;
		long diasCotizados 		  = 30;
		String tarifa 				= "0.125";
		Subsistema subsistema 		= Subsistema.EPS;
		long ibc 			        = salarioMinimo;
		Integer tipoCotizante 		= 1;
		boolean pensionado 			= false;
		boolean esCargueArchivo = true;
		int subtipoCotizante = 0;
		
		// 689455 × 0.125 = 86181.875, floored to 86181.87 and rounded up to 86200.
		long[] cotizaciones = Calculador.calcularCotizacion( salarioMinimo, salarioEmpleado, diasCotizados, tarifa, 
							subsistema, ibc, tipoCotizante, pensionado, esCargueArchivo,subtipoCotizante);
		
		// Prints the first and only element of the result.
		System.out.println("cotizaciones: " + cotizaciones[0]);
				
		
	}//testCalculoCotizacion_cargueActivos    
    
		
	/**
	 * PRUEBA DE TOPE MÁXIMO
	 */
	private static void pruebaTopeMaximo(){
		
		// Sample ceiling: type 18, not pensioned, in AFP, so the multiple is 45.
		long salarioMinimo = 644350;
		long diasCotizados = 25;
		String tarifa = "0.16";
		Subsistema subsitema = Subsistema.AFP;
		Integer tipoCotizante = 18;
		boolean pensionado = false;
		
		// Non-pensioner path returns 644350 × 45 × 0.16 = 4639320, whatever the 25 days.
		long topeMaximo = Calculador.calcularTopeCotizacion( salarioMinimo, diasCotizados, tarifa, 
				subsitema, tipoCotizante, pensionado);
		
		System.out.println("Tope Maximo: " + topeMaximo);
		
	}//pruebaTopeMaximo    
    
	/**
	 * PRUEBA CALCULO IBC EN CARGUE EXCEL 
	 */
	private static void testCalculoIBC_cargueArchivo(){

		// Sample file IBC for 11 days with a salary above the minimum, tried in four subsystems in
		// turn.
		long salarioMinimo 		    = 737717;
		long salarioEmpleado 			= 1132562;
		long variacion					  = 0;
		long otrosIngresos				= 0;
		String modalidadSalario			= "";
		int  dias                   = 11;
		List<Object[]> listaNovedadesIGE= null;
		List<Object[]> listaNovedadesVAC= null;
		Date fechaInicial				    = null;
		Date fechaFinal				      = null;
		int  tipoCotizante			    = 1;
		Subsistema subsistema		    = null;
		boolean calcularDias		    = false;
		boolean esPensionado		    = false;
		long ibcArchivo             = 721899;
		int subtipoCotizante        = 0;
		YearMonth periodoPension;

		/**
		 * Pensión
		 */
		periodoPension = YearMonth.of(2003, 1);
		// periodoPension is set to an early period, so the ceiling check uses the 20-SMLMV
		// constant.
		subsistema = Subsistema.AFP;
		
		// smdv is 270497 for 11 days; 721899 is above it and below the ceiling, so type 1 keeps
		// the file value.
		long ibcPension = calcularIBC_cargueArchivo(salarioMinimo, salarioEmpleado, 
										variacion, otrosIngresos, modalidadSalario, dias, 
										listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
										fechaFinal, tipoCotizante, subsistema, calcularDias, 
										esPensionado, ibcArchivo, subtipoCotizante, periodoPension);
		
		
		
		System.out.println("ibcPension: " + ibcPension);
		
		/**
		 * Salud
		 */
		subsistema = Subsistema.EPS;
		// EPS follows the same branch and keeps 721899.
		long ibcSalud = calcularIBC_cargueArchivo(salarioMinimo, salarioEmpleado, variacion, 
										otrosIngresos,modalidadSalario, dias, listaNovedadesIGE, 
										listaNovedadesVAC, fechaInicial, fechaFinal, tipoCotizante, 
				subsistema, calcularDias,esPensionado, ibcArchivo, subtipoCotizante, periodoPension);
		
		System.out.println("ibcSalud: " + ibcSalud);
		/**
		 * Subsistema riesgos
		 */
		subsistema = Subsistema.ARP;
		// ARP also keeps the file value for type 1.
		long ibcRiesgos = calcularIBC_cargueArchivo(salarioMinimo, salarioEmpleado, 
									variacion, otrosIngresos,modalidadSalario, dias, 
									listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
   fechaFinal, tipoCotizante, subsistema, calcularDias, esPensionado, ibcArchivo, subtipoCotizante, periodoPension);

		System.out.println("ibcRiesgos: " + ibcRiesgos);
		
		/**
		 * Subsistema parafiscales
		 */
		subsistema = Subsistema.PARAFISCALES;
		// PARAFISCALES keeps any value above smdv and up to the 45-SMLMV ceiling, so 721899 again.
		long ibcParafiscales = calcularIBC_cargueArchivo(salarioMinimo, salarioEmpleado, 
												variacion, otrosIngresos,modalidadSalario, 
				dias, listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
   fechaFinal, tipoCotizante, subsistema, calcularDias, esPensionado, ibcArchivo, subtipoCotizante, periodoPension);

		System.out.println("ibcParafiscales: " + ibcParafiscales);
	
	}//testCalculoIBC_cargueArchivo     

	/**
	 * PRUEBA DE FONDOS DE SOLIDARIDAD Y SUBSISTENCIA
	 */
	private static void testCalculoFondosPensiones(){

		// Sample fund calculation for an IBC of 25 minimum wages.
		long salarioMinimo		  = 616000;
		
		BigInteger ibcPension   = new BigInteger("15400000");
		BigDecimal tarifaPension = new BigDecimal("0.1600000");
		
		String codigoAFP        = "230301";
		String tipoPlanilla	    = "E";

		int tipoCotizante       = 1;

		int subtipoCotizante    = 0;
		
		List<String> tarifasFondo = new ArrayList<String>();
		// Each string holds start, end, rate, start-inclusive flag and end-inclusive flag, split
		// on "-" by obtenerTarifaFonSubs.
		tarifasFondo.add("4-16-0.0050-1-0");
		tarifasFondo.add("16-17-0.0070-1-1");
		tarifasFondo.add("17-18-0.0090-0-1");
		tarifasFondo.add("18-19-0.011-0-1");
		tarifasFondo.add("19-20-0.013-0-1");
		tarifasFondo.add("20-25-0.015-0-1");
		tarifasFondo.add("25-100-0.015-0-1");
		
		double porcentajePension  = 0.120000;
		int diasPension           = 30;
		boolean aportaFondos      = false;
		String idEmpleado         = "CC11557";
		Map<String,String> empleadosSINAFPFondos = Collections.emptyMap();
		
		boolean cambiarFondos     = false;
		double porcentajePensionSLN = 0;

		// Before the fund ceiling, 15400000 gives a solidarity amount of 77000 and, with the 20–25
		// band rate of 0.015, a subsistence amount of 231000.
		Object[] resultadoFondos = calcularFondoSolidaridadAndSubsistencia(salarioMinimo, ibcPension, tarifaPension, codigoAFP,
											tipoPlanilla, tipoCotizante, subtipoCotizante, tarifasFondo, porcentajePension,
											diasPension, aportaFondos, idEmpleado, empleadosSINAFPFondos, cambiarFondos,
											porcentajePensionSLN);
		
		// Index 0 holds solidarity, index 1 subsistence and index 2 the selected rate.
		System.out.println("fondoSolidaridad: " + resultadoFondos[0]);
		System.out.println("fondoSubsistencia: " + resultadoFondos[1]);
		System.out.println("tarifaSubsistenciaSeleccionada: " + resultadoFondos[2]);
				

	}//testCalculoFondosPensiones    
	
	/**
	 * PRUEBA DE CALCULO DE IBC PARA PENSIONADOS
	 */
	private static long testCalculoIBC_pensionados()
	{		
		
		int salarioMinimo = 737717;
		int salarioEmpleado = 616000;
		boolean isSalarioIntegral = Boolean.FALSE;
		int dias = 5;
		int tipoPensionado = 1;
		Subsistema subsistema = Subsistema.PARAFISCALES;
		boolean isPensionado = Boolean.TRUE;
		int subtipoCotizante = 0;
		int cantidadSMMLVibcTopeMinimo4SalarioIntegral = 10;
		boolean aplicarTopeMinimoPensionadosSalarioIntegral=Boolean.TRUE;

		// Traces to the pensioner branch: 616000 for 5 days gives 102667, below the prorated
		// minimum 122952.83, so the result is 122953; PARAFISCALES skips the floor and the cap.
		long ibcCalculado = Calculador.calcularIBC( salarioMinimo, salarioEmpleado, isSalarioIntegral, dias, tipoPensionado, 
				subsistema,isPensionado,subtipoCotizante,null);
			
		// Returns the base rather than printing it.
		return ibcCalculado;
		
	}//testCalculoIBC_pensionados
	
	/**
	 * PRUEBA DE CALCULO DE COTIZACIÓN
	 */
	private static void testCalculoCotizacion_activos()
	{		
		int salarioMinimo 		 = 737717;
		int salarioEmpleado 	 = 1624438;
		int dias 		  	     = 30;
		String tarifa 	         = "0.16";
		Subsistema subsistema    = Subsistema.AFP;
		long ibc 				 = 1624438;
		int tipoCotizante 		 = 30;
		boolean isPensionado 	 = Boolean.FALSE;
		int subtipoCotizante 	 = 0;
				
		// 1624438 × 0.16 = 259910.08, which rounds up to 260000.
		long[] cotizacion = calcularCotizacion(salarioMinimo,salarioEmpleado,dias,tarifa,subsistema,ibc,
				tipoCotizante,isPensionado,subtipoCotizante );
		
		// Prints the IBC, the contribution and the array length, which is 1.
		System.out.println("ibc " + ibc + " Cotizacion: " + cotizacion[0] + ", " + cotizacion.length);
		
	}//testCalculoCotizacion_activos
	
	/**
	 * PRUEBA DE CALCULO DE COTIZACIÓN
	 */
	private static long testCalculoCotizacion_pensionados(long ibc)
	{
		int salarioMinimo 		 = 616000;
		int salarioEmpleado 	 = 616000;
		int dias 		  	     = 5;
		String tarifa 	         = "0.0400000";
		Subsistema subsistema    = Subsistema.PARAFISCALES;
		int tipoPension 		 = 1;		
		boolean isPensionado     = Boolean.TRUE;
		int subtipoCotizante 	 = 0;
		
		// A pensioner contribution of IBC × 0.04 rounded up to the next hundred: 122953 gives
		// 4918.12, which becomes 5000.
		long[] cotizacion = calcularCotizacion( salarioMinimo, salarioEmpleado, dias, tarifa, subsistema, ibc,
				tipoPension, isPensionado, subtipoCotizante);
		
		// Returns only the first element.
		return cotizacion[0];
		
	}//testCalculoCotizacion_pensionados
	
	/**
	 * Validación de redondeos
	 */
	private static void obtenervalores(){
		
		String valor = "789655.1";
		int cercania = 100; 
		
		// Prints 789700: the residue 55.1 is at least 0.01, so the value rounds up to the next
		// hundred.
		long a = Calculador.obtenerValorCercano(valor,cercania);
		System.out.println("valor: " + a);
		
	}
		
	/**
	 * PRUEBA DE CALCULO DE IBC PARA ACTIVOS
	 */
	private static void testCalculoIBC()
	{		
		
		// Sample 30-day period with one IGE entry, computed for four subsystems through the
		// overload that counts novelty days.
		int salarioMinimo = 737717;
		int salarioEmpleado = 1257310;
		int variacion = 0;
		int otrosIngresos = 0;
		// A single space is not "X", so the salary is non-integral.
		String modalidadSalario = " ";
		int dias = 30;
		List<Object[]> listaNovedadesIGE=null;
		List<Object[]> listaNovedadesVAC=null;
		Date fechaInicial= FechasUtil.convertStringToDate("2017-08-01");
		Date fechaFinal=FechasUtil.convertStringToDate("2017-08-30");
		
		int tipoPensionado = 1;
		
		Subsistema subsistema = null;
		int subtipoCotizante = 0;
		int cantidadSMMLVibcTopeMinimo4SalarioIntegral = 10;
		boolean aplicarTopeMinimoPensionadosSalarioIntegral=Boolean.TRUE;
		
		
		listaNovedadesIGE = new ArrayList<Object[]>();		
		// Entry with start and end dates and both percentages: 1 for the first days and 0.66 for
		// the rest.
		Object[] novedadIGE = new Object[5];
		novedadIGE[0] = FechasUtil.convertStringToDate("2017-08-20");
		novedadIGE[1] = FechasUtil.convertStringToDate("2017-08-25");
		novedadIGE[2] = new Double("1");
		novedadIGE[3] = new Double("0.66");
		listaNovedadesIGE.add(novedadIGE);
		
		
		/**
		 * Pensión
		 */
		subsistema = Subsistema.AFP;
		
		// Uses the overload with calcularDias true, so the IGE entry goes through the novelty
		// pricing.
		long ibcPension = Calculador.calcularIBC( salarioMinimo, salarioEmpleado, variacion, otrosIngresos, 
								modalidadSalario, dias, listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
   fechaFinal, tipoPensionado, subsistema,subtipoCotizante,null);
		
		
		System.out.println("ibcPension: " + ibcPension);
		
		/**
		 * Salud
		 */
		subsistema = Subsistema.EPS;
		
		long ibcSalud = Calculador.calcularIBC( salarioMinimo, salarioEmpleado, variacion, otrosIngresos, 
						modalidadSalario, dias, listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
				fechaFinal, tipoPensionado, subsistema, subtipoCotizante,null);
		
		
		System.out.println("ibcSalud: " + ibcSalud);
				
		System.out.println("Dias: " + dias );
		
		/**
		 * Subsistema riesgos
		 */
		subsistema = Subsistema.ARP;
		
		long ibcRiesgos = Calculador.calcularIBC( salarioMinimo, salarioEmpleado, variacion, otrosIngresos, 
				modalidadSalario, dias, listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
   fechaFinal, tipoPensionado, subsistema, subtipoCotizante,null);
		
		
		System.out.println("ibcRiesgos: " + ibcRiesgos);

		/**
		 * Subsistema parafiscales
		 */
		subsistema = Subsistema.PARAFISCALES;
		
		long ibcParafiscales = Calculador.calcularIBC( salarioMinimo, salarioEmpleado, variacion, otrosIngresos, 
				modalidadSalario, dias, listaNovedadesIGE, listaNovedadesVAC, fechaInicial, 
   fechaFinal, tipoPensionado, subsistema, subtipoCotizante,null);
		
		
		System.out.println("ibcParafiscales: " + ibcParafiscales);
			
	}//testCalculoIBC
	
    /**
     * IBC proporcional a los días
     * @param salario
     * @param dias
     * @return
     */
    public static BigDecimal obtenerIbcCalculado(long salario, int dias) {
		// Zero salary or zero days gives zero before any division.
		if (salario == 0L || dias == 0)
			return BigDecimal.ZERO;

		BigDecimal salarioParam = new BigDecimal(salario);
		BigDecimal diasParam = new BigDecimal(dias);
		
		// A full month returns the salary unchanged.
		if (dias == 30) {
			return salarioParam;
		}
		
		// Divides to 12 decimals with HALF_DOWN, then multiplies: 1132562 for 11 days gives
		// 37752.066666666667 × 11 = 415272.733333333337, with no rounding to the peso.
		return salarioParam.divide(new BigDecimal("30"),CIFRAS_DECIMALES,RoundingMode.HALF_DOWN).multiply(diasParam);
	}
	
	/**
	 * Si el residuo sobre 1000 es mayor a 500, se redondea a la siguiente base 1000;
	 * si no, se conserva el valor. El resultado se aproxima al entero superior.
	 * @param ibc
	 * @return
	 */
	public static long obtenerIbcRedondeado(String ibc) {
		BigDecimal ibcParam = new BigDecimal(ibc);
		// The remainder over 1000 decides the rounding.
		BigDecimal residuo = ibcParam.remainder(new BigDecimal("1000"));
		BigDecimal resultado;

		// A remainder above 500 moves to the next thousand: 536958.33 becomes 537000.
		if (residuo.compareTo(new BigDecimal("500")) > 0) { //residuo > 500
			resultado = ibcParam.subtract(residuo).add(new BigDecimal("1000"));
		} else {
			// Otherwise the value is kept and only rounded up to the peso below: 270496.23 becomes
			// 270497.
			resultado = ibcParam;
		}
		
		// Rounds up through double and float, so very large values lose precision.
		return redondearArriba(resultado.toString(), 0);
	}
	
	/**
	 * Cotización redondeada
	 * @param ibcCalculado
	 * @param ibcRedondeado
	 * @param tarifa
	 * @return
	 */
	public static long obtenerCotizacionRedondeada( String ibcCalculado, long ibcRedondeado, String tarifa )
	{
		// A zero rate returns 0 before any division by the rate.
		float tarifaIn = Float.valueOf(tarifa);
		if(tarifaIn == 0F){
			return 0;
		}
		
		BigDecimal ibcCalculadoFloat = new BigDecimal(ibcCalculado);
		BigDecimal ibcRedondeadoFloat = BigDecimal.valueOf(ibcRedondeado);
		BigDecimal tarifaFloat = new BigDecimal(tarifa);
		Long resultado = new Long(0);
		
		// Contribution on the rounded IBC, rounded up to a whole peso: 537000 × 0.16 = 85920.
		Long cotizacionCalculada = redondearArriba(ibcRedondeadoFloat.multiply(tarifaFloat).toString(), 2);
		
		// Same amount rounded up to the next hundred: 85920 becomes 86000.
		Long cotizacionRedondeada = obtenerValorCercano( Long.toString(cotizacionCalculada), 100);
		
		// Base implied by the hundred-rounded contribution: 86000 / 0.16 = 537500.
		BigDecimal proporcion = new BigDecimal(cotizacionRedondeada.longValue()).divide(new BigDecimal(tarifa),CIFRAS_DECIMALES,RoundingMode.HALF_DOWN);

		// If that implied base does not exceed the computed IBC, the peso value is returned.
		// 537500 exceeds 536958.33, so 86000 is returned.
		if( proporcion.compareTo(ibcCalculadoFloat) < 1){
			resultado = cotizacionCalculada;
		}
		else{
			resultado = cotizacionRedondeada;
		}
		
		return resultado;
	}
	
	
	/**
	 * METODO QUE CALCULA LOS VALORES DE LA SUBSISTENCIA  Y LA SOLIDARIDAD
	 * CON LAS TARIFAS DEL AÑO OBTENIDAS DE LA BASE DE DATOS.
	 * 
	 * @param conn
	 * @param close
	 * @param anoGeneracionPension
	 * @param salarioMinimo
	 * @param ibcPension
	 * @param tarifaPension
	 * @param codigoAFP
	 * @param tipoPlanilla
	 * @param tipoCotizante
	 * @param subtipoCotizante
	 * @param porcentajePension
	 * @param diasPension
	 * @param aportaFondos
	 * @param idEmpleado
	 * @param empleadosSINAFPFondos
	 * @return
	 */
	public static Object[] calcularFondoSolidaridadAndSubsistenciaNuevo(Connection conn, boolean close, String anoGeneracionPension,long salarioMinimo,BigInteger ibcPension,BigDecimal tarifaPension,String codigoAFP,String tipoPlanilla, int tipoCotizante,int subtipoCotizante,double porcentajePension,int diasPension, boolean aportaFondos,String idEmpleado,Map<String,String> empleadosSINAFPFondos){

		// Reads the rate rows for the given year before the connection may be closed.
		List<String> tarifasFondo = obtenerTarifasFondo(conn, anoGeneracionPension);
		
		// Closes the caller's connection only when close is true; a failing close is ignored.
		if(close){
			try{
			conn.close();
			}
			catch (Exception e) {
			}
		}
		
		// Passes the loaded rates to the list-based overload.
		return calcularFondoSolidaridadAndSubsistenciaNuevo(tarifasFondo, salarioMinimo, ibcPension, tarifaPension, codigoAFP, tipoPlanilla, tipoCotizante, subtipoCotizante, porcentajePension, diasPension, aportaFondos, idEmpleado, empleadosSINAFPFondos);
		
	}
	
	/**
	 * 
	 * @param tarifasFondo
	 * @param salarioMinimo
	 * @param ibcPension
	 * @param tarifaPension
	 * @param codigoAFP
	 * @param tipoPlanilla
	 * @param tipoCotizante
	 * @param subtipoCotizante
	 * @param porcentajePension
	 * @param diasPension
	 * @param aportaFondos
	 * @param idEmpleado
	 * @param empleadosSINAFPFondos
	 * @return
	 */
	public static Object[] calcularFondoSolidaridadAndSubsistenciaNuevo(List<String> tarifasFondo, long salarioMinimo,BigInteger ibcPension,BigDecimal tarifaPension,String codigoAFP,String tipoPlanilla, int tipoCotizante,int subtipoCotizante,double porcentajePension,int diasPension, boolean aportaFondos,String idEmpleado,Map<String,String> empleadosSINAFPFondos){

		
		BigInteger fondoSolidaridad = BigInteger.ZERO;
		BigInteger fondoSubsistencia = BigInteger.ZERO;
		BigDecimal tarifaSubsistenciaSeleccionada = BigDecimal.ZERO;
		// The IBC is compared with 4 minimum wages and used as the base for both funds.
		BigDecimal ibcPensionBD = new BigDecimal(ibcPension);
		
		
		BigDecimal salarioMinimo4 = new BigDecimal(salarioMinimo);
		// Threshold below which neither fund applies: 2464000 when the minimum is 616000.
		salarioMinimo4 = salarioMinimo4.multiply(new BigDecimal(4));
		
		//VALIDACION DE FONDOS SOLIDARIDAD Y SUBSISTENCIA		
		if(!tipoPlanilla.startsWith("F") && ibcPensionBD.compareTo(salarioMinimo4) >= 0){
			
			// Rate chosen from the bands by the IBC measured in minimum wages; no matching band
			// gives 0.
			BigDecimal tarifaFondo = obtenerTarifaFonSubs(salarioMinimo, ibcPension, tarifasFondo);
			tarifaSubsistenciaSeleccionada = tarifaFondo;
			
			BigDecimal valorSolidaridad = ibcPensionBD.multiply(new BigDecimal("0.005") );
			// toBigInteger truncates the 0.5% solidarity amount, while the other fund overload
			// rounds it up.
			fondoSolidaridad = valorSolidaridad.toBigInteger();
			
			BigDecimal valorSubsistencia = ibcPensionBD.multiply(tarifaFondo);
			// Subsistence rounds up to the whole peso before the hundred rounding.
			valorSubsistencia = valorSubsistencia.setScale(0,BigDecimal.ROUND_UP);
			fondoSubsistencia = valorSubsistencia.toBigInteger();
			
			//SE REDONDEAN LOS FONDOS
			fondoSolidaridad = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSolidaridad.longValue()) ,100));
			// Both funds are rounded up to the next hundred before the exemption and ceiling
			// checks.
			fondoSubsistencia = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSubsistencia.longValue()),100));
			
		}
		else{
			// Below the threshold, or for "F" forms, the selected rate is zero.
			tarifaSubsistenciaSeleccionada = new BigDecimal("0");
		}
					
		/**
		 * SI NO APORTA A FONDOS DE SUBSISTENCIA/SOLIDARIDAD
		 */
		if( (tipoCotizante == 17 || tarifaPension.compareTo(new BigDecimal(0)) == 0 || codigoAFP.equals("SINAFP")) 
				&& subtipoCotizante != 6 && !aportaFondos && empleadosSINAFPFondos.get(idEmpleado) == null){
			// Zeroed for type 17, a zero pension rate or the "SINAFP" fund code, unless the
			// subtype is 6, the fund is forced, or the employee is listed in
			// empleadosSINAFPFondos.
			fondoSolidaridad = BigInteger.ZERO;
			fondoSubsistencia = BigInteger.ZERO;
		}		
		
		//SE APLICA EL TOPE DEL FSP
		fondoSubsistencia = new BigInteger(String.valueOf( Calculador.topeFSP( fondoSubsistencia.longValue() , salarioMinimo, diasPension, String.valueOf(tarifaSubsistenciaSeleccionada.doubleValue()), tipoCotizante, false) ));
		// Solidarity is capped at its 0.005-rate ceiling; subsistence uses the selected rate as a
		// string, so a zero rate gives a zero ceiling.
		fondoSolidaridad = new BigInteger(String.valueOf( Calculador.topeFSP(  fondoSolidaridad.longValue(), salarioMinimo, diasPension,"0.005", tipoCotizante, false)));
		
		// Rounded to the hundred again because the ceiling may not be a multiple of 100.
		fondoSolidaridad = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSolidaridad.longValue()) ,100));
		fondoSubsistencia = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSubsistencia.longValue()),100));
		
		// Fixed order: solidarity, subsistence, selected rate.
		Object[] retorno = new Object[3];
		retorno[0] = fondoSolidaridad;
		retorno[1] = fondoSubsistencia;
		retorno[2] = tarifaSubsistenciaSeleccionada;
		
		return retorno;
		
	}
	
	/**
	 * Obtiene las tarifas de fondos de pensiones del año especificado
	 * @param conexionBD
	 * @param anoGeneracionPension
	 * @return
	 */
	public static List<String> obtenerTarifasFondo(Connection conexionBD, String anoGeneracionPension) {

		List<String> retorno = new ArrayList<String>();
		// Selects the band start, band end, rate and both inclusive flags for one year.
		String query = "SELECT " + 
				"\ttfsp_rango_inicial_smlmv, " + 
				"\ttfsp_rango_final_smlmv, " + 
				"\ttfsp_porcentaje_cotizacion, " + 
				"\ttfsp_inclusive_inicio,  tfsp_inclusive_fin  " + 
				"FROM tarifas_fsp  " + 
				"WHERE tfsp_ano = ?";
		
		PreparedStatement enunciado = null;
		try {
			enunciado = conexionBD.prepareStatement(query);
			// A year string that is not numeric throws inside the try and is wrapped like any
			// database error.
			enunciado.setInt(1, Integer.parseInt(anoGeneracionPension.trim()));
			ResultSet resultSet = enunciado.executeQuery();
			while (resultSet.next()) {
				// Each row becomes "start-end-rate-flag-flag", the format obtenerTarifaFonSubs
				// splits on "-".
				String tarifas =  resultSet.getInt(1) + "-" + resultSet.getInt(2) + "-" + resultSet.getDouble(3) + "-" + resultSet.getInt(4) + "-" + resultSet.getInt(5);
				retorno.add(tarifas);
			}
			resultSet.close();
			enunciado.close();
			
		} catch (Exception e) {
			// Any failure, including a non-numeric year, reaches the caller instead of a zero rate.
			throw new RuntimeException(e);
		}
		finally{
			// Closing a Statement that is already closed does nothing under JDBC, so closing again
			// in finally is harmless after the normal path.
			if(enunciado != null){
				try {
					enunciado.close();
				} catch (Exception e) {
				}
			}
		}
		
		// Rows keep the database's return order, which decides which overlapping band is found
		// first.
		return retorno;
	}
	
	/**
	 * METODO QUE CALCULA LOS VALORES DE LA SUBSISTENCIA  Y LA SOLIDARIDAD.
	 * 
	 * @param salarioMinimo
	 * @param ibcPension
	 * @param tarifaPension
	 * @param codigoAFP
	 * @param tipoPlanilla
	 * @param tipoCotizante
	 * @param subtipoCotizante
	 * @param tarifasFondo
	 * @param porcentajePension
	 * @param diasPension
	 * @param aportaFondos
	 * @param idEmpleado
	 * @param empleadosSINAFPFondos
	 * @param cambiarFondos
	 * @param porcentajePensionSLN          Porcentaje de pensión del archivo de ser el caso (de lo contrario es cero)
	 * @return
	 */
	public static Object[] calcularFondoSolidaridadAndSubsistencia(long salarioMinimo,
															BigInteger ibcPension,
															BigDecimal tarifaPension,
															String codigoAFP,
															String tipoPlanilla,
															int tipoCotizante,
															int subtipoCotizante,
															List<String> tarifasFondo,
															double porcentajePension,
															int diasPension,
															boolean aportaFondos,
															String idEmpleado,
															Map<String,String> empleadosSINAFPFondos,
															boolean cambiarFondos,
															double porcentajePensionSLN
															){
		// Keeps the 4-SMLMV threshold and the IBC unchanged, by passing false and null to the full
		// overload.
		return calcularFondoSolidaridadAndSubsistencia(salarioMinimo,
				  ibcPension,
				  tarifaPension,
				  codigoAFP,
				  tipoPlanilla,
				  tipoCotizante,
				  subtipoCotizante,
				  tarifasFondo,
				  porcentajePension,
				  diasPension,
				  aportaFondos,
				  idEmpleado,
				  empleadosSINAFPFondos,
				  cambiarFondos,
				  porcentajePensionSLN,
				  false,
				  null);		
	}
	/**
	 * Fracción del salario mínimo para el tipo de cotizante 51
	 * según los días cotizados (por semanas)
	 * @param diasCotizados
	 * @return
	 */
	public static float getFraccionSalarioMinimoCotizante51(int diasCotizados){
				
			float fraccion = 0f;
			// Zero or negative days give a zero fraction.
			if(diasCotizados > 0){
				if(diasCotizados <= 7){
					// Weekly bands: 1–7 days give 0.25, 8–14 give 0.5, 15–21 give 0.75, and 22 or
					// more give the full minimum.
					fraccion = 0.25f;
				}
				else if(diasCotizados <= 14){
					fraccion = 0.50f;
				}
				else if(diasCotizados <= 21){
					fraccion = 0.75f;
				}
				else{
					fraccion = 1f;
				}
			}
			
			return fraccion;			
	}
	
	/**
	 * 
	 * @param salarioMinimo
	 * @param ibcPension
	 * @param tarifaPension
	 * @param codigoAFP
	 * @param tipoPlanilla
	 * @param tipoCotizante
	 * @param subtipoCotizante
	 * @param tarifasFondo
	 * @param porcentajePension
	 * @param diasPension
	 * @param aportaFondos
	 * @param idEmpleado
	 * @param empleadosSINAFPFondos
	 * @param cambiarFondos
	 * @param porcentajePensionSLN
	 * @param saltarValidacion4smlv
	 * @param salarioEmpleado
	 * @return
	 */
	public static Object[] calcularFondoSolidaridadAndSubsistencia(long salarioMinimo,
																						BigInteger ibcPension,
																						BigDecimal tarifaPension,
																						String codigoAFP,
																						String tipoPlanilla,
																						int tipoCotizante,
																						int subtipoCotizante,
																						List<String> tarifasFondo,
																						double porcentajePension,
																						int diasPension,
																						boolean aportaFondos,
																						String idEmpleado,
																						Map<String,String> empleadosSINAFPFondos,
																						boolean cambiarFondos,
																						double porcentajePensionSLN,
																						boolean saltarValidacion4smlv,
																						Long salarioEmpleado){
		// A non-null salary replaces the IBC as the base for the threshold and both funds.
		if(salarioEmpleado != null){
			ibcPension = new BigInteger(String.valueOf(salarioEmpleado));
		}
		
		BigInteger fondoSolidaridad = BigInteger.ZERO;
		BigInteger fondoSubsistencia = BigInteger.ZERO;
		BigDecimal ibcPensionBD = new BigDecimal(ibcPension);
		
		BigDecimal salarioMinimo4 = new BigDecimal(salarioMinimo);
		// Four minimum wages, the threshold for both funds.
		salarioMinimo4 = salarioMinimo4.multiply(new BigDecimal(4));
		
		//VALIDACION DE FONDOS SOLIDARIDAD Y SUBSISTENCIA		
		BigDecimal tarifaSubsistenciaSeleccionada;
		// "F" forms never pay funds; saltarValidacion4smlv applies the rates even below 4 minimum
		// wages.
		if(!tipoPlanilla.startsWith("F") &&
				(saltarValidacion4smlv || ibcPensionBD.compareTo(salarioMinimo4) >= 0) ){
			
			BigDecimal tarifaFondo = obtenerTarifaFonSubs(salarioMinimo, ibcPension, tarifasFondo);
			tarifaSubsistenciaSeleccionada = tarifaFondo;
			
			BigDecimal valorSolidaridad = ibcPensionBD.multiply(new BigDecimal("0.005") );
			// Unlike the Nuevo overload, solidarity rounds up to the whole peso before the hundred
			// rounding.
			valorSolidaridad = valorSolidaridad.setScale(0,BigDecimal.ROUND_UP);			
			fondoSolidaridad = valorSolidaridad.toBigInteger();
			
			BigDecimal valorSubsistencia = ibcPensionBD.multiply(tarifaFondo);
			// Subsistence rounds up to the whole peso as well.
			valorSubsistencia = valorSubsistencia.setScale(0,BigDecimal.ROUND_UP);
			fondoSubsistencia = valorSubsistencia.toBigInteger();
			
			//SE REDONDEAN LOS FONDOS
			fondoSolidaridad = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSolidaridad.longValue()) ,100));
			// Both funds go up to the next hundred when the residue is at least 0.01.
			fondoSubsistencia = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSubsistencia.longValue()),100));
		}
		else{
			// No selected rate, so the subsistence ceiling below is zero as well.
			tarifaSubsistenciaSeleccionada = new BigDecimal("0");
		}
		
					
		/**
		 * SI NO APORTA A FONDOS DE SUBSISTENCIA/SOLIDARIDAD
		 */
		if( (tipoCotizante == 17 || tarifaPension.compareTo(new BigDecimal(0)) == 0 || codigoAFP.equals("SINAFP")) 
				&& subtipoCotizante != 6 && !aportaFondos && empleadosSINAFPFondos.get(idEmpleado) == null){
			// Same exemption as the Nuevo overload: type 17, a zero pension rate or "SINAFP",
			// unless subtype 6, aportaFondos, or the employee is in the map.
			fondoSolidaridad = BigInteger.ZERO;
			fondoSubsistencia = BigInteger.ZERO;
		}		
		
		/**
		 * Si se cambian los fondos y el porcentaje de pensión es igual, se anulan
		 */
		if(cambiarFondos &&
				porcentajePensionSLN == porcentajePension){
			// When funds are swapped and both pension percentages are exactly equal as doubles,
			// neither fund is charged.
			fondoSolidaridad = BigInteger.ZERO;
			fondoSubsistencia = BigInteger.ZERO;
		}
		
		
		//SE APLICA EL TOPE DEL FSP
		fondoSubsistencia = new BigInteger(String.valueOf( Calculador.topeFSP( fondoSubsistencia.longValue() , salarioMinimo, diasPension, String.valueOf(tarifaSubsistenciaSeleccionada.doubleValue()), tipoCotizante, false) ));
		// Solidarity is capped using the fixed 0.005 rate; subsistence is capped using the rate
		// chosen above.
		fondoSolidaridad = new BigInteger(String.valueOf( Calculador.topeFSP(  fondoSolidaridad.longValue(), salarioMinimo, diasPension,"0.005", tipoCotizante, false)));
		
		// Rounded to the hundred again after the ceiling.
		fondoSolidaridad = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSolidaridad.longValue()) ,100));
		fondoSubsistencia = BigInteger.valueOf( obtenerValorCercano(String.valueOf(fondoSubsistencia.longValue()),100));
		
		Object[] retorno = new Object[3];
		retorno[0] = fondoSolidaridad;
		retorno[1] = fondoSubsistencia;
		retorno[2] = tarifaSubsistenciaSeleccionada;
		// Same three-element order as the Nuevo overload.
		return retorno;
		
	}
	
	/**
	 * Obtiene la tarifa del fondo de subsistencia según la cantidad de
	 * salarios mínimos del ibc
	 * @param salarioMinimoIN
	 * @param ibcPensionIN
	 * @param tarifasFondo
	 * @return
	 */
	public static BigDecimal obtenerTarifaFonSubs(long salarioMinimoIN, BigInteger ibcPensionIN, List<String> tarifasFondo){
		
		BigDecimal salarioMinimo = new BigDecimal(salarioMinimoIN);
		BigDecimal ibcPension = new BigDecimal(ibcPensionIN);
		// Rounding mode 0 is ROUND_UP, so the IBC in minimum wages is rounded up at 12 decimals.
		BigDecimal cantidadSalariosDecimal = ibcPension.divide(salarioMinimo,CIFRAS_DECIMALES,0);
	
		for (int i = 0; i < tarifasFondo.size(); i++) {
	        String elemento = tarifasFondo.get(i);
	        // Fields: start, end, rate, start-inclusive and end-inclusive flags; fewer than five
	        // fields throw ArrayIndexOutOfBoundsException.
	        String[] elementos = elemento.split("-");
	        
	        BigDecimal cantidadInicial = new BigDecimal(elementos[0]);
	        BigDecimal cantidadFinal   = new BigDecimal(elementos[1]);
	        BigDecimal valorTarifa     = new BigDecimal(elementos[2]);
	        
	        // Both flags "0": open on both ends, so neither bound matches.
	        if(elementos[3].equals("0") && elementos[4].equals("0")){
	        	if(cantidadSalariosDecimal.compareTo(cantidadInicial) == 1 && cantidadSalariosDecimal.compareTo(cantidadFinal) == -1){
	        		return valorTarifa;
	        	}
	        }
	        else if(elementos[3].equals("0") && elementos[4].equals("1")){
	        	// Start exclusive, end inclusive: with the sample rows, exactly 25 wages falls
	        	// into the 20–25 band.
	        	if(cantidadSalariosDecimal.compareTo(cantidadInicial) == 1 && (cantidadSalariosDecimal.compareTo(cantidadFinal) == 0 || cantidadSalariosDecimal.compareTo(cantidadFinal) == -1)){
	        		return valorTarifa;
	        	}
	        }
	        else if(elementos[3].equals("1") && elementos[4].equals("0")){
	        	// Start inclusive, end exclusive: exactly 4 wages matches the 4–16 band, and
	        	// exactly 16 does not.
	        	if( (cantidadSalariosDecimal.compareTo(cantidadInicial) == 1 || cantidadSalariosDecimal.compareTo(cantidadInicial) == 0) && cantidadSalariosDecimal.compareTo(cantidadFinal) == -1){
	        		return valorTarifa;
	        	}
	        }
	        else{
	        	// Any other flag pair is treated as inclusive on both ends.
	        	if( (cantidadSalariosDecimal.compareTo(cantidadInicial) == 1 || cantidadSalariosDecimal.compareTo(cantidadInicial) == 0) && (cantidadSalariosDecimal.compareTo(cantidadFinal) == 0 || cantidadSalariosDecimal.compareTo(cantidadFinal) == -1)){
	        		return valorTarifa;
	        	}
	        }
			
	    }
		
		// No band matches, so the rate is zero; the first matching row in list order wins.
		return new BigDecimal("0");
	}
	
	/**
	 * COMPLETA PRUEBA DE REDONDEOS
	 */
	private static void pruebaCompletaRedondeos()
	{
		boolean todos = true;
		// Fixed year used when a single year is tested; -1 would test every year in the table.
		int anoDePrueba = 2015;
		
		if(todos){
			System.out.println("====================================================================");
			System.out.println("PRUEBA DE REDONDEOS (TODOS ANNOS, TODOS LOS DIAS, TODAS LAS TARIFAS)");
			System.out.println("====================================================================");
			
			
			Subsistema subsistema = Subsistema.AFP;
			int subtipoCotizante = 0;
			
			// The loop runs for type 1 only.
			for (int tipoCotizante = 1; tipoCotizante <= 1; tipoCotizante++) {


				System.out.println("[TIPO DE COTIZANTE: " + tipoCotizante + "]");
								
				// Checks every day count at a salary equal to the minimum.
				probarTodosLosDias(TipoCalculo.SALARIO_MINIMO, tipoCotizante, subsistema,
						subtipoCotizante, anoDePrueba);

				// Repeats the check for a salary of 25 minimum wages.
				probarTodosLosDias(TipoCalculo.TOPE_MAXIMO_25, tipoCotizante, subsistema,
						subtipoCotizante, anoDePrueba);
				
			}
			
			System.out.print("FIN");
			
		}
		else{
			int cantidadSMMLVibcTopeMinimo4SalarioIntegral = 10;
			boolean esSalarioIntegral = Boolean.TRUE;
			
			int ano = 2014;
			int dias = 25;
			int tipoCotizante = 1;
			int subtipoCotizante = 0;
			// A year not in the table gives null, and unboxing it into a long throws
			// NullPointerException.
			long salarioMinimo = obtenerSalariosMinimos().get(ano);		
			long salarioEmpleado=616000;
			long ibcArchivo = 513334;
			long variacion = 0;
			long otrosIngresos = 0;
			String modalidadSalario = null;
			List<Object[]> listaNovedadesIGE=null;
			List<Object[]> listaNovedadesVAC=null;
			boolean calcularDias=false;
			boolean esPensionado=false;
			boolean esCargueArchivo = true;
			
			
			Date fechaInicial= FechasUtil.convertStringToDate(ano + "-01-01");
			Date fechaFinal=FechasUtil.convertStringToDate(ano + "-01-30");
			
			// One row of sample rates for each of the four subsystems tried below.
			ArrayList<float[]> hiperTarifas = new ArrayList<float[]>();
			hiperTarifas.add(new float[]{0.16f, 0.12f});
			hiperTarifas.add(new float[]{0.12f,0.015f,0.04f,0.085f,0.125f});
			hiperTarifas.add(new float[]{0.00522f, 0.0696f});
			hiperTarifas.add(new float[]{0.04f,0.02f,0.03f,0.01f,0.005f});
			for (int sub = 1; sub <= 4; sub++) {
				float[] tarifas = hiperTarifas.get(sub - 1);
				
				System.out.println("Subsistema " + sub);
				Subsistema subsistema = null;
				
				switch(sub){
					case 1: subsistema = Subsistema.AFP;break;
					case 2: subsistema = Subsistema.EPS;break;
					case 3: subsistema = Subsistema.ARP;break;
					case 4: subsistema = Subsistema.PARAFISCALES;break;
				};
				
				for (int j = 0; j < tarifas.length; j++) {
					Float tarifa = tarifas[j];
					// Runs once; dias stays at 25, so the loop variable does not affect the
					// results.
					for (int i = 30; i <= 30; i++) {
						long ibcComputado = 0;
						
						if(esCargueArchivo){
							// Validates the fixed file IBC for each subsystem.
							ibcComputado = Calculador.calcularIBC_cargueArchivo	(	salarioMinimo,salarioEmpleado,variacion,otrosIngresos,modalidadSalario, dias, listaNovedadesIGE, 
																				 listaNovedadesVAC, fechaInicial, fechaFinal, tipoCotizante, subsistema, calcularDias, 
																				 esPensionado, ibcArchivo, subtipoCotizante,null);
						}
						else{
							ibcComputado = Calculador.calcularIBC(salarioMinimo,salarioEmpleado,variacion,otrosIngresos,
									modalidadSalario, dias, listaNovedadesIGE, 
									listaNovedadesVAC, fechaInicial, fechaFinal, 
									tipoCotizante, subsistema, calcularDias,esPensionado, 
									subtipoCotizante,null);
						}
						
						
						// calcularCotizacion always returns one element, so cotizacionComputada1
						// below prints -1.
						long[] cotizacionComputada = Calculador.calcularCotizacion(	salarioMinimo, salarioEmpleado, dias, 
																			"" + tarifa, subsistema, ibcComputado, 
																			tipoCotizante, esPensionado, esCargueArchivo, subtipoCotizante);
						
						long cotizacionComputada0 = cotizacionComputada[0];
						long cotizacionComputada1 = cotizacionComputada.length > 1?cotizacionComputada[1]:-1;
						
						System.out.println("D\u00edas " + dias + " Tarifa " + tarifa + " IBC: " + ibcComputado + " Cotizaci\u00f3n: [" + cotizacionComputada0 + "," + cotizacionComputada1 + "]");
						
					}
					
					
				}
			
			}
			
			
		}
		
	}//pruebaCompletaRedondeos
	
	/**
	 * Salarios mínimos por año
	 * @return
	 */
	private static Map<Integer,Integer> obtenerSalariosMinimos(){
		// Minimum wage for each year in the table, used as the input for the diagnostic
		// comparisons.
		Map<Integer,Integer> salariosMinimos = new HashMap<Integer, Integer>();
		
		salariosMinimos.put( 1994, 98700);
		salariosMinimos.put( 1995, 118934);
		salariosMinimos.put( 1996, 142125);
		salariosMinimos.put( 1997, 172005);
		salariosMinimos.put( 1998, 203826);
		salariosMinimos.put( 1999, 236460);
		salariosMinimos.put( 2000, 260100);
		salariosMinimos.put( 2001, 286000);
		salariosMinimos.put( 2002, 309000);		
		salariosMinimos.put( 2003, 332000);
		salariosMinimos.put( 2004, 358000);
		salariosMinimos.put( 2005, 381500);
		salariosMinimos.put( 2006, 408000);
		salariosMinimos.put( 2007, 433700);
		salariosMinimos.put( 2008, 461500);		
		salariosMinimos.put( 2009, 496900);
		salariosMinimos.put( 2010, 515000);
		salariosMinimos.put( 2011, 535600);
		salariosMinimos.put( 2012, 566700);
		salariosMinimos.put( 2013, 589500);		
		salariosMinimos.put( 2014, 616000);
		salariosMinimos.put( 2015, 644350);
		
		return salariosMinimos;
	}
	
	/**
	 * Compara el IBC y las cotizaciones calculadas con los datos correctos
	 * para todos los días del mes
	 * @param tipoCalculo
	 * @param tipoCotizante
	 * @param subsistema
	 * @param subtipoCotizante
	 * @param anoDePrueba
	 */
	private static void probarTodosLosDias(TipoCalculo tipoCalculo, int tipoCotizante, Subsistema subsistema, int subtipoCotizante, int anoDePrueba){
		
		/******* INICIO - INICIALIZACIÓN PARAMETROS DE TEST ********************************************************************************/
		int cantidadSMMLVibcTopeMinimo4SalarioIntegral = 10;
		boolean esSalarioIntegral = Boolean.TRUE;

		// Same table as obtenerSalariosMinimos, read once for every day and rate.
		Map<Integer,Integer> salariosMinimos = obtenerSalariosMinimos();
		
		// The order must match the switch below, because index i reads the expected value for rate
		// i.
		List<Float> tarifasPosibles = new ArrayList<Float>();
		tarifasPosibles.add( 0.00375f );//0.375
		tarifasPosibles.add( 0.005f );//0.5
		tarifasPosibles.add( 0.00522f );//0.522
		tarifasPosibles.add( 0.007f );//0.7
		tarifasPosibles.add( 0.0075f );//0.75
		tarifasPosibles.add( 0.008f );//0.8
		tarifasPosibles.add( 0.009f );//0.9
		tarifasPosibles.add( 0.01f );//1
		tarifasPosibles.add( 0.01044f );//1.044
		tarifasPosibles.add( 0.011f );//1.1
		tarifasPosibles.add( 0.01125f );//1.125
		tarifasPosibles.add( 0.013f );//1.3
		tarifasPosibles.add( 0.015f );//1.5
		tarifasPosibles.add( 0.016f );//1.6
		tarifasPosibles.add( 0.02436f );//2.436
		tarifasPosibles.add( 0.032f );//3.2
		tarifasPosibles.add( 0.04f );//4
		tarifasPosibles.add( 0.0435f );//4.35
		tarifasPosibles.add( 0.048f );//4.8
		tarifasPosibles.add( 0.0696f );//6.96
		tarifasPosibles.add( 0.07f );//7
		tarifasPosibles.add( 0.07375f );//7.375
		tarifasPosibles.add( 0.0775f );//7.75
		tarifasPosibles.add( 0.08f );//8
		tarifasPosibles.add( 0.08125f );//8.125
		tarifasPosibles.add( 0.085f );//8.5
		tarifasPosibles.add( 0.11f );//11
		tarifasPosibles.add( 0.11375f );//11.375
		tarifasPosibles.add( 0.1175f );//11.75
		tarifasPosibles.add( 0.12f );//12
		tarifasPosibles.add( 0.12125f );//12.125
		tarifasPosibles.add( 0.125f );//12.5
		tarifasPosibles.add( 0.16f );//16
		tarifasPosibles.add( 0.21f );//21
		tarifasPosibles.add( 0.22f );//22
		tarifasPosibles.add( 0.255f );//25.5
		tarifasPosibles.add( 0.26f );//26
		tarifasPosibles.add( 0.35f );//35
		
		Map<Integer, RedondeosData> redondeosDataMap = null;
		try {
			// On a database error the comparison prints the stack trace and stops, with nothing
			// compared.
			redondeosDataMap = obtenerRedondeosDataMap(tipoCalculo, anoDePrueba);
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		
		/******* FIN - INICIALIZACIÓN PARAMETROS DE TEST ********************************************************************************/
		 
		 
		 Set<Integer> keysSalariosMinimosSet = salariosMinimos.keySet();
		 // Sorted so the years run in ascending order.
		 List<Integer> keysSalariosMinimosList = asSortedList(keysSalariosMinimosSet);

		 // A specific year replaces the full list with that year alone.
		 if(anoDePrueba != -1){
			 keysSalariosMinimosList.clear();
			 keysSalariosMinimosList.add(anoDePrueba);
		 }
		 long variacion = 0;
		 long otrosIngresos = 0;
		 String modalidadSalario = null;
		 List<Object[]> listaNovedadesIGE = null;
		 List<Object[]> listaNovedadesVAC = null;
		 boolean calcularDias = Boolean.FALSE;
		 boolean esPensionado = Boolean.FALSE;
		 boolean esCargueArchivo = Boolean.FALSE;

		 for (Integer ano : keysSalariosMinimosList){
		 
			 System.out.println("[ANNO: " + ano + "] [TIPO DE CALCULO: " + tipoCalculo.name() + "]");
			
			 // 30 días es el máximo
			 for (int dias = 1; dias <= 30; dias++) {
				 
				 // Type 4 is checked only for a full month; every other type for all 30 days.
				 if((tipoCotizante == 4 && dias == 30) || (tipoCotizante != 4)){
				 
					 		long salarioMinimo 		= salariosMinimos.get(ano);			 
							long salarioEmpleado 	= 0;				
							// Salary for the case: the minimum, 25 minimum wages or 45 minimum
							// wages.
							switch (tipoCalculo) {
							case SALARIO_MINIMO:
								salarioEmpleado = salarioMinimo;
								break;
							case TOPE_MAXIMO_25:
								salarioEmpleado = salarioMinimo * 25;
								break;
							case TOPE_MAXIMO_45:
								salarioEmpleado = salarioMinimo * 45;
								break;
							default:
								break;
							}
								
							Date fechaInicial= FechasUtil.convertStringToDate(ano + "-01-01");
							Date fechaFinal=FechasUtil.convertStringToDate(ano + "-01-30");
						
							
							//CALCULO DE IBC
							long ibcComputado = Calculador.calcularIBC(salarioMinimo,salarioEmpleado,variacion,otrosIngresos,
																	   modalidadSalario, dias, listaNovedadesIGE, 
																	   listaNovedadesVAC, fechaInicial, fechaFinal, 
																	   tipoCotizante, subsistema, calcularDias,esPensionado, 
																	   subtipoCotizante,null);											
							
							/**
							 * Validación IBC contra "DEBERÍA SER"
							 */
							StringBuilder sb =  new StringBuilder(3);
							// The key is the decimal concatenation of the type value, the year and
							// the days, so type 1, year 2015 and 7 days give 120157.
							// obtenerRedondeosDataMap must build it the same way.
							sb.append(tipoCalculo.getValor()).append(ano).append(dias);
							
							Integer key = Integer.valueOf(sb.toString());
							
							// Missing rows are reported; the comparison then continues with the
							// rates.
							RedondeosData redondeoCorrecto = redondeosDataMap.get(key);
							
							if(redondeoCorrecto != null){
								
								long ibcCorrecto = redondeoCorrecto.getIbc();
									
								// Only mismatches are printed, so a quiet run means every IBC
								// matched.
								if(ibcComputado != ibcCorrecto){
									System.out.println(" [ERROR: IBC]" + 
																" DIA(" + dias + ")" +								
																" COMPUTADO(" + ibcComputado + ")" +
																" CORRECTO(" + ibcCorrecto + ")" +
																"");							
								}
							}
							else{
								System.out.println(" [ERROR: DATO CORRECTO " + "NOT FOUND" + "]" + " DIA(" + dias + ")");
							}
								
							//CALCULO DE COTIZACION
							for (int tarifaIndex = 0; tarifaIndex < tarifasPosibles.size(); tarifaIndex++) {

								Float tarifa = tarifasPosibles.get(tarifaIndex);
								
								// Contribution for the same IBC at each sample rate, without the
								// file-load path.
								long cotizacionComputada = Calculador.calcularCotizacion(salarioMinimo, salarioEmpleado, dias, 
																												 String.valueOf(tarifa), subsistema, ibcComputado, 
																												 tipoCotizante, esPensionado, esCargueArchivo, subtipoCotizante)[0];
								
								
								
								//VALIDACIÓN COTIZACION CONTRA "DEBERÍA SER" 
								long cotizacionCorrecta = -1;
								
								// Picks the expected column that matches the rate index.
								switch(tarifaIndex){
									case 0: cotizacionCorrecta = redondeoCorrecto.getCot_0_375(); break;
									case 1: cotizacionCorrecta = redondeoCorrecto.getCot_0_5(); break;
									case 2: cotizacionCorrecta = redondeoCorrecto.getCot_0_522(); break;
									case 3: cotizacionCorrecta = redondeoCorrecto.getCot_0_7(); break;
									case 4: cotizacionCorrecta = redondeoCorrecto.getCot_0_75(); break;
									case 5: cotizacionCorrecta = redondeoCorrecto.getCot_0_8(); break;
									case 6: cotizacionCorrecta = redondeoCorrecto.getCot_0_9(); break;
									case 7: cotizacionCorrecta = redondeoCorrecto.getCot_1(); break;
									case 8: cotizacionCorrecta = redondeoCorrecto.getCot_1_044(); break;
									case 9: cotizacionCorrecta = redondeoCorrecto.getCot_1_1(); break;
									case 10: cotizacionCorrecta = redondeoCorrecto.getCot_1_125(); break;
									case 11: cotizacionCorrecta = redondeoCorrecto.getCot_1_3(); break;
									case 12: cotizacionCorrecta = redondeoCorrecto.getCot_1_5(); break;
									case 13: cotizacionCorrecta = redondeoCorrecto.getCot_1_6(); break;
									case 14: cotizacionCorrecta = redondeoCorrecto.getCot_2_436(); break;
									case 15: cotizacionCorrecta = redondeoCorrecto.getCot_3_2(); break;
									case 16: cotizacionCorrecta = redondeoCorrecto.getCot_4(); break;
									case 17: cotizacionCorrecta = redondeoCorrecto.getCot_4_35(); break;
									case 18: cotizacionCorrecta = redondeoCorrecto.getCot_4_8(); break;
									case 19: cotizacionCorrecta = redondeoCorrecto.getCot_6_96(); break;
									case 20: cotizacionCorrecta = redondeoCorrecto.getCot_7(); break;
									case 21: cotizacionCorrecta = redondeoCorrecto.getCot_7_375(); break;
									case 22: cotizacionCorrecta = redondeoCorrecto.getCot_7_750(); break;
									case 23: cotizacionCorrecta = redondeoCorrecto.getCot_8(); break;
									case 24: cotizacionCorrecta = redondeoCorrecto.getCot_8_125(); break;
									case 25: cotizacionCorrecta = redondeoCorrecto.getCot_8_5(); break;
									case 26: cotizacionCorrecta = redondeoCorrecto.getCot_11(); break;
									case 27: cotizacionCorrecta = redondeoCorrecto.getCot_11_375(); break;
									case 28: cotizacionCorrecta = redondeoCorrecto.getCot_11_750(); break;
									case 29: cotizacionCorrecta = redondeoCorrecto.getCot_12(); break;
									case 30: cotizacionCorrecta = redondeoCorrecto.getCot_12_125(); break;
									case 31: cotizacionCorrecta = redondeoCorrecto.getCot_12_5(); break;
									case 32: cotizacionCorrecta = redondeoCorrecto.getCot_16(); break;
									case 33: cotizacionCorrecta = redondeoCorrecto.getCot_21(); break;
									case 34: cotizacionCorrecta = redondeoCorrecto.getCot_22(); break;
									case 35: cotizacionCorrecta = redondeoCorrecto.getCot_25_5(); break;
									case 36: cotizacionCorrecta = redondeoCorrecto.getCot_26(); break;
									case 37: cotizacionCorrecta = redondeoCorrecto.getCot_35(); break;
									default: break;

								}
								
														

								// Only mismatches are printed, with the rate shown as a
								// percentage.
								if(cotizacionComputada != cotizacionCorrecta){
									System.out.println(" [ERROR: COTIZACION]" + 
											" DIA(" + dias + ")"+ 
											" TARIFA(" + (tarifa * 100) + "%)"	+
											" COMPUTADO(" + cotizacionComputada + ")" + 
											" CORRECTO(" + cotizacionCorrecta + ")" + 
											"");																													
								}
								
							}//cotizacion
							
						
				 }
			 }//dias
			 
		 }
		 
	}//probarTodosLosDias
	
	/**
	 * OBTIENE LOS DATOS DE CALCULOS CORRECTOS DESDE LA BASE DE DATOS
	 * @throws SQLException 
	 */
	private static Map<Integer, RedondeosData> obtenerRedondeosDataMap(TipoCalculo tipoCalculo, int anoDePrueba) throws SQLException{

		Map<Integer, RedondeosData>  datosCorrectos = new HashMap<Integer, RedondeosData> ();
		
		// The connection is opened here and closed at the end of a normal run.
		Connection connection = getConnection();
		// -1 means every year; any other value filters the query to that year.
		boolean anoEspecifico = anoDePrueba != -1;
		
		PreparedStatement preparedStatement;
		if(anoEspecifico){
			String SELECT_REDONDEOS_DATA = "SELECT  tipo, anno, dias, ibc,cot_0_375,cot_0_5,cot_0_522,cot_0_7,cot_0_75, cot_0_8,cot_0_9,cot_1,cot_1_044,  cot_1_1,  cot_1_125,  cot_1_3,   cot_1_5,  cot_1_6,cot_2_436,  cot_3_2,cot_4,   cot_4_35,  cot_4_8, cot_6_96,   cot_7,cot_7_375,cot_7_750,cot_8, cot_8_125,cot_8_5, cot_11, cot_11_375, cot_11_750,cot_12,cot_12_125, cot_12_5,cot_16,cot_21,cot_22,cot_25_5, cot_26, cot_35  FROM redondeos_data   WHERE tipo = ?  AND anno = ?";
			
			preparedStatement = connection.prepareStatement(SELECT_REDONDEOS_DATA);
			preparedStatement.setInt(1, tipoCalculo.getValor());
			preparedStatement.setInt(2, anoDePrueba);

			
		}
		else{
			
			String SELECT_REDONDEOS_DATA = "SELECT  tipo, anno, dias, ibc,cot_0_375,cot_0_5,cot_0_522,cot_0_7,cot_0_75, cot_0_8,cot_0_9,cot_1,cot_1_044,  cot_1_1,  cot_1_125,  cot_1_3,   cot_1_5,  cot_1_6,cot_2_436,  cot_3_2,cot_4,   cot_4_35,  cot_4_8, cot_6_96,   cot_7,cot_7_375,cot_7_750,cot_8, cot_8_125,cot_8_5, cot_11, cot_11_375, cot_11_750,cot_12,cot_12_125, cot_12_5,cot_16,cot_21,cot_22,cot_25_5, cot_26, cot_35  FROM redondeos_data   WHERE tipo = ? ";
				preparedStatement = connection.prepareStatement(SELECT_REDONDEOS_DATA);
				preparedStatement.setInt(1, tipoCalculo.getValor());

		}
		
			// Same column list either way; only the year filter differs.
			ResultSet resultSet = preparedStatement.executeQuery();
			
			
			
			while(resultSet.next()){	
				
				
				int tipo 	= resultSet.getInt("tipo");
				int anno 	= resultSet.getInt("anno");
				int dias 	= resultSet.getInt("dias");
				
				// Key built as in probarTodosLosDias: type, year and days concatenated and parsed
				// as an Integer.
				String keyString = String.valueOf(tipo) + String.valueOf(anno) + String.valueOf(dias);
				
				Integer key = Integer.valueOf(keyString);
				
				RedondeosData redondeosData = new RedondeosData	(tipo, anno, dias, 
														resultSet.getInt("ibc"),
														resultSet.getInt("cot_0_375"),
														resultSet.getInt("cot_0_5"),
														resultSet.getInt("cot_0_522"),
														resultSet.getInt("cot_0_7"),
														resultSet.getInt("cot_0_75"),
														resultSet.getInt("cot_0_8"),
														resultSet.getInt("cot_0_9"),
														resultSet.getInt("cot_1"),
														resultSet.getInt("cot_1_044"),
														resultSet.getInt("cot_1_1"),
														resultSet.getInt("cot_1_125"),
														resultSet.getInt("cot_1_3"),
														resultSet.getInt("cot_1_5"),
														resultSet.getInt("cot_1_6"),
														resultSet.getInt("cot_2_436"),
														resultSet.getInt("cot_3_2"),
														resultSet.getInt("cot_4"),
														resultSet.getInt("cot_4_35"),
														resultSet.getInt("cot_4_8"),
														resultSet.getInt("cot_6_96"),
														resultSet.getInt("cot_7"),
														resultSet.getInt("cot_7_375"),
														resultSet.getInt("cot_7_750"),
														resultSet.getInt("cot_8"),
														resultSet.getInt("cot_8_125"),
														resultSet.getInt("cot_8_5"),
														resultSet.getInt("cot_11"),
														resultSet.getInt("cot_11_375"),
														resultSet.getInt("cot_11_750"),
														resultSet.getInt("cot_12"),
														resultSet.getInt("cot_12_125"),
														resultSet.getInt("cot_12_5"),
														resultSet.getInt("cot_16"),
														resultSet.getInt("cot_21"),
														resultSet.getInt("cot_22"),
														resultSet.getInt("cot_25_5"),
														resultSet.getInt("cot_26"),
														resultSet.getInt("cot_35"));
				
				// A later row with the same key replaces the earlier one.
				datosCorrectos.put(key, redondeosData);
			}
			
			resultSet.close();
			preparedStatement.close();		
			connection.close();
		
		return datosCorrectos;
	}
		
	/**
	 * Calcula el valor del ibc para pensionados
	 * @param salarioMinimo
	 * @param salarioEmpleado
	 * @param dias
	 * @param tipoPensionado
	 * @param tipoPension
	 * @param validaTopeMinimo
	 * @param esMesadaPensional
	 * @return
	 */
	public static long calcularIBCPensionado(long salarioMinimo, long salarioEmpleado, int dias, 
			int tipoPensionado, int tipoPension, boolean validaTopeMinimo, boolean esMesadaPensional)
	{
		
	    // The salary is not prorated by days; it is compared with a minimum that is.
	    BigDecimal ibcSalarioBasicoDiasLaborados = new BigDecimal(salarioEmpleado);
	    // Pension types that get the prorated-minimum floor.
	    List<Integer> tipoPensionTopeMinimo = Arrays.asList(1,8,9,10,12,13,15);
	    // Pensioner types capped through topeIBC; a monthly pension payment narrows the list.
	    List<Integer> tipoPensionadoTopeMaximo = Arrays.asList(1,2,3,4,5,6,7,8);

	    
	    if(esMesadaPensional){
		    tipoPensionadoTopeMaximo = Arrays.asList(1,3,4,5,7);
	    }
	    
	    
	    BigDecimal ibcValido = BigDecimal.ZERO;
	    
	    // The floor applies only when validaTopeMinimo is set and the pension type is listed.
	    if(tipoPensionTopeMinimo.contains(tipoPension) && validaTopeMinimo){
	
			// Prorated minimum rounded up to the peso: a full month at 737717 gives 737717.
			BigDecimal smdv = new BigDecimal(obtenerValorCercano(obtenerSalarioMinimoRedondeadoProporcionalDias(salarioMinimo,(long) dias).toString(),1));
	
			// A whole salary is unchanged by this rounding and is then compared with the floor.
			ibcValido = new BigDecimal(obtenerValorCercanoPeso(ibcSalarioBasicoDiasLaborados.toString(),1));
			if(ibcValido.compareTo(smdv) < 0){
				// A salary of 500000 over 30 days at that minimum is raised to 737717.
				ibcSalarioBasicoDiasLaborados = smdv;
			}
	    }
	    // Rounds the chosen value up to the peso; whole values pass through unchanged.
	    ibcValido = new BigDecimal(obtenerValorCercano(ibcSalarioBasicoDiasLaborados.toString(),1));
	    long resultado = ibcValido.longValue();
	    //validación de tope máximo
	    if(tipoPensionadoTopeMaximo.contains(tipoPensionado)){
	    	// Capped as an EPS contribution with a null period, so the TOPE_MAXIMO_25_SMLV ceiling
	    	// applies to every listed type.
	    	resultado = Calculador.topeIBC( ibcValido.longValue(), Subsistema.EPS, tipoPensionado, salarioMinimo,null);
	    }	    
		// Types not in the cap list keep the value after the floor.
		return resultado;
	}
	
	
	/**
	 * Obtiene conexión a la base de datos
	 * @return
	 * @throws SQLException
	 */
	private static Connection getConnection() throws SQLException {
		Connection conn = null;
		try 
        {
		        // Loads the PostgreSQL JDBC driver before opening the connection.
		        Class.forName("org.postgresql.Driver");         
		        String cc = "jdbc:postgresql://db.example:5432/interssi_2016-05-12";   
		        conn  = DriverManager.getConnection(cc, "pgsql", "<password>");
        } catch (Exception e) {
			// Any failure is printed and null is returned, so callers get a NullPointerException
			// when they first use the connection.
			e.printStackTrace();
		} 
		return conn;
	}
	
	private static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) {
		 // Works on a copy, so the given collection is not reordered.
		 List<T> list = new ArrayList<T>(c);
		 // Natural ascending order of the elements.
		 java.util.Collections.sort(list);
		 return list;
	}
	
}
