/*
 * Plain bean with a getter and setter for each field and no checks, so any value is stored and
 * returned exactly as given, including null for the reference fields.
 */
package com.zennovel.util;

/**
 * One row of tipos_documento: a document type allowed for one application (aportante, empleado...).
 */
public class TipoDocumento {

	/**
	 * A Long, so a row that has no id yet can hold null, unlike the primitive flag and length,
	 * which default to false and 0.
	 */
	private Long id;
	private String tipoDocumento;
	private String descripcion;
	private boolean incluyeLetras;
	private int longitud;
	private String aplicacion;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public boolean isIncluyeLetras() {
		return incluyeLetras;
	}

	public void setIncluyeLetras(boolean incluyeLetras) {
		this.incluyeLetras = incluyeLetras;
	}

	public int getLongitud() {
		return longitud;
	}

	public void setLongitud(int longitud) {
		this.longitud = longitud;
	}

	public String getAplicacion() {
		return aplicacion;
	}

	public void setAplicacion(String aplicacion) {
		this.aplicacion = aplicacion;
	}
}
