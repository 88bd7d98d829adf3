/*
 * Decides whether a contribution form (planilla) must be filed electronically instead of assisted,
 * and by which deadline, using the decreto 923 range dates. validarAsistida is the entry point. It
 * loads the seven range dates from the parametros map into fields and filters by form type and
 * origen. It then hands off to the income-based check for independent types or to the
 * employee-count check for the rest, and both checks read those fields. The checks also leave a
 * deadline in fechaMaximaPlanillaAsistida, read through its getter. Fields persist on the
 * instance, so what one call stores is still there for the next call.
 */
package com.zennovel.validadores;

import com.zennovel.util.BaseDatos;
import com.zennovel.util.FechasUtil;
import com.zennovel.util.NumerosUtils;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.dordelix.pila.misc.Constantes;
import net.dordelix.pila.misc.IndicadorPagoExceptuado;

/**
 * Clase para validar si una planilla es asistida o no de acuerdo con las reglas
 * del decreto 923.
 */


public class ValidadorPlanillaAsistida {
	/**
	 * Both lists end every code with a comma, and callers append a comma to the type before
	 * calling contains, so "E" is searched as "E,".
	 */
	public static final String TIPOS_PLANILLA_ASISTIDA = "E,S,T,F,Y,J,X,U,K,H,M,AN,MN,NN,";
	public static final String TIPOS_PLANILLA_ASISTIDA_INDEPENDIENTES = "I,AI,MI,NI,IC,";

	/**
	 * Range cut-off dates, filled by validarAsistida (all seven) or by
	 * fechaMaximaPlanillaAsistida(String, Map) (first four). validarObligatoriedad and
	 * validarObligatoriedadPLanillaI compare against them, so one of those loaders must run first.
	 */
	private Date fechaDecreto923_RANGO1;
	private Date fechaDecreto923_RANGO2;
	private Date fechaDecreto923_RANGO3;
	private Date fechaDecreto923_RANGO4;
	private Date fechaDecreto923_RANGO5;
	private Date fechaDecreto923_RANGO6;
	private Date fechaDecreto923_RANGO7;
	private Date fechaGeneracionPlanilla;
	private int cantidadEmpleados;
	private long ibcIndependientes;
	/**
	 * Deadline left by the last check that found the form not yet obliged, or by
	 * obtenerFechaMaximaPlanillaAsistida; nothing here clears it between calls.
	 */
	private String fechaMaximaPlanillaAsistida;
	

	public String getFechaMaximaPlanillaAsistida() {
		return fechaMaximaPlanillaAsistida;
	}
	
	public void setFechaMaximaPlanillaAsistida(String fechaMaximaPlanillaAsistida){
		this.fechaMaximaPlanillaAsistida = fechaMaximaPlanillaAsistida;
	}

	/**
	 * Maps the collecting entity and the two flags to a header indicator: 0 when validation is
	 * off, 1 when the contributor is excepted, and 2 only for ENTIDAD_RECAUDO_BANCO_AGRARIO with
	 * validation on and no exception. Any other combination, such as another entity with
	 * validation on and no exception, keeps the initial 0. entidadRecaudo must not be null, since
	 * equals is called on it.
	 */
	public int computeIndicador(boolean validarPlanillaAsistida, boolean aportanteExceptuadoPlanillaAsistida, String entidadRecaudo) {
		int cabIndPagoExceptuado = 0;
		boolean validarAsistida = validarPlanillaAsistida;
		boolean aportanteExceptuado = aportanteExceptuadoPlanillaAsistida;
		if (!entidadRecaudo.equals(Constantes.ENTIDAD_RECAUDO_BANCO_AGRARIO) && !validarAsistida) {
			cabIndPagoExceptuado = IndicadorPagoExceptuado.CERO.getValue();
		} else if (!entidadRecaudo.equals(Constantes.ENTIDAD_RECAUDO_BANCO_AGRARIO) && validarAsistida && aportanteExceptuado) {
			cabIndPagoExceptuado = IndicadorPagoExceptuado.UNO.getValue();
		} else if (entidadRecaudo.equals(Constantes.ENTIDAD_RECAUDO_BANCO_AGRARIO) && !validarAsistida) {
			cabIndPagoExceptuado = IndicadorPagoExceptuado.CERO.getValue();
		} else if (entidadRecaudo.equals(Constantes.ENTIDAD_RECAUDO_BANCO_AGRARIO) && validarAsistida && aportanteExceptuado) {
			cabIndPagoExceptuado = IndicadorPagoExceptuado.UNO.getValue();
		} else if (entidadRecaudo.equals(Constantes.ENTIDAD_RECAUDO_BANCO_AGRARIO) && validarAsistida && !aportanteExceptuado) {
			cabIndPagoExceptuado = IndicadorPagoExceptuado.DOS.getValue();
		}
		return cabIndPagoExceptuado;
	}

