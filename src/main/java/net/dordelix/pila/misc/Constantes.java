/*
 * Holds shared fixed values for the planilla code: text and number codes for contributor types and
 * subtypes, document types, payment sites and collection entities, result-map keys, and names of
 * configurable parameters. Every member is public static final, so callers read them directly. The
 * date and time constants are built once, when the class loads, by parsing fixed text through
 * FechaUtil.
 */
package net.dordelix.pila.misc;

import com.zennovel.util.FechaUtil;

import java.sql.Time;
import java.util.Date;

public class Constantes {

	public static final String EMPTY_STRING = "";
	
	public static final String X_STRING = "X";

	public static final String C_STRING = "C";

	public static final String ZERO_STRING = "0";
	
	/**
	 * If this parse throws, the class fails to initialize and every later use of Constantes fails
	 * as well.
	 */
	public static final Date DATE_1900_01_01 = FechaUtil.getDateFromString("1900-01-01");

	public static final Time TIME_00_00_00 = FechaUtil.getTimeFromString("00:00:00");

	public static final String TRABAJO_RELIQUIDADOR = "Generacion aut planilla IND";

	public static final String SITIO_DE_PAGO = "ASC001";
	
	public static final String SITIO_DE_PAGO_AGR = "AGR001";

	public static final String ENTIDAD_DE_RECAUDO = "AVVILL";
	
	public static final String ENTIDAD_DE_RECAUDO_AGR = "AGR001";

	public static final Integer ESTADO_GENERADA = 0;

	public static final Integer ESTADO_SIN_PAGAR_LISTA_PARA_PAGO = 5;

	public static final String TIPO_COTIZANTE_12 = "12";

	public static final String TIPO_COTIZANTE_19 = "19";

	/**
	 * Subtype codes are boxed Integer values; compare them with equals, because == on Integer is
	 * only dependable inside the cached range of -128 to 127.
	 */
	public static final Integer SUB_TIPO_COTIZANTE_1 = 1;

	public static final Integer SUB_TIPO_COTIZANTE_2 = 2;

	public static final Integer SUB_TIPO_COTIZANTE_3 = 3;

	public static final Integer SUB_TIPO_COTIZANTE_4 = 4;

	public static final Integer SUB_TIPO_COTIZANTE_5 = 5;

	public static final Integer SUB_TIPO_COTIZANTE_6 = 6;

	public static final Integer SUB_TIPO_COTIZANTE_9 = 9;

	/**
	 * Integer forms of contributor types 56, 33 and 36; their text counterparts are
	 * TIPO_COTIZANTE_56, TIPO_COTIZANTE_33 and TIPO_COTIZANTE_36 further down.
	 */
	public static final Integer COTIZANTE_56 = 56;

	public static final Integer COTIZANTE_33 = 33;

	public static final Integer COTIZANTE_36 = 36;

	public static final String RETIRO_PENSION = "P";

	public static final String TIPO_COTIZANTE_56 = "56";

	public static final String TIPO_DOCUMENTO_CC = "CC";

	public static final String TIPO_DOCUMENTO_RC = "RC";

	public static final String TIPO_DOCUMENTO_PE = "PE";

	public static final String TIPO_DOCUMENTO_TI = "TI";
	
	/**
	 * ValuesPasswordExtractor uses this as the key under which it stores the last password-change
	 * date in its shared map.
	 */
	public static final String CAMBIO_CLAVE = "Cambio Clave";
	
	public static final String USR_FECHA_ULT_CAMBIO_CLAVE = "usr_fecha_ult_cambio_clave";

	/**
	 * Used as the index of the first row in a queryForList result, despite the word column in its
	 * name.
	 */
	public static final Integer POSICION_COLUMNA_CERO = 0;
	
	/**
	 * Lengths for document numbers: 15 for PE, and 10 as the maximum for CC.
	 */
	public static final Integer LONGITUD_TIPO_DOCUMENTO_PE = 15;
	
	public static final Integer LONGITUD_MAXIMA_TIPO_DOCUMENTO_CC = 10;	
	
