/*
 * Prepared-statement SQL for subtipo checks against pensioned persons, pension requests and RUAF
 * resolutions. Each check has a one-person form, bound with type then number, and a List form.
 */
package net.dordelix.utils;

public enum SubtipoPreparedSentences {
	preparedPersonasPensionadas("select tipo_ide,num_ide,tipo_pension from personas_pensionadas where tipo_ide=? and num_ide=?"),
	preparedSolicitudPension("select fecha_radicacion from solicitud_pension where tipo_ide=? and num_ide=?"),
	preparedRuaf("select cod_administradora FROM resolucion_ruaf WHERE tipo_documento = ? AND nro_documento = ?"),
	/**
	 * List forms also return the identity columns, so each row can be matched back to its person.
	 */
	preparedPersonasPensionadasList("select tipo_ide,num_ide,tipo_pension from personas_pensionadas  where (tipo_ide, num_ide) IN (?)"),
	preparedSolicitudPensionList("select tipo_ide,num_ide,fecha_radicacion from solicitud_pension  where (tipo_ide, num_ide) IN (?)"),
	preparedRuafList("select tipo_documento,nro_documento,cod_administradora FROM resolucion_ruaf   where (tipo_documento, nro_documento) IN (?)");

	private String sql;
	
	SubtipoPreparedSentences (String sql ) {
		this.sql = sql;
	}

	/**
	 * @return the sql
	 */
	public String getSql() {
		return sql;
	}
	
}
