/*
 * Loads decision trees and their reference data from a database into static collections that the
 * rest of the program reads through the static getters at the bottom. The connection-only
 * cargarArboles reads every distinct tree id and passes them to the three-argument overload. That
 * overload rebuilds the tree map with one shared prepared statement, then loads the active
 * parameters and several lists of identification numbers. The connection-only entry then loads
 * rate tables, municipality categories, administrator maps, exempt cooperatives and the decree
 * validation map. The parameter and municipality maps are also handed to ParametrosInterssi.
 */
package com.zennovel.arboldesiciones.interssi;

import com.zennovel.arboldesiciones.exception.BuildTreeRootException;
import com.zennovel.arboldesiciones.exception.InvalidParametersException;
import com.zennovel.arboldesiciones.logic.builder.TreeUtils;
import com.zennovel.arboldesiciones.logic.cache.RandomCacheManager;
import com.zennovel.arboldesiciones.logic.nodesolver.JavascriptSolver;
import com.zennovel.arboldesiciones.model.Tree;
import com.zennovel.arboldesiciones.pojos.TarifaFondoSubsistencia;
import com.zennovel.arboldesiciones.pojos.ValidacionDecreto923;
import com.zennovel.util.BaseDatos;
import com.zennovel.util.ParametrosInterssi;
import com.zennovel.validador.administradoras.AdministradorasInterssi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

/**
 * Carga en memoria los arboles de decision y los datos de referencia asociados
 *
 */
public class CargadorArboles {

	/** Arboles cacheados **/
	private static Map<String, com.zennovel.arboldesiciones.model.Tree> arboles = new TreeMap<String, com.zennovel.arboldesiciones.model.Tree>();

	/**
	 * Holds the par_valor of each active parameter whose name starts with
	 * aportantePermiteTarifaPensionZero; filled by cargarAportantesPermitenTarifaPensionZero.
	 */
	private static List<String> aportantesAllowsTarifaPensionZero = new ArrayList<String>();

	/**
	 * Holds the nrf_nit values from nit_regionales_fiscalia_sln, returned by getNitFiscalia.
	 */
	private static List<String> listaNitFiscalia = new ArrayList<String>();
	/**
	 * Each entry joins identification type and number with no separator, for example type "A" and
	 * number "123" give "A123".
	 */
	private static List<String> listaHospitales = new ArrayList<String>();

	/** Nits Cooperativas Exentas de Paraf. **/
	private static Map<String, String> listaCooperativasExentas = new HashMap<String, String>();

	/** Lista categoria municipios **/
	private static java.util.Map<String, String> categoriaMunicipios = new java.util.HashMap<String, String>();

	/** Lista nit cotizante 58 **/
	private static List<String> listaNitMinCot58 = new ArrayList<String>();

	/** Lista tarifas fondo subsistencia **/
	private static List<TarifaFondoSubsistencia> lstTarifasFondoSubsistencia = new ArrayList<TarifaFondoSubsistencia>();

	/** Lista validacion fecha Decreto 923 **/
	private static Map<String, List<ValidacionDecreto923>> mapaValdiacionDecreto923;



	/**
	 * Carga en memoria todos los arboles predeterminados
	 * 
	 * @throws Exception
	 */
	public static void cargarArboles(Connection con) throws Exception {
		// Builds a comma-separated list of tree ids, so an id must not itself contain a comma or
		// the split below would break it in two.
		StringBuilder rta = new StringBuilder();
		Statement stmt = con.createStatement();

		ResultSet rs = stmt.executeQuery("SELECT distinct arbol_id from arbol");

		// The first id is appended without a leading comma; for example ids A and B give "A,B".
		if (rs.next()) {
			rta = rta.append(rs.getString(1));
			while (rs.next()) {
				rta = rta.append(",").append(rs.getString(1));
			}
		}
		rs.close();
		stmt.close();

		// Passing false keeps the caller's connection open, because the reference loads below
		// still use it.
		cargarArboles(rta.toString().split(","), con, false);

		// Each loader of this class below catches and prints its own exceptions, so a failure in
		// one does not stop the next.
		cargarAportantesPermitenTarifaPensionZero(con);
		cargarNitRegionales(con);
		cargarAportantesValidosPlanillaT(con);
		cargarTarifasFondoSubsistencia(con);
		consultarCategoriasMunicipios(con);
		AdministradorasInterssi.obtenerMapaPrestadoras(con);
		AdministradorasInterssi.obtenerMapaPrestadorasCES(con);
		cargarTarifasFondoSubsistencia(con);
		cargarCooperativasExentas(con);
		cargarValidacionDecreto923(con);
	}

