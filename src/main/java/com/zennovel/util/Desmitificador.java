package com.zennovel.util;

import com.zennovel.arboldesiciones.interssi.FachadaInterssi;

import java.util.List;

/**
 * Resolves the health rate through the decision tree and falls back to the reported rate when the
 * tree gives more than one candidate.
 */
public class Desmitificador {

	/**
	 *
	 * Version simplificada de la funcion que desmitifica las tarifas; no devuelve las posibles tarifas
	 *
	 * @param tipoCotizante
	 * @param anoPension
	 * @param claseAportante
	 * @param colResExt
	 * @param novedadSLN
	 * @param departamento
	 * @param diferenciaAnios
	 * @param tipoPlanilla
	 * @param mesPesion
	 * @param aportanteExonerado
	 * @param cotizanteExonerado
	 * @param tarifaEnEvaluacion
	 * @param subtipoCotizante
	 * @param codigoEPS
	 * @param numIdeAportante
	 * @param tipoEntidad
	 * @return la tarifa resuelta o, si no se pudo resolver, la tarifa en evaluacion
	 */
	public static String desmitificarTarifaSalud(String tipoCotizante, String anoPension, String claseAportante, String colResExt,
			String novedadSLN, String departamento, float diferenciaAnios, String tipoPlanilla, String mesPesion, String aportanteExonerado,
			String cotizanteExonerado, float tarifaEnEvaluacion, String subtipoCotizante, String codigoEPS, String numIdeAportante, int tipoEntidad) {

		// Passing null for the candidate list means the alternatives are discarded and only the
		// returned rate remains.
		return desmitificarTarifaSalud(tipoCotizante, anoPension, claseAportante, colResExt, novedadSLN,
				departamento, diferenciaAnios, tipoPlanilla, mesPesion, aportanteExonerado,
				cotizanteExonerado, tarifaEnEvaluacion, null, subtipoCotizante, codigoEPS, numIdeAportante, tipoEntidad);

	}

	/**
	 *
	 * Funcion que resuelve cual es la tarifa correcta teniendo en cuenta el arbol de decision,
	 * si el arbol de decision no es capaz de identificar con precision la tarifa correcta el metodo simplemente devuelve
	 * la tarifa que estaba reportada
	 *
	 * @param tipoCotizante
	 * @param anoPension
	 * @param claseAportante
	 * @param colResExt
	 * @param novedadSLN
	 * @param departamento
	 * @param diferenciaAnios
	 * @param tipoPlanilla
	 * @param mesPesion
	 * @param aportanteExonerado
	 * @param cotizanteExonerado
	 * @param tarifaEnEvaluacion
	 * @param posiblesTarifas Parametro de salida que contiene las posibles tarifas si no se resolvio correctamente
	 * @param subtipoCotizante
	 * @param codigoEPS
	 * @param numeroIdeAportante
	 * @param tipoEntidad
	 * @return la tarifa resuelta o, si no se pudo resolver, la tarifa en evaluacion
	 */
	public static String desmitificarTarifaSalud(String tipoCotizante, String anoPension, String claseAportante, String colResExt,
			String novedadSLN, String departamento, float diferenciaAnios, String tipoPlanilla, String mesPesion, String aportanteExonerado,
			String cotizanteExonerado, float tarifaEnEvaluacion, List<String> posiblesTarifas, String subtipoCotizante, String codigoEPS, String numeroIdeAportante, int tipoEntidad) {

		String tarifasValidas = FachadaInterssi.resolverTipoCotizante(tipoCotizante, anoPension, claseAportante, colResExt,
				novedadSLN, departamento, diferenciaAnios, tipoPlanilla,
				mesPesion, aportanteExonerado, cotizanteExonerado, 
				tarifaEnEvaluacion, subtipoCotizante, codigoEPS, numeroIdeAportante, tipoEntidad);

		if (tarifasValidas == null) {
			return String.valueOf(tarifaEnEvaluacion);
		}

		// The resolver answers with a comma-separated list. split drops trailing empty pieces, so
		// "0.04" and "0.04," both give one element, while "0.04,0.085" gives two.
		String[] tarifasValidasArray = tarifasValidas.split(",");

		// A single candidate is returned exactly as the resolver formatted it.
		if(tarifasValidasArray != null && tarifasValidasArray.length == 1) {
			return tarifasValidasArray[0];
		}

		// Candidates are appended to the caller's list without clearing it first.
		if(posiblesTarifas != null) {
			for(String tarifa: tarifasValidasArray) {
				posiblesTarifas.add(tarifa);
			}
		}

		// The reported rate is rendered by String.valueOf(float); for example, 0.04f becomes
		// "0.04".
		return String.valueOf(tarifaEnEvaluacion);
	}

}
