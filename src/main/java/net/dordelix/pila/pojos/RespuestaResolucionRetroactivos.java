/*
 * Holds a result as three plain fields with getters and setters: a start Date, a diasMora count
 * and fechaAplicada. No constructor is declared, so the dates start null and diasMora starts at 0
 * until set.
 */
package net.dordelix.pila.pojos;

import java.util.Date;

public class RespuestaResolucionRetroactivos {

	private Date fechaInicioResolucionRetroactivos;
	private int diasMora;
	private Date fechaAplicada;

	public Date getFechaInicioResolucionRetroactivos() {
		return fechaInicioResolucionRetroactivos;
	}

	public void setFechaInicioResolucionRetroactivos(
			Date fechaInicioResolucionRetroactivos) {
		this.fechaInicioResolucionRetroactivos = fechaInicioResolucionRetroactivos;
	}

	public int getDiasMora() {
		return diasMora;
	}

	public void setDiasMora(int diasMora) {
		this.diasMora = diasMora;
	}

	public Date getFechaAplicada() {
		return fechaAplicada;
	}

	public void setFechaAplicada(Date fechaAplicada) {
		this.fechaAplicada = fechaAplicada;
	}

}
