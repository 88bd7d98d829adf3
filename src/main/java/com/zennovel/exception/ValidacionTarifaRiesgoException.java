/*
 * Checked exception for a failed rate validation. Besides its message, it carries the range start,
 * the range end and the value checked, as Double objects that a handler can read or replace.
 */
package com.zennovel.exception;

public class ValidacionTarifaRiesgoException extends Exception {

	private static final long serialVersionUID = -446005183778392020L;

	private Double rangoInical;

	private Double rangoFinal;

	private Double valorInicial;

	/**
	 * Arguments are stored as passed, and null is accepted for any of them.
	 */
	public ValidacionTarifaRiesgoException(String mensaje, Double rangoInical,
			Double rangoFinal, Double valorInicial) {
		super(mensaje);
		this.rangoInical = rangoInical;
		this.rangoFinal = rangoFinal;
		this.valorInicial = valorInicial;
	}

	public Double getRangoInical() {
		return rangoInical;
	}

	public void setRangoInical(Double rangoInical) {
		this.rangoInical = rangoInical;
	}

	public Double getRangoFinal() {
		return rangoFinal;
	}

	public void setRangoFinal(Double rangoFinal) {
		this.rangoFinal = rangoFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

}
