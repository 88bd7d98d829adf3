/*
 * Lists the contributors whose identity documents are missing from three authorization tables, and
 * checks single documents against those tables. The file-based methods read the '02' lines of one
 * loaded file from celcargaarchivo and cut fixed-width fields out of each line. Each contributor
 * is then either reported as unregistered at once or queued for lookup. The queue is checked with
 * one batched IN query, built from the placeholder helpers, and the rows found are subtracted with
 * removeAll. The caller owns the Connection; every statement and result set opened here is closed
 * here through BaseDatos.
 */
package com.zennovel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.dordelix.pila.misc.Constantes;
import net.dordelix.pila.pojos.Empleado;

/**
 * Holds no fields and every method is static, so calls share nothing but the Connection the caller
 * passes in.
 */
public class CotizantesYSubtiposAutorizadosUtils {

	/**
	 * Validar que el aprendiz exista en la tabla de aprendices autorizados
	 * 
	 * @param conn
	 *            Conexión DB pila
	 * @param tipoDoc
	 *            Tipo de identificación aprendiz
	 * @param numeroDoc
	 *            Número de identificación aprendiz
	 * @param tipoAprendiz
	 *            Tipo de aprendiz
	 * @return true si el aprendiz existe en la tabla
	 * @throws Exception
	 */
	public static boolean existeAprendizEnTabla(Connection conn, String tipoDoc, String numeroDoc, String tipoAprendiz)
			throws Exception {
		// Declared final and assigned once after the finally block, so the result is fixed only
		// after the resources are closed.
		final boolean isAprendizValido;

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		// Stays false when the query returns no rows, which is the "not authorized" answer.
		boolean isAprendizValidoInit = false;

		try {
			// All three values are bound as parameters, so the document and apprentice type must
			// all match one row.
			String sql_aprendices = "SELECT tipo_documento, numero_documento, tipo_aprendiz FROM aprendices_12_y_19_autorizados "
					+ "WHERE tipo_documento = ? AND numero_documento = ? AND tipo_aprendiz = ?;";

			statement = conn.prepareStatement(sql_aprendices);
			statement.setString(1, tipoDoc);
			statement.setString(2, numeroDoc);
			statement.setString(3, tipoAprendiz);
			resultSet = statement.executeQuery();

			// Any row at all makes the answer true; the loop only drains the cursor, so duplicate
			// rows change nothing.
			while (resultSet.next()) {
				isAprendizValidoInit = true;
			}

		} finally {
			// Runs even when the query throws; the SQLException still goes to the caller through
			// the throws clause.
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}

		isAprendizValido = isAprendizValidoInit;

		return isAprendizValido;
	}

