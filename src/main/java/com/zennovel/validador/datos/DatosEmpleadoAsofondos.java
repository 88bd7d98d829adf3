/*
 * Holds one employee's serial number, document type, document number and AFP code. Equality and
 * hashing use only the document type and number, so two records with the same document are equal
 * whatever their serial or code.
 */
package com.zennovel.validador.datos;

import java.util.Objects;

public class DatosEmpleadoAsofondos {

	private long numeroSerial = 0;
	private String tipoDocumento = "";
	private String numeroDocumento = "";
	private String codigoAfp;

	public String getCodigoAfp() {
		return codigoAfp;
	}

	public void setCodigoAfp(String codigoAfp) {
		this.codigoAfp = codigoAfp;
	}

	public long getNumeroSerial() {
		return numeroSerial;
	}

	public void setNumeroSerial(long numeroSerial) {
		this.numeroSerial = numeroSerial;
	}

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

	@Override
	public boolean equals(Object obj) {

		boolean rta = false;

		if (obj instanceof DatosEmpleadoAsofondos) {

			DatosEmpleadoAsofondos entra = (DatosEmpleadoAsofondos) obj;

			// A null document type or number on the other record throws NullPointerException. Both
			// fields start as empty strings, so this only happens after a setter stores null.
			rta = (entra.tipoDocumento.equals(this.tipoDocumento) && entra.numeroDocumento.equals(this.numeroDocumento));
		}

		return rta;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal records get equal hash codes.
		return Objects.hash(tipoDocumento, numeroDocumento);
	}

}
