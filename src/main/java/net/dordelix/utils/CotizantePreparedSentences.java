/*
 * Prepared-statement SQL for cotizante pension lookups, returned by getSql.
 */
package net.dordelix.utils;

public enum CotizantePreparedSentences {
	preparedSolicitudPension("select fecha_radicacion from solicitud_pension where tipo_ide=? and num_ide=?"),
	preparedSolicitudPensionList("select tipo_ide,num_ide,fecha_radicacion from solicitud_pension  where (tipo_ide, num_ide) IN (?)"),
	/**
	 * Binds one string compared with tipo_ide and num_ide concatenated, so callers pass type
	 * followed by number.
	 */
	preparedBeneficiarioSubsidioPension("select tipo_cotizante,tarifa_pension from beneficiarios_subsidio_aporte_pension  where CONCAT(tipo_ide,num_ide)=?");
	
	private String sql;
	
	CotizantePreparedSentences (String sql ) {
		this.sql = sql;
	}

	/**
	 * @return the sql
	 */
	public String getSql() {
		return sql;
	}
}
