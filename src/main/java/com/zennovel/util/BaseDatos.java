package com.zennovel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Closes JDBC objects from finally blocks. A null or already closed object is ignored, and a close
 * error is printed, never thrown.
 */
public class BaseDatos {

	public static void cerrarResultSet(ResultSet resultSet) {
		cerrar(resultSet);
	}

	public static void cerrarStatement(Statement statement) {
		cerrar(statement);
	}

	public static void cerrarPrepare(PreparedStatement prepared) {
		cerrar(prepared);
	}

	public static void cerrarConexion(Connection connection) {
		cerrar(connection);
	}

	private static void cerrar(AutoCloseable recurso) {
		try {
			if (recurso != null) {
				recurso.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
