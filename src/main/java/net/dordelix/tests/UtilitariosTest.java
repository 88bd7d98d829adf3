/*
 * Console check that builds a FechasUtil and prints what esFechaValidaInstance returns for one
 * fixed date string with null as its second argument.
 */
package net.dordelix.tests;

import com.zennovel.util.FechasUtil;

public class UtilitariosTest {
	
	private FechasUtil fechasUtil = new FechasUtil();

	public static void main(String... args) {
		System.out.println("Tests Begin...");
		
		UtilitariosTest utilitariosTest = new UtilitariosTest();
		
		utilitariosTest.esFechaValidaInstanceTest();
		

		System.out.println("...Tests End!");
	}

	public void esFechaValidaInstanceTest() {
		String fecha = "2015-10-26";
		
		boolean esFechaValida = fechasUtil.esFechaValidaInstance(fecha, null);
		
		System.out.println("Fecha Valida: " + esFechaValida);
	}
}
