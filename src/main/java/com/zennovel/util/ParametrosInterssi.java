/*
 * Holds program parameters in static maps: single values by name, lists of values by name, and
 * mapaCategoriaMunicipios, which the shown code only gets and sets. Lookups read whatever map is
 * installed at the time, so the maps must be loaded or set before any query. Setters install the
 * given map object itself and getters return the live map, so a change made through either is seen
 * by every caller.
 */
package com.zennovel.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParametrosInterssi {

	private static Map<String, String> mapaParametros = new HashMap<String, String>();

	private static Map<String, List<String>> listaParametroDuplicados = new HashMap<String, List<String>>();

	private static Map<String, String> mapaCategoriaMunicipios = new HashMap<String, String>();

	public static Map<String, String> getMapaCategoriaMunicipios() {
		return mapaCategoriaMunicipios;
	}

	public static void setMapaCategoriaMunicipios(Map<String, String> mapaCategoriaMunicipios) {
		ParametrosInterssi.mapaCategoriaMunicipios = mapaCategoriaMunicipios;
	}

	// ************************************************************************
	// *************** --ObtenerParametro
	// Interssi-----************************
	// ************************************************************************

	/**
	 * <br>
	 * Metodo que obtiene el valor del parametro ingresado
	 * 
	 * @param nombre
	 * @return String
	 */

	public static String obtener(String nombre) {
		// Looks up the exact key and yields null when no parameter of that name is loaded.
		return mapaParametros.get(nombre);
	}

	/**
	 * <br>
	 * Metodo que modifica un parametro de INTERSSI
	 * 
	 * @param nombre
	 * @param valor
	 * @return String
	 */
	public static String modificar(String nombre, String valor) {
		// Returns the value previously stored under the name, or null if the name was new.
		return mapaParametros.put(nombre, valor);
	}

	// ************************************************************************
	// *************** --ObtenerParametro
	// Interssi-----************************
	// ************************************************************************

	/**
	 * <br>
	 * Metodo que obtiene los valores de los parametros cuyo nombre empieza por
	 * el ingresado
	 * 
	 * @param nombreParametro
	 * @return List&lt;String&gt;
	 */

	public static List<String> obtenerListado(String nombreParametro) {
		List<String> listaParametros = new ArrayList<String>();

		// Keys match by prefix, so "TIPO" collects the lists under "TIPO_A" and "TIPO_B". The
		// order of the result follows HashMap iteration and is not fixed, and when no key matches
		// the list is empty.
		for (Map.Entry<String, List<String>> mapa : listaParametroDuplicados.entrySet()) {
			String llave = mapa.getKey();

			if (llave.startsWith(nombreParametro)) {
				listaParametros.addAll(mapa.getValue());
			}
		}

		return listaParametros;
	}

	public static boolean existeValorParametro(String nombre, String valor) {

		boolean contiene = false;

		for (Map.Entry<String, String> mapa : mapaParametros.entrySet()) {
			String llave = mapa.getKey();
			String valorMapa = mapa.getValue();

			// The key is matched by prefix, but the value comparison ignores case, so valor "si"
			// matches a stored "SI". The loop stops at the first hit.
			if (llave.startsWith(nombre) && valorMapa.equalsIgnoreCase(valor)) {
				contiene = true;
				break;
			}
		}

		return contiene;
	}

	public static boolean seEncuentraValorEnListado(String nombreParametro, String valor) {
		List<String> listado = obtenerListado(nombreParametro);

		if (listado != null && !listado.isEmpty()) {
			// Unlike existeValorParametro, this check is case-sensitive and searches the list map
			// rather than the single-value map.
			return listado.contains(valor);
		} else {
			return false;
		}

	}

	public static Map<String, String> getMapaParametros() {
		return mapaParametros;
	}

	public static void setMapaParametros(Map<String, String> mapaParametros) {
		ParametrosInterssi.mapaParametros = mapaParametros;
	}

	public static Map<String, List<String>> getListaParametroDuplicados() {
		return listaParametroDuplicados;
	}

	public static void setListaParametroDuplicados(Map<String, List<String>> listaParametroDuplicados) {
		ParametrosInterssi.listaParametroDuplicados = listaParametroDuplicados;
	}

}
