/*
 * Lists the field types used to build the lookup keys in DatosValidaciones. Each constant carries
 * the string code that is compared with the table's type columns.
 */
package com.zennovel.validador.datos;

public enum ETipoCampo {

	TIPO_APORTANTE("1"),
	NATURALEZA_APORTANTE("2"),
	CLASE_APORTANTE("3"),
	TIPO_PERSONA("4"),
	TIPO_COTIZANTE("5"),
	TIPO_PLANILLA("6"),
	TIPO_PENSIONADO("7"),
	TIPO_APORTANTE_PENSIONES("8");
	
	private String codigo;
	
	ETipoCampo(String codigo){
		this.codigo = codigo;
	}
	
	public String getCodigo() {
		return codigo;
	}
	
	/**
	 * Returns the constant whose code equals the argument, or null for a null or unknown code.
	 * Being an instance method, it must be called on some constant.
	 */
	public ETipoCampo getValueByCodigo(String codigo) {
		
		if (codigo != null) {
			for (ETipoCampo e : ETipoCampo.values()) {
				if (e.getCodigo().equals(codigo)) {
					return e;
				}
			}
		}
		return null;
	}
	
	
}
