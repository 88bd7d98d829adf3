/*
 * Holds one Aportante record as plain fields with getters and setters and no checks of its own.
 * One constructor takes seven arguments and sets the date, presentation, representative and
 * identity-type fields. The other takes ten and also sets numeroIdentificacion, municipio and
 * tipoAportante. Setters can change any field afterward.
 */
package net.dordelix.pila.pojos;

import java.util.Date;

public class Aportante {

	/**
	 * Stored by reference: the constructor, setter and getter pass around the same mutable Date
	 * instance, so a caller that changes it also changes this object.
	 */
	private Date fechaUltimaAct;
	private char formaPresentacion;
	private int digitoVerificacionRep;
	private String tipoIdeRepresentante;

	private char tipoPersona;
	private int digitoVerificacion;
	private String tipoIdentificacion;
	private String numeroIdentificacion;
	/**
	 * Because this is an int, it stays 0 when the seven-argument constructor is used, and so does
	 * tipoAportante.
	 */
	private int municipio;
	private int tipoAportante;

	public int getTipoAportante() {
		return tipoAportante;
	}

	public void setTipoAportante(int tipoAportante) {
		this.tipoAportante = tipoAportante;
	}

	public String getNumeroIdentificacion() {
		return numeroIdentificacion;
	}

	public void setNumeroIdentificacion(String numeroIdentificacion) {
		this.numeroIdentificacion = numeroIdentificacion;
	}

	/**
	 * Leaves numeroIdentificacion null and municipio and tipoAportante at 0, so callers must set
	 * them through setters. The class declares no no-argument constructor, so every instance is
	 * built by one of the two constructors.
	 */
	public Aportante(Date fechaAct, char formaPresentacion,
			int digitoVerRep, String tipoIdeRepresentante,
			char tipoPersona, int digitoVerificacion,
			String tipoIdentificacion) {
		super();
		this.fechaUltimaAct = fechaAct;
		this.formaPresentacion = formaPresentacion;
		this.digitoVerificacionRep = digitoVerRep;
		this.tipoIdeRepresentante = tipoIdeRepresentante;

		this.tipoPersona = tipoPersona;
		this.digitoVerificacion = digitoVerificacion;
		this.tipoIdentificacion = tipoIdentificacion;
		// Sets the same value the field would hold by default, so removing this line changes
		// nothing.
		this.numeroIdentificacion = null;
	}

	/**
	 * Sets all ten fields. Passing null for numeroIdentificacion leaves the object like the
	 * shorter constructor's result except for municipio and tipoAportante.
	 */
	public Aportante(Date fechaAct, char formaPresentacion,
			int digitoVerRep, String tipoIdeRepresentante,
			char tipoPersona, int digitoVerificacion,
			String tipoIdentificacion, String numeroIdentificacion,
			int municipio, int tipoAportante) {
		super();
		this.fechaUltimaAct = fechaAct;
		this.formaPresentacion = formaPresentacion;
		this.digitoVerificacionRep = digitoVerRep;
		this.tipoIdeRepresentante = tipoIdeRepresentante;

		this.tipoPersona = tipoPersona;
		this.digitoVerificacion = digitoVerificacion;
		this.tipoIdentificacion = tipoIdentificacion;
		this.numeroIdentificacion = numeroIdentificacion;
		this.municipio = municipio;
		this.tipoAportante = tipoAportante;
	}

	public Date getFechaUltimaAct() {
		return fechaUltimaAct;
	}

	public char getFormaPresentacion() {
		return formaPresentacion;
	}

	public int getDigitoVerificacionRep() {
		return digitoVerificacionRep;
	}

	public String getTipoIdeRepresentante() {
		return tipoIdeRepresentante;
	}

	public void setFechaUltimaAct(Date fechaUltimaAct) {
		this.fechaUltimaAct = fechaUltimaAct;
	}

	public void setFormaPresentacion(char formaPresentacion) {
		this.formaPresentacion = formaPresentacion;
	}

	public void setDigitoVerificacionRep(int digitoVerificacionRep) {
		this.digitoVerificacionRep = digitoVerificacionRep;
	}

	public void setTipoIdeRepresentante(String tipoIdeRepresentante) {
		this.tipoIdeRepresentante = tipoIdeRepresentante;
	}

	public char getTipoPersona() {
		return tipoPersona;
	}

	public void setTipoPersona(char tipoPersona) {
		this.tipoPersona = tipoPersona;
	}

	public int getDigitoVerificacion() {
		return digitoVerificacion;
	}

	public void setDigitoVerificacion(int digitoVerificacion) {
		this.digitoVerificacion = digitoVerificacion;
	}

	public String getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	public void setTipoIdentificacion(String tipoIdentificacion) {
		this.tipoIdentificacion = tipoIdentificacion;
	}

	public int getMunicipio() {
		return municipio;
	}

	public void setMunicipio(int municipio) {
		this.municipio = municipio;
	}

}
