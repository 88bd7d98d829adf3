/*
 * Pairs an Actual group of fields with an Anterior group. Each group holds an identity type and
 * number, two apellido and two nombre strings, and one boolean. Plain getters and setters give
 * access, and the class has no other logic. Nothing here compares the two groups. There is no
 * constructor or equals override, so strings start null, both flags start false, and two instances
 * are equal only when they are the same object.
 */
package net.dordelix.pila.pojos;

public class EmpleadosDiferenciasPerAnterior {

	/**
	 * Every field follows a fixed suffix pattern, Actual for this group and Anterior for the one
	 * below. Each getter and setter pair matches its field name exactly.
	 */
	private String tipoIdeActual;
	private String numeroIdeActual;
	private String primerApellidoActual;
	private String segundoApellidoActual;
	private String primerNombreActual;
	private String segundoNombreActual;
	/**
	 * The Actual group carries novedadIng while the Anterior group carries novedadRet. The flags
	 * are not mirrored, so there is no novedadRetActual or novedadIngAnterior to read.
	 */
	private boolean novedadIngActual;

	private String tipoIdeAnterior;
	private String numeroIdeAnterior;
	private String primerApellidoAnterior;
	private String segundoApellidoAnterior;
	private String primerNombreAnterior;
	private String segundoNombreAnterior;
	private boolean novedadRetAnterior;

	public String getTipoIdeActual() {
		return tipoIdeActual;
	}

	public String getNumeroIdeActual() {
		return numeroIdeActual;
	}

	public String getPrimerApellidoActual() {
		return primerApellidoActual;
	}

	public String getSegundoApellidoActual() {
		return segundoApellidoActual;
	}

	public String getPrimerNombreActual() {
		return primerNombreActual;
	}

	public String getSegundoNombreActual() {
		return segundoNombreActual;
	}

	public String getTipoIdeAnterior() {
		return tipoIdeAnterior;
	}

	public String getNumeroIdeAnterior() {
		return numeroIdeAnterior;
	}

	public String getPrimerApellidoAnterior() {
		return primerApellidoAnterior;
	}

	public String getSegundoApellidoAnterior() {
		return segundoApellidoAnterior;
	}

	public String getPrimerNombreAnterior() {
		return primerNombreAnterior;
	}

	public String getSegundoNombreAnterior() {
		return segundoNombreAnterior;
	}

	public void setTipoIdeActual(String tipoIdeActual) {
		this.tipoIdeActual = tipoIdeActual;
	}

	public void setNumeroIdeActual(String numeroIdeActual) {
		this.numeroIdeActual = numeroIdeActual;
	}

	public void setPrimerApellidoActual(String primerApellidoActual) {
		this.primerApellidoActual = primerApellidoActual;
	}

	public void setSegundoApellidoActual(String segundoApellidoActual) {
		this.segundoApellidoActual = segundoApellidoActual;
	}

	public void setPrimerNombreActual(String primerNombreActual) {
		this.primerNombreActual = primerNombreActual;
	}

	public void setSegundoNombreActual(String segundoNombreActual) {
		this.segundoNombreActual = segundoNombreActual;
	}

	public void setTipoIdeAnterior(String tipoIdeAnterior) {
		this.tipoIdeAnterior = tipoIdeAnterior;
	}

	public void setNumeroIdeAnterior(String numeroIdeAnterior) {
		this.numeroIdeAnterior = numeroIdeAnterior;
	}

	public void setPrimerApellidoAnterior(String primerApellidoAnterior) {
		this.primerApellidoAnterior = primerApellidoAnterior;
	}

	public void setSegundoApellidoAnterior(String segundoApellidoAnterior) {
		this.segundoApellidoAnterior = segundoApellidoAnterior;
	}

	public void setPrimerNombreAnterior(String primerNombreAnterior) {
		this.primerNombreAnterior = primerNombreAnterior;
	}

	public void setSegundoNombreAnterior(String segundoNombreAnterior) {
		this.segundoNombreAnterior = segundoNombreAnterior;
	}

	/**
	 * The boolean getters use the is prefix, so JavaBeans-style tooling sees the properties as
	 * novedadIngActual and novedadRetAnterior.
	 */
	public boolean isNovedadIngActual() {
		return novedadIngActual;
	}

	public void setNovedadIngActual(boolean novedadIngActual) {
		this.novedadIngActual = novedadIngActual;
	}

	public boolean isNovedadRetAnterior() {
		return novedadRetAnterior;
	}

	public void setNovedadRetAnterior(boolean novedadRetAnterior) {
		this.novedadRetAnterior = novedadRetAnterior;
	}

}
