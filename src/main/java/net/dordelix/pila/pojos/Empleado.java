/*
 * Carries one Empleado record as mutable fields with getters and setters. Setters fill every
 * field, since the class declares no constructor beyond the default one. Identity rests only on
 * the pair tipoIde and numIde. Both equals and hashCode read just those two, so records with the
 * same pair but different names, tarifaPension or codigoError count as equal. They also replace
 * each other as keys in a HashMap or HashSet. The two ...BdMinisterio fields sit beside
 * tarifaPension and tipoCotizante, so both values of each can be held at once.
 */
package net.dordelix.pila.pojos;

import java.util.Objects;

public class Empleado {

	private String tipoIde;
	private String numIde;
	private String primerApellido;
	private String segundoApellido;
	private String primerNombre;
	private String segundoNombre;
	private String tipoCotizante;
	/**
	 * This is an Integer, so it can be null until set, unlike the int and long fields, which start
	 * at 0.
	 */
	private Integer subtipoCotizante;
	private String valorEncontrado;
	private String retiro;
	private long indice;
	/**
	 * Stays false on a fresh object until setExisteRuaf is called.
	 */
	private boolean existeRuaf;
	private String tarifaPension;
	private String codigoAFP;
	/**
	 * Starts at 0 on a fresh object.
	 */
	private int codigoError;
	private String tarifaPensionBdMinisterio;
	private String tipoCotizanteBdMinisterio;

	public boolean isExisteRuaf() {
		return existeRuaf;
	}

	public void setExisteRuaf(boolean existeRuaf) {
		this.existeRuaf = existeRuaf;
	}

	public String getRetiro() {
		return retiro;
	}

	public void setRetiro(String retiro) {
		this.retiro = retiro;
	}

	public long getIndice() {
		return indice;
	}

	public void setIndice(long indice) {
		this.indice = indice;
	}

	public String getTipoIde() {
		return tipoIde;
	}

	public String getNumIde() {
		return numIde;
	}

	public String getPrimerApellido() {
		return primerApellido;
	}

	public String getSegundoApellido() {
		return segundoApellido;
	}

	public String getPrimerNombre() {
		return primerNombre;
	}

	public String getSegundoNombre() {
		return segundoNombre;
	}

	public void setTipoIde(String tipoIde) {
		this.tipoIde = tipoIde;
	}

	public void setNumIde(String numIde) {
		this.numIde = numIde;
	}

	public void setPrimerApellido(String primerApellido) {
		this.primerApellido = primerApellido;
	}

	public void setSegundoApellido(String segundoApellido) {
		this.segundoApellido = segundoApellido;
	}

	public void setPrimerNombre(String primerNombre) {
		this.primerNombre = primerNombre;
	}

	public void setSegundoNombre(String segundoNombre) {
		this.segundoNombre = segundoNombre;
	}

	public String getTipoCotizante() {
		return tipoCotizante;
	}

	public void setTipoCotizante(String tipoCotizante) {
		this.tipoCotizante = tipoCotizante;
	}

	public String getValorEncontrado() {
		return valorEncontrado;
	}

	public void setValorEncontrado(String valorEncontrado) {
		this.valorEncontrado = valorEncontrado;
	}

	public Integer getSubtipoCotizante() {
		return subtipoCotizante;
	}

	public void setSubtipoCotizante(Integer subtipoCotizante) {
		this.subtipoCotizante = subtipoCotizante;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		if (!(other instanceof Empleado))
			return false;
		Empleado otherEmpleado = (Empleado) other;
		return (this.tipoIde.equals(otherEmpleado.getTipoIde()) && this.numIde
				.equals(otherEmpleado.getNumIde()));
	}

	@Override
	public int hashCode() {
		return Objects.hash(tipoIde, numIde);
	}

	public String getTarifaPension() {
		return tarifaPension;
	}

	public void setTarifaPension(String tarifaPension) {
		this.tarifaPension = tarifaPension;
	}

	public String getCodigoAFP() {
		return codigoAFP;
	}

	public void setCodigoAFP(String codigoAFP) {
		this.codigoAFP = codigoAFP;
	}

	public int getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(int codigoError) {
		this.codigoError = codigoError;
	}

	public String getTarifaPensionBdMinisterio() {
		return tarifaPensionBdMinisterio;
	}

	public void setTarifaPensionBdMinisterio(String tarifaPensionBdMinisterio) {
		this.tarifaPensionBdMinisterio = tarifaPensionBdMinisterio;
	}

	public String getTipoCotizanteBdMinisterio() {
		return tipoCotizanteBdMinisterio;
	}

	public void setTipoCotizanteBdMinisterio(String tipoCotizanteBdMinisterio) {
		this.tipoCotizanteBdMinisterio = tipoCotizanteBdMinisterio;
	}

}
