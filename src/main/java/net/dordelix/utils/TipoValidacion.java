package net.dordelix.utils;

/**
 * Ordinals follow declaration order, so inserting a constant shifts later ones.
 */
public enum TipoValidacion {
	/**
	 * Usa dialogo y se puede continuar preguntar si desea continuar
	 */
	INFORMATIVA,
	/**
	 * Usa dialogo y se debe cancelar y se debe seleccionar otro subtipo
	 */
	BLOQUEANTE,
	/**
	 * No aplica para este autorizador continua y le pregunta si desea continuar
	 */
	NOAPLICA;
}
