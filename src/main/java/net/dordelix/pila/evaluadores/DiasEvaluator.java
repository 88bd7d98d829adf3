/*
 * Checks and recalculates the days a cotizante contributes in a period, plus helpers that test
 * novedades lasting a whole month. Only cotizante types listed in
 * tiposCotizanteIndependientesDiasProporcionales get the proportional rules. For any other type,
 * evaluarDiasCargue and evaluarDias keep their earlier result. Proportional days apply only when
 * calculaDiasProporcionalesIndNovIng finds the period later than the date stored in the parameter
 * map. evaluarDias expects the novedades list in date order, as NovedadesEvaluator returns it.
 */
package net.dordelix.pila.evaluadores;

import com.zennovel.aportes.Subsistema;
import com.zennovel.util.FechasUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.dordelix.pila.pojos.Novedad;

public class DiasEvaluator {

	/**
	 * Starts empty, so evaluarDiasCargue and evaluarDias skip their proportional branches until
	 * this field is given another list.
	 */
	public List<Integer> tiposCotizanteIndependientesDiasProporcionales = Arrays.asList();


	/**
	 * Returns false for type 23 with 0 days. Any type outside the list passes. For a listed type,
	 * fewer or more than 30 days is rejected when the period is not after the parameter date, and
	 * is also rejected when there is no ingreso. For example, 15 days in a period after that date
	 * passes only when novedadIngreso is true.
	 */
	public boolean evaluarDiasCargue(Subsistema subsistema, int tipoCotizante, boolean novedadIngreso,
			int diasCotizados, Map<String, String> parametros,
			int annoPeriodo, int mesPeriodo){
		boolean cantidadDiasValido = Boolean.TRUE;
		// Se exceptua el 23, no queremos afectar al resto
		if(tipoCotizante == 23 && diasCotizados == 0)
			return false;

		// Para que se sigan manteniendo los periodos anteriores
		if(!tiposCotizanteIndependientesDiasProporcionales.contains(tipoCotizante))
			return cantidadDiasValido;

		// Caso independiente con periodo anterior a la fecha de aplicacion parametrizada
		if (!calculaDiasProporcionalesIndNovIng(annoPeriodo,mesPeriodo, parametros)
				&& diasCotizados != 30) return false;

		// Para el nuevo calculo de los trabajadores independientes
		if(diasCotizados != 30 && !novedadIngreso)
			cantidadDiasValido = Boolean.FALSE;

		return cantidadDiasValido;
	}


	/**
	 * For listed types in a period after the parameter date, returns 31 minus the effective
	 * ingreso day. Otherwise it returns currentDiasCalculados. For example, an ingreso on day 10
	 * with no later retiro gives 31 - 10 = 21 days.
	 */
	public int evaluarDias(Subsistema subsistema, int tipoCotizante, List<Novedad> novedadesList,
			int currentDiasCalculados, Map<String, String> parametros, 
			int annoPeriodo, int mesPeriodo){

		// Para que se sigan manteniendo los periodos anteriores
		if(!tiposCotizanteIndependientesDiasProporcionales.contains(tipoCotizante))
			return currentDiasCalculados;

		String mes= mesPeriodo + "" ;
		if(mesPeriodo< 10)
			mes = "0" + mesPeriodo ;

		String periodo= annoPeriodo + "-" + mes ;

		// Caso independiente con periodo anterior a la fecha de aplicacion parametrizada
		if (!calculaDiasProporcionalesIndNovIng(annoPeriodo,mesPeriodo, parametros))
			return currentDiasCalculados;

		// This is null when there are no novedades or when a retiro comes before any ingreso, and
		// in that case the days stay unchanged.
		Integer diaPrimeraNovedadIngresoPrevalenteSobreRetiro = obtenerDiaPrimeraNovedadIngresoPrevalenteSobreRetiro(novedadesList); 


		if(diaPrimeraNovedadIngresoPrevalenteSobreRetiro == null)
			return currentDiasCalculados;

		// Folds any retiro that follows an ingreso into the day value. Ingreso on day 10 and
		// retiro on day 20 gives 30 - 20 + 10 = 20, so the result is 31 - 20 = 11 days, which are
		// days 10 through 20.
		diaPrimeraNovedadIngresoPrevalenteSobreRetiro = obtenerDiaNovedadRetiroSig(novedadesList, diaPrimeraNovedadIngresoPrevalenteSobreRetiro);

		// An ingreso on day 31 is treated as day 30, so the result is 1 day and never 0.
		if(diaPrimeraNovedadIngresoPrevalenteSobreRetiro == 31)
			diaPrimeraNovedadIngresoPrevalenteSobreRetiro= 30;

		return 31-diaPrimeraNovedadIngresoPrevalenteSobreRetiro;
	}


	/**
	 * Walks the list in order. Each retiro ("2") found after an ingreso ("1") sets the value to 30
	 * - retiroDay + value. With several retiros, each one adds to the value left by the one
	 * before.
	 */
	private Integer obtenerDiaNovedadRetiroSig(List<Novedad> novedadesList,
			Integer diaPrimeraNovedadIngresoPrevalenteSobreRetiro) {
		if(novedadesList == null || novedadesList.isEmpty())
			return diaPrimeraNovedadIngresoPrevalenteSobreRetiro;


		boolean novedadIngAntes= false;
		for (Novedad novedad : novedadesList) {
			if(novedad.getTipoNovedad().equals("1"))
				novedadIngAntes= true;
			else
				if(novedad.getTipoNovedad().equals("2") && novedadIngAntes)
					diaPrimeraNovedadIngresoPrevalenteSobreRetiro = 30 - novedad.getFechaNovedad().getDayOfMonth() + diaPrimeraNovedadIngresoPrevalenteSobreRetiro ;
		}

		return diaPrimeraNovedadIngresoPrevalenteSobreRetiro;
	}