	/**
	 * Obtiene una lista de aprendices (cotizantes 12 y 19) del archivo que no se encuentran en la tabla de aprendices
	 * autorizados, buscados por tipo y número de documento y tipo de aprendiz
	 * 
	 * @param idArchivo
	 *            ID del archivo PILA
	 * @param conexion
	 *            Conexión a la DB pila
	 * @return listado de aprendices NO registrados en la tabla de aprendices autorizados
	 */
	public static List<Empleado> obtenerAprendicesNoRegistrados(long idArchivo, Connection conexion) {
		ResultSet resultado = null;
		PreparedStatement preparedStatement = null;
		String sql = null;
		// The second list gathers every apprentice read from the file. The first receives only
		// those that the table lookup did not match.
		List<Empleado> aprendicesNoRegistradosList = new ArrayList<>();
		List<Empleado> aprendicesPorConsultarList = new ArrayList<>();

		try {
			// SQL substring is 1-based: characters 8-9 give the document type, 10-25 the number,
			// 26-27 the contributor type, and the name fields follow from 37. DISTINCT collapses a
			// person repeated with identical fields into one entry.
			sql = " SELECT distinct trim(substring(cadena,8,2)) tipo_documento,"
					+ "TRIM(substring(cadena,10,16)) nro_documento,"
					+ "TRIM(substring(cadena,26,2)) tipo_cotizante, "
					+ "TRIM(substring(cadena,37,20)) primer_apellido, "
					+ "TRIM(substring(cadena,57,30)) segundo_apellido, "
					+ "TRIM(substring(cadena,87,20)) primer_nombre, "
					+ "TRIM(substring(cadena,107,30)) segundo_nombre FROM celcargaarchivo  "
					+ "WHERE idarchivo = ? AND substring(cadena,1,2) = '02' AND substring(cadena,26,2) IN ('12', '19')";
			preparedStatement = conexion.prepareStatement(sql);
			preparedStatement.setLong(1, idArchivo);

			resultado = preparedStatement.executeQuery();

			while (resultado.next()) {

				Empleado aprendizNoRegistrado = new Empleado();
				aprendizNoRegistrado.setTipoIde(resultado.getString("tipo_documento"));
				aprendizNoRegistrado.setNumIde(resultado.getString("nro_documento"));
				aprendizNoRegistrado.setTipoCotizante(resultado.getString("tipo_cotizante"));
				aprendizNoRegistrado.setPrimerNombre(resultado.getString("primer_nombre"));
				aprendizNoRegistrado.setSegundoNombre(resultado.getString("segundo_nombre"));
				aprendizNoRegistrado.setPrimerApellido(resultado.getString("primer_apellido"));
				aprendizNoRegistrado.setSegundoApellido(resultado.getString("segundo_apellido"));
				// The label tells the report which rule flagged the entry, for example "Cotizante
				// 12".
				aprendizNoRegistrado.setValorEncontrado("Cotizante " + resultado.getString("tipo_cotizante"));

				aprendicesPorConsultarList.add(aprendizNoRegistrado);
			}

			// The batch query is skipped for an empty file, because the IN list needs at least one
			// tuple.
			if (!aprendicesPorConsultarList.isEmpty()) {
				List<Empleado> aprendicesExistentesEnTabla = obtenerAprendicesListAutorizadoEnTabla(conexion,
						aprendicesPorConsultarList);
				// removeAll drops each entry that equals, by Empleado.equals, one of the returned
				// rows. Those rows carry only document type and number.
				aprendicesPorConsultarList.removeAll(aprendicesExistentesEnTabla);
				aprendicesNoRegistradosList.addAll(aprendicesPorConsultarList);
			}

		} catch (Exception e) {
			// An error reaches the caller, so it is not taken for every apprentice registered.
			throw new RuntimeException(e);
		} finally {
			// Closes this method's own cursor and statement; the batch helper closes its own.
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}

		return aprendicesNoRegistradosList;
	}


	/**
	 * Validar que el subtipo cotizante autorizado exista en tabla
	 * 
	 * @param conn
	 *            Conexión DB pila
	 * @param tipoDoc
	 *            Tipo de identificación cotizante
	 * @param numeroDoc
	 *            Número de identificación cotizante
	 * @param subTipoCotizante
	 *            Subtipo de cotizante
	 * @return true si el subtipo del cotizante existe en la tabla
	 * @throws Exception
	 */
	public static boolean existeSubtipoAutorizadoEnTabla(Connection conn, String tipoDoc, String numeroDoc,
			Integer subTipoCotizante) throws Exception {
		// Same pattern as the apprentice check, but keyed by document and subtype.
		final boolean isSubtipoValido;

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		boolean isSubtipoValidoInit = false;

		try {
			// Only the two document fields are bound. The subtype is written into the SQL text, so
			// a null subtype puts the word null into the text.
			String sql_subtipos = "SELECT tipo_documento, numero_documento, subtipo_cotizante FROM subtipos_cotizantes_autorizados "
					+ "WHERE tipo_documento = ? AND numero_documento = ?"
					+ " AND subtipo_cotizante = " + subTipoCotizante + ";";

			statement = conn.prepareStatement(sql_subtipos);
			statement.setString(1, tipoDoc);
			statement.setString(2, numeroDoc);
			resultSet = statement.executeQuery();

			// The loop ends true if any matching row exists, and false for none.
			while (resultSet.next()) {
				isSubtipoValidoInit = true;
			}

		} finally {
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}

		isSubtipoValido = isSubtipoValidoInit;

		return isSubtipoValido;
	}

