/*
 * Validates one planilla that is already recorded. It reuses every check of
 * ValidadorPlanillaAsistida but takes the employee count from that planilla's header row instead
 * of counting the employee table. validarAsistida therefore applies the count bands to the number
 * stored for numeroPlanilla.
 */
package com.zennovel.validadores;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ValidadorPlanillaConciliacion extends ValidadorPlanillaAsistida {
	private long numeroPlanilla;

	public ValidadorPlanillaConciliacion(final long numeroPlanilla) {
		this.numeroPlanilla = numeroPlanilla;
	}

	/**
	 * Ignores the identification and period arguments; the planilla number given to the
	 * constructor selects the row. No row gives 0, and several rows leave the last value.
	 */
	@Override
	public int consultarEmpleados(String identificacionAportante, String numeroIdAportante,
			Connection conexionInterssi, String anoPension, String mesPension) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rst = null;
		int totalEmpleados = 0;
		try {
			pstmt = conexionInterssi.prepareStatement(
					"select cab_num_trab from cabeza_planilla where cab_num_planilla  = ?");
			pstmt.setString(1, String.valueOf(numeroPlanilla));
			rst = pstmt.executeQuery();
			while (rst.next()) {
				totalEmpleados = rst.getInt(1);
			}
		} finally {
			if (rst != null) {
				rst.close();
			}
			if (pstmt != null) {
				pstmt.close();
			} // Cierre de Preparestate
		}
		return totalEmpleados;
	}

}