	/**
	 * Returns the day of month of the first ingreso, but only when no retiro comes before it in
	 * the list. This is why the list must already be sorted by date.
	 */
	private Integer obtenerDiaPrimeraNovedadIngresoPrevalenteSobreRetiro(List<Novedad> novedadesList) {

		if(novedadesList == null || novedadesList.isEmpty())
			return null;

		for (Novedad novedad : novedadesList) {
			if(novedad.getTipoNovedad().equals("1"))
				return novedad.getFechaNovedad().getDayOfMonth();

			// Notese que si llegamos a este punto ya se tiene una novedad de retiro
			if(novedad.getTipoNovedad().equals("2"))
				return null;
		}


		return null;
	}


	// Singleton
	private static DiasEvaluator INSTANCE = null;

	private DiasEvaluator() {
	}


	private static synchronized void createInstance(){
		if(INSTANCE==null) {
			INSTANCE= new DiasEvaluator();
		}
	}

	/**
	 * The first null check skips the lock once the instance exists. createInstance checks again
	 * while holding the lock, so only one instance is built.
	 */
	public static DiasEvaluator getInstance(){
		if(INSTANCE==null){
			createInstance();
		}
		return INSTANCE;
	}
	//End Singleton




	public boolean calculaDiasProporcionalesIndNovIng(int annoPeriodo, int mesPeriodo,
			Map<String, String> parametros) {

		// Returns true only when the first day of the period is strictly later than the date in
		// "fechaIniCalculoDiasIndNovIng", which must be in yyyy-MM-dd form. With a parameter of
		// 2020-02-15, period 2020-03 gives true and period 2020-02 gives false. A missing key
		// causes a NullPointerException at split.
		boolean diasProporcionales= false ;		

		String fechaIniDiasPro = parametros.get("fechaIniCalculoDiasIndNovIng") ;


		// Both calendars keep the current time of day. This one is created first, so its time is
		// never later, and a period whose first day equals the parameter date yields false.
		Calendar calPeriodoLiquidar = Calendar.getInstance();		


		int annoPerInt= annoPeriodo;
		int mesPerInt= mesPeriodo;

		calPeriodoLiquidar.set(Calendar.YEAR,annoPerInt); 
		calPeriodoLiquidar.set(Calendar.MONTH,mesPerInt -1);
		calPeriodoLiquidar.set(Calendar.DAY_OF_MONTH,1); 


		Calendar calPeriodoParametro = Calendar.getInstance();		

		String annoPerParam=fechaIniDiasPro.split("-")[0] ;
		String mesPerParam=fechaIniDiasPro.split("-")[1] ;
		String diaPerParam=fechaIniDiasPro.split("-")[2] ;

		int annoPerParamInt= Integer.parseInt(annoPerParam);
		int mesPerParamInt= Integer.parseInt(mesPerParam);
		int diaPerParamInt= Integer.parseInt(diaPerParam);

		calPeriodoParametro.set(Calendar.YEAR,annoPerParamInt); 
		calPeriodoParametro.set(Calendar.MONTH,mesPerParamInt -1);
		calPeriodoParametro.set(Calendar.DAY_OF_MONTH,diaPerParamInt); 



		if(calPeriodoLiquidar.compareTo(calPeriodoParametro) > 0 )
			diasProporcionales= true ;

		return diasProporcionales ;
	}


	/**
	 * True if any novedad with an end date starts on day 1 and ends on the day that
	 * FechasUtil.obtenerUltimoDiaMes returns for the period. Only the day of month is compared,
	 * not the month or the year.
	 */
	public boolean novedadPor30Dias(List<Novedad> novedadesList, int anno, int mes) {
		boolean novedad30= false ;

		int ultimoDiaPeriodo = FechasUtil.obtenerUltimoDiaMes(anno, mes) ;

		for (Novedad novedad : novedadesList) {
			if(novedad.getFechaFinNovedad() != null){
				int diaIni=novedad.getFechaNovedad().getDayOfMonth() ;
				int diaFin=novedad.getFechaFinNovedad().getDayOfMonth() ;

				if(diaIni == 1 && diaFin == ultimoDiaPeriodo)
					novedad30 = true;
			}

		}

		return novedad30;
	}

	/**
	 * Same whole-month test as novedadPor30Dias, but it counts only novedades whose type passes
	 * novedadAusentismo.
	 */
	public boolean novedadAusentismoPor30Dias(List<Novedad> novedadesList, int anno, int mes) {
		boolean novedad30= false ;

		int ultimoDiaPeriodo = FechasUtil.obtenerUltimoDiaMes(anno, mes) ;

		for (Novedad novedad : novedadesList) {
			if(novedad.getFechaFinNovedad() != null){
				int diaIni=novedad.getFechaNovedad().getDayOfMonth() ;
				int diaFin=novedad.getFechaFinNovedad().getDayOfMonth() ;

				if(diaIni == 1 && diaFin == ultimoDiaPeriodo && novedadAusentismo(novedad.getTipoNovedad()))
					novedad30 = true;
			}

		}

		return novedad30;
	}



	/**
	 * Only the codes "10", "11", "12", "13" and "15" count. A null code throws.
	 */
	public boolean novedadAusentismo(String tipoNovedad){
		boolean existeNovAusentismo = false ;


		if( tipoNovedad.equals("10") ||
				tipoNovedad.equals("11") ||
				tipoNovedad.equals("12") ||
				tipoNovedad.equals("13") ||
				tipoNovedad.equals("15")  ){

			existeNovAusentismo= true ;

		}


		return existeNovAusentismo;
	}

}