	/****
	 * Metodo que valida si la planilla debe presentarse de forma electrónica
	 * según la obligatoriedad del aportante.
	 * 
	 * @throws SQLException
	 ****/
	public boolean validarAsistida(String origen, String tipoPlanilla, String identificacionAportante,
			String numeroIdAportante, String sucursal, String anoPension, String mesPension,
			Connection conexionInterssi, int municipioAportante, int departamentoAportante, BigInteger ibc, String salarioMinimo,
			String claseAportante, String formaPresentacionAportante, Map<String, String> parametros,
			Map<String, String> categoriaMunicipios, String fechaGeneracion) throws SQLException {
		FechasUtil fechasUtil = new FechasUtil();
		// Reloads all seven range dates on every call, replacing any values set earlier by
		// fechaMaximaPlanillaAsistida(String, Map).
		fechaDecreto923_RANGO1 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO1"));
		fechaDecreto923_RANGO2 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO2"));
		fechaDecreto923_RANGO3 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO3"));
		fechaDecreto923_RANGO4 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO4"));
		fechaDecreto923_RANGO5 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO5"));
		fechaDecreto923_RANGO6 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO6"));
		fechaDecreto923_RANGO7 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO7"));
		boolean debeSerElectronica = false;

		// Regular types qualify by type alone. Independent types also need a positive ibc and a
		// non-null minimum wage, which validarObligatoriedadPLanillaI uses to build its
		// thresholds. Any other type returns false.
		if (TIPOS_PLANILLA_ASISTIDA.contains(tipoPlanilla + ",")
				|| (TIPOS_PLANILLA_ASISTIDA_INDEPENDIENTES.contains(tipoPlanilla + ",") && (ibc.compareTo(BigInteger.ZERO) > 0)
						&& (salarioMinimo != null) )) {
			// Only origen 4 or 5, written with or without a leading zero, goes on to be checked;
			// any other origen returns false without touching the database.
			if (origen.equals("04") || origen.equals("4") || origen.equals("05") || origen.equals("5")) {
				// The category is looked up by "departamento-municipio", so 11 and 1 give the key
				// "11-1". A missing key yields "", which matches none of the category 5 and 6
				// exclusions.
				String categoria = (categoriaMunicipios.get(departamentoAportante + "-" + municipioAportante) != null)
						? categoriaMunicipios.get(departamentoAportante + "-" + municipioAportante) : "";
				fechaGeneracionPlanilla = fechasUtil.convertStringToDateInstance(fechaGeneracion);
				if (TIPOS_PLANILLA_ASISTIDA_INDEPENDIENTES.contains(tipoPlanilla + ",")) {
					debeSerElectronica = validarObligatoriedadPLanillaI(categoria, fechaGeneracionPlanilla, ibc,
							salarioMinimo, conexionInterssi);
				} else {
					// The count is kept in cantidadEmpleados for getCantidadEmpleados; a subclass
					// can override consultarEmpleados to take the count from elsewhere.
					cantidadEmpleados = consultarEmpleados(identificacionAportante, numeroIdAportante,
							conexionInterssi, anoPension, mesPension);
					debeSerElectronica = validarObligatoriedad(cantidadEmpleados, categoria, fechaGeneracionPlanilla,
							conexionInterssi);
				}
			}
		}
		return debeSerElectronica;
	}

