/*
 * Compares an aportante's employees in the previous pension period against the employees of the
 * current period. The previous period comes from cabeza_planilla joined with
 * liquidacion_detallada. The current employees come either from the loaded file rows in
 * celcargaarchivo or from the empleados table. The differences are either returned as
 * EmpleadosDiferenciasPerAnterior objects or inserted into audit_diferencias_emp_per_anterior
 * tagged "RET" or "ING". Every method finds the previous period the same way, with a Calendar set
 * to the pension month minus two and read back normalized. All statements run on the caller's
 * Connection, which is never closed here, and exceptions are printed and swallowed, so callers get
 * an empty or partial list, or fewer audit rows, instead of an error.
 */
package com.zennovel.validador.datos;

import com.zennovel.util.BaseDatos;
import com.zennovel.util.FechaUtil;
import com.zennovel.util.FechasUtil;
import com.zennovel.util.NumerosUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dordelix.pila.pojos.EmpleadosDiferenciasPerAnterior;

/**
 * Holds no fields, so every method depends only on its arguments and one instance can serve any
 * number of calls.
 */
public class EmpleadosDifPerAnterior {
	
	/**
	 * Duplica las comillas simples de un valor que se concatena como literal SQL.
	 */
	private static String escaparLiteral(String valor) {
		// Makes a value safe to place between single quotes in the SQL strings built below: "a'b"
		// becomes "a''b", and null stays null.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Obtiene lista de los empleados que se encuentran en diferente periodo anteriror.
	 * 
	 * @param tipoIdportante
	 * @param numAportante
	 * @param sucursal
	 * @param conexion
	 * @param idArchivo
	 * @return List<EmpleadosDiferenciasPerAnterior>
	 */
	public List<EmpleadosDiferenciasPerAnterior> obtenerEmpleadosDiferenciasPerAnterior(String tipoIdportante,String numAportante,String sucursal,Connection conexion,long idArchivo) {		
		// Both statements of this method share these two variables, so each one must be closed
		// before the variable is reused.
		ResultSet resultado 				= null;
		PreparedStatement preparedStatement = null;
		String sql 							= "";
		List<EmpleadosDiferenciasPerAnterior> lstEmpleadosDifPerAnt = new ArrayList<EmpleadosDiferenciasPerAnterior>();
		// These start empty, so if the file has no matching row, tipoPlanilla stays "" and the
		// method returns an empty list without comparing anything.
		String anoPens = "";
		String mesPens = "";
		String tipoPlanilla = "";
		try {
			
			try {

				// Reads fixed-position fields from the file row whose cadena starts with '01'. SQL
				// substring is 1-based, so the year is characters 305 to 308, the month is 310 to
				// 311 and the planilla type is character 227. If several rows match, the loop
				// keeps the last one's values.
				sql = " select trim(substring(cadena,305,4)) anno, trim(substring(cadena,310,2)) mes, trim(substring(cadena,227,1)) tipoplanilla from celcargaarchivo "
					+ " where idarchivo = ? and substring(cadena,1,2) = '01'";
				preparedStatement = conexion.prepareStatement(sql);
				preparedStatement.setLong(1, idArchivo);
				resultado = preparedStatement.executeQuery();
				while(resultado.next()) {

					anoPens = resultado.getString("anno");
					mesPens = resultado.getString("mes");
					tipoPlanilla = resultado.getString("tipoplanilla");

				}
			} finally {
				// Closes the first query's objects here, because the variables are reassigned for
				// the second query and only the later objects reach the outer finally.
				BaseDatos.cerrarResultSet(resultado);
				BaseDatos.cerrarPrepare(preparedStatement);
			}

			// Only type "E" runs the comparison. A null type read from the file makes equals
			// throw, which the outer catch prints before returning the empty list.
			if (tipoPlanilla.equals("E")) {
				// Obtenemos el mes y el año del periodo anterior
				Calendar calendar = Calendar.getInstance();		
				calendar.set(Calendar.YEAR, Integer.parseInt(anoPens));
				// Calendar months are 0-based, so subtracting 2 from the 1-based month gives the
				// previous month. For month 3 the field becomes 1, and reading it back gives
				// mesAnterior 2 of the same year. For month 1 the field becomes -1, which the
				// default lenient Calendar normalizes to month 12 of the year before.
				calendar.set(Calendar.MONTH, Integer.parseInt(mesPens)-2);
				// All three set calls take effect together at the next get. Without forcing day 1,
				// a current day of 31 applied to a 30-day month would roll the date into the
				// following month.
				calendar.set(Calendar.DATE, 1);
				int mesAnterior = calendar.get(Calendar.MONTH) + 1;		
				int annoAnterior = calendar.get(Calendar.YEAR);
				String mesPeriodo = NumerosUtils.zeroBased(mesAnterior); // Variable que contiene el mes del periodo anterior de pension

				// Se realiza la consulta de los empleados segun los parametros dados de tipo de identificación,
				// numero de identificación, año y mes del periodo.
				sql = "	select distinct(numIde) numIde,tipoIde,primerApellido,segundoApellido,primerNombre,segundoNombre, novedadIng, "
						+ " 	liq_numide,liq_tipoide,liq_prim_apell,liq_seg_apell,liq_prim_nomb,liq_seg_nomb,liq_nov_ret "
						+ " 	from  "
						+ " (SELECT liq.* FROM cabeza_planilla cab "
						+ " 			inner join  liquidacion_detallada liq on cab_num_planilla=liq_num_planilla  and  cab_per_pension_ano=liq_ano_pension and cab_per_pension_mes=liq_mes_pension  and cab_tipo_planilla=liq_tipo_planilla"
						+ "			WHERE cab_tipo_ide= ?  and  cab_num_ide=? and cab_sucursal=? and cab_per_pension_ano=?  and cab_per_pension_mes=?  and  cab_tipo_planilla in ('A','E','N') "
						+ "			and cab_estado in (2,3)) tmp "
						+ " 	FULL OUTER JOIN "
						+ "		(select trim(substring(cadena,8,2)) tipoIde,trim(substring(cadena,10,16)) numIde,  trim(substring(cadena,37,20)) primerApellido,"
						+ "			trim(substring(cadena,57,30)) segundoApellido,  trim(substring(cadena,85,20)) primerNombre,"
						+ "			trim(substring(cadena,107,30)) segundoNombre,  trim(substring(cadena,137,1)) novedadIng "
						+ "			from celcargaarchivo where idarchivo = ? and substring(cadena,1,2) = '02') tmp2 "
						+ " 	ON tipoIde=liq_tipoide and numIde=liq_numide "
						+ " 	WHERE (liq_numide is null and liq_tipoide is null) or (tipoIde is null "
						+ " 	and numIde is null) ";
				
				preparedStatement = conexion.prepareStatement(sql);
				// Placeholders 1 to 5 filter the previous-period headers, in the order type,
				// number, sucursal, year, month. Placeholder 6 selects the file rows.
				preparedStatement.setString(1, tipoIdportante);
				preparedStatement.setString(2, numAportante);
				preparedStatement.setString(3, sucursal);
				preparedStatement.setString(4, NumerosUtils.zeroBased(annoAnterior));
				preparedStatement.setString(5, mesPeriodo);
				preparedStatement.setLong(6, idArchivo);
				resultado = preparedStatement.executeQuery();
				/*
				 * Se realiza un Set para controlar empleados repetidos.
				 */
				Set<String> lstEmpleados = new HashSet<String>();
				while(resultado.next()) {					
					EmpleadosDiferenciasPerAnterior empleados = new EmpleadosDiferenciasPerAnterior();
					// Marks a file row whose column 137 holds "X". Such a row may replace an
					// employee already seen instead of being skipped.
					boolean novedadIng = "X".equals(resultado.getString("novedadIng"));
					String tipoIdeActual = resultado.getString("tipoIde");
					String numeroIdeActual = resultado.getString("numIde");
					// The current side is filled on the first sighting of its key, or again when
					// the ingreso flag is set. A row present only in the liquidations has null
					// current ids, which concatenate to "nullnull". That key is never added (see
					// the null checks below), so such rows always enter this block and store
					// nulls.
					if (!lstEmpleados.contains(tipoIdeActual + numeroIdeActual) || novedadIng) {
						/**
						 * Si tiene novedad ingreso, se remueve el registro anterior y se
						 * establece al empleado con el nuevo periodo
						 */
						if (novedadIng && lstEmpleados.contains(tipoIdeActual + numeroIdeActual)) {
							// Drops every earlier entry whose current type and number equal this
							// row's, so the flagged row becomes the only one for that employee.
							// For example, if "CC123" was added and now reappears with "X", the
							// old object is removed and this one is added at the end of the loop.
							lstEmpleadosDifPerAnt.removeIf(e -> tipoIdeActual.equals(e.getTipoIdeActual()) 
									&& numeroIdeActual.equals(e.getNumeroIdeActual()));
						}
						empleados.setTipoIdeActual(resultado.getString("tipoIde"));
						empleados.setNumeroIdeActual(resultado.getString("numIde"));
						empleados.setPrimerApellidoActual(resultado.getString("primerApellido"));
						// A null or empty second surname is stored as a single space rather than
						// null; the same rule applies to the second name and the previous-period
						// names below.
						empleados.setSegundoApellidoActual(resultado.getString("segundoApellido") != null 
								&& !resultado.getString("segundoApellido").equals("") ?
										resultado.getString("segundoApellido") : " ");
						empleados.setPrimerNombreActual(resultado.getString("primerNombre"));
						empleados.setSegundoNombreActual(resultado.getString("segundoNombre") != null 
								&& !resultado.getString("segundoNombre").equals("") ?
										resultado.getString("segundoNombre") : " ");
						empleados.setNovedadIngActual(resultado.getString("novedadIng") != null 
								&& resultado.getString("novedadIng").equals("X"));		
					}
					/**
					 * Si no ha sido agregado al Set o tiene novedad de retiro
					 */
					if (!lstEmpleados.contains(resultado.getString("liq_tipoide") + resultado.getString("liq_numide"))
							|| "X".equals(resultado.getString("liq_nov_ret"))) {
						empleados.setTipoIdeAnterior(resultado.getString("liq_tipoide"));
						empleados.setNumeroIdeAnterior(resultado.getString("liq_numide"));
						empleados.setPrimerApellidoAnterior(resultado.getString("liq_prim_apell"));
						empleados.setSegundoApellidoAnterior(resultado.getString("liq_seg_apell") != null 
								&& !resultado.getString("liq_seg_apell").equals("") ?
										resultado.getString("liq_seg_apell") : " ");
						empleados.setPrimerNombreAnterior(resultado.getString("liq_prim_nomb"));
						empleados.setSegundoNombreAnterior(resultado.getString("liq_seg_nomb") != null 
								&& !resultado.getString("liq_seg_nomb").equals("") ?
										resultado.getString("liq_seg_nomb") : " ");
						empleados.setNovedadRetAnterior(resultado.getString("liq_nov_ret") != null 
								&& resultado.getString("liq_nov_ret").equals("X"));
					}
					// Keys are added only after both checks, so a row's own ids never block its
					// own fields. Null sides are skipped so that "nullnull" never enters the set.
					if (resultado.getString("tipoIde") != null) {
						lstEmpleados.add(resultado.getString("tipoIde") + resultado.getString("numIde"));	
					}
					if (resultado.getString("liq_tipoide") != null) {
						lstEmpleados.add(resultado.getString("liq_tipoide") + resultado.getString("liq_numide"));
					}
					// Appended on every row. A row whose two keys were already seen and that has
					// neither flag adds an object with no fields set.
					lstEmpleadosDifPerAnt.add(empleados);
				}
			} 
		} catch (Exception e) {
			// Any SQL or parse failure ends the loop. The caller receives whatever entries were
			// added before it.
			e.printStackTrace();
			
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}

		return lstEmpleadosDifPerAnt;
	}

	/**
	 * Se guardan los empleados que se encuentran entre el periodo actual y anterior y tienen diferencias para la tabla de auditoria.
	 * 
	 * @param tipoIdeAp
	 * @param numIdeAp
	 * @param sucursal
	 * @param usuario
	 * @param conexion
	 * @param numeroPlanilla
	 * @param anoPension
	 * @param mesPension
	 * @param tipoPlanilla
	 * 
	 */
	public void guardarAuditEmpleadosDifPerAnteriorManual(String tipoIdeAp,String numIdeAp,String sucursal,
			String usuario,Connection conexion, String numeroPlanilla,String anoPension, String mesPension,String tipoPlanilla, String trabajo) {
		// The same two variables serve three statements in turn. Each inner finally closes the
		// current pair, and the outer finally closes them once more.
		ResultSet resultado 				= null;
		PreparedStatement preparedStatement = null;

		try {
			
			// Only planilla types "E" and "A" are audited; any other type returns without touching
			// the database.
			if (tipoPlanilla.equals("E") || tipoPlanilla.equals("A")) {
				// Obtenemos el mes y el año del periodo anterior
				Calendar calendar = Calendar.getInstance();		
				calendar.set(Calendar.YEAR, Integer.parseInt(anoPension));
				calendar.set(Calendar.MONTH, Integer.parseInt(mesPension)-2);
				calendar.set(Calendar.DATE, 1);
				int mesAnterior = calendar.get(Calendar.MONTH) + 1;		
				int annoAnterior = calendar.get(Calendar.YEAR);
				
				// fechaBusqueda joins the year, the month as returned by NumerosUtils.zeroBased
				// and the day number from FechasUtil.obtenerUltimoDiaMes with "-". fechaBI uses
				// day "01" instead. The employee filters below compare dates against these two
				// strings.
				int ultimoDiaPeriodo = FechasUtil.obtenerUltimoDiaMes(Integer.parseInt(anoPension),Integer.parseInt(mesPension));
				String fechaBusqueda = anoPension+"-"+NumerosUtils.zeroBased(mesPension)+"-"+ultimoDiaPeriodo;
				String fechaBI= anoPension+"-"+NumerosUtils.zeroBased(mesPension)+"-01";
				
				/*
				 * Obtenemos los empleados que tienen novedad de Retiro
				 */				
				String empleadosConRetiroWHERE = "";
				try {
					Map<String, String> empleadosConRetiroPeriodo = new HashMap<String, String>();
					// Collects the affiliates with novedad code '2' in the current period of this
					// aportante, sucursal, year and month. The matching read method queries the
					// previous period instead.
					String query = "SELECT nov_tipoideaf, nov_numideaf FROM novedades WHERE nov_tipoideap = ? "
									+ " AND nov_numideap = ? AND nov_sucursal = ? AND nov_ano_periodo = ?  "
									+ " AND nov_mes_periodo = ? AND nov_codnovedad = '2'";
					preparedStatement = conexion.prepareStatement(query);
					preparedStatement.setString(1, tipoIdeAp);
					preparedStatement.setString(2, numIdeAp);
					preparedStatement.setString(3, sucursal);
					preparedStatement.setString(4, NumerosUtils.zeroBased(anoPension));
					preparedStatement.setString(5, NumerosUtils.zeroBased(mesPension));
					resultado = preparedStatement.executeQuery();

					while(resultado.next()) {										
						// The map is only used to count the matches, while the string gathers each
						// key quoted and escaped for the IN list below.
						empleadosConRetiroPeriodo.put(resultado.getString(1) + resultado.getString(2), "");
						empleadosConRetiroWHERE = empleadosConRetiroWHERE + "'" + escaparLiteral(resultado.getString(1) + resultado.getString(2)) + "', ";
					}
					// Removes the trailing separator. For keys CC1 and CC2 the string "'CC1',
					// 'CC2', " becomes "'CC1', 'CC2'".
					if (empleadosConRetiroWHERE.indexOf(",") != -1) {
						empleadosConRetiroWHERE = empleadosConRetiroWHERE.substring(0, empleadosConRetiroWHERE.lastIndexOf(","));
					}
					// With no matches the list becomes a single empty literal, so "IN ('')" stays
					// valid SQL and matches no real key.
					if (empleadosConRetiroPeriodo.size() == 0) {
						empleadosConRetiroWHERE = "''";
					} 
					
				} finally {
					// Closes the objects directly instead of through the BaseDatos helpers used
					// elsewhere.
					resultado.close();
					preparedStatement.close();
				}
				/*
				 * Se verifica si la Planilla tiene Retiro
				 */
				try {	

					// Inserts a "RET" row for each previous-period liquidation that has no match
					// among the aportante's current employees. Liquidations with liq_nov_ret 'X'
					// and liq_nov_vte other than 'A' are excluded first. The aportante filter, the
					// previous period, the IN list and fechaBI are concatenated as literals, so
					// they use no placeholders. Adding a "?" inside them would shift every binding
					// from 13 onward.
					String sql = " INSERT INTO audit_diferencias_emp_per_anterior (tipo_ide_ap,num_ide_ap,sucursal,tipo_ide_emp, "
							+ " num_ide_emp,numero_planilla,tipo_planilla,per_pension_ano,per_pension_mes,novedad_faltante,   "
							+ " trabajo, usuario, fecha_trab, hora_trab)  select  "
							+ " ?,?,?,liq_tipoide,liq_numide,?,?,?,?,?,?,?,?,? "
							+ " from  (SELECT liq.* FROM cabeza_planilla cab 			"
							+ " 			inner join liquidacion_detallada liq on     	"
							+ " 	cab_num_planilla=liq_num_planilla  and cab_per_pension_ano=liq_ano_pension and "
							+ " 	cab_per_pension_mes=liq_mes_pension and cab_tipo_planilla=liq_tipo_planilla	   	"
							+ " 	WHERE cab_tipo_ide= ? and cab_num_ide=? and cab_sucursal=?  "
							+ " 	and cab_per_pension_mes=? and cab_per_pension_ano=? and  "
							+ " 	cab_tipo_planilla in ('A','E','N') 					"
							+ " 	and cab_estado in (2,3) and liq_tipoide||liq_numide "
							+ " 	 not in(SELECT distinct liq_tipoide||liq_numide "
							+ " 	FROM cabeza_planilla cab "
							+ " 	inner join liquidacion_detallada liq on  "
							+ " 	cab_num_planilla=liq_num_planilla  and cab_per_pension_ano=liq_ano_pension and cab_per_pension_mes=liq_mes_pension "
							+ " 	and cab_tipo_planilla=liq_tipo_planilla "
							+ " 	WHERE cab_tipo_ide=  '" + escaparLiteral(tipoIdeAp) + "' and cab_num_ide= '" + escaparLiteral(numIdeAp) + "' and cab_sucursal= '" + escaparLiteral(sucursal) + "'  "
							+ " 	and cab_per_pension_mes= '" + NumerosUtils.zeroBased(mesAnterior) + "' and cab_per_pension_ano= '" + annoAnterior + "' and   cab_tipo_planilla in ('A','E','N') "
							+ " 	and cab_estado in (2,3)    	and liq_nov_vte <> 'A'  and liq_nov_ret ='X' ) ) tmp "
							+ " 	FULL OUTER JOIN  "
							+ " 	(SELECT emp_tipo_ide, emp_num_ide, emp_codigo_eps, emp_prim_apellido, "
							+ "	emp_seg_apellido, emp_prim_nombre, emp_seg_nombre, emp_tipo_vinc, emp_upc_adicional, "
							+ " emp_subtipo, emp_col_exterior,emp_centro_trabajo,emp_sucursal,nov_eps_destino,nov.*   "
							+ " 	FROM empleados left join novedades nov on "
							+ " 	emp_tipo_ide_ap=nov_tipoideap AND  emp_num_ide_ap=nov_numideap AND "
							+ " 	emp_tipo_ide=nov_tipoideaf  AND emp_num_ide=nov_numideaf  AND emp_sucursal=nov_sucursal "
							+ " 	AND nov_mes_periodo=? AND nov_ano_periodo= ?  AND nov_codnovedad='3'"
							+ " 	WHERE emp_tipo_ide_ap = ? AND emp_num_ide_ap =?  AND "
							+ " 	emp_sucursal = ? AND "
							+ " 	((emp_fecha_ingreso <= ? AND  (emp_estado = 'A' OR emp_estado = 'P') ) OR  "
							+ " 	(emp_fecha_ingreso <= ?  AND "
							+ " 	(emp_fecha_retiro = '1900-01-01'  OR (emp_fecha_retiro >= ?  AND emp_fecha_retiro <= ?) "
							+ " 	OR ( emp_fecha_retiro >= ?))) or  emp_tipo_ide || emp_num_ide IN (" + empleadosConRetiroWHERE + ")) "
							+ " 	and emp_fecha_ingreso < '" + fechaBI + "') tmp2 "
							+ " 	ON tmp.liq_numide=emp_num_ide and tmp.liq_tipoide=emp_tipo_ide "
							+ " 	WHERE (emp_tipo_ide is null and emp_num_ide is null)";

					preparedStatement = conexion.prepareStatement(sql);
					// Bindings 1 to 12 fill the inserted columns in the order of the select list:
					// aportante, sucursal, planilla, type, year, month, novedad, trabajo, usuario,
					// date and time.
					preparedStatement.setString(1, tipoIdeAp);
					preparedStatement.setString(2, numIdeAp);							
					preparedStatement.setString(3, sucursal);
					preparedStatement.setString(4, numeroPlanilla);
					preparedStatement.setString(5, tipoPlanilla);
					preparedStatement.setString(6, NumerosUtils.zeroBased(anoPension));
					preparedStatement.setString(7, NumerosUtils.zeroBased(mesPension));
					// "RET" is stored in novedad_faltante to mark an employee of the previous
					// period who is absent now.
					preparedStatement.setString(8, "RET");
					preparedStatement.setString(9, trabajo);
					preparedStatement.setString(10, usuario);
					// The work date and the work time come from two separate
					// FechasUtil.getCurrentDate calls.
					preparedStatement.setDate(11, new java.sql.Date(FechasUtil.getCurrentDate().getTime()));
					preparedStatement.setTime(12, FechaUtil.getTimeFromDate(FechasUtil.getCurrentDate()));
					preparedStatement.setString(13, tipoIdeAp);
					preparedStatement.setString(14, numIdeAp);
					preparedStatement.setString(15, sucursal);
					// Binding 16 is the month and binding 17 the year, matching the
					// "cab_per_pension_mes=? and cab_per_pension_ano=?" order of this SQL.
					preparedStatement.setString(16,  NumerosUtils.zeroBased(mesAnterior));
					preparedStatement.setString(17, NumerosUtils.zeroBased(annoAnterior));
					preparedStatement.setString(18,  NumerosUtils.zeroBased(mesPension));
					preparedStatement.setString(19, NumerosUtils.zeroBased(anoPension));
					preparedStatement.setString(20, tipoIdeAp);
					preparedStatement.setString(21, numIdeAp);
					preparedStatement.setString(22, sucursal);
					// Bindings 23 to 27 follow the date placeholders in order. Both entry-date
					// limits and the retirement upper bound use the last day. The retirement range
					// starts on the first day, and the final "retiro >=" uses the last day.
					preparedStatement.setDate(23,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.setDate(24,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.setDate(25,FechasUtil.convertStringToSqlDate(fechaBI));
					preparedStatement.setDate(26,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.setDate(27,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.execute();				
				} catch (Exception e) {
					e.printStackTrace();	
				} finally {
					BaseDatos.cerrarResultSet(resultado);
					BaseDatos.cerrarPrepare(preparedStatement);
				}	
				
				/*
				 * Se verifica si la Planilla tiene Ingreso
				 */
				try {	

					// Inserts an "ING" row for each current employee with no match among the
					// previous-period liquidations whose trimmed liq_nov_ret is empty. The
					// employee's own ids come from emp_tipo_ide and emp_num_ide, because the
					// liquidation side is null on these rows. The employee filter and all 27
					// bindings are the same as in the RET insert.
					String sql = " INSERT INTO audit_diferencias_emp_per_anterior (tipo_ide_ap,num_ide_ap,sucursal,tipo_ide_emp, "
							+ " num_ide_emp,numero_planilla,tipo_planilla,per_pension_ano,per_pension_mes,novedad_faltante,   "
							+ " trabajo, usuario, fecha_trab, hora_trab)  select  "
							+ " ?,?,?,emp_tipo_ide,emp_num_ide,?,?,?,?,?,?,?,?,? "
							+ " from  (SELECT liq.* FROM cabeza_planilla cab 			"
							+ " 			inner join liquidacion_detallada liq on     	"
							+ " 	cab_num_planilla=liq_num_planilla  and cab_per_pension_ano=liq_ano_pension and "
							+ " 	cab_per_pension_mes=liq_mes_pension and cab_tipo_planilla=liq_tipo_planilla	   	"
							+ " 	WHERE cab_tipo_ide= ? and cab_num_ide=? and cab_sucursal=?  "
							+ " 	and cab_per_pension_mes=? and cab_per_pension_ano=? and  "
							+ " 	cab_tipo_planilla in ('A','E','N') 					"
							+ " 	and cab_estado in (2,3) and trim(liq_nov_ret)='') tmp "
							+ " 	FULL OUTER JOIN  "
							+ " 	(SELECT emp_tipo_ide, emp_num_ide, emp_codigo_eps, emp_prim_apellido, "
							+ "	emp_seg_apellido, emp_prim_nombre, emp_seg_nombre, emp_tipo_vinc, emp_upc_adicional, "
							+ " emp_subtipo, emp_col_exterior,emp_centro_trabajo,emp_sucursal,nov_eps_destino,nov.*   "
							+ " 	FROM empleados left join novedades nov on "
							+ " 	emp_tipo_ide_ap=nov_tipoideap AND  emp_num_ide_ap=nov_numideap AND "
							+ " 	emp_tipo_ide=nov_tipoideaf  AND emp_num_ide=nov_numideaf  AND emp_sucursal=nov_sucursal "
							+ " 	AND nov_mes_periodo=? AND nov_ano_periodo= ?  AND nov_codnovedad='3'"
							+ " 	WHERE emp_tipo_ide_ap = ? AND emp_num_ide_ap =?  AND "
							+ " 	emp_sucursal = ? AND "
							+ " 	((emp_fecha_ingreso <= ? AND  (emp_estado = 'A' OR emp_estado = 'P') ) OR  "
							+ " 	(emp_fecha_ingreso <= ?  AND "
							+ " 	(emp_fecha_retiro = '1900-01-01'  OR (emp_fecha_retiro >= ?  AND emp_fecha_retiro <= ?) "
							+ " 	OR ( emp_fecha_retiro >= ?))) or  emp_tipo_ide || emp_num_ide IN (" + empleadosConRetiroWHERE + ")) "
							+ " 	and emp_fecha_ingreso < '" + fechaBI + "') tmp2 "
							+ " 	ON tmp.liq_numide=emp_num_ide and tmp.liq_tipoide=emp_tipo_ide "
							+ " 	WHERE (liq_numide is null and liq_tipoide is null)";

					preparedStatement = conexion.prepareStatement(sql);
					preparedStatement.setString(1, tipoIdeAp);
					preparedStatement.setString(2, numIdeAp);							
					preparedStatement.setString(3, sucursal);
					preparedStatement.setString(4, numeroPlanilla);
					preparedStatement.setString(5, tipoPlanilla);
					preparedStatement.setString(6, NumerosUtils.zeroBased(anoPension));
					preparedStatement.setString(7, NumerosUtils.zeroBased(mesPension));
					// "ING" marks an employee present now who was absent from the previous period.
					preparedStatement.setString(8, "ING");
					preparedStatement.setString(9, trabajo);
					preparedStatement.setString(10, usuario);
					preparedStatement.setDate(11, new java.sql.Date(FechasUtil.getCurrentDate().getTime()));
					preparedStatement.setTime(12, FechaUtil.getTimeFromDate(FechasUtil.getCurrentDate()));
					preparedStatement.setString(13, tipoIdeAp);
					preparedStatement.setString(14, numIdeAp);
					preparedStatement.setString(15, sucursal);
					preparedStatement.setString(16,  NumerosUtils.zeroBased(mesAnterior));
					preparedStatement.setString(17, NumerosUtils.zeroBased(annoAnterior));
					preparedStatement.setString(18,  NumerosUtils.zeroBased(mesPension));
					preparedStatement.setString(19, NumerosUtils.zeroBased(anoPension));
					preparedStatement.setString(20, tipoIdeAp);
					preparedStatement.setString(21, numIdeAp);
					preparedStatement.setString(22, sucursal);
					preparedStatement.setDate(23,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.setDate(24,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.setDate(25,FechasUtil.convertStringToSqlDate(fechaBI));
					preparedStatement.setDate(26,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.setDate(27,FechasUtil.convertStringToSqlDate(fechaBusqueda));
					preparedStatement.execute();				
				} catch (Exception e) {
					e.printStackTrace();	
				} finally {
					BaseDatos.cerrarResultSet(resultado);
					BaseDatos.cerrarPrepare(preparedStatement);
				}	
			}

		} catch (Exception e) {
			e.printStackTrace();			
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}
	}
	
	/**
	 * Se guardan los empleados que se encuentran entre el periodo actual y anterior y tienen diferencias para la tabla de auditoria.
	 * 
	 * @param tipoIdeAp
	 * @param numIdeAp
	 * @param sucursal
	 * @param usuario
	 * @param conexion
	 * @param numeroPlanilla
	 * @param anoPension
	 * @param mesPension
	 * @param tipoPlanilla
	 * @param idArchivo
	 * 
	 */
	public void guardarAuditEmpleadosDifPerAnterior(String tipoIdeAp,String numIdeAp,String sucursal,
			String usuario,Connection conexion, String numeroPlanilla,
			String anoPension, String mesPension,String tipoPlanilla, long idArchivo, String trabajo) {
		ResultSet resultado 				= null;
		PreparedStatement preparedStatement = null;

		try {

			// Same type rule as the manual audit: only "E" or "A" inserts anything.
			if (tipoPlanilla.equals("E") || tipoPlanilla.equals("A")) {
				// Obtenemos el mes y el año del periodo anterior
				Calendar calendar = Calendar.getInstance();		
				calendar.set(Calendar.YEAR, Integer.parseInt(anoPension));
				calendar.set(Calendar.MONTH, Integer.parseInt(mesPension)-2);
				calendar.set(Calendar.DATE, 1);
				int mesAnterior = calendar.get(Calendar.MONTH) + 1;		
				int annoAnterior = calendar.get(Calendar.YEAR);
				/*
				 * Se verifica si la Planilla tiene Retiro
				 */
				try {	

					// Inserts a "RET" row for each previous-period liquidation missing from the
					// file rows whose cadena starts with '02' and whose character 137 is blank.
					// Liquidations with liq_nov_ret 'X' and liq_nov_vte other than 'A' are
					// excluded first, through concatenated literals that use no placeholders.
					String sql = " INSERT INTO audit_diferencias_emp_per_anterior (tipo_ide_ap,num_ide_ap,sucursal,tipo_ide_emp, "
							+ " num_ide_emp,numero_planilla,tipo_planilla,per_pension_ano,per_pension_mes,novedad_faltante,   "
							+ " trabajo, usuario, fecha_trab, hora_trab)  select  "
							+ " ?,?,?,liq_tipoide,liq_numide,?,?,?,?,?,?,?,?,? "
							+ " from  (SELECT liq.* FROM cabeza_planilla cab inner join  liquidacion_detallada liq "
							+ "	 on cab_num_planilla=liq_num_planilla  and  cab_per_pension_ano=liq_ano_pension and  "
							+ "	 cab_per_pension_mes=liq_mes_pension  and cab_tipo_planilla=liq_tipo_planilla"
							+ "	   WHERE cab_tipo_ide= ?  and  cab_num_ide=? and cab_sucursal=? and  cab_per_pension_ano=?  "
							+ "	 and cab_per_pension_mes=?  and  cab_tipo_planilla in ('A','E','N') "
							+ "	 and cab_estado in (2,3) and liq_tipoide||liq_numide "
							+ "	  not in(SELECT distinct liq_tipoide||liq_numide "
							+ "	  FROM cabeza_planilla cab "
							+ "	 inner join liquidacion_detallada liq on  "
							+ "	 cab_num_planilla=liq_num_planilla  and cab_per_pension_ano=liq_ano_pension and cab_per_pension_mes=liq_mes_pension "
							+ "	 and cab_tipo_planilla=liq_tipo_planilla "
							+ "	 WHERE cab_tipo_ide=  '" + escaparLiteral(tipoIdeAp) + "' and cab_num_ide= '" + escaparLiteral(numIdeAp) + "' and cab_sucursal= '" + escaparLiteral(sucursal) + "'  "
							+ "	 and cab_per_pension_mes= '" + NumerosUtils.zeroBased(mesAnterior) + "' and cab_per_pension_ano= '" + annoAnterior + "' and   cab_tipo_planilla in ('A','E','N') "
							+ "	 and cab_estado in (2,3)    	and liq_nov_vte <> 'A'  and liq_nov_ret ='X' ) ) tmp "
							+ "	 FULL OUTER JOIN "
							+ "	(select trim(substring(cadena,8,2)) tipoIde,trim(substring(cadena,10,16)) numIde,  trim(substring(cadena,37,20)) primerApellido, "
							+ "	 trim(substring(cadena,57,30)) segundoApellido,  "
							+ "	trim(substring(cadena,85,20)) primerNombre,trim(substring(cadena,107,30)) segundoNombre "
							+ "	 from celcargaarchivo where idarchivo = ? "
							+ "	 and substring(cadena,1,2) = '02' and  trim(substring(cadena,137,1))='') tmp2 "
							+ "	 ON tipoIde=liq_tipoide and numIde=liq_numide "
							+ " 	WHERE (tipoIde is null "
							+ "	 and numIde is null) ";

					preparedStatement = conexion.prepareStatement(sql);
					preparedStatement.setString(1, tipoIdeAp);
					preparedStatement.setString(2, numIdeAp);							
					preparedStatement.setString(3, sucursal);
					preparedStatement.setString(4, numeroPlanilla);
					preparedStatement.setString(5, tipoPlanilla);
					// Year and month are stored exactly as the caller passed them, while the
					// manual audit passes them through NumerosUtils.zeroBased first.
					preparedStatement.setString(6, anoPension);
					preparedStatement.setString(7, mesPension);
					preparedStatement.setString(8, "RET");
					preparedStatement.setString(9, trabajo);
					preparedStatement.setString(10, usuario);
					preparedStatement.setDate(11, new java.sql.Date(FechasUtil.getCurrentDate().getTime()));
					preparedStatement.setTime(12, FechaUtil.getTimeFromDate(FechasUtil.getCurrentDate()));
					preparedStatement.setString(13, tipoIdeAp);
					preparedStatement.setString(14, numIdeAp);
					preparedStatement.setString(15, sucursal);
					// Here binding 16 is the year and binding 17 the month, matching the
					// "cab_per_pension_ano=? ... cab_per_pension_mes=?" order of this SQL. The
					// manual audit uses the reverse order.
					preparedStatement.setString(16,  NumerosUtils.zeroBased(annoAnterior));
					preparedStatement.setString(17, NumerosUtils.zeroBased(mesAnterior));
					// The last placeholder selects the loaded file's rows in celcargaarchivo.
					preparedStatement.setLong(18, idArchivo);
					preparedStatement.execute();				

				} catch (Exception e) {
					e.printStackTrace();	
				} finally {
					BaseDatos.cerrarResultSet(resultado);
					BaseDatos.cerrarPrepare(preparedStatement);
				}

				/*
				 * Se verifica si la Planilla tiene Ingreso
				 */
				try {	

					// Inserts an "ING" row for each file employee with a blank character 137 who
					// is missing from the previous-period liquidations whose trimmed liq_nov_ret
					// is empty. The file's own tipoIde and numIde fill the employee columns.
					String sql = " INSERT INTO audit_diferencias_emp_per_anterior (tipo_ide_ap,num_ide_ap,sucursal,tipo_ide_emp, "
							+ " num_ide_emp,numero_planilla,tipo_planilla,per_pension_ano,per_pension_mes,novedad_faltante,   "
							+ " trabajo, usuario, fecha_trab, hora_trab)  select  "
							+ " ?,?,?,tipoIde,numIde,?,?,?,?,?,?,?,?,? "
							+ " from  (SELECT liq.* FROM cabeza_planilla cab inner join  liquidacion_detallada liq "
							+ "	 on cab_num_planilla=liq_num_planilla  and  cab_per_pension_ano=liq_ano_pension and  "
							+ "	 cab_per_pension_mes=liq_mes_pension  and cab_tipo_planilla=liq_tipo_planilla"
							+ "	   WHERE cab_tipo_ide= ?  and  cab_num_ide=? and cab_sucursal=? and  cab_per_pension_ano=?  "
							+ "	 and cab_per_pension_mes=?  and  cab_tipo_planilla in ('A','E','N') "
							+ "	 and cab_estado in (2,3) and trim(liq_nov_ret)='') tmp "
							+ "	 FULL OUTER JOIN "
							+ "	(select trim(substring(cadena,8,2)) tipoIde,trim(substring(cadena,10,16)) numIde,  trim(substring(cadena,37,20)) primerApellido, "
							+ "	 trim(substring(cadena,57,30)) segundoApellido,  "
							+ "	trim(substring(cadena,85,20)) primerNombre,trim(substring(cadena,107,30)) segundoNombre "
							+ "	 from celcargaarchivo where idarchivo = ? "
							+ "	 and substring(cadena,1,2) = '02' and  trim(substring(cadena,137,1))='') tmp2 "
							+ "	 ON tipoIde=liq_tipoide and numIde=liq_numide "
							+ " 	WHERE (liq_numide is null and liq_tipoide is null)  ";

					preparedStatement = conexion.prepareStatement(sql);
					preparedStatement.setString(1, tipoIdeAp);
					preparedStatement.setString(2, numIdeAp);							
					preparedStatement.setString(3, sucursal);
					preparedStatement.setString(4, numeroPlanilla);
					preparedStatement.setString(5, tipoPlanilla);
					preparedStatement.setString(6, anoPension);
					preparedStatement.setString(7, mesPension);
					preparedStatement.setString(8, "ING");
					preparedStatement.setString(9, trabajo);
					preparedStatement.setString(10, usuario);
					preparedStatement.setDate(11, new java.sql.Date(FechasUtil.getCurrentDate().getTime()));
					preparedStatement.setTime(12, FechaUtil.getTimeFromDate(FechasUtil.getCurrentDate()));
					preparedStatement.setString(13, tipoIdeAp);
					preparedStatement.setString(14, numIdeAp);
					preparedStatement.setString(15, sucursal);
					preparedStatement.setString(16,  NumerosUtils.zeroBased(annoAnterior));
					preparedStatement.setString(17, NumerosUtils.zeroBased(mesAnterior));
					// The bindings match the RET insert one for one; only the novedad text at
					// binding 8 differs.
					preparedStatement.setLong(18, idArchivo);
					preparedStatement.execute();				

				} catch (Exception e) {
					e.printStackTrace();	
				} finally {
					BaseDatos.cerrarResultSet(resultado);
					BaseDatos.cerrarPrepare(preparedStatement);
				}			
			}

		} catch (Exception e) {
			e.printStackTrace();			
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}
	}

	/**
	 * Obtiene lista de los empleados que se encuentran en diferente periodo anterior.
	 * 
	 * @param tipoIdeAp
	 * @param numIdeAp
	 * @param sucursal
	 * @param conexion
	 * @param anoPension
	 * @param mesPension
	 * @param tiposCotizantesPosibles
	 * @return List<EmpleadosDiferenciasPerAnterior>
	 */
	public List<EmpleadosDiferenciasPerAnterior> obtenerEmpleadosDiferenciasPerAnteriorManual(String tipoIdeAp,
			String numIdeAp,String sucursal,Connection conexion, 
			String anoPension, String mesPension, String tiposCotizantesPosibles) {		
		ResultSet resultado 				= null;
		PreparedStatement preparedStatement = null;
		List<EmpleadosDiferenciasPerAnterior> lstEmpleadosDifPerAnt = new ArrayList<EmpleadosDiferenciasPerAnterior>();

		try {

			// Obtenemos el mes y el año del periodo anterior
			Calendar calendar = Calendar.getInstance();		
			// Computes the previous period as in the other methods: month 1 of a year gives month
			// 12 of the year before, and any other month gives month minus one of the same year.
			calendar.set(Calendar.YEAR, Integer.parseInt(anoPension));
			calendar.set(Calendar.MONTH, Integer.parseInt(mesPension)-2);
			calendar.set(Calendar.DATE, 1);
			int mesAnterior = calendar.get(Calendar.MONTH) + 1;			
			int annoAnterior = calendar.get(Calendar.YEAR);
			String mesAnt= NumerosUtils.zeroBased(mesAnterior); // Variable que contiene el mes anterior del periodo de pension

			// fechaBusqueda holds the period's last day and fechaBI its first day, used by the
			// employee date filters below.
			int ultimoDiaPeriodo = FechasUtil.obtenerUltimoDiaMes(Integer.parseInt(anoPension),Integer.parseInt(mesPension));
			String fechaBusqueda = anoPension+"-"+NumerosUtils.zeroBased(mesPension)+"-"+ultimoDiaPeriodo;
			String fechaBI= anoPension+"-"+NumerosUtils.zeroBased(mesPension)+"-01";

			/*
			 * Obtenemos los empleados que tienen novedad de Retiro
			 */				
			String empleadosConRetiroWHERE = "";
			Map<String, String> empleadosConRetiroPeriodo = new HashMap<String, String>();
			try {
				// Unlike the manual audit, this lookup of novedad code '2' uses the previous
				// period. Its keys later drop employees from the result and feed the IN list.
				String query = "SELECT nov_tipoideaf, nov_numideaf FROM novedades WHERE nov_tipoideap = ? "
									+ " AND nov_numideap = ? AND nov_sucursal = ? AND nov_ano_periodo = ?  "
									+ " AND nov_mes_periodo = ? AND nov_codnovedad = '2'";
				preparedStatement = conexion.prepareStatement(query);
				preparedStatement.setString(1, tipoIdeAp);
				preparedStatement.setString(2, numIdeAp);
				preparedStatement.setString(3, sucursal);
				preparedStatement.setString(4, NumerosUtils.zeroBased(annoAnterior));
				preparedStatement.setString(5, NumerosUtils.zeroBased(mesAnterior));
				resultado = preparedStatement.executeQuery();

					while(resultado.next()) {										
						empleadosConRetiroPeriodo.put(resultado.getString(1) + resultado.getString(2), "");
						empleadosConRetiroWHERE = empleadosConRetiroWHERE + "'" + escaparLiteral(resultado.getString(1) + resultado.getString(2)) + "', ";
					}
					if (empleadosConRetiroWHERE.indexOf(",") != -1) {
						empleadosConRetiroWHERE = empleadosConRetiroWHERE.substring(0, empleadosConRetiroWHERE.lastIndexOf(","));
					}
					if (empleadosConRetiroPeriodo.size() == 0) {
						empleadosConRetiroWHERE = "''";
					} 
			} finally {
				BaseDatos.cerrarResultSet(resultado);
				BaseDatos.cerrarPrepare(preparedStatement);
			}

			try {				

				// Builds one placeholder per comma-separated value, so "1, 2,3" gives "?,?,?",
				// bound as 1, 2 and 3. An empty string splits into one empty item that fails to
				// parse. A null argument fails at split. Both failures are caught below and leave
				// the list empty.
				String[] tiposCotizantes = tiposCotizantesPosibles.split(",");
				StringBuilder tiposCotizantesIN = new StringBuilder();
				for (int i = 0; i < tiposCotizantes.length; i++) {
					if (i > 0) {
						tiposCotizantesIN.append(",");
					}
					tiposCotizantesIN.append("?");
				}

				// The full outer join pairs previous-period liquidations with current employees,
				// and the WHERE keeps only unmatched rows on either side. Liquidations marked 'X'
				// for retiro or ingreso, with liq_nov_vte other than 'A', are excluded. Because
				// AND binds tighter than OR, the contributor-type filter applies only together
				// with the IN-list branch, not to employees selected by the date conditions. The
				// novedades left join has no code filter here, so an employee with several
				// novedades in the period yields one row per novedad.
				String sql = " select liq_numide,liq_tipoide,liq_nov_ing,liq_nov_ret,emp_tipo_ide,emp_num_ide, "
						+ "	liq_numide,liq_tipoide,liq_prim_apell,liq_seg_apell,liq_prim_nomb,liq_seg_nomb,"
						+ "	emp_tipo_ide,emp_num_ide,emp_prim_apellido, emp_seg_apellido,emp_prim_nombre, emp_seg_nombre from  (SELECT liq.* FROM cabeza_planilla cab 			"
						+ " 			inner join liquidacion_detallada liq on     	"
						+ " 	cab_num_planilla=liq_num_planilla  and cab_per_pension_ano=liq_ano_pension and "
						+ " 	cab_per_pension_mes=liq_mes_pension and cab_tipo_planilla=liq_tipo_planilla	   	"
						+ " 	WHERE cab_num_ide=?  and cab_tipo_ide= ? and cab_sucursal=?  "
						+ " 	and cab_per_pension_mes=? and cab_per_pension_ano=? and  "
						+ " 	cab_tipo_planilla in ('A','E','N') 					"
						+ " 	and cab_estado in (2,3) and liq_tipoide||liq_numide "
						+ " 	 not in(SELECT distinct liq_tipoide||liq_numide "
						+ " 	FROM cabeza_planilla cab "
						+ " 	inner join liquidacion_detallada liq on  "
						+ " 	cab_num_planilla=liq_num_planilla  and cab_per_pension_ano=liq_ano_pension and cab_per_pension_mes=liq_mes_pension "
						+ " 	and cab_tipo_planilla=liq_tipo_planilla "
						+ " 	WHERE  cab_num_ide= '" + escaparLiteral(numIdeAp) + "' " + " and cab_tipo_ide=  '" + escaparLiteral(tipoIdeAp)+"'and cab_sucursal= '" + escaparLiteral(sucursal) + "'  "
						+ " 	and cab_per_pension_mes= '" + mesAnt + "' and cab_per_pension_ano= '" + annoAnterior + "' and   cab_tipo_planilla in ('A','E','N') "
						+ " 	and cab_estado in (2,3)    	and liq_nov_vte <> 'A'  and (liq_nov_ret ='X' or liq_nov_ing ='X' ))) tmp "
						+ " 	FULL OUTER JOIN  "
						+ " 	(SELECT emp_tipo_ide, emp_num_ide, emp_codigo_eps, emp_prim_apellido, "
						+ "	emp_seg_apellido, emp_prim_nombre, emp_seg_nombre, emp_tipo_vinc, emp_upc_adicional, "
						+ " emp_subtipo, emp_col_exterior,emp_centro_trabajo,emp_sucursal,nov_eps_destino,nov.*   "
						+ " 	FROM empleados left join novedades nov on "
						+ " 	emp_tipo_ide_ap=nov_tipoideap AND  emp_num_ide_ap=nov_numideap AND "
						+ " 	emp_tipo_ide=nov_tipoideaf  AND emp_num_ide=nov_numideaf  AND emp_sucursal=nov_sucursal "
						+ " 	AND nov_mes_periodo=? AND nov_ano_periodo= ?  "
						+ " 	WHERE emp_num_ide_ap =? AND emp_tipo_ide_ap = ?  "
						+ " 	AND emp_sucursal = ? AND  "
						+ " 	((emp_fecha_ingreso <= ? AND  "
						+ " 	(emp_estado = 'A' OR emp_estado = 'P')) OR "
						+ " 	(( emp_fecha_ingreso <= ?) "
						+ " 	AND "
						+ " 	((emp_fecha_retiro >=? AND emp_fecha_retiro <=?) "
						+ " 	OR "
						+ " 	(emp_fecha_retiro >= ?)))) "
						+ " 	or  emp_tipo_ide || emp_num_ide IN ("+empleadosConRetiroWHERE+") and cast(emp_tipo_vinc as int) IN ("+tiposCotizantesIN+")) tmp2 "
						+ " 	ON tmp.liq_numide=tmp2.emp_num_ide and tmp.liq_tipoide=tmp2.emp_tipo_ide "
						+ " 	WHERE (liq_numide is null and liq_tipoide is null) or (emp_tipo_ide is null  and emp_num_ide is null)";

				preparedStatement = conexion.prepareStatement(sql);
				// Number comes before type here, because this SQL filters cab_num_ide before
				// cab_tipo_ide. Bindings 4 and 5 are the previous month and year.
				preparedStatement.setString(1, numIdeAp);
				preparedStatement.setString(2, tipoIdeAp);
				preparedStatement.setString(3, sucursal);
				preparedStatement.setString(4, NumerosUtils.zeroBased(mesAnterior));
				preparedStatement.setString(5, NumerosUtils.zeroBased(annoAnterior));
				preparedStatement.setString(6, NumerosUtils.zeroBased(mesPension));
				preparedStatement.setString(7, NumerosUtils.zeroBased(anoPension));
				preparedStatement.setString(8, numIdeAp);
				preparedStatement.setString(9, tipoIdeAp);
				preparedStatement.setString(10, sucursal);
				// Bindings 11 to 15 follow the date placeholders: the two entry-date limits use
				// the last day, the retirement range runs from the first day to the last, and the
				// final "retiro >=" uses the last day.
				preparedStatement.setDate(11,FechasUtil.convertStringToSqlDate(fechaBusqueda));
				preparedStatement.setDate(12,FechasUtil.convertStringToSqlDate(fechaBusqueda));
				preparedStatement.setDate(13,FechasUtil.convertStringToSqlDate(fechaBI));
				preparedStatement.setDate(14,FechasUtil.convertStringToSqlDate(fechaBusqueda));
				preparedStatement.setDate(15,FechasUtil.convertStringToSqlDate(fechaBusqueda));
				for (int i = 0; i < tiposCotizantes.length; i++) {
					// Contributor types start right after the fifteen fixed bindings, trimmed and
					// parsed as int to match "cast(emp_tipo_vinc as int)".
					preparedStatement.setInt(16 + i, Integer.parseInt(tiposCotizantes[i].trim()));
				}

				resultado = preparedStatement.executeQuery();

				while(resultado.next()) {						
					// Skips employees with novedad code '2' in the previous period. Rows with no
					// employee side have the key "nullnull", which is not in the map, so they are
					// kept.
					if (!empleadosConRetiroPeriodo.containsKey(resultado.getString("emp_tipo_ide")+resultado.getString("emp_num_ide"))) {
						EmpleadosDiferenciasPerAnterior empleados = new EmpleadosDiferenciasPerAnterior();
						empleados.setTipoIdeActual(resultado.getString("emp_tipo_ide"));
						empleados.setNumeroIdeActual(resultado.getString("emp_num_ide"));
						empleados.setPrimerApellidoActual(resultado.getString("emp_prim_apellido"));
						empleados.setSegundoApellidoActual(resultado.getString("emp_seg_apellido") != null 
								&& !resultado.getString("emp_seg_apellido").equals("") ?
										resultado.getString("emp_seg_apellido") : " ");
						empleados.setPrimerNombreActual(resultado.getString("emp_prim_nombre"));
						empleados.setSegundoNombreActual(resultado.getString("emp_seg_nombre") != null 
								&& !resultado.getString("emp_seg_nombre").equals("") ?
										resultado.getString("emp_seg_nombre") : " ");
						// Previous-period fields come from the liquidation side and are null when
						// only the employee side matched. Unlike the file-based read, no ingreso
						// or retiro flags are set.
						empleados.setTipoIdeAnterior(resultado.getString("liq_tipoide"));
						empleados.setNumeroIdeAnterior(resultado.getString("liq_numide"));
						empleados.setPrimerApellidoAnterior(resultado.getString("liq_prim_apell"));
						empleados.setSegundoApellidoAnterior(resultado.getString("liq_seg_apell") != null 
								&& !resultado.getString("liq_seg_apell").equals("") ?
										resultado.getString("liq_seg_apell") : " ");
						empleados.setPrimerNombreAnterior(resultado.getString("liq_prim_nomb"));
						empleados.setSegundoNombreAnterior(resultado.getString("liq_seg_nomb") != null 
								&& !resultado.getString("liq_seg_nomb").equals("") ?
										resultado.getString("liq_seg_nomb") : " ");								
						lstEmpleadosDifPerAnt.add(empleados);	
					}
				}	
			} catch (Exception e) {
				// A failure in the comparison query is printed; the list keeps whatever entries
				// were added before it.
				e.printStackTrace();	
			} finally {
				BaseDatos.cerrarResultSet(resultado);
				BaseDatos.cerrarPrepare(preparedStatement);
			}
		} catch (Exception e) {
			e.printStackTrace();			
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}
		// Returns an empty list when nothing differs or when any step failed before the loop.
		return lstEmpleadosDifPerAnt;
	}
}
