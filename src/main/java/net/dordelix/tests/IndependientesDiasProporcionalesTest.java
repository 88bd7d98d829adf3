/*
 * Console program that opens a PostgreSQL connection, passes it to NovedadesEvaluator.getInstance,
 * and prints the novedades found for one cotizante of one aportante branch in January 2016. It
 * prints the whole list first, then each entry as type and date; main only calls
 * verificarNovedades.
 */
package net.dordelix.tests;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.YearMonth;
import java.util.List;

import net.dordelix.pila.evaluadores.NovedadesEvaluator;
import net.dordelix.pila.pojos.Novedad;

public class IndependientesDiasProporcionalesTest {

	public static void main(String[] args) throws SQLException {
		
		verificarNovedades();
	}
	
	private static void verificarNovedades() throws SQLException {
		
		Connection interssiConnection = getConnection();
		
		NovedadesEvaluator novedadesEvaluator = NovedadesEvaluator.getInstance(interssiConnection);
		
		YearMonth periodo = YearMonth.of(2016, 1);
		String tipoIdAportante = "NI";
		String nroIdAportante = "24042335";
		String codigoSucursal = "8A";
		String tipoIdCotizante = "CC";
		String nroIdCotizante = "415263 ";
		
		List<Novedad> novedadesCotizante = novedadesEvaluator.obtenerNovedadesCotizante(periodo, tipoIdAportante, nroIdAportante, 
				codigoSucursal, tipoIdCotizante, nroIdCotizante);
		
		System.out.println("novedadesCotizante: " + novedadesCotizante);
		
		for (Novedad novedad : novedadesCotizante) {
			System.out.println(novedad.getTipoNovedad() + "-" + novedad.getFechaNovedad());
		}
		
		
	}

	private static Connection getConnection() throws SQLException {
		Connection conn = null;
		String cc = "jdbc:postgresql://203.0.113.10:5432/interssi";

		try {
			// Loading the driver class by name makes it available to DriverManager before the URL
			// is resolved. Any exception here or in getConnection is only printed, and null is
			// returned to the caller.
			Class.forName("org.postgresql.Driver");

			/* Connection Data */
			conn = DriverManager.getConnection(cc, "pgsql", "<password>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

}
