/*
 * Orders novedades by date, earliest first. On equal dates it compares the type codes as numbers,
 * so an ingreso "1" comes before a retiro "2" on the same day.
 */
package net.dordelix.pila.comparators;

import java.util.Comparator;

import net.dordelix.pila.pojos.Novedad;

public class NovedadFechaIngresoComparator implements Comparator<Novedad> {

	@Override
	public int compare(Novedad novedad1, Novedad novedad2) {
		int comparacionFecha = novedad1.getFechaNovedad().compareTo(novedad2.getFechaNovedad()); 

		if (comparacionFecha != 0)
			return comparacionFecha;

		// A igual fecha, ordena por tipo de novedad
		return Integer.valueOf(novedad1.getTipoNovedad()).compareTo(Integer.valueOf(novedad2.getTipoNovedad()));
	}	

}
