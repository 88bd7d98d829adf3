/*
 * Checks and corrects an employee's pension fund code against the empleados_asofondos table, and
 * reads that table's records for one or many employees. getEntidades loads the pse_codigo values
 * of prestadora_servicios_asofondos into a static cache. modificarAfpAsofondos consults that cache
 * to decide whether to look the employee up at all. It then uses obtenerCodigoAFPAsofondos to
 * fetch the registered code, write it into empleados, and log an audit row when the code differs.
 * The two obtenerEmpleado methods read records whose effective date is on or before the first day
 * of a given year and month. The cerrar overloads close JDBC resources, printing rather than
 * propagating close failures.
 */
package com.zennovel.validadores;

import com.zennovel.util.BaseDatos;
import com.zennovel.validador.datos.DatosEmpleadoAsofondos;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ValidadorAsofondos {
	
	/**
	 * Static cache of provider codes shared by every caller and every connection; it stays null
	 * until a query returns at least one row, and once set it is not reloaded.
	 */
	private static ArrayList<String> entidades;
	/**
	 * Closes each non-null result set; a failure on one is printed and the loop still closes the
	 * rest.
	 */
	private static void cerrar(ResultSet...rsts){
		if(rsts.length > 0){
			for(ResultSet rst: rsts){
				if(rst != null){
					try {
						rst.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
		}
	}
}

	/**
	 * Same as the result set version, for statements, so one failed close does not leave the
	 * others open.
	 */
	private static void cerrar(PreparedStatement...pstms){
		if(pstms.length > 0){
			for(PreparedStatement ps: pstms){
				if(ps != null){
					try {
						ps.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * The result set is closed before the statement that produced it.
	 */
	private static void cerrar(PreparedStatement pstm, ResultSet rst){
		cerrar(rst);
		cerrar(pstm);
	}
	
	/**
	 * Synchronized so concurrent first calls neither run the query twice nor see a half-built
	 * list. If the query returns no rows or fails, entidades stays null, null is returned, and the
	 * next call queries again.
	 */
	public static synchronized ArrayList<String> getEntidades(Connection cnn) {
		if(entidades==null) {
			PreparedStatement pstmt = null;
			ResultSet rst = null;
			try {
				pstmt = cnn.prepareStatement("SELECT pse_codigo FROM prestadora_servicios_asofondos");
				
				rst = pstmt.executeQuery();
				// The first row is read before the list is created, so an empty table leaves the
				// cache null rather than caching an empty list.
				if(rst.next()){
					ArrayList<String> lista = new ArrayList<String>();
					lista.add(rst.getString("pse_codigo"));
					while(rst.next()){
						lista.add(rst.getString("pse_codigo"));
					}
					entidades = lista;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				cerrar(pstmt, rst);
			}
		}
		return entidades;
	}

	/**
	 * Obtiene el codigo de afp de Asofondos
	 * @param preparedBusquedaAsofondos
	 * @param preparedActualizarAsofondos
	 * @return
	 * @throws SQLException
	 */
	private static String obtenerCodigoAFPAsofondos(PreparedStatement preparedBusquedaAsofondos,
			PreparedStatement preparedActualizarAsofondos) throws SQLException {
		// Stays empty when no row matches, which the caller reads as no code found.
		String codigoAFPAsofondos = "";
		ResultSet resultado = preparedBusquedaAsofondos.executeQuery();
		if(resultado.next()){
			// Parameter 1 of the update is bound here from the looked-up code, so the caller must
			// already have bound parameters 2 to 6. The update runs whenever a row exists, even
			// when the code equals the employee's current one.
			preparedActualizarAsofondos.setString(1,resultado.getString(1));
			preparedActualizarAsofondos.executeUpdate();
			codigoAFPAsofondos = resultado.getString(1);
		}

		resultado.close();
		return codigoAFPAsofondos;
	}

	/**
	 * Metodo para modificar la AFP del empleado con la encontrada por ASOFONDOS
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param afp
	 * @param tipoPlanilla
	 * @param tipoDocumentoApte
	 * @param numeroDocumentoApte
	 * @param sucursalApte
	 * @param cnn
	 * @param appOrigen
	 * @param metodoOrigen
	 * @return
	 * @throws Exception
	 */
	public static String modificarAfpAsofondos(String tipoDocumento, String numeroDocumento, String afp, String tipoPlanilla,
			String tipoDocumentoApte, String numeroDocumentoApte, String sucursalApte, Connection cnn, String appOrigen,
			String metodoOrigen) throws Exception {
		// Defaults to the incoming code. It is returned unchanged when the code is not a cached
		// provider, the payroll type starts with N or M, nothing is found, or the found code
		// matches.
		String rta=afp;
		ArrayList<String> entidades=getEntidades(cnn);
		PreparedStatement preparedBusquedaAsofondos = null;
		PreparedStatement preparedActualizarAsofondos = null;
		PreparedStatement preparedAuditoriaAsofondos = null;
		try {
				// indexOf >= 0 is a membership test on the cached list. tipoPlanilla is
				// dereferenced only when afp is listed, so in that case it must be non-null.
				if(entidades!=null && entidades.indexOf(afp)>=0 &&
						!tipoPlanilla.startsWith("N") && !tipoPlanilla.startsWith("M")) {
					preparedBusquedaAsofondos = cnn.prepareStatement("SELECT administradora FROM empleados_asofondos WHERE tipo_id = ? AND numero_id = ?");
					preparedActualizarAsofondos = cnn.prepareStatement("UPDATE empleados SET emp_codigo_afp" +
							" = ? WHERE emp_tipo_ide_ap = ?" +
							" AND emp_num_ide_ap = ? AND emp_sucursal = ? " +
							"AND emp_tipo_ide = ? AND emp_num_ide = ?");
					preparedAuditoriaAsofondos = cnn.prepareStatement("INSERT INTO auditoria_cambio_asofondos (tipo_id, " +
							"numero_id, afp_anterior, afp_nueva, fecha, hora, proceso, usuario) VALUES (?, ?, ?, ?," +
							" CURRENT_DATE, CURRENT_TIME , ?, ?)");
						preparedBusquedaAsofondos.setString(1, tipoDocumento);
						preparedBusquedaAsofondos.setString(2, numeroDocumento);
						preparedActualizarAsofondos.setString(2, tipoDocumentoApte);
						preparedActualizarAsofondos.setString(3, numeroDocumentoApte);
						preparedActualizarAsofondos.setString(4, sucursalApte);
						preparedActualizarAsofondos.setString(5, tipoDocumento);
						preparedActualizarAsofondos.setString(6, numeroDocumento);
						String codigoAFPAsofondos= obtenerCodigoAFPAsofondos(preparedBusquedaAsofondos, preparedActualizarAsofondos);
						// Only a real change is audited: with incoming code A and found code B
						// different, rta becomes B and the audit row records A as previous and B
						// as new, with date and time taken from the database.
						if(!codigoAFPAsofondos.equals("") && !codigoAFPAsofondos.equals(afp)){
							{
								rta=codigoAFPAsofondos;
							preparedAuditoriaAsofondos.setString(1, tipoDocumento);
							preparedAuditoriaAsofondos.setString(2, numeroDocumento);
							preparedAuditoriaAsofondos.setString(3, afp);
							preparedAuditoriaAsofondos.setString(4, codigoAFPAsofondos);
							preparedAuditoriaAsofondos.setString(5, metodoOrigen);
							preparedAuditoriaAsofondos.setString(6, appOrigen);
							preparedAuditoriaAsofondos.executeUpdate();
							}
						}
				}
		} catch (SQLException e) {
			// The error is printed and rethrown; the finally block still closes all three
			// statements.
			e.printStackTrace();
			throw e;
		}finally {
			cerrar(preparedBusquedaAsofondos, preparedActualizarAsofondos, preparedAuditoriaAsofondos);
		}
		return rta;
	}


	/**
	 * Obtiene la lista de empleados de las AFP de Asofondos
	 *
	 * @param datosEmpleados
	 * @param conexion
	 * @param ano
	 * @param mes
	 * @return
	 */
	public static List<DatosEmpleadoAsofondos> obtenerEmpleadosAsofondosLista(List<String> datosEmpleados,
                                                                              Connection conexion, int ano, int mes) {
		PreparedStatement enunciado = null;
		ResultSet resultado = null;
		List<DatosEmpleadoAsofondos> listaEmpleadosAsofondos = new ArrayList<DatosEmpleadoAsofondos>();
		try {
			String fechaGeneracion;
			// Builds the first day of the requested period, e.g. ano 2024 and mes 3 give
			// "2024-03-01". A month outside 1 to 12 makes Date.valueOf throw
			// IllegalArgumentException, which is not caught here.
			String mesGeneracion = String.valueOf(mes);
			Date fechaGeneracionDate;
			if(mes < 10) {
				mesGeneracion = "0" + mes;
			}
			fechaGeneracion = ano + "-" + mesGeneracion + "-01";
			fechaGeneracionDate = Date.valueOf(fechaGeneracion);
			String empleados = "";
			List<String> documentosEmpleados = new ArrayList<String>();
			// Each entry is split on commas and its first two fields are joined to match
			// tipo_id||numero_id in the query, e.g. "X,123" becomes "X123". One placeholder is
			// added per entry, and an entry with no comma throws ArrayIndexOutOfBoundsException.
			for (String datoEmpleado : datosEmpleados) {
				String[] elementos = datoEmpleado.split(",");
				empleados = empleados + "?,";
				documentosEmpleados.add(elementos[0] + elementos[1]);
			}
			// With an empty input list no query runs and an empty list is returned. The trailing
			// comma is cut so two entries give "?,?".
			if(!empleados.equals("")) {
				empleados = empleados.endsWith(",") ? empleados.substring(0,
						empleados.length() - 1) : empleados;
				String sql = "SELECT id, tipo_id, numero_id, administradora, fecha_vigencia" +
						" FROM empleados_asofondos WHERE tipo_id||numero_id in (" + empleados + ")";
				enunciado = conexion.prepareStatement(sql);
				for (int i = 0; i < documentosEmpleados.size(); i++) {
					enunciado.setString(i + 1, documentosEmpleados.get(i));
				}
				resultado = enunciado.executeQuery();
				while (resultado.next()) {
					// The date filter is applied in Java: rows with a null fecha_vigencia, with
					// 1900-01-01, or dated after the period's first day are skipped. With
					// 2024-03-01, a row dated 2024-03-01 passes and one dated 2024-03-02 is
					// dropped.
					if (resultado.getDate(5) != null && !resultado.getDate(5).equals(Date.valueOf("1900-01-01")) &&
							(resultado.getDate(5).before(fechaGeneracionDate) ||
									resultado.getDate(5).equals(fechaGeneracionDate))) {
						DatosEmpleadoAsofondos datosEmpleadosAsofondos = new DatosEmpleadoAsofondos();
						// id is read as text and parsed, so a non-numeric id throws
						// NumberFormatException.
						datosEmpleadosAsofondos.setNumeroSerial(Long.parseLong(resultado.getString(1)));
						datosEmpleadosAsofondos.setTipoDocumento(resultado.getString(2));
						datosEmpleadosAsofondos.setNumeroDocumento(resultado.getString(3));
						datosEmpleadosAsofondos.setCodigoAfp(resultado.getString(4));
						listaEmpleadosAsofondos.add(datosEmpleadosAsofondos);
					}
				}
				resultado.close();
			}
			BaseDatos.cerrarStatement(enunciado);
		} catch (SQLException e) {
			// A query failure is printed and the rows collected so far are returned.
			e.printStackTrace();
		} finally {
			BaseDatos.cerrarStatement(enunciado);
		}

		return listaEmpleadosAsofondos;
	}

	/**
	 * Obtiene el empleado de las AFP de Asofondos
	 *
	 * @param tipoID
	 * @param numeroID
	 * @param conexionBD
	 * @param ano
	 * @param mes
	 * @return
	 */
	public static DatosEmpleadoAsofondos obtenerEmpleadoAsofondos(String tipoID, String numeroID, Connection conexionBD, int ano, int mes){

		PreparedStatement prepared = null;
		ResultSet resultado = null;
		// An object is always returned, never null; with no matching row or an SQL error its
		// fields are left unset.
		DatosEmpleadoAsofondos datosEmpleadosAsofondos = new DatosEmpleadoAsofondos();
		try{
			String fechaGeneracion;
			String mesGeneracion = String.valueOf(mes);
			if(mes < 10) {
				mesGeneracion = "0" + mes;
			}
			fechaGeneracion = ano + "-" + mesGeneracion + "-01";
			Date fechaGeneracionDate = Date.valueOf(fechaGeneracion);
			// Here the effective-date filter runs inside the query, and only the first returned
			// row is used.
			prepared = conexionBD.prepareStatement(
					"SELECT id, tipo_id, numero_id, administradora FROM empleados_asofondos " +
							"WHERE tipo_id = ? AND numero_id = ? " +
							"AND fecha_vigencia <= ?");
			prepared.setString(1, tipoID);
			prepared.setString(2, numeroID);
			prepared.setDate(3, fechaGeneracionDate);
			resultado = prepared.executeQuery();
			if (resultado.next()) {
				datosEmpleadosAsofondos.setNumeroSerial(Long.parseLong(resultado.getString(1)));
				datosEmpleadosAsofondos.setTipoDocumento(resultado.getString(2));
				datosEmpleadosAsofondos.setNumeroDocumento(resultado.getString(3));
				datosEmpleadosAsofondos.setCodigoAfp(resultado.getString(4));
			}

			resultado.close();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			cerrar(prepared);
		}
		return datosEmpleadosAsofondos;
	}
}