	/**
	 * Validar que el cotizante 56 autorizado exista en tabla
	 * 
	 * @param conn
	 *            Conexión DB pila
	 * @param tipoDoc
	 *            Tipo de identificación cotizante
	 * @param numeroDoc
	 *            Número de identificación cotizante
	 * @return true si el cotizante 56 existe en la tabla
	 * @throws Exception
	 */
	public static boolean existeCotizante56AutorizadoEnTabla(Connection conn, String tipoDoc, String numeroDoc)
			throws Exception {
		final boolean isCotizante56Valido;

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		boolean isCotizante56ValidoInit = false;

		try {
			// Matches on document type and number only; the contributor type is implied by the
			// table.
			String sql_cotizante56 = "SELECT tipo_documento, numero_documento FROM cotizantes_56_autorizados "
					+ "WHERE tipo_documento = ? AND numero_documento = ?;";

			statement = conn.prepareStatement(sql_cotizante56);
			statement.setString(1, tipoDoc);
			statement.setString(2, numeroDoc);
			resultSet = statement.executeQuery();

			// Any returned row marks the document as authorized.
			while (resultSet.next()) {
				isCotizante56ValidoInit = true;
			}

		} finally {
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}

		isCotizante56Valido = isCotizante56ValidoInit;

		return isCotizante56Valido;
	}

