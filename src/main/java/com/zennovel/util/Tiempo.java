package com.zennovel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tiempo {

	/**
	 * 86,400,000 fits in an int, so the int multiplication does not overflow.
	 */
	private static final long MILISEGUNDOS_POR_DIA = 24 * 60 * 60 * 1000;

	// ************************************************************************
	// ********************* --obtenerTiempo-- *******************************
	// ************************************************************************

	/**
	 * <Br>
	 * Metodo que obtiene la fecha del servidor. Para la entrada de este metodo
	 * se debe poner lo siguiente "dd/MM/yyyy" para obtenerlo en ese formato o
	 * "yyyy-MM-dd hh:mm:ss" para obtenerlo con el tiempo
	 * 
	 * @param formato
	 * @return
	 * @throws Exception
	 */
	public static String obtenerTiempo(String formato) throws Exception {
		try {
			// A new instance per call, as SimpleDateFormat is not thread-safe.
			SimpleDateFormat formatoTiempo = new SimpleDateFormat(formato);
			return formatoTiempo.format(new Date());
		} catch (Exception e) {
			throw e;
		}
	}

	public static long obtenerDiferenciaDias(Date inicio, Date fin) {
		// Truncates toward zero: 36 hours gives 1, and fin before inicio gives a negative count.
		return  (fin.getTime() - inicio.getTime()) / MILISEGUNDOS_POR_DIA;
	}
	
}
