/*
 * Reads once from the parametros table which years have the minimum wage marked as defined, and
 * uses that cache to decide whether a payroll sheet may be generated for a health period.
 * getInstance fills a map keyed by the text after the parameter name, and puedeGenerarPlanilla
 * consults it before falling back to a comparison with the current calendar year.
 * mostrarMensajeNoGeneracionPlanilla builds the refusal text for both periods, and main only opens
 * a connection and loads the cache.
 */
package com.zennovel.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CambioAnioUtil {

	private static CambioAnioUtil cambioAnioUtil = null;

	private Map<String, String> salariosMinimosDefinidos = new HashMap<String, String>();

	private static final String PARAMETRO = "salarioMinimoDefinido";
	/**
	 * LIKE with '%' on both sides matches the name anywhere, and since the parameter name is 21
	 * characters, substring from position 22 keeps what follows it, so 'salarioMinimoDefinido2024'
	 * yields the key '2024'.
	 */
	private static final String CONSULTA = "select substring(par_nombre,22,24),par_valor from parametros where par_nombre like ?";

	private CambioAnioUtil() {

	}

	public static synchronized CambioAnioUtil getInstance(Connection con) throws SQLException {

		// Loaded once: later calls ignore con. The instance is kept only after every row is read,
		// so a failed query leaves none and the next call loads again.
		if (cambioAnioUtil == null) {
			CambioAnioUtil instancia = new CambioAnioUtil();
			PreparedStatement stmt = con.prepareStatement(CONSULTA);
			try {
				stmt.setString(1, "%" + PARAMETRO + "%");

				ResultSet res = stmt.executeQuery();

				// la clave es el año que sigue al nombre del parámetro
				while (res.next()) {
					instancia.salariosMinimosDefinidos.put(res.getString(1), res.getString(2));
				}
				res.close();
			} finally {
				stmt.close();
			}
			cambioAnioUtil = instancia;
		}

		return cambioAnioUtil;

	}

	public boolean puedeGenerarPlanilla(int anioSalud, int mesSalud) {

		String valorParam = salariosMinimosDefinidos.get("" + anioSalud);
		// Only the exact value "true" counts; any other value, or a missing year, goes to the
		// calendar check.
		if (valorParam != null && valorParam.equals("true"))
			return true;

		Calendar cal = Calendar.getInstance();
		int anioactual = cal.get(Calendar.YEAR);
		// With the clock in year Y, year Y+1 with month 1 still returns true, while month 2
		// returns false; years up to Y always pass.
		if (anioSalud > anioactual && mesSalud > 1) {
			return false;
		}
		return true;

	}

	public String mostrarMensajeNoGeneracionPlanilla(int anioSalud, int mesSalud, int anioPension, int mesPension) {

		String mensaje = "La planilla para el periodo " + anioPension + "-" + FechasUtil.mesZeroBased(mesPension)
				+ " no es posible generarla, porque el salario minimo para el año " + anioSalud + "-"
				+ FechasUtil.mesZeroBased(mesSalud) + " no esta definido.";
		return mensaje;
	}

	/**
	 * Returns null when the driver cannot load or the connection fails, after printing the stack
	 * trace.
	 */
	private static Connection getConnection() throws SQLException {
		Connection conn = null;
		String cc = "jdbc:postgresql://203.0.113.10:5432/interssi";
		try {
			Class.forName("org.postgresql.Driver");

			conn = DriverManager.getConnection(cc, "<usuario>", "<clave>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

	public static void main(String... args) throws Exception {
		Connection con = getConnection();
		getInstance(con);
	}
}