	/**
	 * Obtiene una lista de cotizantes con subtipo que no se encuentran en la tabla de subtipos autorizados
	 * 
	 * @param idArchivo
	 *            ID del archivo PILA
	 * @param conexion
	 *            Conexión a la DB pila
	 * @return listado de empleados NO registrados en la tabla de subtipos autorizados
	 */
	public static List<Empleado> obtenerSubtiposNoRegistrados(long idArchivo, Connection conexion) {
		ResultSet resultado = null;
		PreparedStatement preparedStatement = null;
		String sql = null;
		List<Empleado> subtiposNoRegistradosList = new ArrayList<>();
		List<Empleado> subtiposPorConsultarList = new ArrayList<>();

		try {
			// No contributor-type filter is applied here. Every '02' line is read, and the subtype
			// test happens in Java below.
			sql = " SELECT distinct trim(substring(cadena,8,2)) tipo_documento,"
					+ "trim(substring(cadena,10,16)) nro_documento,"
					+ "TRIM(substring(cadena,26,2)) tipo_cotizante,trim(substring(cadena,28,2)) subtipo_cotizante, "
					+ "TRIM(substring(cadena,37,20)) primer_apellido, "
					+ "TRIM(substring(cadena,57,30)) segundo_apellido, "
					+ "TRIM(substring(cadena,87,20)) primer_nombre, "
					+ "TRIM(substring(cadena,107,30)) segundo_nombre FROM celcargaarchivo  "
					+ "WHERE idarchivo = ? AND substring(cadena,1,2) = '02'";
			preparedStatement = conexion.prepareStatement(sql);
			preparedStatement.setLong(1, idArchivo);

			resultado = preparedStatement.executeQuery();

			while (resultado.next()) {

				String tipoDocumentoEmpleado = resultado.getString("tipo_documento");
				String nroDocumentoEmpleado = resultado.getString("nro_documento");
				String tipoCotizante = resultado.getString("tipo_cotizante");
				String primerNombre = resultado.getString("primer_nombre");
				String segundoNombre = resultado.getString("segundo_nombre");
				String primerApellido = resultado.getString("primer_apellido");
				String segundoApellido = resultado.getString("segundo_apellido");
				// A blank subtype is no subtype, and the line is skipped below. A non-numeric one
				// throws, and the catch below passes the error on.
				Integer subTipoCotizante = resultado.getString("subtipo_cotizante").isEmpty() ? null
						: Integer.valueOf(resultado.getString("subtipo_cotizante"));
				// A null subtype fails every equals, so lines without a subtype fall through and
				// are not reported.
				boolean isSubTipoCotizante = Constantes.SUB_TIPO_COTIZANTE_1.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_2.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_3.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_4.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_5.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_9.equals(subTipoCotizante);

				// Subtypes outside the six constants are dropped entirely, neither listed nor
				// looked up.
				if (isSubTipoCotizante) {

				    // The test short-circuits, so Long.valueOf runs only for CC, RC or TI. A
				    // non-numeric number with one of those types throws NumberFormatException,
				    // which the catch below wraps. Example: CC 1000000001 is listed at once, while
				    // CC 79000000 goes to the lookup.
				    if( ("CC".equals(tipoDocumentoEmpleado) || "RC".equals(tipoDocumentoEmpleado) || "TI".equals(tipoDocumentoEmpleado))
                            && Long.valueOf(nroDocumentoEmpleado)> 1000000000 ) {
				        Empleado subtipoNoRegistrado = new Empleado();
	                    subtipoNoRegistrado.setTipoIde(tipoDocumentoEmpleado);
	                    subtipoNoRegistrado.setNumIde(nroDocumentoEmpleado);
	                    subtipoNoRegistrado.setTipoCotizante(tipoCotizante);
	                    subtipoNoRegistrado.setPrimerNombre(primerNombre);
	                    subtipoNoRegistrado.setSegundoNombre(segundoNombre);
	                    subtipoNoRegistrado.setPrimerApellido(primerApellido);
	                    subtipoNoRegistrado.setSegundoApellido(segundoApellido);
	                    subtipoNoRegistrado.setSubtipoCotizante(subTipoCotizante);
	                    subtipoNoRegistrado.setValorEncontrado("Subtipo " + subTipoCotizante);
	                    // This entry is reported without consulting the authorization table.
	                    subtiposNoRegistradosList.add(subtipoNoRegistrado);
				    }else {
                        Empleado subtipoNoConsultado = new Empleado();
                        subtipoNoConsultado.setTipoIde(tipoDocumentoEmpleado);
                        subtipoNoConsultado.setNumIde(nroDocumentoEmpleado);
                        subtipoNoConsultado.setTipoCotizante(tipoCotizante);
                        subtipoNoConsultado.setPrimerNombre(primerNombre);
                        subtipoNoConsultado.setSegundoNombre(segundoNombre);
                        subtipoNoConsultado.setPrimerApellido(primerApellido);
                        subtipoNoConsultado.setSegundoApellido(segundoApellido);
                        subtipoNoConsultado.setSubtipoCotizante(subTipoCotizante);
                        subtipoNoConsultado.setValorEncontrado("Subtipo " + subTipoCotizante);
                        // Queued for the batched lookup; it stays in the result only if no
                        // authorized row matches it.
                        subtiposPorConsultarList.add(subtipoNoConsultado);
                    }
				}
			}

			// With no queued entries the lookup is skipped, and only the directly listed ones are
			// returned.
			if (!subtiposPorConsultarList.isEmpty()) {
				List<Empleado> subtiposExistentesEnTabla = obtenerSubtiposListAutorizadoEnTabla(conexion,
						subtiposPorConsultarList);
				// The rows found are removed from the queue, and what remains is appended after
				// the entries listed directly.
				subtiposPorConsultarList.removeAll(subtiposExistentesEnTabla);
				subtiposNoRegistradosList.addAll(subtiposPorConsultarList);
			}

		} catch (Exception e) {
			// An error reaches the caller instead of a partial list.
			throw new RuntimeException(e);
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}

		return subtiposNoRegistradosList;
	}

