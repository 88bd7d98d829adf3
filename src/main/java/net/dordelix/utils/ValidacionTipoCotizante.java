package net.dordelix.utils;

/**
 * Carries no fields; reordering constants changes their ordinal values.
 */
public enum ValidacionTipoCotizante {
	/**
	 * Tipo de cotizante requerido por beficiario de subsidio al aporte en pension
	 */
	BENEFICIO_SUBSIDIO_APORTE_PENSION,
	
	/**
	 * Trabajadores con solicitud de pension en tramite
	 */
	SOLICITUD_PENSION,
	
	DEFAULT;

}
