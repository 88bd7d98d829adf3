/*
 * Plain bean for one record: document type and number, the four name parts, a start and end date,
 * the grant amount, and the month and year of the period, each set and read back unchanged.
 */
package com.zennovel.validador.datos;

import java.util.Date;

/**
 * One substitute mother of info_madres_sustitutas in a period, with her grant (beca).
 */
public class DatosMadresSustitutas {

	private String tipoDocumento;
	/**
	 * Held as a String, so leading zeros or letters in the number are kept.
	 */
	private String numeroDocumento;
	private String primerApellido;
	private String segundoApellido;
	private String primerNombre;
	private String segundoNombre;
	/**
	 * Both dates are kept by reference, not copied, so a caller editing a Date afterwards changes
	 * this record.
	 */
	private Date fechaInicio;
	private Date fechaFin;
	/**
	 * A primitive long, so a record whose grant was never set reads as 0 rather than null.
	 */
	private long beca;
	/**
	 * Month and year are strings, so any padding set on them, such as a leading zero, stays as
	 * set.
	 */
	private String mesPeriodo;
	private String anoPeriodo;

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getPrimerApellido() {
		return primerApellido;
	}

	public void setPrimerApellido(String primerApellido) {
		this.primerApellido = primerApellido;
	}

	public String getSegundoApellido() {
		return segundoApellido;
	}

	public void setSegundoApellido(String segundoApellido) {
		this.segundoApellido = segundoApellido;
	}

	public String getPrimerNombre() {
		return primerNombre;
	}

	public void setPrimerNombre(String primerNombre) {
		this.primerNombre = primerNombre;
	}

	public String getSegundoNombre() {
		return segundoNombre;
	}

	public void setSegundoNombre(String segundoNombre) {
		this.segundoNombre = segundoNombre;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public long getBeca() {
		return beca;
	}

	public void setBeca(long beca) {
		this.beca = beca;
	}

	public String getMesPeriodo() {
		return mesPeriodo;
	}

	public void setMesPeriodo(String mesPeriodo) {
		this.mesPeriodo = mesPeriodo;
	}

	public String getAnoPeriodo() {
		return anoPeriodo;
	}

	public void setAnoPeriodo(String anoPeriodo) {
		this.anoPeriodo = anoPeriodo;
	}
}
