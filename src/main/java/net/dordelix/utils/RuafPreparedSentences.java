/*
 * Prepared-statement SQL for RUAF work on planillas. It reads headers, detail rows, employee
 * tariff indicators and RUAF resolutions, writes an audit row, and calls database functions that
 * recompute totals. getSql returns the text, and parameters bind by position in the order of the ?
 * marks.
 */
package net.dordelix.utils;

public enum RuafPreparedSentences {
	preparedPlanillas("SELECT pla_tipo_planilla FROM planillas WHERE pla_num_planilla = ?"), 
	preparedLiqDetallada("SELECT liq_tipoide,liq_numide,liq_cod_adm_afp,liq_tipo_cot,liq_subtipo_cot,liq_tipo_ide_aport,liq_num_ide_aport,liq_ext_no_obli,liq_nov_avp,liq_indicador_tarifa_pen, liq_tipo_planilla FROM liquidacion_detallada WHERE liq_num_planilla = ?"),
	preparedLiqDetalladapen("SELECT liq_tipoide,liq_numide,liq_cod_adm_afp,liq_tipo_pension,liq_tipo_ide_aport,liq_num_ide_aport,liq_nov_sus FROM liquidacion_detallada_pen  WHERE liq_num_planilla = ?"),
	/**
	 * Parameter order is employee type and number, then aportante number before aportante type.
	 */
	preparedEmpleados("SELECT emp_indicador_tarifa_pen FROM empleados WHERE emp_tipo_ide= ? AND emp_num_ide=? AND emp_num_ide_ap=? AND emp_tipo_ide_ap=?"),
	preparedRuaf("SELECT cod_administradora, fecha FROM resolucion_ruaf WHERE tipo_documento=? and nro_documento =? "),
	/**
	 * Eight placeholders: header id, document type and number, original AFP, RUAF AFP and its
	 * date, user, origin. The server supplies the date and time. The id is one more than the
	 * current maximum, which SQL yields as null on an empty table.
	 */
	preparedInsertAuditoria("INSERT INTO auditoriacambiosruaf  (id,idcabezaplanilla,tipodocumento ,numerodocumento, afporiginal, afpruaf, afpruaffecha, fecha,hora,usuario,origen) VALUES ((SELECT MAX (id+1)from auditoriacambiosruaf),?, ?, ?, ?, ?, ?,CURRENT_DATE, CURRENT_TIME ,?,?)"),
	/**
	 * Joins each header to its type-3 record by planilla number. The tabs and runs of spaces
	 * inside the text are plain whitespace to SQL.
	 */
	preparedCabezaPlanilla("SELECT distinct            cabeza_planilla.cab_num_planilla,            cabeza_planilla.cab_per_pension_ano,           cabeza_planilla.cab_per_pension_mes,           cabeza_planilla.cab_tipo_planilla,            cabeza_planilla.cab_tipo_ide,            cabeza_planilla.cab_num_ide ,           cabeza_planilla.cab_sucursal, \t\t    cabeza_planilla.cab_fecha_vencimiento,           cabeza_planilla.cab_fecha_vencimiento_nd,           t3_dias_mora \t\t\tFROM cabeza_planilla,registro_tipo_3\t\t\tWHERE cabeza_planilla.cab_num_planilla = t3_num_planilla\t\t\tAND cabeza_planilla.cab_num_planilla = ?"),
	preparedCabezaPlanillaPen("SELECT distinct            cabeza_planilla_pen.cab_num_planilla,           cabeza_planilla_pen.cab_per_pension_ano,           cabeza_planilla_pen.cab_per_pension_mes,           cabeza_planilla_pen.cab_tipo_planilla,           cabeza_planilla_pen.cab_tipo_ide,            cabeza_planilla_pen.cab_num_ide ,           cabeza_planilla_pen.cab_sucursal,           t3_dias_mora \t\t\tFROM cabeza_planilla_pen,registro_tipo_3_pen\t\t\tWHERE cabeza_planilla_pen.cab_num_planilla = t3_num_planilla\t\t\tAND cabeza_planilla_pen.cab_num_planilla = ?"),
	
	preparedUpdateTotales("select updatetotalesplanilla_actualizadorbdua_contingencia(?,?,?,?,?,?,?,?,?,?,?,?,'0')"),
	/**
	 * Ten placeholders, with a literal null as the tenth function argument. The call above takes
	 * twelve plus a fixed '0'.
	 */
	preparedUpdateTotalesPen("select updatetotalesplanillapen(?,?,?,?,?,?,?,?,?,null,?)");

	private String sql;
	
	RuafPreparedSentences (String sql ) {
		this.sql = sql;
	}

	/**
	 * @return the sql
	 */
	public String getSql() {
		return sql;
	}

	
}
