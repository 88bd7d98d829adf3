/*
 * Three indicator values, each carrying the Integer 0, 1 or 2 through getValue.
 */
package net.dordelix.pila.misc;

public enum IndicadorPagoExceptuado {
	CERO(0),
	UNO(1),
	DOS(2);
	
	private IndicadorPagoExceptuado(Integer value) {
		this.value = value;
	}
									
	private Integer value;
	
	public Integer getValue() {
		return this.value;
	}

}
