package com.zennovel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Closes JDBC objects from finally blocks. A null or already closed object is ignored, and a close
 * error is printed, never thrown.
 */
public class BaseDatos {

	public static void cerrarResultSet(ResultSet resultSet) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void cerrarStatement(Statement statement) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void cerrarPrepare(PreparedStatement prepared) {
		cerrarStatement(prepared);
	}

	public static void cerrarConexion(Connection connection) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