	/**
	 * Obtiene una lista de cotizantes 56 que no se encuentran en la tabla de cotizantes 56 autorizados
	 * 
	 * @param idArchivo
	 *            ID del archivo PILA
	 * @param conexion
	 *            Conexión a la DB pila
	 * @return listado de empleados NO registrados en la tabla de cotizantes 56 autorizados
	 */
	public static List<Empleado> obtenerCotizantes56NoRegistrados(long idArchivo, Connection conexion) {
		ResultSet resultado = null;
		PreparedStatement preparedStatement = null;
		String sql = null;
		List<Empleado> cotizantes56NoRegistradosList = new ArrayList<>();
		List<Empleado> cotizantes56PorConsultarList = new ArrayList<>();

		try {
			// Here the SQL itself keeps only lines whose characters 26-27 are '56', so no
			// Java-side type test is needed.
			sql = " SELECT DISTINCT "
					+ "TRIM(substring(cadena,8,2)) tipo_documento,"
					+ "TRIM(substring(cadena,10,16)) nro_documento,"
					+ "TRIM(substring(cadena,26,2)) tipo_cotizante,"
					+ "TRIM(substring(cadena,37,20)) primer_apellido, "
					+ "TRIM(substring(cadena,57,30)) segundo_apellido, "
					+ "TRIM(substring(cadena,87,20)) primer_nombre, "
					+ "TRIM(substring(cadena,107,30)) segundo_nombre FROM celcargaarchivo  "
					+ "WHERE idarchivo = ? AND substring(cadena,1,2) = '02' AND substring(cadena,26,2) = '56'";
			preparedStatement = conexion.prepareStatement(sql);
			preparedStatement.setLong(1, idArchivo);

			resultado = preparedStatement.executeQuery();

			while (resultado.next()) {

				String tipoDocumentoEmpleado = resultado.getString("tipo_documento");
				String nroDocumentoEmpleado = resultado.getString("nro_documento");
				String tipoCotizante = resultado.getString("tipo_cotizante");
				String primerNombre = resultado.getString("primer_nombre");
				String segundoNombre = resultado.getString("segundo_nombre");
				String primerApellido = resultado.getString("primer_apellido");
				String segundoApellido = resultado.getString("segundo_apellido");

				// The same split as for subtypes applies. A large CC, RC or TI number is reported
				// directly, and anything else, including other document types, is looked up.
				if( ("CC".equals(tipoDocumentoEmpleado) || "RC".equals(tipoDocumentoEmpleado) || "TI".equals(tipoDocumentoEmpleado))
                        && Long.valueOf(nroDocumentoEmpleado)> 1000000000 ) {
                    Empleado cotizante56NoRegistrado = new Empleado();
                    cotizante56NoRegistrado.setTipoIde(tipoDocumentoEmpleado);
                    cotizante56NoRegistrado.setNumIde(nroDocumentoEmpleado);
                    cotizante56NoRegistrado.setTipoCotizante(tipoCotizante);
                    cotizante56NoRegistrado.setPrimerNombre(primerNombre);
                    cotizante56NoRegistrado.setSegundoNombre(segundoNombre);
                    cotizante56NoRegistrado.setPrimerApellido(primerApellido);
                    cotizante56NoRegistrado.setSegundoApellido(segundoApellido);
                    cotizante56NoRegistrado.setValorEncontrado("Cotizante " + tipoCotizante);
                    // The label uses the value read from the file, which the query has already
                    // fixed to 56.
                    cotizantes56NoRegistradosList.add(cotizante56NoRegistrado);
                }else {
                    Empleado cotizante56NoConsultado = new Empleado();
                    cotizante56NoConsultado.setTipoIde(tipoDocumentoEmpleado);
                    cotizante56NoConsultado.setNumIde(nroDocumentoEmpleado);
                    cotizante56NoConsultado.setTipoCotizante(tipoCotizante);
                    cotizante56NoConsultado.setPrimerNombre(primerNombre);
                    cotizante56NoConsultado.setSegundoNombre(segundoNombre);
                    cotizante56NoConsultado.setPrimerApellido(primerApellido);
                    cotizante56NoConsultado.setSegundoApellido(segundoApellido);
                    cotizante56NoConsultado.setValorEncontrado("Cotizante " + tipoCotizante);
                    // Queued entries are resolved by obtenerCotizante56ListAutorizadoEnTabla
                    // below.
                    cotizantes56PorConsultarList.add(cotizante56NoConsultado);
                }
			}

			// Skipping an empty queue avoids building an IN clause with no tuples.
			if (!cotizantes56PorConsultarList.isEmpty()) {
				List<Empleado> cotizantesExistentesEnTabla = obtenerCotizante56ListAutorizadoEnTabla(conexion,
						cotizantes56PorConsultarList);
				cotizantes56PorConsultarList.removeAll(cotizantesExistentesEnTabla);
				cotizantes56NoRegistradosList.addAll(cotizantes56PorConsultarList);
			}

		} catch (Exception e) {
			// Wraps checked SQL and parsing errors as unchecked, so this method declares no throws
			// clause.
			throw new RuntimeException(e);
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}

		return cotizantes56NoRegistradosList;
	}

