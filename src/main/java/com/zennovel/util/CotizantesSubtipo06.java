/*
 * Reports whether a document type and number appear in cotizantes_subtipo_6. The result set and
 * statement are always closed through BaseDatos, while the connection is closed only when
 * cierreConexion is true, so otherwise the caller still owns it.
 */
package com.zennovel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CotizantesSubtipo06 {

	public boolean cargarSubtipoCotizante(Connection conn, boolean cierreConexion, String tipoDoc, String numeroDoc)
			throws Exception {
		boolean existeSubtipo6 = false;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			String sql_subtipo6 = "select tipo_ide,numero_ide from cotizantes_subtipo_6  where tipo_ide=?"
					+ "  and numero_ide=?";
			statement = conn.prepareStatement(sql_subtipo6);
			statement.setString(1, tipoDoc);
			statement.setString(2, numeroDoc);
			resultSet = statement.executeQuery();
			// Any matching row sets the flag.
			while (resultSet.next()) {
				existeSubtipo6 = true;
			}
		} finally {
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
			if (cierreConexion) {
				BaseDatos.cerrarConexion(conn);
			}
		}
		return existeSubtipo6;
	}

}
