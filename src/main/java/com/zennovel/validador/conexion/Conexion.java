package com.zennovel.validador.conexion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Static connection for the reference queries of DatosValidaciones. A connection handed in with
 * setConnection is used as it is; otherwise one is opened from the URL, driver, user and password
 * settings when the first query runs.
 */
public class Conexion {

	private static Connection connection;
	private static String connectionUrl;
	private static String driverJDBC;
	private static String user;
	private static String password;

	/**
	 * Runs the query and returns its open ResultSet; the caller reads and closes it.
	 */
	public static ResultSet getResult(String sql) {
		try {
			if (connection == null || connection.isClosed()) {
				if (driverJDBC != null) {
					Class.forName(driverJDBC);
				}
				connection = DriverManager.getConnection(connectionUrl, user, password);
			}
			return connection.createStatement().executeQuery(sql);
		} catch (SQLException | ClassNotFoundException e) {
			throw new IllegalStateException("No se pudo ejecutar la consulta: " + sql, e);
		}
	}

	public static void setConnection(Connection connection) {
		Conexion.connection = connection;
	}

	public static void setConnectionUrl(String connectionUrl) {
		Conexion.connectionUrl = connectionUrl;
	}

	public static void setDriverJDBC(String driverJDBC) {
		Conexion.driverJDBC = driverJDBC;
	}

	public static void setUser(String user) {
		Conexion.user = user;
	}

	public static void setPassword(String password) {
		Conexion.password = password;
	}
}