	// Un par de parámetros (tipo y número de documento) por cotizante
	private static String obtenerLlavesCotizanteUgpp(List<Empleado> cotizantesUgppList) {
		// Builds one "(?, ?)" group per employee, joined by commas. Three employees give "(?,
		// ?),(?, ?),(?, ?)", which is six parameters.
		return cotizantesUgppList.stream()
				.map(e -> "(?, ?)")
				.collect(Collectors.joining( "," ));
	}

	// Tres parámetros (tipo y número de documento, tipo de cotizante) por cotizante
	private static String obtenerLlavesTipoCotizanteUgpp(List<Empleado> cotizantesUgppList) {
		// Three employees give "(?, ?, ?),(?, ?, ?),(?, ?, ?)". The bind loop must set exactly
		// three values per employee, in the same order.
		return cotizantesUgppList.stream()
				.map(e -> "(?, ?, ?)")
				.collect(Collectors.joining( "," ));
	}

	// Parámetros para tipo y número de documento; el subtipo numérico va en el literal
	private static String obtenerLlavesSubtipoCotizanteUgpp(List<Empleado> cotizantesUgppList) {
		// Only two placeholders appear per group, because the subtype is inlined as a quoted
		// literal. Subtype 4 gives "(?, ?, '4')", so the bind loop sets just type and number.
		return cotizantesUgppList.stream()
				.map(e -> "(?, ?, '" + e.getSubtipoCotizante() + "')")
				.collect(Collectors.joining( "," ));
	}

	/**
	 * Callers pass only non-empty lists, because an empty list would leave the IN clause with no
	 * tuples. The rows found come back as Empleado objects holding only the trimmed type and
	 * number.
	 */
	private static List<Empleado> obtenerCotizante56ListAutorizadoEnTabla(Connection conn,
			List<Empleado> cotizantesUgppList) {
		String llaveBusquedaCot56 = obtenerLlavesCotizanteUgpp(cotizantesUgppList);

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<Empleado> cotizantes56Validos = new ArrayList<>();
		try {
			// The row-value IN compares document pairs, so one round trip checks the whole batch.
			String sql_cotizante56 = "SELECT tipo_documento, numero_documento FROM cotizantes_56_autorizados "
					+ "WHERE(tipo_documento, numero_documento) IN ( " + llaveBusquedaCot56 + ");";

			statement = conn.prepareStatement(sql_cotizante56);
			// Parameter indexes start at 1 and advance two per employee. This order must follow
			// the list used to build the placeholders.
			int indice = 1;
			for (Empleado cotizante : cotizantesUgppList) {
				statement.setString(indice++, cotizante.getTipoIde());
				statement.setString(indice++, cotizante.getNumIde());
			}
			resultSet = statement.executeQuery();

			// Values are trimmed so that padded columns can still match the trimmed values read
			// from the file.
			while (resultSet.next()) {
				Empleado e = new Empleado();
				e.setTipoIde(resultSet.getString("tipo_documento").trim());
				e.setNumIde(resultSet.getString("numero_documento").trim());
				cotizantes56Validos.add(e);
			}

		} catch (SQLException e) {
			// On a SQLException the trace is printed and the rows read so far are returned,
			// possibly none. The caller then subtracts fewer entries, so more employees appear
			// unregistered.
			e.printStackTrace();
			return cotizantes56Validos;
		} finally {
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}

		return cotizantes56Validos;
	}

