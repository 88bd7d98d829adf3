/*
 * Plain bean for one rate row: a pension year, an integer range with flags saying whether each
 * bound is inclusive, and the rate for that range.
 */
package com.zennovel.arboldesiciones.pojos;

public class TarifaFondoSubsistencia {

	private Integer anoPension;

	private Integer rangoInicial;

	private Integer rangoFinal;

	private Double tarifaFsp;

	private Boolean rangoInicialInclusivo;

	private Boolean rangoFinalInclusivo;

	/**
	 * Every field starts null; values arrive only through the setters.
	 */
	public TarifaFondoSubsistencia() {

	}

	public Integer getAnoPension() {
		return this.anoPension;
	}

	public void setAnoPension(final Integer anoPension) {
		this.anoPension = anoPension;
	}

	public Integer getRangoInicial() {
		return this.rangoInicial;
	}

	public void setRangoInicial(final Integer rangoInicial) {
		this.rangoInicial = rangoInicial;
	}

	public Integer getRangoFinal() {
		return this.rangoFinal;
	}

	public void setRangoFinal(final Integer rangoFinal) {
		this.rangoFinal = rangoFinal;
	}

	public Double getTarifaFsp() {
		return this.tarifaFsp;
	}

	public void setTarifaFsp(final Double tarifaFsp) {
		this.tarifaFsp = tarifaFsp;
	}

	/**
	 * Returns the Boolean wrapper, so an unset flag comes back null, and unboxing it into a
	 * boolean throws NullPointerException.
	 */
	public Boolean isRangoInicialInclusivo() {
		return this.rangoInicialInclusivo;
	}

	public void setRangoInicialInclusivo(final Boolean rangoInicialInclusivo) {
		this.rangoInicialInclusivo = rangoInicialInclusivo;
	}

	public Boolean isRangoFinalInclusivo() {
		return this.rangoFinalInclusivo;
	}

	public void setRangoFinalInclusivo(final Boolean rangoFinalInclusivo) {
		this.rangoFinalInclusivo = rangoFinalInclusivo;
	}

}
