package net.dordelix.utils;

/**
 * Carries no fields; constants differ only by name and ordinal.
 */
public enum ValidacionSubtipo {
	/**
	 * Para pensionados por jubilacion
	 */
	PERSONA_PENSIONADA,
	/**
	 * Tipo de pension no es el mismo seleccionado para personas que se encuentran en estado de pension
	 */
	TIPO_PENSION,
	/**
	 *  - Afiliados a las AFP - Voluntario (subtipo 11) Rerefenciados (subtipo 12) << ESTA VALIDACION SE HACE A TODOS LOS SUBTIPOS >>
	 */
	OBLIGADO_COTIZAR_PENSION,
	/**
	 * Validando las tablas de planillas manuales en el ruaf - consulta a tabla Solicitud Pension
	 */
	SOLICITUD_PENSION,
	/**
	 * Para cuando no se esta seleccionado ninguna opcion
	 */
	DEFAULT;
}
