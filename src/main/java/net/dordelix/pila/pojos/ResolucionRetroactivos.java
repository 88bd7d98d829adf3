/*
 * Holds one resolution record through a six-argument constructor: id, numeroResolucion, start and
 * end Dates, inicioIntereses and anoAplica. A seventh field, fechaAplicada, is filled only by its
 * setter.
 */
package net.dordelix.pila.pojos;

import java.util.Date;

public class ResolucionRetroactivos {

	/**
	 * This is a primitive int while the constructor takes an Integer. A null id is unboxed and
	 * throws NullPointerException during construction.
	 */
	private int id;
	private String numeroResolucion;
	/**
	 * Both resolution Dates are stored and returned by reference, so outside changes to them show
	 * here.
	 */
	private Date fechaInicioResolucion;
	private Date fechaFinResolucion;
	/**
	 * This is an Integer, as is anoAplica, so each can hold null, and its getter then returns null
	 * rather than 0.
	 */
	private Integer inicioIntereses;
	private Integer anoAplica;
	/**
	 * Not a constructor argument, so it stays null until setFechaAplicada is called.
	 */
	private Date fechaAplicada;

	public ResolucionRetroactivos(Integer id, String numeroResolucion,
			Date fechaInicioResolucion, Date fechaFinResolucion,
			Integer inicioIntereses, Integer anoAplica) {
		super();
		this.id = id;
		this.numeroResolucion = numeroResolucion;
		this.fechaInicioResolucion = fechaInicioResolucion;
		this.fechaFinResolucion = fechaFinResolucion;
		this.inicioIntereses = inicioIntereses;
		this.anoAplica = anoAplica;
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumeroResolucion() {
		return numeroResolucion;
	}

	public void setNumeroResolucion(String numeroResolucion) {
		this.numeroResolucion = numeroResolucion;
	}

	public Date getFechaInicioResolucion() {
		return fechaInicioResolucion;
	}

	public void setFechaInicioResolucion(Date fechaInicioResolucion) {
		this.fechaInicioResolucion = fechaInicioResolucion;
	}

	public Date getFechaFinResolucion() {
		return fechaFinResolucion;
	}

	public void setFechaFinResolucion(Date fechaFinResolucion) {
		this.fechaFinResolucion = fechaFinResolucion;
	}

	public Integer getInicioIntereses() {
		return inicioIntereses;
	}

	public void setInicioIntereses(Integer inicioIntereses) {
		this.inicioIntereses = inicioIntereses;
	}

	public Integer getAnoAplica() {
		return anoAplica;
	}

	public void setAnoAplica(Integer anoAplica) {
		this.anoAplica = anoAplica;
	}

	public Date getFechaAplicada() {
		return fechaAplicada;
	}

	public void setFechaAplicada(Date fechaAplicada) {
		this.fechaAplicada = fechaAplicada;
	}

}