	public static final String ENTIDAD_RECAUDO_BANCO_AGRARIO = "AGR001";
	
	/**
	 * These strings are parameter names, not the values themselves.
	 */
	public static final String PERIODO_VALIDACION_SUBTIPO = "periodoValidacionSubtipo";
	
	public static final String PERIODO_PENSION_INFORMATIVA = "periodoPensionInformativa";
	
	/**
	 * Map keys; the RUAF pair uses different spellings, tipo_documento and nro_documento, from
	 * tipo_ide and num_ide.
	 */
	public static final String TIPO_DOCUMENTO = "tipo_ide";
	
	public static final String NUMERO_DOCUMENTO = "num_ide";
	
	public static final String TIPO_PENSION = "tipo_pension";
	
	public static final String TIPO_DOCUMENTO_RUAF = "tipo_documento";
	
	public static final String NUMERO_DOCUMENTO_RUAF = "nro_documento";
	
	public static final String CODIGO_ADMINISTRADORA = "cod_administradora";
	
	public static final String TIPO_COTIZANTE = "tipo_cotizante";
	
	public static final String TARIFA_PENSION = "tarifa_pension";
	
	/**
	 * Contributor type 4 has two text forms, "4" and "04", which are not equal as strings.
	 */
	public static final String TIPO_COTIZANTE_4 = "4";
	
	public static final String TIPO_COTIZANTE_04 = "04";
	
	public static final String TIPO_COTIZANTE_33 = "33";
	
	public static final String TIPO_COTIZANTE_36 = "36";
	
	public static final String COLPENSIONES = "25-14";
	
	/**
	 * Each subtype group has a pair of parameter names: a PERIODO_INICIO one and a
	 * FECHA_INICIO_VALIDACION_OBLIGATORIA one.
	 */
	public static final String PERIODO_INICIO_VALIDACION_SUBTIPOS_1_2_5_9 = "periodoInicioValidacionSubtipos1259";
	
	public static final String FECHA_INICIO_VALIDACION_OBLIGATORIA_SUBTIPOS_1_2_5_9 = "fechaInicioValidacionObligatoriaSubtipos1259";
	
	public static final String PERIODO_INICIO_VALIDACION_SUBTIPO_3 = "periodoInicioValidacionSubtipo3";
	
	public static final String FECHA_INICIO_VALIDACION_OBLIGATORIA_SUBTIPO_3 = "fechaInicioValidacionObligatoriaSubtipo3";
	
	public static final String PERIODO_INICIO_VALIDACION_SUBTIPO_4 = "periodoInicioValidacionSubtipo4";
	
	public static final String FECHA_INICIO_VALIDACION_OBLIGATORIA_SUBTIPO_4 = "fechaInicioValidacionObligatoriaSubtipo4";
	
	public static final String PERIODO_INICIO_VALIDACION_COTIZANTE_56 = "periodoInicioValidacionCotizante56";
	
	public static final String FECHA_INICIO_VALIDACION_OBLIGATORIA_COTIZANTE_56 = "fechaInicioValidacionObligatoriaCotizante56";
	
	public static final String PERIODO_INICIO_VALIDACION_COTIZANTES_04_33_36 = "periodoInicioValidacionCotizante043336";
	
	public static final String FECHA_INICIO_VALIDACION_OBLIGATORIA_COTIZANTES_04_33_36 = "fechaInicioValidacionObligatoriaCotizante043336";
	
	/**
	 * Name of a parameter; the two caps below hold only the bare numbers 20 and 25.
	 */
	public static final String PERIODO_TOPE_MAXIMO_20_SMLV = "periodoTopeMaximo20SMLV";
	
	public static final Integer TOPE_MAXIMO_20_SMLV = 20;
	
	public static final Integer TOPE_MAXIMO_25_SMLV = 25;
	
	/**
	 * A fixed period in year-month text form, unlike the parameter names above.
	 */
	public static final String PERIODO_TARIFA_SALUD_PLANILLA_J = "2007-01";

}
