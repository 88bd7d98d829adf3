package com.zennovel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import javax.sql.DataSource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Test support: a fresh PostgreSQL database built from schema.sql, and the tests' own rows.
 */
public final class BaseDatosPrueba {

	public static final String URL = System.getProperty("interssi.url", "jdbc:postgresql://127.0.0.1:5432/interssi_test");
	public static final String USER = System.getProperty("interssi.user", "postgres");
	public static final String PASSWORD = System.getProperty("interssi.password", "");

	private BaseDatosPrueba() {
	}

	/** Drops and creates the database of interssi.url, loads the schema and returns a connection to it. */
	public static Connection crear() throws Exception {
		String nombre = URL.substring(URL.lastIndexOf('/') + 1).split("\\?")[0];
		try (Connection admin = DriverManager.getConnection(URL.substring(0, URL.lastIndexOf('/') + 1) + "postgres", USER, PASSWORD);
				Statement st = admin.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS " + nombre + " WITH (FORCE)");
			st.execute("CREATE DATABASE " + nombre);
		}
		Connection con = conectar();
		ejecutar(con, new String(Files.readAllBytes(Paths.get("src/main/resources/db/schema.sql")), StandardCharsets.UTF_8));
		return con;
	}

	public static Connection conectar() throws SQLException {
		return DriverManager.getConnection(URL, USER, PASSWORD);
	}

	/** A connection that is already closed, for the paths where a query fails. */
	public static Connection cerrada() throws SQLException {
		Connection con = conectar();
		con.close();
		return con;
	}

	public static DataSource dataSource() {
		return new DriverManagerDataSource(URL, USER, PASSWORD);
	}

	/**
	 * A fixed-width line of the given length, blank but for each value placed at its 1-based
	 * position: linea(700, 1, "02", 26, "31") puts "02" at positions 1-2 and "31" at 26-27.
	 */
	public static String linea(int largo, Object... posicionesYValores) {
		StringBuilder linea = new StringBuilder(" ".repeat(largo));
		for (int i = 0; i < posicionesYValores.length; i += 2) {
			int desde = (Integer) posicionesYValores[i] - 1;
			String valor = (String) posicionesYValores[i + 1];
			linea.replace(desde, desde + valor.length(), valor);
		}
		return linea.toString();
	}

	public static void ejecutar(Connection con, String... sentencias) throws SQLException {
		try (Statement st = con.createStatement()) {
			for (String sql : sentencias) {
				st.execute(sql);
			}
		}
	}
}
