package com.zennovel.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListUtils {

    /**
     * A partir de una lista de String genera una cadena CSV.
     *
     * @param stringList
     * @return
     */
    public static String convertListStringToCSV(List<String> stringList) {
        String csv = "";
        if (stringList == null || stringList.isEmpty()) {
            return csv;
        }
        Iterator<String> listIt = stringList.iterator();
        while (listIt.hasNext()) {
            String value = listIt.next();
            // Values are joined with no quoting or escaping, and a null element is written as
            // "null".
            csv += value;
            if (listIt.hasNext()) {
                csv += ",";
            }
        }
        return csv;
    }

    public static String convertArrayStringToCSV(String[] stringArray, boolean usingSimpleQuotes) {
        String csv = "";
        if (stringArray == null || stringArray.length == 0) {
            return csv;
        }
        int cantidadValores = stringArray.length;
        for (int i = 0; i < cantidadValores; i++) {
            // Each element is trimmed. When quotes are added, quotes inside the value are not
            // escaped.
            String value = stringArray[i].trim();
            if (usingSimpleQuotes) {
                value = "'" + value + "'";
            }
            csv += value;
            if ((i + 1) < cantidadValores) {
                csv += ",";
            }
        }
        return csv;
    }

    /**
     * Parsea una lista string dada a valores con punto flotante. Útil para una
     * lista de la forma: "101", "101.00" se castea a "101.0". Sin la operación
     * de casteo, 101 != 101.0 en una función equals tradicional.
     *
     * @param lista
     * @return
     */
    public static List<String> ajustarListaNumerosConPuntoFlotante(List<String> lista) {
        List<String> listaNumeros = new ArrayList<>();
        for (String numero : lista) {
            // Null and empty entries are dropped, so the result can be shorter than the input.
            if (numero != null && !numero.isEmpty()) {
                // Normalizes number text exactly, so "101" and "101.00" both become "101.0" and
                // "16777217" becomes "16777217.0". Non-numeric text throws NumberFormatException.
                BigDecimal realNumber = new BigDecimal(numero.trim()).stripTrailingZeros();
                listaNumeros.add(realNumber.setScale(Math.max(1, realNumber.scale())).toPlainString());
            }
        }
        return listaNumeros;
    }

    public static <E> List<E> eliminarDuplicados(List<E> lista) {
        List<E> newList = new ArrayList<>();
        // Always returns a new list, empty for null or empty input.
        if (lista == null || lista.isEmpty()) {
            return newList;
        }
        for (E value : lista) {
            // Keeps the first occurrence and the original order, comparing with equals. Each check
            // scans the whole new list.
            if (!newList.contains(value)) {
                newList.add(value);
            }
        }
        return newList;
    }
}
