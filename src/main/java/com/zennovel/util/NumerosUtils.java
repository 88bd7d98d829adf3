package com.zennovel.util;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumerosUtils {

	// ################################################
	// ##################--MAIN
	// ####################################
	// ################################################

	static public void main(String[] args) {
		String cadena = "'2','42','3','4','33','40','43','51'";
		String retorno = incluirLeadingZeros(cadena, ",", "'", 2,true);
		System.out.println(retorno);
		System.out.println(String.format("%05d", 2));
	}

	/**
	 * Metodo que incluye los ceros a la izquierda dependiendo de la longitud
	 * requerida.
	 * 
	 * @param source
	 * @param separator
	 * @param decorator
	 * @param length
	 * @param incluirRepetidos
	 * @return
	 */

	public static synchronized String incluirLeadingZeros(String source,String separator,String decorator, int length, boolean incluirRepetidos) {
		// Length 2 builds "%02d", so 7 becomes 07.
		String pattern = "%0_LENGTH_d".replace("_LENGTH_", String.valueOf(length));
		String output  = "";
		
		// split treats separator as a regular expression; every output value, the last included,
		// ends with separator.
		String[] splited = source.split(separator);
		for (String value : splited) {
			value = value.replace(decorator,  "");
 			// With incluirRepetidos, short values also appear unpadded first: '2' yields
 			// '2','02',.
 			if (incluirRepetidos && value.length() < length) {
 				output += decorator + value + decorator + separator; 
			}
			
			// Non-numeric text throws NumberFormatException.
			value  = String.format(pattern, Integer.valueOf(value));
			value  = decorator + value + decorator;
			
			output += value + separator;
		}
		return output;
	}

	/**
	 * Metodo que inluye el cero en caso de ser de longitud 1 para los campos
	 * Dia Mes y ano.
	 * 
	 * @param numero
	 * @return
	 */
	public static synchronized String zeroBased(int numero) {
		return zeroBased(String.valueOf(numero));
	}

	/**
	 * Metodo que inluye el cero en caso de ser de longitud 1 para los campos
	 * Dia Mes y ano.
	 * 
	 * @param numero
	 * @return
	 */
	public static synchronized String zeroBased(String numero) {
		// Only length 1 is padded: "5" gives "05"; "-5" and "" are returned unchanged.
		if (numero.length() == 1) {
			return "0" + numero;
		} else {
			return numero;
		}
	}

	/**
	 * Metodo que verifica si una cadena es un entero o no.
	 * 
	 * @param str
	 * @return
	 */
	public static synchronized boolean isInteger(String str) {
		if (str == null) {
			return false;
		}
		int length = str.length();
		if (length == 0) {
			return false;
		}
		int i = 0;
		if (str.charAt(0) == '-') {
			if (length == 1) {
				return false;
			}
			i = 1;
		}
		for (; i < length; i++) {
			char c = str.charAt(i);
			// Only ASCII digits pass, and there is no int range check, so "99999999999" is
			// accepted.
			if (c <= '/' || c >= ':') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Metodo que verifica si una cadena es numerica (entera o decimal).
	 * 
	 * @param str
	 * @return
	 */
	public static synchronized boolean isNumeric(String str) {
		// ".5" and "5." fail; null throws NullPointerException.
		return str.matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * Arregla exponentes.
	 * 
	 * @param number
	 * @return
	 */
	public static Double fixExponencial(Double number) {
		String numberString = String.valueOf(number);
		String patternStr = "[0-9.-]*[e|E][0-9.-]*";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(numberString);

		// Values in E-notation, e.g. 1.0E10, are rewritten in BigDecimal plain form before parsing
		// back.
		if (matcher.find()) {
			Double d = Double.valueOf(matcher.group());
			return Double.valueOf(numberString.replaceAll(patternStr, BigDecimal.valueOf(d).toPlainString()));
		}
		return number;
	}

}