	/**
	 * Picks one band by employee count, each tied to a range date: 20 or more RANGO1, 10-19
	 * RANGO2, 8-9 RANGO3, 6-7 RANGO4, 5 RANGO5, 4 RANGO6 and 3 RANGO7. Counts of 3 and 4 are
	 * excluded in categories 5 and 6. The bands do not overlap, so at most one block runs. Fewer
	 * than 3 employees, or an excluded case, returns false and leaves the deadline field as it
	 * was.
	 */
	public boolean validarObligatoriedad(int totalEmpleados, String categoria, Date fechaGeneracion,
			Connection conexionInterssi) throws SQLException {
		boolean debeSerElectronica = false;
		FechasUtil fechasUtil = new FechasUtil();
		if (totalEmpleados == 4 && !categoria.equals("5") && !categoria.equals("6")) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO6) || fechaGeneracion.equals(fechaDecreto923_RANGO6)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO6);
			}
		}
		if (totalEmpleados == 3 && !categoria.equals("5") && !categoria.equals("6")) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO7) || fechaGeneracion.equals(fechaDecreto923_RANGO7)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO7);
			}
		}
		if (totalEmpleados >= 8 && totalEmpleados <= 9) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO3) || fechaGeneracion.equals(fechaDecreto923_RANGO3)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO3);
			}
		}

		if (totalEmpleados >= 6 && totalEmpleados <= 7) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO4) || fechaGeneracion.equals(fechaDecreto923_RANGO4)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO4);
			}
		}
		if (totalEmpleados == 5) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO5) || fechaGeneracion.equals(fechaDecreto923_RANGO5)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO5);
			}
		}

		// Example: 12 employees with a generation date before RANGO2 returns false and stores
		// RANGO2 as the deadline; a generation date equal to RANGO2 returns true.
		if (totalEmpleados >= 10 && totalEmpleados <= 19) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO2) || fechaGeneracion.equals(fechaDecreto923_RANGO2)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO2);
			}
		}

		if (totalEmpleados >= 20) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO1) || fechaGeneracion.equals(fechaDecreto923_RANGO1)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO1);
			}
		}

		return debeSerElectronica;
	}
	
	/**
	 * Bands the ibc against multiples of the minimum wage: [2x,3x) uses RANGO4, [3x,4x) RANGO3,
	 * [4x,5x) RANGO2 and 5x or more RANGO1. The two lowest bands are skipped in categories 5 and
	 * 6, and an ibc below 2x gives false. For example, a wage of 1000 and an ibc of 3500 fall in
	 * [3000,4000), so the date is checked against RANGO3. salarioMinimo must be numeric, or
	 * parseLong throws NumberFormatException.
	 */
	public boolean validarObligatoriedadPLanillaI(String categoria, Date fechaGeneracion, BigInteger mayorPension,
			String salarioMinimo, Connection conexionInterssi) throws SQLException {
		boolean debeSerElectronica = false;
		FechasUtil fechasUtil = new FechasUtil();
		long smlv2 = Long.parseLong(salarioMinimo) * 2;
		long smlv3 = Long.parseLong(salarioMinimo) * 3;
		long smlv4 = Long.parseLong(salarioMinimo) * 4;
		long smlv5 = Long.parseLong(salarioMinimo) * 5;
		long ibc = mayorPension.longValue();
		// Stored so callers can read the ibc that was used through getIbcIndependientes.
		setIbcIndependientes(ibc);

		if ((ibc >= smlv2 && ibc < smlv3) && !categoria.equals("5") && !categoria.equals("6")) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO4) || fechaGeneracion.equals(fechaDecreto923_RANGO4)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO4);
			}
		}
		if ((ibc >= smlv3 && ibc < smlv4) && !categoria.equals("5") && !categoria.equals("6")) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO3) || fechaGeneracion.equals(fechaDecreto923_RANGO3)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO3);
			}
		}

		if ((ibc >= smlv4 && ibc < smlv5)) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO2) || fechaGeneracion.equals(fechaDecreto923_RANGO2)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO2);
			}
		}

		if (ibc >= smlv5) {
			if (fechaGeneracion.after(fechaDecreto923_RANGO1) || fechaGeneracion.equals(fechaDecreto923_RANGO1)) {
				debeSerElectronica = true;
			} else {
				fechaMaximaPlanillaAsistida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO1);
			}
		}
		
		// Runs after the date checks. In categories 5 and 6, an ibc of 4x or more is therefore
		// electronic whatever the date, even when a block above has just stored a deadline.
		if((ibc >= smlv4) && (categoria.equals("5") || categoria.equals("6"))){
			debeSerElectronica = true;
		}
		
		return debeSerElectronica;
	}

	/**
	 * Reads the blocking flag and end date of the contributor's registration for the given branch.
	 * The contributor is excepted only if the flag is set, the end date is present and the
	 * generation date is not after it. No rows gives false.
	 */
	public boolean consultarAportanteExceptuados(String tipoIdentificacionAportante, String numeroIdAportante,
			String fechaGeneracionPlanilla, String sucursal, Connection conexionInterssi) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rst = null;
		Date fechaFin = null;
		boolean exceptuado = false;
		boolean esExceptuado = false;
		// valueOf needs the yyyy-[m]m-[d]d form and throws IllegalArgumentException otherwise.
		java.sql.Date fechaGeneracion = java.sql.Date.valueOf(fechaGeneracionPlanilla);
		try {
			pstmt = conexionInterssi.prepareStatement(
					"select pre_bloqueo_embargo_fraude, pre_fecha_fin_bloqueo_embargo  from pre_registro "
							+ "where pre_numide=?  and pre_tipoide=? AND pre_sucursal = ?"
							+ " order by pre_fecha_fin_bloqueo_embargo");
			pstmt.setString(1, numeroIdAportante);
			pstmt.setString(2, tipoIdentificacionAportante);
			pstmt.setString(3, sucursal);
			rst = pstmt.executeQuery();
			// Each row overwrites the previous one, so the last row in end-date order decides the
			// result.
			while (rst.next()) {
				exceptuado = rst.getBoolean(1);
				fechaFin = rst.getDate(2);
			}
			if ((exceptuado && fechaFin != null) && (!fechaGeneracion.after(fechaFin))) {
				esExceptuado = true;
			}
		} finally {
			BaseDatos.cerrarResultSet(rst);
			BaseDatos.cerrarPrepare(pstmt);
		}
		return esExceptuado;
	}

	/**
	 * Counts the contributor's employees for the pension period. It includes active employees who
	 * entered by the last day of the month and have no re-entry in a later period, plus any
	 * employee whose retirement falls on or after the first day of the month.
	 */
	public int consultarEmpleados(String identificacionAportante, String numeroIdAportante,
			Connection conexionInterssi, String anoPension, String mesPension) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rst = null;
		int totalEmpleados = 0;

		// Obtenemos el último día del mes de la planilla.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(anoPension));
		c.set(Calendar.MONTH, Integer.parseInt(mesPension) - 1);
		// The day is set to 1 before reading the maximum so that the current day cannot roll the
		// month over. Without it, setting February while today is the 31st would resolve to March
		// and give 31.
		c.set(Calendar.DATE, 1);
		String ultimoDiaMes = NumerosUtils.zeroBased(String.valueOf(c.getActualMaximum(Calendar.DATE)));
		String fechaFinMes = anoPension + "-" + mesPension + "-" + ultimoDiaMes;
		String fechaInicioMes = anoPension + "-" + mesPension + "-01";
		try {

			String stm = "SELECT count(1) FROM empleados WHERE " + "emp_tipo_ide_ap =?"
					+ " AND " + "emp_num_ide_ap =?" + " AND "
					+ "( (emp_estado = 'A' AND emp_fecha_ingreso <='" + fechaFinMes + "' and "
					+ "NOT EXISTS (SELECT rin_tipoidemp, rin_numidemp FROM reingresos WHERE rin_tipoidap =?"
					+ " and " + "rin_numidap=?" + " "
					+ " and rin_tipoidemp=emp_tipo_ide and rin_numidemp=emp_num_ide and "
					+ "cast(rin_anopension as integer)*100+cast(rin_mespension as integer)>?)) OR (emp_fecha_retiro >='"
					+ fechaInicioMes + "'))";

			pstmt = conexionInterssi.prepareStatement(stm);
			pstmt.setString(1, identificacionAportante);
			pstmt.setString(2, numeroIdAportante);
			pstmt.setString(3, identificacionAportante);
			pstmt.setString(4, numeroIdAportante);
			// A re-entry in any later period, year and month taken together.
			pstmt.setInt(5, Integer.parseInt(anoPension) * 100 + Integer.parseInt(mesPension));

			rst = pstmt.executeQuery();

			// count(1) yields a single row, so the loop adds exactly one value.
			while (rst.next()) {
				totalEmpleados += rst.getInt(1);
			}
		} finally {
			BaseDatos.cerrarResultSet(rst);
			BaseDatos.cerrarPrepare(pstmt);
		}
		return totalEmpleados;
	}

	/***
	 * Devuelve la fecha máxima permitida para la planilla asistida según los
	 * rangos del decreto 923.
	 ***/
	public String fechaMaximaPlanillaAsistida(String fechaGeneracion, Map<String, String> parametros) {
		String fechaMaximaPermitida = "";
		FechasUtil fechasUtil = new FechasUtil();
		// Only ranges 1-4 and fechaGeneracionPlanilla are overwritten here; the
		// fechaMaximaPlanillaAsistida field is not set by this method.
		fechaDecreto923_RANGO1 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO1"));
		fechaDecreto923_RANGO2 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO2"));
		fechaDecreto923_RANGO3 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO3"));
		fechaDecreto923_RANGO4 = fechasUtil.convertStringToDateInstance(parametros.get("DECRETO923_RANGO4"));
		fechaGeneracionPlanilla = fechasUtil.convertStringToDateInstance(fechaGeneracion);

		// Returns the first of RANGO1 to RANGO4, checked in that order, that falls strictly after
		// the generation date. If the generation date is on or after all four, the result stays
		// empty.
		if (!fechaGeneracionPlanilla.after(fechaDecreto923_RANGO1) && !fechaGeneracionPlanilla.equals(fechaDecreto923_RANGO1)) {
			fechaMaximaPermitida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO1);
		} else if (!fechaGeneracionPlanilla.after(fechaDecreto923_RANGO2)
				&& !fechaGeneracionPlanilla.equals(fechaDecreto923_RANGO2)) {
			fechaMaximaPermitida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO2);
		} else if (!fechaGeneracionPlanilla.after(fechaDecreto923_RANGO3)
				&& !fechaGeneracionPlanilla.equals(fechaDecreto923_RANGO3)) {
			fechaMaximaPermitida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO3);
		} else if (!fechaGeneracionPlanilla.after(fechaDecreto923_RANGO4)
				&& !fechaGeneracionPlanilla.equals(fechaDecreto923_RANGO4)) {
			fechaMaximaPermitida = fechasUtil.convertDateToStringInstance(fechaDecreto923_RANGO4);
		}

		return fechaMaximaPermitida;
	}

	/**
	 * 
	 * Retorna la fecha máxima permitida para generar la planilla asistida en
	 * formato de cadena.
	 * 
	 * @throws SQLException
	 */

	public String obtenerFechaMaximaPlanillaAsistida(String fechaGeneracion, Connection conexionInterssi)
			throws SQLException {
		// With an empty date no query runs, and the field's current value is returned: a deadline
		// left by an earlier check, or null. fechaGeneracion must not be null.
		if (!fechaGeneracion.equals("")) {
			// Día hábil calculado a partir de la fecha de generación.
			String sqlQueryUltimoDiaHabil = "select cast (getdiahabildesde as varchar) "
					+ "from getdiahabildesde(cast( ? as date),?)";
			PreparedStatement ultimoDiaHabilPermitido = conexionInterssi.prepareStatement(sqlQueryUltimoDiaHabil);
			try {
				ultimoDiaHabilPermitido.setString(1, fechaGeneracion);
				ultimoDiaHabilPermitido.setInt(2, 0); // Días siguientes indicados
				ResultSet ultimoDiaHabilResultSet = ultimoDiaHabilPermitido.executeQuery();
				if (ultimoDiaHabilResultSet.next()) {
					// Replaces any range deadline left by the validation methods; if the function
					// returns no row, the previous value is kept.
					fechaMaximaPlanillaAsistida = ultimoDiaHabilResultSet.getString(1);
				}
				ultimoDiaHabilResultSet.close();
			} finally {
				ultimoDiaHabilPermitido.close();
			}
		}
		return fechaMaximaPlanillaAsistida;
	}

	public int getCantidadEmpleados() {
		return cantidadEmpleados;
	}

	public void setCantidadEmpleados(int cantidadEmpleados) {
		this.cantidadEmpleados = cantidadEmpleados;
	}

	public long getIbcIndependientes() {
		return ibcIndependientes;
	}

	public void setIbcIndependientes(long ibcIndependientes) {
		this.ibcIndependientes = ibcIndependientes;
	}

}