	/**
	 * Gets its own connection from the pool and always closes it. A SQLException from getting the
	 * connection is only printed; a failed load reaches the caller as a RuntimeException.
	 */
	public static void cargarArboles(String[] arbolesCargar, DataSource dataSource) {
		// Starts as null so the finally block can tell whether getConnection ever returned a
		// connection.
		Connection con = null;
		try {
			con = dataSource.getConnection();
			// Passing true makes the three-argument overload close the connection itself.
			cargarArboles(arbolesCargar, con, true);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				// The isClosed check skips a second close when the inner method has already closed
				// the connection.
				if (con != null && !con.isClosed()) {
					con.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**Metodo que trae los aportantes para los que deben de permitir la tarifa cero*/
	private static void cargarAportantesPermitenTarifaPensionZero(Connection conn) {		
		Statement statement = null; 
		ResultSet resultSet = null;		
		try {
			// The trailing % matches every parameter name with this prefix, so several rows can
			// each add one value.
			String sqlQuery_APORTANTES_ALLOW_TARIFA_PENSION_ZERO =  	"select par_valor from parametros where par_nombre like 'aportantePermiteTarifaPensionZero%' and par_estado = 'A'";							
			statement = conn.createStatement(); 
			resultSet = statement.executeQuery(sqlQuery_APORTANTES_ALLOW_TARIFA_PENSION_ZERO); 
			while (resultSet.next()) {	
				// Values are appended to the shared static list, and duplicates are kept.
				aportantesAllowsTarifaPensionZero.add(resultSet.getString("par_valor"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Carga un grupo de arboles
	 * 
	 * @param arbolesCargar
	 * @param conn
	 */
	public static void cargarArboles(String[] arbolesCargar, Connection conn,
			boolean cerrar) {

		PreparedStatement prep = null;
		try {
			// Replaces the whole tree set, so any id missing from arbolesCargar is no longer in
			// the map afterwards.
			arboles.clear();

			String sqlQuery_ARBOL = "select nodo_origen,nodo_destino, vertice, tipo, valor from arbol where arbol_id = ?";
			// One prepared statement serves every id; cargarArbol clears and sets its parameter on
			// each call.
			prep = conn.prepareStatement(sqlQuery_ARBOL);

			for (String key : arbolesCargar) {
				com.zennovel.arboldesiciones.model.Tree tree = cargarArbol(prep, key);
				// cargarArbol returns null when its query or build fails, and that null is stored
				// under the id as it is.
				arboles.put(key, tree);
			}

			// The finally block closes the statement again; under JDBC, closing an already closed
			// statement has no effect.
			prep.close();

			// The parameters are loaded only after every tree has been built.
			cargarParametrosInterssi(conn);
			cargarAportantesPermitenTarifaPensionZero(conn);
			cargarNitRegionales(conn);
			cargarAportantesValidosPlanillaT(conn);
			cargarNitMinCot58(conn);
		} catch (Exception e) {
			// Wraps any failure, including a SQLException from cargarParametrosInterssi, in an
			// unchecked exception.
			throw new RuntimeException(e);
		} finally {
			if (prep != null) {
				try {
					prep.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// Closes only when cerrar is true, so a caller that lends its own connection keeps it
			// open.
			if (conn != null && cerrar) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/***
	 * Carga todos los parametros que se encuentran en la tabla parametros
	 * 
	 * @param conn
	 *            Conexion a la base de datos
	 * @throws SQLException
	 */
	public static void cargarParametrosInterssi(Connection conn)
			throws SQLException {
		// Reads only active parameters (par_estado 'A').
		String sqlQuery_PARAMETROS = "SELECT par_valor, par_nombre FROM parametros as pila where par_estado='A'";
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = conn.createStatement();
			resultSet = statement.executeQuery(sqlQuery_PARAMETROS);
			String nombre = "";
			String valor = "";
			// For a repeated name, mapaParametros keeps the last value in result order, while the
			// second map keeps every value; rows (x,1),(x,2) give x→2 and x→[1,2].
			Map<String, String> mapaParametros = new HashMap<String, String>();
			java.util.Map<String, java.util.List<String>> listamapaParametrosDuplicados = new HashMap<String, List<String>>();
			while (resultSet.next()) {
				nombre = resultSet.getString("par_nombre");
				valor = resultSet.getString("par_valor");
				mapaParametros.put(nombre, valor);			
				if (listamapaParametrosDuplicados.containsKey(nombre)) {
					listamapaParametrosDuplicados.get(nombre).add(valor);
				} else {
					List<String> lst = new ArrayList<String>();
					lst.add(valor);
					listamapaParametrosDuplicados.put(nombre, lst);
				}
			}
			// New maps are built on each call and replace the previous ones in ParametrosInterssi.
			ParametrosInterssi.setMapaParametros(mapaParametros);
			ParametrosInterssi.setListaParametroDuplicados(listamapaParametrosDuplicados);			
		} finally {
			// There is no catch here, so a SQLException reaches the caller after both resources
			// are closed.
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}		
	}
	
	/**
	 * Carga la lista de Nit regionales
	 * 
	 * @param conn 
	 * */
	private static void cargarNitRegionales(Connection conn) {
		Statement statement = null; 
		ResultSet resultSet = null;		
		try {
			String sql_nit_regionales =  "select nrf_nit from nit_regionales_fiscalia_sln ";							
			statement = conn.createStatement(); 
			resultSet = statement.executeQuery(sql_nit_regionales); 
			while (resultSet.next()) {	
				// NITs are appended to the shared static list, and duplicates are kept.
				listaNitFiscalia.add(resultSet.getString("nrf_nit"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Carga un solo arbol
	 * 
	 * @param prep
	 * @param arbolId
	 * @return
	 */
	public static com.zennovel.arboldesiciones.model.Tree cargarArbol(PreparedStatement prep, String arbolId) {
		com.zennovel.arboldesiciones.model.Tree tree = null;
		try {
			ResultSet rs;
			// The statement is shared between calls, so the previous id is cleared before the new
			// one is bound.
			prep.clearParameters();
			prep.setString(1, arbolId);
			rs = prep.executeQuery();
			List<String[]> listadoNodos = new ArrayList<String[]>();
			while (rs.next()) {
				String nodoDestino = rs.getString(2);
				String vertice = rs.getString(3);
				// Row layout is origin, destination, vertex, type, value; a null destination or
				// vertex, or the text NULL in any case with surrounding spaces, becomes a single
				// space, for example " null " gives " ".
				String[] nodoArbol = {
						rs.getString(1),
						nodoDestino != null
								&& !nodoDestino.trim().equalsIgnoreCase("NULL") ? nodoDestino
								: " ",
						vertice != null
								&& !vertice.trim().equalsIgnoreCase("NULL") ? vertice
								: " ", rs.getString(4), rs.getString(5) };
				listadoNodos.add(nodoArbol);
			}
			rs.close();

			// Builds the Tree from all rows in query order, using JavascriptSolver, the literal 5
			// and a RandomCacheManager.
			tree = new TreeUtils().build(
					listadoNodos.toArray(new String[][] {}), arbolId,
					new JavascriptSolver(), 5, new RandomCacheManager());

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (InvalidParametersException e) {
			e.printStackTrace();
		} catch (BuildTreeRootException e) {
			e.printStackTrace();
		}

		// Returns null when the query or the build threw, because each exception is only printed.
		return tree;
	}
	
	/**
	 * Carga las cooperativas exentas y si aportan Paraf.
	 * 
	 * @param conn
	 */
	public static void cargarCooperativasExentas(Connection conn) {
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			// A fresh map replaces the old one, so cooperatives deleted from the table disappear;
			// a caller still holding the old map keeps its contents.
			listaCooperativasExentas = new HashMap<String, String>();
			String sql = "select nit,aporta_paraf from cooperativas_exentas ";
			statement = conn.createStatement();
			resultSet = statement.executeQuery(sql);
			while (resultSet.next()) {
				// A NIT that appears twice keeps the aporta_paraf of the later row in result
				// order.
				listaCooperativasExentas.put(resultSet.getString("nit"),
						resultSet.getString("aporta_paraf"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Carga la lista de Nit de cotizantes 58
	 * 
	 * @param conn 
	 * */
	private static void cargarNitMinCot58(Connection conn) {
		Statement statement = null; 
		ResultSet resultSet = null;		
		try {
			
			String sql_nit_cot_58 =  "select nc_nit from nit_cotizante_58 ";
			
			statement = conn.createStatement(); 
			resultSet = statement.executeQuery(sql_nit_cot_58); 
			while (resultSet.next()) {	
				// NITs are appended to the shared static list, and duplicates are kept.
				listaNitMinCot58.add(resultSet.getString("nc_nit"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Carga los hospitales validos como aportantes (tipo y numero de identificacion)
	 * 
	 * @param conn
	 */
	private static void cargarAportantesValidosPlanillaT(Connection conn) {
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			String sql = "select tipo_ide_ap,numero_ide_ap from hospitales_validos_aporte ";
			statement = conn.createStatement();
			resultSet = statement.executeQuery(sql);
			while (resultSet.next()) {
				// Joins type and number with plain string concatenation, with no separator between
				// them.
				listaHospitales.add(resultSet.getString("tipo_ide_ap")
						+ resultSet.getString("numero_ide_ap"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Turns each tarifas_fsp row into a TarifaFondoSubsistencia and appends it to the shared list;
	 * following JDBC, a null range reads as 0, a null flag as false and a null rate as 0.0.
	 */
	private static void cargarTarifasFondoSubsistencia(Connection conn) {
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			String sql = " SELECT tfsp_ano AS anoPension, tfsp_rango_inicial_smlmv AS rangoInicial, tfsp_rango_final_smlmv AS rangoFinal, tfsp_porcentaje_cotizacion AS tarifaFsp, tfsp_inclusive_inicio AS rangoInicialInclusivo, tfsp_inclusive_fin AS rangoFinalInclusivo FROM tarifas_fsp";
			statement = conn.createStatement();
			resultSet = statement.executeQuery(sql);
			while (resultSet.next()) {
				TarifaFondoSubsistencia tarifa = new TarifaFondoSubsistencia();
				tarifa.setAnoPension(resultSet.getInt("anoPension"));
				tarifa.setRangoFinal(resultSet.getInt("rangoFinal"));
				tarifa.setRangoInicial(resultSet.getInt("rangoInicial"));
				tarifa.setRangoInicialInclusivo(resultSet.getBoolean("rangoInicialInclusivo"));
				tarifa.setRangoFinalInclusivo(resultSet.getBoolean("rangoFinalInclusivo"));
				tarifa.setTarifaFsp(resultSet.getDouble("tarifaFsp"));
				lstTarifasFondoSubsistencia.add(tarifa);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}		
	}

	/**
	 * Fills the static categoriaMunicipios map without clearing it, so keys read by earlier calls
	 * stay unless a row overwrites them, then hands that same map object to ParametrosInterssi.
	 */
	public static void consultarCategoriasMunicipios(Connection conn) {
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			String sql = "select dep_coddepa,mun_codmuni,categoria from categoria_municipios";
			statement = conn.createStatement();
			resultSet = statement.executeQuery(sql);			
			while (resultSet.next()) {
				// The key is department and municipality joined by a dash, for example 5 and
				// 1 give "5-1".
				categoriaMunicipios.put(
						resultSet.getString("dep_coddepa")
								+ "-"
								+ resultSet.getString("mun_codmuni"),
						resultSet.getString("categoria"));
			}		
			// Runs only after the whole loop; an exception in the middle skips this call, but the
			// rows already read stay in the static map.
			ParametrosInterssi.setMapaCategoriaMunicipios(categoriaMunicipios);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BaseDatos.cerrarResultSet(resultSet);
			BaseDatos.cerrarStatement(statement);
		}		
	}

	public static void cargarValidacionDecreto923(Connection conn) {
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			// A new map each call, so rows removed from the table do not survive a reload.
			mapaValdiacionDecreto923 = new HashMap<String, List<ValidacionDecreto923>>();
			List<ValidacionDecreto923> lstValidacion = null;
			String sql = "select * from validacion_decreto_923";
			statement = conn.createStatement();
			resultSet = statement.executeQuery(sql);
			while (resultSet.next()) {
				// Rows are grouped by tipo_cot; for example, two rows with tipo_cot "1" give a
				// list of two entries in result order.
				String key = resultSet.getString("tipo_cot");
				ValidacionDecreto923 validacion = new ValidacionDecreto923();
				validacion.setRangoInicial(resultSet.getInt("rango_inicial"));
				validacion.setRangoFinal(resultSet.getInt("rango_final"));
				// getDate yields a java.sql.Date, or null when the column is null.
				validacion.setFechaInicioValidacion(resultSet.getDate("fecha"));
				if (mapaValdiacionDecreto923.containsKey(key)) {
					lstValidacion = mapaValdiacionDecreto923.get(key);		
				} else {
					lstValidacion = new ArrayList<ValidacionDecreto923>();
				}
				lstValidacion.add(validacion);
				// Putting the list back is needed only for a new key; an existing key just
				// receives the same list again.
				mapaValdiacionDecreto923.put(key, lstValidacion);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Prints the value of every key containing "planilla", so "plani4l453" is left out; HashMap
	 * iteration fixes no order for the printed 1, 2 and 3.
	 */
	public static void main(String[] args) {
		
		Map<String, String> mapaParametros = new HashMap<String, String>();
		mapaParametros.put("planilla1", "1");
		mapaParametros.put("planilla2", "2");
		mapaParametros.put("planilla3", "3");
		mapaParametros.put("plani4l453", "3");
		for (Map.Entry<String, String> mapa : mapaParametros.entrySet()) {
			String llave = mapa.getKey();
			if (llave.contains("planilla")) {
				System.out.println(mapa.getValue());
			}
		}

	}

	/**
	 * @return the arboles
	 */
	public static Map<String, Tree> obtenerArboles() {
		// Returns the static map itself, so any change a caller makes is seen by every reader.
		return arboles;
	}
	
	/**
	 * @return the aportantesAllowsTarifaPensionZero
	 */
	public static List<String> obtenerAportantesQuePermitenTarifaPensionZero() {
		return aportantesAllowsTarifaPensionZero;
	}
	
	public static List<String> getNitFiscalia(){
		return listaNitFiscalia;
	}

	public static List<String> getListaHospitales() {
		return listaHospitales;
	}

	/**
	 * Replaces the list object; later loads of hospitals append to the new list.
	 */
	public static void setListaHospitales(List<String> listaHospitales) {
		CargadorArboles.listaHospitales = listaHospitales;
	}

	public static List<String> getListaNitMinCot58() {
		return listaNitMinCot58;
	}

	/**
	 * Replaces the list object; later runs of cargarNitMinCot58 append to the new list.
	 */
	public static void setListaNitMinCot58(List<String> listaNitMinCot58) {
		CargadorArboles.listaNitMinCot58 = listaNitMinCot58;
	}

	public static List<TarifaFondoSubsistencia> getLstTarifasFondoSubsistencia() {
		return lstTarifasFondoSubsistencia;
	}

	/**
	 * Replaces the list object; later loads of rates append to the new list.
	 */
	public static void setLstTarifasFondoSubsistencia(List<TarifaFondoSubsistencia> lstTarifasFondoSubsistencia) {
		CargadorArboles.lstTarifasFondoSubsistencia = lstTarifasFondoSubsistencia;
	}

	public static Map<String, String> getListaCooperativasExentas() {
		return listaCooperativasExentas;
	}

	public static void setListaCooperativasExentas(
			Map<String, String> listaCooperativasExentas) {
		// Any later cargarCooperativasExentas call discards this map and builds a new one.
		CargadorArboles.listaCooperativasExentas = listaCooperativasExentas;
	}

	public static java.util.Map<String, List<ValidacionDecreto923>> getMapaValdiacionDecreto923() {
		return mapaValdiacionDecreto923;
	}

	public static void setMapaValdiacionDecreto923(
			java.util.Map<String, List<ValidacionDecreto923>> mapaValdiacionDecreto923) {
		// Any later cargarValidacionDecreto923 call discards this map and builds a new one.
		CargadorArboles.mapaValdiacionDecreto923 = mapaValdiacionDecreto923;
	}
	
}
