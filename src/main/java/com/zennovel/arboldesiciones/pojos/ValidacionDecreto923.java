/*
 * Plain bean holding an integer range, rangoInicial to rangoFinal, and the date it takes effect;
 * CargadorArboles hands these out in lists grouped under a key such as "01".
 */
package com.zennovel.arboldesiciones.pojos;

import java.util.Date;

/**
 * One range of validacion_decreto_923 for a contributor type, in force from fechaInicioValidacion.
 */
public class ValidacionDecreto923 {

	private int rangoInicial;
	private int rangoFinal;
	/**
	 * The Date is kept by reference, not copied, so a caller changing it afterwards changes this
	 * bean too.
	 */
	private Date fechaInicioValidacion;

	public int getRangoInicial() {
		return rangoInicial;
	}

	public void setRangoInicial(int rangoInicial) {
		this.rangoInicial = rangoInicial;
	}

	public int getRangoFinal() {
		return rangoFinal;
	}

	public void setRangoFinal(int rangoFinal) {
		this.rangoFinal = rangoFinal;
	}

	public Date getFechaInicioValidacion() {
		return fechaInicioValidacion;
	}

	public void setFechaInicioValidacion(Date fechaInicioValidacion) {
		this.fechaInicioValidacion = fechaInicioValidacion;
	}
}
