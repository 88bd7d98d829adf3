/*
 * Loads the sample data into the test database, points the interssi.url property at it, and runs
 * FachadaInterssi.main with standard output captured into a buffer so the single printed rate line
 * can be compared.
 */
package com.zennovel.arboldesiciones.interssi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zennovel.BaseDatosPrueba;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import org.junit.jupiter.api.Test;

/** The example start, on the sample data, with its connection from the settings. */
class EjemploFachadaTest {

	@Test
	void imprimeLaTarifaDelEjemplo() throws Exception {
		try (Connection con = BaseDatosPrueba.crear()) {
			BaseDatosPrueba.ejecutar(con, new String(Files.readAllBytes(Paths.get("src/main/resources/db/sample-data.sql"))));
		}
		// Set only after the data is loaded and before main runs, since main takes its connection
		// from this setting.
		System.setProperty("interssi.url", BaseDatosPrueba.URL);
		PrintStream original = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// Autoflush on, so every println from main reaches the buffer before the assertion reads
		// it.
		System.setOut(new PrintStream(salida, true));
		try {
			FachadaInterssi.main();
		} finally {
			// Restored in finally so later tests still print to the console even when main throws.
			System.setOut(original);
		}
		assertEquals("0.125,0.085,0.04", salida.toString().trim());
	}
}