	/**
	 * Checks apprentices by document and apprentice type. The employee's contributor type is
	 * compared against the table's tipo_aprendiz column.
	 */
	private static List<Empleado> obtenerAprendicesListAutorizadoEnTabla(Connection conn,
			List<Empleado> cotizantesUgppList) {
		String llaveBusquedaAprendices = obtenerLlavesTipoCotizanteUgpp(cotizantesUgppList);

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<Empleado> aprendicesValidos = new ArrayList<>();
		try {
			// Only type and number are selected, even though three columns are matched.
			String sql_aprendices = "SELECT tipo_documento, numero_documento FROM aprendices_12_y_19_autorizados "
					+ "WHERE(tipo_documento, numero_documento, tipo_aprendiz) IN ( " + llaveBusquedaAprendices + ");";

			statement = conn.prepareStatement(sql_aprendices);
			// Advances three indexes per employee, matching the three placeholders in each "(?, ?,
			// ?)" group.
			int indice = 1;
			for (Empleado cotizante : cotizantesUgppList) {
				statement.setString(indice++, cotizante.getTipoIde());
				statement.setString(indice++, cotizante.getNumIde());
				// The contributor type read from the file, 12 or 19, fills the tipo_aprendiz slot.
				statement.setString(indice++, cotizante.getTipoCotizante());
			}
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				Empleado e = new Empleado();
				e.setTipoIde(resultSet.getString("tipo_documento").trim());
				e.setNumIde(resultSet.getString("numero_documento").trim());
				aprendicesValidos.add(e);
			}

		} catch (SQLException e) {
			// This failure path is the same as in the type-56 lookup: the partial or empty list is
			// returned and no exception is thrown.
			e.printStackTrace();
			return aprendicesValidos;
		} finally {
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}

