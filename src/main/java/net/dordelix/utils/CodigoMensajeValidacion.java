/*
 * Catalogue of validation messages, each pairing a numeric code with Spanish text, plus a reverse
 * lookup from code to constant. The static block fills a map once the constants exist, and
 * getCodigoError reads that map, so a code with no constant resolves to CODIGO_NO_ENCONTRADO
 * rather than null.
 */
package net.dordelix.utils;

import java.util.HashMap;
import java.util.Map;

public enum CodigoMensajeValidacion {
		
	CODIGO_NO_ENCONTRADO(-1, "No se encontro el error"),
	NO_EXISTE_PENSIONADA(35591259, "El cotizante no registra como persona pensionada"),
	TIPO_PENSION_NO_VALIDO(575553, "El subtipo de cotizante no es valido con el tipo de pension registrado para el cotizante"),
	SUBTIPO_OBLIGADO_COTIZAR_PENSION(575551, "El cotizante se encuentra obligado a cotizar segun validacion RUAF"),
	COTIZANTE_SIN_SOLICITUD_PENSION(575552, "El cotizante no registra con solicitud de pension pendiente"),
	COTIZANTE_NO_EXISTE_PERSONA_PENSIONADA(5, "La seleccion del subtipo de cotizante es invalida. El cotizante no registra como persona pensionada"),
	COTIZANTE_TIPO_PENSION_NO_VALIDO(6, "El subtipo de cotizante seleccionado no es valido con el tipo de pension registrado para el cotizante"),
	SUBTIPO_COTIZANTE_SIN_SOLICITUD_PENSION(7, "La seleccion del subtipo de cotizante es invalida. El cotizante no registra con solicitud de pension pendiente"),
	SUBTIPO_OBLIGADO_COTIZAR_PENSION_RUAF(8, "La seleccion del subtipo de cotizante es invalida. El cotizante se encuentra obligado a cotizar a pension de acuerdo a la validacion RUAF"),
	COTIZANTE_SIN_SOLICITUD_PENSION_RETIRO(9, "Novedad de retiro tipo P invalida / El cotizante no tiene una solicitud de pension en tramite"),
	
	COTIZANTE_SIN_TRAMITE_SOLICITUD_PENSION(3559, "El cotizante no registra con solicitud de pension pendiente"),
	COTIZANTE_SIN_BENEFICIO_SUBSIDIO_PENSION(35591, "El cotizante no registra en el reporte de Beneficiarios al Programa de Subsidio al aporte en pension, por los tanto no puede registrarse como cotizante "),
	COTIZANTE_CON_BENEFICIO_PENSION_COTIZANTE_ERRADO(35592, "El tipo de cotizante seleccionado es diferente al registrado en el reporte de Beneficiarios al programa de Subsidio al aporte en pension"), 
	COTIZANTE_CON_BENEFICIO_PENSION_TARIFA_PENSION_ERRADA(35593, "La tarifa de pension seleccionada no coincide con la registrada para el cotizante en el Reporte de Beneficiarios al programa de Subsidio al aporte de pension");
	
	/**
	 * Keyed by codigo. Every code listed is distinct, so no constant overwrites another while the
	 * map is filled.
	 */
	private static final Map<Integer, CodigoMensajeValidacion> mapMensajeValidacion = new HashMap<Integer, CodigoMensajeValidacion>();
	static {
		for (CodigoMensajeValidacion type : CodigoMensajeValidacion.values()) {
			mapMensajeValidacion.put(type.getCodigo(), type);
		}
	}
	/**
	 * For example, 6 gives COTIZANTE_TIPO_PENSION_NO_VALIDO and 0 gives CODIGO_NO_ENCONTRADO. -1
	 * is in the map and gives CODIGO_NO_ENCONTRADO too.
	 */
	public static CodigoMensajeValidacion getCodigoError(int codigo) {
		CodigoMensajeValidacion type = mapMensajeValidacion.get(codigo);
		if (type == null) {
			return CODIGO_NO_ENCONTRADO;
		}
		return type;
	}
	
	private String descripcion;
	private int codigo;
	
	CodigoMensajeValidacion(int codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	/**
	 * @return the codigo
	 */
	public int getCodigo() {
		return codigo;
	}

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		// Changes the text on the single shared constant, so every later getDescripcion call
		// anywhere in the run sees the new text.
		this.descripcion = descripcion;
	}

}
