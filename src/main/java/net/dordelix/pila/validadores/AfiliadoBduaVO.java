/*
 * Plain bean for one affiliate record: document and names, the EPS code, the affiliation date,
 * affiliate type, an integer UPC settlement value and a match flag. Each setter stores its value
 * unchanged, and nothing here checks or derives one field from another.
 */
package net.dordelix.pila.validadores;

import java.util.Date;

/**
 * An affiliate as the BDUA table cotizantes holds it; BduaValidator fills it by the column aliases of its query.
 */
public class AfiliadoBduaVO {

	/**
	 * A Long, so a record without a serial reads as null.
	 */
	private Long numeroSerial;
	private String tipoDocumento;
	/**
	 * The document number is a String, so leading zeros and letters are kept.
	 */
	private String nroDocumento;
	private String primerNombre;
	private String segundoNombre;
	private String primerApellido;
	private String segundoApellido;
	/**
	 * Stored as text, so codes that mix letters and digits stay intact.
	 */
	private String codigoEPS;
	/**
	 * Kept by reference, not copied.
	 */
	private Date fechaAfiliacion;
	private String tipoAfiliado;
	/**
	 * Primitive, so an unset value reads as 0.
	 */
	private int liquidacionUPC;
	/**
	 * Starts false and changes only through setCoincidente; nothing in this class computes it.
	 */
	private boolean coincidente;

	public Long getNumeroSerial() {
		return numeroSerial;
	}

	public void setNumeroSerial(Long numeroSerial) {
		this.numeroSerial = numeroSerial;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNroDocumento() {
		return nroDocumento;
	}

	public void setNroDocumento(String nroDocumento) {
		this.nroDocumento = nroDocumento;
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

	public String getCodigoEPS() {
		return codigoEPS;
	}

	public void setCodigoEPS(String codigoEPS) {
		this.codigoEPS = codigoEPS;
	}

	public Date getFechaAfiliacion() {
		return fechaAfiliacion;
	}

	public void setFechaAfiliacion(Date fechaAfiliacion) {
		this.fechaAfiliacion = fechaAfiliacion;
	}

	public String getTipoAfiliado() {
		return tipoAfiliado;
	}

	public void setTipoAfiliado(String tipoAfiliado) {
		this.tipoAfiliado = tipoAfiliado;
	}

	public int getLiquidacionUPC() {
		return liquidacionUPC;
	}

	public void setLiquidacionUPC(int liquidacionUPC) {
		this.liquidacionUPC = liquidacionUPC;
	}

	public boolean isCoincidente() {
		return coincidente;
	}

	public void setCoincidente(boolean coincidente) {
		this.coincidente = coincidente;
	}
}