		return aprendicesValidos;
	}

	/**
	 * The subtype lookup binds only document fields. The subtype travels inside the SQL text that
	 * obtenerLlavesSubtipoCotizanteUgpp builds.
	 */
	private static List<Empleado> obtenerSubtiposListAutorizadoEnTabla(Connection conn,
			List<Empleado> cotizantesUgppList) {
		String llaveBusquedaSubtipos = obtenerLlavesSubtipoCotizanteUgpp(cotizantesUgppList);

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<Empleado> subtiposValidos = new ArrayList<>();
		try {
			// Each tuple compares the type, the number and the inlined subtype literal against the
			// three table columns.
			String sql_subtipos = "SELECT tipo_documento, numero_documento FROM subtipos_cotizantes_autorizados "
					+ "WHERE(tipo_documento, numero_documento, subtipo_cotizante) IN ( " + llaveBusquedaSubtipos
					+ ");";

			statement = conn.prepareStatement(sql_subtipos);
			// Two indexes per employee. Binding a third value here would go past the placeholders
			// the helper built.
			int indice = 1;
			for (Empleado cotizante : cotizantesUgppList) {
				statement.setString(indice++, cotizante.getTipoIde());
				statement.setString(indice++, cotizante.getNumIde());
			}
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				Empleado e = new Empleado();
				e.setTipoIde(resultSet.getString("tipo_documento").trim());
				e.setNumIde(resultSet.getString("numero_documento").trim());
				subtiposValidos.add(e);
			}

		} catch (SQLException e) {
			// This path also returns the rows read so far, with the trace printed.
			e.printStackTrace();
			return subtiposValidos;
		} finally {
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}

		return subtiposValidos;
	}

	/**
	 * Runs the type-56 and subtype checks over employees already in memory instead of reading a
	 * file. It sets valorEncontrado on the caller's objects, and a non-numeric CC, RC or TI number
	 * throws NumberFormatException to the caller.
	 */
	public static List<Empleado> obtenerCotizantesYSubtiposNoRegistrados(List<Empleado> empleadosList, Connection conn)
			throws Exception {
		List<Empleado> subtiposYCotizantesNoRegistradosList = new ArrayList<>();
		List<Empleado> cotizantes56PorConsultarList = new ArrayList<>();
		List<Empleado> subtiposPorConsultarList = new ArrayList<>();

		// Each employee is tested twice, once for type 56 and once for a listed subtype. One that
		// matches both gets the subtype label last, and it can enter both paths.
		for (Empleado e : empleadosList) {

			if ("56".equals(e.getTipoCotizante())) {
				e.setValorEncontrado("Cotizante " + e.getTipoCotizante());
				// si es CC, RC o TI debe de ser menor o igual a 1000000000 para que pueda hacer la búsqueda en la lista
				// de autorizados
				if (!(("CC".equals(e.getTipoIde()) || "RC".equals(e.getTipoIde()) || "TI".equals(e.getTipoIde()))
						&& Long.valueOf(e.getNumIde()) > 1000000000L)) {
					// The negated test queues every other document type, and any CC, RC or TI
					// number up to 1000000000, for lookup.
					cotizantes56PorConsultarList.add(e);
				} else {
					// This branch takes a CC, RC or TI number above 1000000000, which is listed
					// without a table lookup.
					subtiposYCotizantesNoRegistradosList.add(e);
				}
			}

			// A null subtype matches none of the constants, so those employees skip this block.
			if (Constantes.SUB_TIPO_COTIZANTE_1.equals(e.getSubtipoCotizante())
					|| Constantes.SUB_TIPO_COTIZANTE_2.equals(e.getSubtipoCotizante())
					|| Constantes.SUB_TIPO_COTIZANTE_3.equals(e.getSubtipoCotizante())
					|| Constantes.SUB_TIPO_COTIZANTE_4.equals(e.getSubtipoCotizante())
					|| Constantes.SUB_TIPO_COTIZANTE_5.equals(e.getSubtipoCotizante())
					|| Constantes.SUB_TIPO_COTIZANTE_9.equals(e.getSubtipoCotizante())) {
				// The label text here is "Subtipo Cotizante", which differs from the "Subtipo"
				// used by the file-based method.
				e.setValorEncontrado("Subtipo Cotizante " + e.getSubtipoCotizante());
				// si es CC, RC o TI debe de ser menor o igual a 1000000000 para que pueda hacer la búsqueda en la lista
				// de autorizados
				if (!(("CC".equals(e.getTipoIde()) || "RC".equals(e.getTipoIde()) || "TI".equals(e.getTipoIde()))
						&& Long.valueOf(e.getNumIde()) > 1000000000L)) {
					// Queued subtypes are checked later in one batch by
					// obtenerSubtiposListAutorizadoEnTabla.
					subtiposPorConsultarList.add(e);
				} else {
					subtiposYCotizantesNoRegistradosList.add(e);
				}
			}
		}

		// The two lookups run one after the other on the same connection, and each runs only when
		// its queue is non-empty.
		if (!cotizantes56PorConsultarList.isEmpty()) {
			List<Empleado> cotizantes56ExistentesEnTabla = obtenerCotizante56ListAutorizadoEnTabla(conn,
					cotizantes56PorConsultarList);
			// Employees matched in the type-56 table leave the queue, and the rest are appended as
			// unregistered.
			cotizantes56PorConsultarList.removeAll(cotizantes56ExistentesEnTabla);
			subtiposYCotizantesNoRegistradosList.addAll(cotizantes56PorConsultarList);
		}

		// The subtype lookup works independently of the type-56 result above.
		if (!subtiposPorConsultarList.isEmpty()) {
			List<Empleado> subtiposExistentesEnTabla = obtenerSubtiposListAutorizadoEnTabla(conn,
					subtiposPorConsultarList);
			subtiposPorConsultarList.removeAll(subtiposExistentesEnTabla);
			subtiposYCotizantesNoRegistradosList.addAll(subtiposPorConsultarList);
		}

		// Directly listed employees come first, then the unmatched type-56 ones, then the
		// unmatched subtypes; no duplicates are removed.
		return subtiposYCotizantesNoRegistradosList;
	}
}
