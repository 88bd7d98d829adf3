/*
 * Lists the employees of one contributor branch, for a pension year and month, who have subtype 6
 * but no row in cotizantes_subtipo_6. A first query collects the document keys of employees with a
 * novedades entry of code '2' in that period. A second query selects subtype-6 employees active in
 * the period, or carrying one of those keys, and maps each row to an Empleado with its names.
 * Errors are printed, and the list gathered up to that point is returned.
 */
package com.zennovel.validador.datos;

import com.zennovel.util.BaseDatos;
import com.zennovel.util.FechasUtil;
import com.zennovel.util.NumerosUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dordelix.pila.pojos.Empleado;

public class EmpleadosSubtipo06 {

	public List<Empleado> obtenerEmpleadosSubtipo06Errado(String tipoIdeAp, String numIdeAp, String sucursal, Connection conexion,
			String anoPension, String mesPension) {
		
		
		// a continuacion
				// SQL , el cual obtiene los
				// empleados que esta errados el subtipo 06

		ResultSet resultado = null;
		PreparedStatement preparedStatement = null;
		List<Empleado> lstEmpleadosSubtipo06 = new ArrayList<Empleado>();

		try {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(anoPension));
		calendar.set(Calendar.MONTH, Integer.parseInt(mesPension) - 2); // meses inician en 0
		
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		
		// se obtiene el ultimo dia del periodo pension.
		int ultimoDiaPeriodo = FechasUtil.obtenerUltimoDiaMes(Integer.parseInt(anoPension),Integer.parseInt(mesPension));
                // Both dates join the year, the month as formatted by NumerosUtils.zeroBased, and
                // a day. The day is the month's last day from FechasUtil for fechaBusqueda and 01
                // for fechaBI.
                String fechaBusqueda = anoPension +"-"+ NumerosUtils.zeroBased(mesPension)+"-"+ultimoDiaPeriodo;
                String fechaBI = anoPension +"-"+NumerosUtils.zeroBased(mesPension)+"-01";
		
		// Receives one '?' per retired employee for the IN list of the second query.
		// clavesConRetiro holds the matching values in the same order.
		String empleadosConRetiroWHERE = "";
		List<String> clavesConRetiro = new ArrayList<String>();
		
		try {

			// se crea un mapa auxiliar, para almacenar los empleados que
			// tuvieron retiro en el periodo pension.
			Map<String, String> empleadosConRetiroPeriodo = new HashMap<String, String>();
			
			// se hace el query para la busqueda de empleados con retiro en el periodo pension.
			
			String query = "SELECT nov_tipoideaf, nov_numideaf FROM novedades WHERE nov_tipoideap = ?  AND nov_numideap = ? AND nov_sucursal = ? AND nov_ano_periodo = ? "
					+ "  AND nov_mes_periodo = ? AND nov_codnovedad = '2'";
			
			
			// First query: employees of this contributor, branch and period whose novedad code is
			// '2'.
			preparedStatement = conexion.prepareStatement(query);
			preparedStatement.setString(1, tipoIdeAp);
			preparedStatement.setString(2, numIdeAp);
			preparedStatement.setString(3, sucursal);
			preparedStatement.setString(4, NumerosUtils.zeroBased(anoPension));
			preparedStatement.setString(5, NumerosUtils.zeroBased(mesPension));
			resultado = preparedStatement.executeQuery();

			while (resultado.next()) {

				// The key is the document type followed directly by the number, the same form the
				// second query builds with emp_tipo_ide || emp_num_ide. For example, 'CC' and
				// '123' give 'CC123'. The map is used only to test whether any row came back; the
				// list keeps every row.
				empleadosConRetiroPeriodo.put(resultado.getString(1) + resultado.getString(2), "");
				// cada valor se enlaza como parametro de la consulta
				clavesConRetiro.add(resultado.getString(1) + resultado.getString(2));
				empleadosConRetiroWHERE += "?, ";
			}

			// Drops the trailing comma and space: for two rows, '?, ?, ' becomes '?, ?'.
			if (empleadosConRetiroWHERE.indexOf(",") != -1) {

				empleadosConRetiroWHERE = empleadosConRetiroWHERE.substring(0,
						empleadosConRetiroWHERE.lastIndexOf(","));
			}

			// An empty IN () list is a syntax error. With no retired employees, a single
			// placeholder bound to an empty string keeps the SQL valid and the parameter count
			// aligned.
			if (empleadosConRetiroPeriodo.size() == 0) {

				// si no hay ningun empleado con retiro, se setea a vacio.
				empleadosConRetiroWHERE = "?";
				clavesConRetiro.add("");
			}
			}finally {
			    // Closed here so both variables can be reused for the second query. The later
			    // finally blocks close whatever they hold at that point.
			    BaseDatos.cerrarResultSet(resultado);
			    BaseDatos.cerrarPrepare(preparedStatement);
			}
		
		try {
			
			
			// Left-joins each employee to its code '3' novedad for the period, so employees
			// without one remain. It also left-joins cotizantes_subtipo_6 and keeps only rows with
			// no match there and subtype 6. The IN list text holds only placeholders; every key is
			// bound as a parameter.
			String sql = " SELECT emp_tipo_ide, emp_num_ide, emp_codigo_eps, emp_prim_apellido, emp_seg_apellido, emp_prim_nombre, emp_seg_nombre, emp_tipo_vinc, emp_upc_adicional, emp_subtipo, emp_col_exterior,"
					+ "emp_centro_trabajo,emp_sucursal,nov_eps_destino,nov.*  "
					+ " FROM empleados left join novedades nov on "
					+ "emp_tipo_ide_ap=nov_tipoideap AND  emp_num_ide_ap=nov_numideap AND emp_tipo_ide=nov_tipoideaf  "
					+ "AND emp_num_ide=nov_numideaf  AND emp_sucursal=nov_sucursal AND nov_mes_periodo=? AND nov_ano_periodo= ?  "
					+ "AND nov_codnovedad='3' "
					+ " LEFT JOIN cotizantes_subtipo_6 sub6 ON tipo_ide=emp_tipo_ide and numero_ide=emp_num_ide "
					+ " WHERE emp_tipo_ide_ap = ? AND emp_num_ide_ap =?  AND emp_sucursal = ? AND " 
					+ "((emp_fecha_ingreso <= ? AND "
					+ " (emp_estado = 'A' OR emp_estado = 'P') ) OR "
					+ " (emp_fecha_ingreso <= ?  AND "
					+ "\t(emp_fecha_retiro = '1900-01-01'  OR "
					+ "(emp_fecha_retiro >= ?  AND emp_fecha_retiro <= ?)  OR "
					+ "( emp_fecha_retiro >= ?))) "
					+ "or  emp_tipo_ide || emp_num_ide IN (" + empleadosConRetiroWHERE + ")) "
					+ "and emp_fecha_ingreso < ? "
					+ " and cast(emp_subtipo as int)=6 and (sub6.tipo_ide is null and sub6.numero_ide is null)";
			
			preparedStatement = conexion.prepareStatement(sql);
			// Parameters follow the placeholders in the text: month before year in the join, then
			// contributor, branch, and five dates for the date ranges.
			preparedStatement.setString(1, NumerosUtils.zeroBased(mesPension));
			preparedStatement.setString(2, NumerosUtils.zeroBased(anoPension));
			preparedStatement.setString(3, tipoIdeAp);
			preparedStatement.setString(4, numIdeAp);
			preparedStatement.setString(5, sucursal);
			preparedStatement.setDate(6, FechasUtil.convertStringToSqlDate(fechaBusqueda));
			preparedStatement.setDate(7, FechasUtil.convertStringToSqlDate(fechaBusqueda));
			preparedStatement.setDate(8, FechasUtil.convertStringToSqlDate(fechaBI));
			preparedStatement.setDate(9, FechasUtil.convertStringToSqlDate(fechaBusqueda));
			preparedStatement.setDate(10, FechasUtil.convertStringToSqlDate(fechaBusqueda));
			// The IN placeholders start at index 11. With three retired keys they take 11 to 13
			// and the final date goes to 14. With none, the empty-string placeholder takes 11 and
			// the date takes 12.
			int indiceParametro = 11;
			for (String claveConRetiro : clavesConRetiro) {
				preparedStatement.setString(indiceParametro++, claveConRetiro);
			}
			// Binds the last condition: emp_fecha_ingreso earlier than the first day of the
			// period.
			preparedStatement.setDate(indiceParametro, FechasUtil.convertStringToSqlDate(fechaBI));
			
			resultado = preparedStatement.executeQuery();
			
			while (resultado.next()) {
				
				Empleado empleado = new Empleado();
				empleado.setTipoIde(resultado.getString("emp_tipo_ide"));
				empleado.setNumIde(resultado.getString("emp_num_ide"));
				empleado.setPrimerApellido(resultado.getString("emp_prim_apellido"));
				
				// A null or empty second surname becomes a single space, and the second first name
				// below follows the same rule, so neither field is ever null or empty.
				empleado.setSegundoApellido(
						resultado.getString("emp_seg_apellido") != null 
								&& !resultado.getString("emp_seg_apellido").equals("")
										? resultado.getString("emp_seg_apellido") : " ");
				
				empleado.setPrimerNombre(resultado.getString("emp_prim_nombre"));
				empleado.setSegundoNombre(
						resultado.getString("emp_seg_nombre") != null 
						&& !resultado.getString("emp_seg_nombre").equals("") 
								? resultado.getString("emp_seg_nombre") : " ");
				
				lstEmpleadosSubtipo06.add(empleado);
			}
			
		} catch (Exception e) {
			// Errors in the second query are printed and swallowed. Rows added before the failure
			// stay in the returned list.
			e.printStackTrace();
		}finally {
		    BaseDatos.cerrarResultSet(resultado);
		    BaseDatos.cerrarPrepare(preparedStatement);
		}

	}catch (Exception e) {
                // Failures in the first query, or in parsing the year or month, land here. The
                // caller then receives the list, which is empty in that case.
                e.printStackTrace();
            }finally {
		    BaseDatos.cerrarResultSet(resultado);
		    BaseDatos.cerrarPrepare(preparedStatement);
		}
		
		return lstEmpleadosSubtipo06;
	}
	
	public static void main(String[] srg) {
		
		Connection conn = null;
		String cc = "jdbc:postgresql://10.1.0.100:5432/interssi_2016-05-12";
		try {
			Class.forName("org.postgresql.Driver");
    			conn = DriverManager.getConnection(cc, "pgsql", "<password>");
	        }
	        catch (Exception e) {
			e.printStackTrace();
	        }
		
		EmpleadosSubtipo06 empleado = new EmpleadosSubtipo06();
		empleado.obtenerEmpleadosSubtipo06Errado("CC","1234567890","0",conn,"2016","11");
		
	}
}
