/*
 * Resolves contribution rates by filling a map of named variables from the caller's values,
 * solving one of the decision trees loaded by CargadorArboles on that map, and then adjusting the
 * tree's answer with fixed rules written here. Each health or pension entry point builds its
 * variables and calls solucionarArbol. solucionarArbol clones the requested tree before binding
 * variables, so the loaded trees stay unchanged from call to call. Answers are comma-separated
 * rate strings, or null when the tree is absent or cannot be solved. Trees, the in-memory data and
 * the ParametrosInterssi map must be loaded before any resolver runs. Risk rates and class D
 * percentages are computed directly, without a tree.
 */
package com.zennovel.arboldesiciones.interssi;

import com.zennovel.arboldesiciones.exception.AnswerNotFoundException;
import com.zennovel.arboldesiciones.exception.NodeCouldNotBeResolvedException;
import com.zennovel.arboldesiciones.logic.TreeSolver;
import com.zennovel.arboldesiciones.logic.builder.TreeUtils;
import com.zennovel.arboldesiciones.model.Tree;
import com.zennovel.util.FechasUtil;
import com.zennovel.util.ParametrosInterssi;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dordelix.pila.misc.Constantes;
import net.dordelix.pila.persistence.inmemory.PilaInMemoryDb;

/**
 * <p> Clase que resolverá las tarifas a partir de los árboles de decisión cargados. </p>
 */
public class FachadaInterssi {
	
	/**
	 * Exact string membership test against the list of contributor ids that CargadorArboles
	 * exposes; the list is fetched again on every call.
	 */
	public static boolean aportantePermiteTarifaPensionZero(String aportanteId){
		List<String> aportantesAllowsTarifaPensionZero = CargadorArboles.obtenerAportantesQuePermitenTarifaPensionZero();
		return aportantesAllowsTarifaPensionZero.contains(aportanteId);
	}
	
	/**
	 * Filled once for each instance, when it is created; solucionarArbol fetches the map itself on
	 * each call instead of reading this field.
	 */
	Map<String, Tree> arboles = CargadorArboles.obtenerArboles();
	
	/**Resuelve las tarifas del arbol de decisión de pension.
	 */
	public static String resolverTarifaPensionPensionados (String tipoPensionado, String subtipoPensionado, String anoPension, String mesPension, String novedadSLN, String extranjero){
		
		// Every value is wrapped in single quotes, so the tree receives each one as quoted text; a
		// null argument becomes the text 'null'.
		String treeId = "PENSIONADOS_PENSION";
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("tipoPensionado", "\'" + tipoPensionado + "\'");
		vars.put("subtipoPensionado", "\'" + subtipoPensionado + "\'");
		vars.put("anoPension", "\'" + anoPension + "\'");
		vars.put("mesPension", "\'" + mesPension + "\'");
		vars.put("novedadSLN", "\'" + novedadSLN + "\'");
		vars.put("extranjero", "\'" + extranjero + "\'");
        return solucionarArbol(treeId, vars);
	}
	
	/**Resuelve las tarifas de salud de clase Pensionados
	 *  del arbol de decisión.
	 */
	@Deprecated
	public static String resolverTarifasSaludPensionados(String novedadSLN, String pensionadoResidenteExterior, String fechaPeriodoPago, String tipoPensionado, String eps){
		
		// Expects fechaPeriodoPago as year-month-day separated by "-"; with fewer than three parts
		// the array indexing below throws.
		String treeId = "PENSIONADOS";
		String[] dateSplited = fechaPeriodoPago.split("-");
		String ano = dateSplited[0];
		String mesSalud = dateSplited[1];
		String dia = dateSplited[2];
		// Throws NumberFormatException when tipoPensionado is blank or not numeric.
		int pensionado = Integer.parseInt(tipoPensionado);
		
	    // For year 1968 the day is forced to 26. A December 1968 period therefore becomes exactly
	    // the lower bound of the range checked below, and isAfter is false for it.
	    if (ano.trim().equals("1968")) {
	        dia= "26";
	    }
	    String res = null;
	    boolean validarAdmEpsMin = true;
	    
	    // The flag is true only when the EPS code starts with "MIN".
	    if (eps.startsWith("MIN") == false) {
	        validarAdmEpsMin = false;
	    }
	    

	    // Applies only to years after 2015 with a non-blank EPS other than SINEPS. In that case
	    // any "S" in the residence value returns "0.0" at once.
	    if ((Integer.parseInt(ano) > 2015) && (eps.trim().isEmpty() == false) && (eps.equals("SINEPS") == false)) {
	        if (pensionadoResidenteExterior.contains("S")) {
	            return "0.0";
	        } else {

	            if ((pensionadoResidenteExterior.contains("S") && (pensionado == 7 || pensionado == 8)) ) {
	                return "0.01";
	            } else {

	                if ((pensionadoResidenteExterior.contains("S") && (pensionado != 7 || pensionado != 8)) && (validarAdmEpsMin == false)) {
	                    return "0.0" + "," + "0.12";
	                } else {
	                }
	            }
	        }
	    }
	    
	    // Calculando periodo de planilla (usado para realizar comparaciones entre fechas)
	    LocalDate periodoPlanilla = LocalDate.of(
	    		Integer.valueOf(ano), 
	    		Integer.valueOf(mesSalud), 
	    		Integer.valueOf(dia));
	    
	    // Both bounds are exclusive. Residents marked "N" with pensioner types 1 to 8 in that
	    // window get a fixed "0.05" and skip the tree.
	    if (periodoPlanilla.isAfter(LocalDate.of(1968, Month.DECEMBER, 26)) && periodoPlanilla.isBefore(LocalDate.of(1994, Month.MARCH, 31)) &&
	            pensionadoResidenteExterior.contains("N") && (Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8).contains(pensionado))) {
	        return "0.05";
	    } else {
	        // Builds the text of a date constructor call, without quotes, unlike the other values.
	        // For example, ano 2014, mes 03 and dia 15 give "(new Date (2014,03,15) )".
	        String fechaPeriodoPagoJSFormated = 
	        		"(new Date (" + ano + "," + mesSalud + "," + dia + ") )";
	        
	        Map<String, Object> vars = new HashMap<String, Object>();
	        
	        // A null or empty novedad becomes a single space, so the tree receives "' '" rather
	        // than "'null'" or "''".
	        novedadSLN = novedadSLN != null && !novedadSLN.equals("") ?
	        		novedadSLN : " ";
	        
	        vars.put("novSLN", "\'" + novedadSLN + "\'");
	        vars.put("colResExt", "\'" + pensionadoResidenteExterior + "\'");
	        vars.put("fechaPeriodoPago", fechaPeriodoPagoJSFormated);
	        // tipoPensionado goes in unquoted, as the digits the caller gave; the other values are
	        // quoted.
	        vars.put("tipoPensionado", tipoPensionado);
	        vars.put("codigoEps", "\'" + eps + "\'");
	        
	        res = solucionarArbol(treeId, vars);
	    }
	    return res;
	}
	
	/**
	 * Builds a new JDBC connection on every call; the caller owns it and is responsible for
	 * closing it.
	 */
	private static Connection getConnection() throws SQLException {
		Connection conn = null;
	    // The URL, user and password come from the interssi.* system properties, and the defaults
	    // apply when a property is not set.
	    String cc = System.getProperty("interssi.url", "jdbc:postgresql://127.0.0.1:5432/interssi");
	    // Loading the driver class by name makes it available to DriverManager. A missing driver
	    // is rethrown as SQLException, so callers handle one exception type.
	    try { Class.forName("org.postgresql.Driver");
	        conn = DriverManager.getConnection(cc, System.getProperty("interssi.user", "postgres"), System.getProperty("interssi.password", ""));
	    } catch(ClassNotFoundException e) { throw new SQLException(e); }
	    return conn;
	  }
	
	
	
	/**Resuelve las tarifas de salud de clase Pensionados
	 *  del arbol de decisión.
	 */
	public static String resolverTarifasSaludPensionadosV2(String novedadSLN, String pensionadoResidenteExterior, String ano, String mes,  String tipoPensionado, 
			String eps){
		
	    // Payments with no EPS or AFP return "0.0" before anything else runs. A null eps throws
	    // here.
	    if(eps.equals("SINEPS") || eps.equals("SINAFP")){
	    	return "0.0";
	    } else {
	
		    // Type "00" is handled as type 1. A null or blank type becomes "0" on the next step,
		    // so parseInt always receives digits or the caller's own text.
		    if ("00".equals(tipoPensionado)) {
		        tipoPensionado = "1";
		    }
		    
		    //Revisar como resolver aca desde el arbol? de todas maneras, ya lo hace acontinuacion
		    tipoPensionado = tipoPensionado != null && !tipoPensionado.trim().equals("") ? tipoPensionado : "0";
		
		    int pensionado = Integer.parseInt(tipoPensionado);
		    
		    String treeId = "PENSIONADOS_2";
		    
		    // Periodos anteriores a 1994 se evaluan como 1994/03
		    if ((Integer.parseInt(ano) < 1994)) {
		        ano = "1994";
		        mes = "3";
		    }
		    
		    String res = null;
		    boolean validarAdmEpsMin = true;
		    
		    // True only when the EPS code starts with "MIN".
		    if (eps.startsWith("MIN") == false) {
		        validarAdmEpsMin = false;
		    }
		    
		
		    // After 2015, residents abroad ("S" or "X" anywhere in the value) bypass the tree:
		    // types 7 and 8 get "0.01" and all other types get "0.0".
		    if ((Integer.parseInt(ano) > 2015) && (eps.trim().isEmpty() == false) && (eps.equals("SINEPS") == false)) {
		        if ((pensionadoResidenteExterior.contains("S") || pensionadoResidenteExterior.contains("X"))) {
		            
		            if ((pensionado == 7 || pensionado == 8) ) {
		                return "0.01";
		            } else {
		                return "0.0";
		            }
		            
		        }
		    }
		    
		    // anio, mes and tipopensionado are passed unquoted, as numbers; the residence value
		    // and the EPS code are quoted text.
		    Map<String, Object> vars = new HashMap<String, Object>();
		    
		    novedadSLN = novedadSLN != null && !novedadSLN.equals("") ? novedadSLN : " ";
		    
		    vars.put("anio", ano);
		    vars.put("tipopensionado", tipoPensionado);
		    vars.put("mes", mes);
			vars.put("colresExt", "\'" + pensionadoResidenteExterior + "\'");
			vars.put("eps", "\'" + eps + "\'");
		            
		    res = solucionarArbol(treeId, vars);
	    
		    return res;
	    }
	    
	}
	
	
	
		
	/**MÉTODO TEMPORAL PARA PROBAR ÁRBOL DE DECISIÓN DE TARIFAS DE SALUD DE ACTIVOS
	 */
	public static void probarArbolTarifasSaludActivos() throws Exception{
	    // The in-memory data and the trees are loaded from the same connection before resolving,
	    // because the resolver reads trees only through CargadorArboles.
	    Connection connection = getConnection();
	    PilaInMemoryDb.loadInstance(connection);
	    CargadorArboles.cargarArboles(connection);
	    
	    // Datos de una planilla, en especial del cotizante
	    String anoSalud = "2018";
	    String mesSalud = "01";
	    String tipoCotizante = "03";
	    String subtipoCotizante = "00";
	    String claseAportante = "I";
	    String colResExt = "N";
	    String novedadSLN = "";
	    String departamento = "68";
	    float diferenciaAnios = 0;
	    String tipoPlanilla = "J";
	    String aportanteExonerado = "N";
	    String cotizanteExonerado = "N";
	    float tarifaEnEvaluacion = 0.04F;
	    String numeroDocAportante = "12345678";
	    String codigoEPS = "EPS037";
	    
	    // Invocacion del metodo que responde por las tarifas de salud
	    
	    String tarifas = resolverTipoCotizante(tipoCotizante, anoSalud, claseAportante, 
	    								colResExt,  novedadSLN,  departamento,  diferenciaAnios,  tipoPlanilla, mesSalud,  aportanteExonerado, cotizanteExonerado,  
	    								tarifaEnEvaluacion, subtipoCotizante, codigoEPS , numeroDocAportante, 2);
	    // Prints the comma-separated rates, or null if the tree could not be solved.
	    System.out.println(tarifas);

	}
	
	
	//método de prueba temporal
	public static void main (String... arg) throws Exception{
		// Runs the sample health resolution against the database given by the interssi.* system
		// properties.
		FachadaInterssi.probarArbolTarifasSaludActivos();
		
	}
	
	
	/**
	 * Runs the same INSERT twice on one connection. When the table rejects the repeated row, the
	 * catch prints the driver's vendor error code, the SQLState and the stack trace instead of
	 * propagating.
	 */
	private static void probarUniqueKeyException() throws SQLException{

		String sqlInsert = "INSERT INTO NUMEROS_GENERADOS (numero) VALUES (123)";
		try {
			Connection connection = getConnection();
			Statement statement = connection.createStatement();
			statement.execute(sqlInsert);
			statement.execute(sqlInsert);
		} catch (SQLException e) {
			System.out.println("ERROR CODE:");
			System.out.println(e.getErrorCode());
			System.out.println("SQL STATE:");
			System.out.println(e.getSQLState());
			System.out.println("StackTrace:");
			e.printStackTrace();
		}
	}

	private static void probarGenerateKey() throws SQLException {
		// Passing the column name array tells the driver to return the generated "id" value
		// through getGeneratedKeys.
		String[] id_col_liquidacion_detallada = {"id"};
		String sqlINSERT = "INSERT INTO TABLITA (dato) VALUES (?)";
		Connection connection = getConnection();
		PreparedStatement ps = connection.prepareStatement(sqlINSERT, id_col_liquidacion_detallada);
		// Parameters next
		ps.setString(1, "dato de prueba");
		ps.execute();

		Long key = null;
		// The key stays null when no generated row is returned.
		ResultSet rs = ps.getGeneratedKeys();
		if (rs != null && rs.next()) {
			key = rs.getLong(1);
		}

		System.out.println("ID INSERT: " + key);
	}
	
	/**Resuelve las tarifas de salud de clase Activos
	 *  del arbol de decisión.
	 * @param numeroDocumentoAportante documento del aportante, usado para identificar las regionales de Fiscalia
	 * @param tipoEntidad tipo de entidad; si el cotizante reside en el exterior y es distinto de 1 la tarifa es 0.0
	 * @return las tarifas resueltas separadas por coma
	 */
	public static String resolverTipoCotizante(String tipoCotizante, String anoSalud, String claseAportante, String colResExt, String novedadSLN,
	        String departamento, float diferenciaAnios, String tipoPlanilla, String mesSalud, String aportanteExonerado, String cotizanteExonerado, float tarifaEnEvaluacion,
	        String subtipoCotizante, String codigoEps, String numeroDocumentoAportante, int tipoEntidad) {
		
		
	    String tarifasResueltas = null;
	    String tipoCotizanteArb = tipoCotizante;
	    
	    // Round-tripping through Integer drops leading zeros, so "09" becomes "9" and "00" becomes
	    // "0". A non-numeric subtype throws here, before any rule runs.
	    subtipoCotizante = String.valueOf(Integer.valueOf(subtipoCotizante)); // Para limpiar los ceros a la izquierda
	    // Quoted 'S' or 'X' (any case) becomes 'X', and an empty value or unquoted N becomes 'N';
	    // anything else passes through. Later checks compare against the quoted 'X' or look for an
	    // X anywhere in the value.
	    colResExt = ((colResExt.equalsIgnoreCase("\'S\'") || (colResExt.equalsIgnoreCase("\'X\'"))) ? "\'X\'" : 
	    	(colResExt.equalsIgnoreCase("") || colResExt.equalsIgnoreCase("N") ? "\'N\'" : colResExt));

	    // ------------------------------------
	    // Obtencion del parametro Cot43PagoSalud (anio-mes)
	    String fechaValidaCot43 = ParametrosInterssi.getMapaParametros().get("Cot43PagoSalud");
	    // The parameter is read as year-month. A missing Cot43PagoSalud parameter makes split
	    // throw NullPointerException.
	    String[] parts = fechaValidaCot43.split("-");
	    int anoSaludParametro = Integer.valueOf(parts[0]);
	    int mesSaludParametro = Integer.valueOf(parts[1]); 
	    // ------------------------------------
	    
		// validacion para tipoCotizante 23
	    if (tipoCotizante.equals("23") || subtipoCotizante.equals("10")) {
	        return "0.0";
	        
	    } else {
	        
	        // Type 43 gets "0.0" unless the period is strictly after the parameter month. With the
	        // parameter at 2019-05, a period of 2019-05 returns "0.0", while 2019-06 or 2020-01
	        // continue to the tree.
	        if ((tipoCotizante.equals("43")) && 
	           (!((Integer.valueOf(anoSalud).compareTo(anoSaludParametro) >= 0) && (
	           (Integer.valueOf(anoSalud).compareTo(anoSaludParametro) > 0) || 
	           (Integer.valueOf(mesSalud).compareTo(mesSaludParametro) > 0))))) {
	            return "0.0";
	            
	        } else {
	            
	            // Compared after normalization, so a subtype given as "09" matches here as "9".
	            if (subtipoCotizante.equals("09") || subtipoCotizante.equals("9")) {
	                return "0.0";
	                
	            } else {
	                
	                // Type 62 is always "0.0".
	                if (tipoCotizante.equals("62")) {
	                    return "0.0";
	                    
	                } else {
	                    
	                    // Types 12 and 19 run the same tree and post-processing as every other
	                    // type, with one extra early exit for novedad C. The two branches are
	                    // written separately, so a change to one does not reach the other.
	                    if (tipoCotizante.equals("12") || tipoCotizante.equals("19")) {
	                        
	                        // Accepts novedad C with or without surrounding quotes; with it, the
	                        // contribution is zero.
	                        if ((novedadSLN.equalsIgnoreCase("\'C\'") || (novedadSLN.equalsIgnoreCase("C")))) {
	                            return "0.0";
	                            
	                        } else {
	                            {
	                                // Residents abroad return "0.0" unless tipoEntidad is exactly
	                                // 1.
	                                if (colResExt.equals("\'X\'") && tipoEntidad != 1){
	                                    return "0.0";
	                                    
	                                } else {
	                                    
	                                    // Planilla X for type 47 is treated as planilla T from
	                                    // here on; the type 47 fallback below is skipped for T.
	                                    if (tipoPlanilla != null && tipoPlanilla.equalsIgnoreCase("X") && tipoCotizante.equals("47")) {
	                                        tipoPlanilla = "T";
	                                    }
	                                    
	                                    // Class 'D' is sent to the tree as 'B' for types 12 and
	                                    // 19.
	                                    if (claseAportante.equals("\'D\'") && (tipoCotizante.equals("12") || tipoCotizante.equals("19"))) {
	                                        claseAportante = "\'B\'";
	                                    }
	                                    // claseAportante, colResExt, novedadSLN and departamento
	                                    // are passed as received, so callers must supply any
	                                    // quotes the tree expects. Only planilla, type and
	                                    // exoneration flags are quoted here.
	                                    String treeId = "ACTIVOS";
	                                    Map<String, Object> vars = new HashMap<String, Object>();
	                                    vars.put("claseAportante", claseAportante);
	                                    vars.put("colResExt", colResExt);
	                                    vars.put("novedadSLN", novedadSLN);
	                                    vars.put("departamento", departamento);
	                                    // The float is sent as Java prints it; for example, 0
	                                    // becomes "0.0" and 2.5f becomes "2.5".
	                                    vars.put("fechaMM", diferenciaAnios + "");
	                                    vars.put("tipoPlanilla", "\'" + tipoPlanilla + "\'");	                                    
	                                    // Uses the type exactly as the caller gave it, leading
	                                    // zeros included, while the subtype below has been
	                                    // normalized.
	                                    vars.put("tipoCotizante", "\'" + tipoCotizanteArb + "\'");
	                                    	                                    
	                                    vars.put("subtipoCotizante", subtipoCotizante);
	                                    vars.put("periodoAno", anoSalud);
	                                    vars.put("periodoMes", mesSalud);
	                                    vars.put("aportanteExonerado", "\'" + aportanteExonerado + "\'");
	                                    vars.put("cotizanteExonerado", "\'" + cotizanteExonerado + "\'");
	                                    
	                                    // Null when the ACTIVOS tree is not loaded or cannot reach
	                                    // an answer.
	                                    tarifasResueltas = solucionarArbol(treeId, vars);
	                                    
	                                    try {
	                                        // For type 47 outside planilla T, a tree answer of
	                                        // "-1" or "0" is replaced. A null tree answer throws
	                                        // at equals, and the catch below turns that into a
	                                        // null result.
	                                        if (tipoCotizante.equals("47") && tipoPlanilla != null && !tipoPlanilla.equals("T") && (tarifasResueltas.equals("-1") || tarifasResueltas.equals("0"))) {
	                                            
	                                            if (Integer.valueOf(anoSalud) >= 2007) {
	                                                // The caller's rate replaces the tree answer: 0
	                                                // gives "0.0" and 0.04F gives "0.04". With novedad
	                                                // X, ",0.085" is appended unless that rate is
	                                                // already present.
	                                                tarifasResueltas = (tarifaEnEvaluacion == 0.0 ? "0.0" : tarifaEnEvaluacion) + "";
	                                                
	                                                if (!(tarifasResueltas.contains("0.085")) && (novedadSLN.equals("\'X\'") || novedadSLN.equals("X"))) {
	                                                    tarifasResueltas += "," + "0.085";
	                                                }
	                                            } else { // TODO: ESTABA CON BUG EN EL SISTEMA VIEJO Y SE REPLICÓ ACÁ
	                                                if (novedadSLN.equals("\'C\'") && novedadSLN.equals("C")) {
	                                                    tarifasResueltas = tarifasResueltas + "" + (tarifaEnEvaluacion == 0.0 ? "0.0" : tarifaEnEvaluacion) + "";
	                                                    
	                                                    if (!(tarifasResueltas.contains("0.08")) && (novedadSLN.equals("\'X\'") || novedadSLN.equals("X"))) {
	                                                        tarifasResueltas += "," + "0.08";
	                                                    }
	                                                }
	                                            }
	                                        }
	                                        
	                                        // Type 47 residents abroad on any planilla except N
	                                        // also get ",0.0" appended to whatever was resolved.
	                                        if (tipoCotizante.equals("47") && colResExt.contains("X") && tipoPlanilla != null && !tipoPlanilla.equals("N")) {
	                                            tarifasResueltas += "," + "0.0";
	                                        }
	                                        
	                                        // Type 30 subtype 6 with quoted novedad C or X
	                                        // overrides everything resolved so far with "0.0".
	                                        if (tipoCotizante.equals("30") && (subtipoCotizante.equals("6")) && ((novedadSLN.equalsIgnoreCase("\'C\'")) || (novedadSLN.equalsIgnoreCase("\'X\'")))) {
	                                            return "0.0";
	                                        }
	                                    } catch (Exception e) {		                	                                    	
	                                        e.printStackTrace();
	                                        return null;
	                                    }
	                                    
	                                    // Con la codigoEPS se filtran las tarifas de los cotizantes residentes en el exterior
	                                    if (codigoEps != null && tarifasResueltas != null && !tarifasResueltas.isEmpty() ) {
	                                        int anioint  = Integer.parseInt(anoSalud);
	                                        int mesint = Integer.parseInt(mesSalud);
	                                        // From December 2015 on, the tree answer is kept
	                                        // unless the contributor lives abroad, is not type 02
	                                        // and has a blank novedad ("", "' '" or "''" after
	                                        // trim). Only that case is replaced.
	                                        if( (anioint > 2015) || (anioint == 2015 && mesint == 12)){
	                                        	if(tipoCotizante.equals("02") || !colResExt.contains("X") || !(novedadSLN.trim().equals("") || novedadSLN.trim().equals("\' \'") || novedadSLN.trim().equals("\'\'"))){
	                                        		//si no aplica la condición, se conservan las tarifas resueltas
	                                        	}else{
	                                        		// The fixed pair replaces the tree answer outright
	                                        		// for that case.
	                                        		tarifasResueltas="0.0,0.015";
	                                        	}
	                                            
	                                        } else{
	                                        	// Before December 2015, only residents abroad are
	                                        	// filtered. Each rate is parsed as a float, outside
	                                        	// the try above, so a non-numeric entry propagates
	                                        	// NumberFormatException.
	                                        	if (colResExt.contains("X") ) {
	                                        		  // Las tarifas resueltas desde el arbol en un Array
		                                              String[] tarifasResueltasSplited = tarifasResueltas.split(",");
		                                              // EPS codes containing "MIN" keep only 0.01 and
		                                              // 0.015. Any other EPS keeps every rate except those
		                                              // two, and only for types outside the listed codes
		                                              // with a blank novedad.
		                                              boolean soloTarifasMin = Boolean.FALSE;
		                                              if(codigoEps.contains("MIN")){
		                                            	  soloTarifasMin = Boolean.TRUE;
		                                              }
		                                              List<Float> tarifasFiltradas = new ArrayList<Float>();
		                                              for ( String tarifaResuelta : tarifasResueltasSplited) {
		                                            	  // Float parsing rounds to float precision, and the
		                                            	  // comparisons below use float literals, so "0.015"
		                                            	  // matches 0.015F exactly.
		                                            	  float tarifaResueltaFloat = Float.valueOf(tarifaResuelta);
		                                            	  if(soloTarifasMin){ 
		                                            		  if ( tarifaResueltaFloat == 0.01F || tarifaResueltaFloat == 0.015F){
		                                            			  tarifasFiltradas.add(tarifaResueltaFloat);
		                                            		  }
		                                            	  }else{
		                                            		 if (
		                                            		(!tipoCotizante.equals("02") && !tipoCotizante.equals("03") && !tipoCotizante.equals("16") && !tipoCotizante.equals("18") && !tipoCotizante.equals("22") && !tipoCotizante.equals("31")) &&
		                                                   		(!tipoCotizante.equals("21") && !tipoCotizante.equals("32")) &&
		                                                   		 (novedadSLN.trim().equals("") ||  novedadSLN.trim().equals("\' \'") || novedadSLN.trim().equals("\'\'")) &&
		                                                   		tarifaResueltaFloat != 0.01F && 
	                                    	            		tarifaResueltaFloat != 0.015F ) {
		                                            			 tarifasFiltradas.add(tarifaResueltaFloat);
		                                            		 }
		                                            	  }
		                                              }
		                                              
		                                              // Rejoins the kept rates with commas using Float's
		                                              // text form. For example, "0.120,0.015" with a
		                                              // non-MIN EPS, type 01 and blank novedad yields
		                                              // "0.12".
		                                              String tarifasFiltradasString = "";
		                                              Iterator<Float> tarifasFiltradasIt = tarifasFiltradas.iterator();
		                                              while(tarifasFiltradasIt.hasNext()){
		                                            	  Float tarifa = tarifasFiltradasIt.next();
		                                            	  tarifasFiltradasString += tarifa;
		                                            	  if(tarifasFiltradasIt.hasNext()){
		                                            		  tarifasFiltradasString += ",";
		                                            	  }
		                                              }
		                                              
		                                              // When the filter keeps nothing, the unfiltered tree
		                                              // answer is returned instead of an empty string.
		                                              if (!tarifasFiltradasString.equals("") ) {
		                                            	  tarifasResueltas = tarifasFiltradasString;
		                                              }
	                                        	  }
	                                        }
	                                    }
	                                    
	                                    // ------------------------------------------------------------------------------------------------------------------------------
	                                    // INICIO DE C U S T O M I Z A C I O N    N I T - R E G I O N A L E S    D E    F I S C A L I A
	                                    // ------------------------------------------------------------------------------------------------------------------------------
	                                    
	                                    // Validar que numeroIdentificacion sea un Nit de un aportante registrado como REGIONAL DE FISCALIA
	                                    // Si es asi, el tipo de cotizante 32 o los tipos de cotizante del parametro
	                                    // COTIZANTES_TARIFA_PLENA_SLN_FISCALIA_SALUD pagan tarifa plena: tarifasResueltas = "0.125"
	                                    
	                                    if (numeroDocumentoAportante != null && !numeroDocumentoAportante.equals("") && 
	                                    		(novedadSLN.equalsIgnoreCase("\'X\'") || (novedadSLN.equalsIgnoreCase("X")))) {
	                                        // Applies only with a non-empty contributor document
	                                        // and novedad X, quoted or not.
	                                        boolean isNitRegionalFiscaliaSln = isNitRegionalesFiscalia(numeroDocumentoAportante);
	                                        if(isNitRegionalFiscaliaSln){
	                                        	// The parameter is searched for ",type,", so the
	                                        	// list must begin and end with commas. ",30,47,"
	                                        	// matches type 47, but ",30,47" does not. A missing
	                                        	// parameter throws NullPointerException when a
	                                        	// non-32 type reaches the second test.
	                                        	String cotizantesTarifaPlena = ParametrosInterssi.getMapaParametros().get("COTIZANTES_TARIFA_PLENA_SLN_FISCALIA_SALUD");
		                                      // Type 32 gets the full rate unless the resolved
		                                      // answer is exactly "0". A null answer throws here,
		                                      // outside the try.
		                                      if (tipoCotizante.equals("32") && !tarifasResueltas.equals("0")) {
		                                          tarifasResueltas = "0.125";
		                                      }else if(cotizantesTarifaPlena.contains("," + tipoCotizante + ",")){ // si el tipo de cotizante pertenece a la lista de cotizante que pagan tarifa plena
		                                          tarifasResueltas ="0.125";
		                                      }
	                                        }
	                                      
	                                    }
	                                    
	                                    // ------------------------------------------------------------------------------------------------------------------------------
	                                    // FIN DE C U S T O M I Z A C I O N    N I T - R E G I O N A L E S    D E    F I S C A L I A
	                                    // ------------------------------------------------------------------------------------------------------------------------------
	                                    
	                                    if (tarifasResueltas != null && tipoPlanilla != null && tipoPlanilla.contains("J") &&  (!tipoCotizante.equals("30"))) {
	                                        // Planilla J (any planilla value containing J), except
	                                        // type 30, appends an employer rate and then ",0.04".
	                                        // The employer rate is ",0.085" for periods strictly
	                                        // after the configured month and ",0.08" otherwise.
	                                        // For example, "0.04" becomes "0.04,0.085,0.04".
	                                        YearMonth periodo = 
	                                        		YearMonth.of(
	                                        				Integer.parseInt(anoSalud)
	                                        				, Integer.parseInt(mesSalud));

	                                        YearMonth periodoTarifaEmpleador = FechasUtil.convertYearMonth(Constantes.PERIODO_TARIFA_SALUD_PLANILLA_J);
	                                        
	                                        tarifasResueltas = tarifasResueltas + (
	                                        		periodo.isAfter(periodoTarifaEmpleador) ? ",0.085" : ",0.08");
	                                        //si el periodo es posterior a 2007-01 la tarifa es 0.085, si no es 0.08
	                                        tarifasResueltas = tarifasResueltas + ",0.04";
	                                    }
	                                    
	                                    // Returns the tree answer plus any additions, which may be
	                                    // null when the tree gave nothing.
	                                    return tarifasResueltas;
	                                }
	                            }
	                        }
	                    } else {
	                        
	                        // Same rules as the 12 and 19 branch, minus the novedad C exit.
	                        // Residents abroad with tipoEntidad other than 1 get "0.0".
	                        if (colResExt.equals("\'X\'") && tipoEntidad != 1) {
	                            return "0.0";
	                            
	                        } else {
	                            
	                            // Same planilla X to T substitution for type 47 as above, so the
	                            // fallback and append rules below see T.
	                            if (tipoPlanilla != null && tipoPlanilla.equalsIgnoreCase("X") && tipoCotizante.equals("47")) {
	                                tipoPlanilla = "T";
	                            }
	                            
	                            if (claseAportante.equals("\'D\'") && (tipoCotizante.equals("12") || tipoCotizante.equals("19"))) {
	                                claseAportante = "\'B\'";
	                            }
	                                                        
	                            // Same ACTIVOS tree and the same variable encoding as the other
	                            // branch; keep both maps in step when adding a variable.
	                            String treeId = "ACTIVOS";
	                            Map<String, Object> vars = new HashMap<String, Object>();
	                            vars.put("claseAportante", claseAportante);
	                            vars.put("colResExt", colResExt);
	                            vars.put("novedadSLN", novedadSLN);
	                            vars.put("departamento", departamento);
	                            vars.put("fechaMM", diferenciaAnios + "");
	                            vars.put("tipoPlanilla", "\'" + tipoPlanilla + "\'");
	                            
	                            
	                            vars.put("tipoCotizante", "\'" + tipoCotizanteArb + "\'");
	                            	                            
	                            vars.put("subtipoCotizante", subtipoCotizante);
	                            vars.put("periodoAno", anoSalud);
	                            vars.put("periodoMes", mesSalud);
	                            vars.put("aportanteExonerado", "\'" + aportanteExonerado + "\'");
	                            vars.put("cotizanteExonerado", "\'" + cotizanteExonerado + "\'");
	                            
	                            // Null when the tree is missing or unsolved; a null answer then
	                            // reaches the equals check below only for type 47 outside planilla
	                            // T.
	                            tarifasResueltas = solucionarArbol(treeId, vars);
	                            
	                            try {
	                                //Esta validación es definida a nivel de programador, no en el arbol.
	                                if ((tipoCotizante.equals("47") && (tipoPlanilla != null && !tipoPlanilla.equals("T")) && 
	                                        (tarifasResueltas.equals("-1") || tarifasResueltas.equals("0")))) {
	                                    
	                                    // Same type 47 fallback: for years from 2007,
	                                    // tarifaEnEvaluacion replaces a "-1" or "0" answer, and
	                                    // novedad X adds ",0.085".
	                                    if (Integer.valueOf(anoSalud) >= 2007) {
	                                        tarifasResueltas = (tarifaEnEvaluacion == 0.0 ? "0.0" : tarifaEnEvaluacion) + "";
	                                        
	                                        if (!(tarifasResueltas.contains("0.085")) && (novedadSLN.equals("\'X\'") || novedadSLN.equals("X"))) {
	                                            tarifasResueltas += "," + "0.085";
	                                        }
	                                    } else { // TODO: ESTABA CON BUG EN EL SISTEMA VIEJO Y SE REPLICÓ ACÁ
	                                        if (novedadSLN.equals("\'C\'") && novedadSLN.equals("C")) {
	                                            tarifasResueltas = tarifasResueltas + "" + (tarifaEnEvaluacion == 0.0 ? "0.0" : tarifaEnEvaluacion) + "";
	                                            
	                                            if (!(tarifasResueltas.contains("0.08")) && (novedadSLN.equals("\'X\'") || novedadSLN.equals("X"))) {
	                                                tarifasResueltas += "," + "0.08";
	                                            }
	                                        }
	                                    }
	                                }
	                                //TODO: Se esta agregando (0.0), no sabemos cuál es la "X" pero se asume que siempre es X
	                                if (tipoCotizante.equals("47") && colResExt.contains("X") && tipoPlanilla != null && !tipoPlanilla.equals("N")) {
	                                    // Appends ",0.0" for type 47 residents abroad on any
	                                    // planilla except N, after any fallback above.
	                                    tarifasResueltas += "," + "0.0";
	                                }
	                                
	                                // The type 30 subtype 6 override with quoted C or X wins over
	                                // every earlier rule in this branch.
	                                if (tipoCotizante.equals("30") && (subtipoCotizante.equals("6")) && ((novedadSLN.equalsIgnoreCase("\'C\'")) || (novedadSLN.equalsIgnoreCase("\'X\'")))) {
	                                    return "0.0";
	                                }
	                            } catch (Exception e) {
	                            	                    	
	                                e.printStackTrace();
	                                return null;
	                            }
	                            
	                            // Con la codigoEPS se filtran las tarifas de los cotizantes residentes en el exterior
	                            if (codigoEps != null && tarifasResueltas != null && !tarifasResueltas.isEmpty() ) {
	                                // Non-numeric year or month text throws NumberFormatException
	                                // here, outside the try.
	                                int anioint  = Integer.parseInt(anoSalud);
	                                int mesint = Integer.parseInt(mesSalud);
	                                // Same cut-off as the other branch: from December 2015, only
	                                // non-02 residents abroad with a blank novedad get
	                                // "0.0,0.015".
	                                if( (anioint > 2015) || (anioint == 2015 && mesint == 12)){
		                                if(tipoCotizante.equals("02") || !colResExt.contains("X") || !(novedadSLN.trim().equals("") || novedadSLN.trim().equals("\' \'") || novedadSLN.trim().equals("\'\'"))){
		                                	//si no aplica la condición, se conservan las tarifas resueltas
		                                }else{
		                                	tarifasResueltas="0.0,0.015";
		                                }
	                                }
	                                else{
	                                	// Before the cut-off, residents abroad have their rates
	                                	// filtered by EPS kind, exactly as in the 12 and 19
	                                	// branch.
	                                	if (colResExt.contains("X")) {
		                                  // Las tarifas resueltas desde el arbol en un Array
		                                  String[] tarifasResueltasSplited = tarifasResueltas.split(",");
		                                  boolean soloTarifasMin = Boolean.FALSE;
		                                  if(codigoEps.contains("MIN")){
		                                	  soloTarifasMin = Boolean.TRUE;
		                                  }


		                                  // For a "MIN" EPS and the answer "0.12,0.015", only
		                                  // 0.015 is kept, so the result becomes "0.015".
		                                  List<Float> tarifasFiltradas = new ArrayList<Float>();
		                                  for ( String tarifaResuelta : tarifasResueltasSplited) {
		                                	  float tarifaResueltaFloat = Float.valueOf(tarifaResuelta);
		                                	  if(soloTarifasMin){ 
		                                		  if ( tarifaResueltaFloat == 0.01F || tarifaResueltaFloat == 0.015F){
		                                			  tarifasFiltradas.add(tarifaResueltaFloat);
		                                		  }
		                                	  }else{
		                                		 if (
		                                		(!tipoCotizante.equals("02") && !tipoCotizante.equals("03") && !tipoCotizante.equals("16") && !tipoCotizante.equals("18") && !tipoCotizante.equals("22") && !tipoCotizante.equals("31")) &&
		                                   		(!tipoCotizante.equals("21") && !tipoCotizante.equals("32")) &&
		                                   		 (novedadSLN.trim().equals("") ||  novedadSLN.trim().equals("\' \'") || novedadSLN.trim().equals("\'\'")) &&
		                                   		tarifaResueltaFloat != 0.01F && 
	                                		            		tarifaResueltaFloat != 0.015F ) {
		                                			 tarifasFiltradas.add(tarifaResueltaFloat);
		                                		 }
		                                	  }
		                                  }
		                                  
		                                  // Joins kept floats with commas and no trailing comma.
		                                  String tarifasFiltradasString = "";
		                                  Iterator<Float> tarifasFiltradasIt = tarifasFiltradas.iterator();
		                                  while(tarifasFiltradasIt.hasNext()){
		                                	  Float tarifa = tarifasFiltradasIt.next();
		                                	  tarifasFiltradasString += tarifa;
		                                	  if(tarifasFiltradasIt.hasNext()){
		                                		  tarifasFiltradasString += ",";
		                                	  }
		                                  }
		                                  
		                                  // An empty filter result leaves the original answer in
		                                  // place.
		                                  if (!tarifasFiltradasString.equals("") ) {
		                                	  tarifasResueltas = tarifasFiltradasString;
		                                  }
		                                } 
	                                	
	                                	
	                                }
	                               
	                            }
	                            
	                            // ------------------------------------------------------------------------------------------------------------------------------
	                            // INICIO DE C U S T O M I Z A C I O N    N I T - R E G I O N A L E S    D E    F I S C A L I A
	                            // ------------------------------------------------------------------------------------------------------------------------------
	                            
	                            // Validar que numeroIdentificacion sea un Nit de un aportante registrado como REGIONAL DE FISCALIA
	                            // Si es asi, el tipo de cotizante 32 o los tipos de cotizante del parametro
	                            // COTIZANTES_TARIFA_PLENA_SLN_FISCALIA_SALUD pagan tarifa plena: tarifasResueltas = "0.125"
	                            
	                            if (numeroDocumentoAportante != null && !numeroDocumentoAportante.equals("") && 
	                            		(novedadSLN.equalsIgnoreCase("\'X\'") || (novedadSLN.equalsIgnoreCase("X")) ) ) {
	                                // Looks up the document in the Fiscalia NIT list; lookup
	                                // failures count as not found.
	                                boolean isNitRegionalFiscaliaSln = isNitRegionalesFiscalia(numeroDocumentoAportante);
	                                if(isNitRegionalFiscaliaSln){
	                                    
	                                    // Read inside the NIT check, so the parameter is needed
	                                    // only for contributors on that list.
	                                    String cotizantesTarifaPlena = ParametrosInterssi.getMapaParametros().get("COTIZANTES_TARIFA_PLENA_SLN_FISCALIA_SALUD");
		                                // Type 32 gets the full rate unless the answer is "0";
		                                // other types get it only if they appear in the
		                                // comma-wrapped parameter list.
		                                if (tipoCotizante.equals("32") && !tarifasResueltas.equals("0")) {
		                                    tarifasResueltas = "0.125";
		                                }else if(cotizantesTarifaPlena.contains("," + tipoCotizante + ",")){ // si el tipo de cotizante pertenece a la lista de cotizante que pagan tarifa plena
		                                  tarifasResueltas = "0.125";
		                                }
	                                }
	                                
	                            }
	                            
	                            // ------------------------------------------------------------------------------------------------------------------------------
	                            // FIN DE C U S T O M I Z A C I O N    N I T - R E G I O N A L E S    D E    F I S C A L I A
	                            // ------------------------------------------------------------------------------------------------------------------------------
	                            
	                            if (tarifasResueltas != null && tipoPlanilla != null && tipoPlanilla.contains("J") &&  (!tipoCotizante.equals("30"))) {
	                                // Builds the payroll period from the text year and month; a
	                                // month outside 1 to 12 throws DateTimeException.
	                                YearMonth periodo = 
	                                		YearMonth.of(
	                                				Integer.parseInt(anoSalud)
	                                				, Integer.parseInt(mesSalud));

	                                YearMonth periodoTarifaEmpleador = FechasUtil.convertYearMonth(Constantes.PERIODO_TARIFA_SALUD_PLANILLA_J);
	                                tarifasResueltas = tarifasResueltas + (
	                                		periodo.isAfter(periodoTarifaEmpleador) ? ",0.085" : ",0.08");
	                                //si el periodo es posterior a 2007-01 la tarifa es 0.085, si no es 0.08
	                                tarifasResueltas = tarifasResueltas + ",0.04";
	                            }
	                            
	                            // Result of this branch: the tree answer with the EPS, Fiscalia
	                            // and planilla J adjustments applied.
	                            return tarifasResueltas;
	                        }
	                    }
	                }
	            }
	        }
	    }
	}
	
	/**
	 * Shared by every tree-based resolver. It returns the solver's answer, or null when the tree
	 * id is not loaded or the solver reports no answer or an unresolvable node.
	 */
	private static String solucionarArbol(String treeId, Map<String, Object> vars) {
		/*
		 * Obtiene árbol identificado por treeId desde todos los árboles
		 * de forma genérica.
		 */
		String rta = null;
		// The loaded map is fetched on each call, so trees reloaded by CargadorArboles are used at
		// once.
		Map<String, Tree> arboles = CargadorArboles.obtenerArboles();
		if (arboles.containsKey(treeId)){ 
			Tree arbolOriginal = arboles.get(treeId);
			// Se resuelve sobre una copia del árbol para no modificar las variables del árbol cargado
			Tree arbolClonado = (new TreeUtils()).cloneTree(arbolOriginal);
			// A failed clone is an error, not a null answer, so callers cannot mistake it for an
			// unsolvable tree.
			if(arbolClonado == null){
				throw new RuntimeException("NO SE PUDO CLONAR EL ARBOL");
			}
			// Replaces the clone's variables with the caller's map; the keys must match the
			// variable names the tree uses.
			arbolClonado.setVars(vars);
			TreeSolver treeSolver = new TreeSolver();
			try {
				// Exceptions other than the two caught below propagate to the resolver that called
				// this method.
				rta = treeSolver.solve(arbolClonado);
				arbolOriginal = null;
				arbolClonado = null;
			} catch (AnswerNotFoundException e) {
				// No matching answer is only logged, and the method returns null.
				System.out.println("Error obteniendo el árbol de tarifas");		
				arbolOriginal = null;
				arbolClonado = null;
			} catch (NodeCouldNotBeResolvedException e) {
				// An unresolvable node is printed, and the result stays null.
				e.printStackTrace();
				arbolOriginal = null;
				arbolClonado = null;
			} finally {
				arbolOriginal = null;
				arbolClonado = null;
			}	
		}
		// The answer as the solver returns it, usually comma-separated rates, or null.
		return rta;
	}
	
	
	// Valida si la tarifa de riesgos evaluada es una de las tarifas fijas por clase de riesgo
		public static boolean validarTarifaRiesgos(int periodoAno,
		        int periodoMes,
		        String tarifaRiesgosEvaluada) {
		    // The test is exact string equality with the five fixed rates that
		    // resolverTarifaRiesgosActivos returns for classes 1 to 5. For example, "0.00522" does
		    // not match "0.0052200".
		    boolean tarifaCorrecta = false;
		    
		    // The same five strings are returned by the switch in resolverTarifaRiesgosActivos;
		    // changing one place without the other breaks this check.
		    if (tarifaRiesgosEvaluada.equals("0.0052200") || tarifaRiesgosEvaluada.equals("0.0104400") || tarifaRiesgosEvaluada.equals("0.0243600") || tarifaRiesgosEvaluada.equals("0.0435000") || tarifaRiesgosEvaluada.equals("0.0696000")) {
		        tarifaCorrecta = true;
		    }
		    
		    
		    return tarifaCorrecta;
		}
	
	
	
    /** METODO DE RESOLVER TARIFAS DE RIESGOS PARA LOS ACTIVOS
     */
    public static String resolverTarifaRiesgosActivos(int periodoAno, int periodoMes, int claseRiegos, String tarifaRiesgosEvaluada) {
        // The result depends on today's system date compared with the configured start date, not
        // on periodoAno or periodoMes.
        String tarifaRespuesta = "";
        
        // The start date comes from the fechaInicioTarifaFijaARL parameter when the parameter map
        // is loaded; otherwise the built-in default below applies.
        String fechaInicioTarifaFijaARL = null;
        if(ParametrosInterssi.getMapaParametros() != null){
        	fechaInicioTarifaFijaARL = ParametrosInterssi.getMapaParametros().get("fechaInicioTarifaFijaARL");
        }
        
        if(fechaInicioTarifaFijaARL == null){
        	fechaInicioTarifaFijaARL = "2014-09-01";
        }
        Date fechaTarifasFixed = null;
        // If parsing fails, the trace is printed and fechaTarifasFixed stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
			Date fed = sdf.parse(fechaInicioTarifaFijaARL);
			// Stored as a java.sql.Date with the same millisecond value, so equals and after
			// against a java.util.Date compare instants.
			fechaTarifasFixed = new java.sql.Date(fed.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // Today's date is rebuilt as text and parsed again, giving local midnight so that
        // comparisons ignore the time of day. For example, month 3 and day 5 format as "-03-05".
        Calendar calendar = Calendar.getInstance();
        int anoThisMoment = calendar.get(Calendar.YEAR);
        int mesThisMoment = calendar.get(Calendar.MONTH) + 1; // el mes es base cero
        int diaThisMoment = calendar.get(Calendar.DAY_OF_MONTH);
        
        Date fechaSistema = null;
        String fechaString = "";
        try {
			SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
			fechaString = anoThisMoment + "-" +
        			(mesThisMoment < 10 ? ("0" + mesThisMoment) : mesThisMoment) + "-" + 
        			(diaThisMoment < 10 ? ("0" + diaThisMoment) : diaThisMoment);
			// Parsing a date this method just formatted; the exception below would only reflect an
			// unexpected formatting result.
			fechaSistema = formatoFecha.parse(fechaString);
		} catch (ParseException e) {
			throw new RuntimeException("Formato invalido para la fecha dada: [" + fechaString + "]");
		}
	
	    // Class 0 always returns the evaluated rate unchanged, whatever the date.
	    if (claseRiegos == 0) {
	        tarifaRespuesta = tarifaRiesgosEvaluada;
	        
	    } else {
	        
	        // On or after the start date, classes 1 to 5 map to fixed rates; before it, the
	        // evaluated rate is returned.
	        if( fechaSistema.equals(fechaTarifasFixed)
	        		|| fechaSistema.after(fechaTarifasFixed)){
	        	switch (claseRiegos) {
                
                case 1:
                    tarifaRespuesta = "0.0052200";
                    break;
                case 2:
                    tarifaRespuesta = "0.0104400";
                    break;
                case 3:
                    tarifaRespuesta = "0.0243600";
                    break;
                case 4:
                    tarifaRespuesta = "0.0435000";
                    break;
                case 5:
                    tarifaRespuesta = "0.0696000";
                    break;
                // Any class other than 0 to 5 throws once the fixed rates apply. Before the start
                // date, such a class falls through and returns the evaluated rate.
                default:
                	throw new RuntimeException("No se pudo resolver la tarifa de Riesgos: "
                			+ "Clase de riesgos no determinada: " + claseRiegos);
	        	}
	        }else{
                // Before the fixed-rate date, the caller's evaluated rate is returned unchanged.
                tarifaRespuesta = tarifaRiesgosEvaluada;
	        }
	    
	    }
	    
	    return tarifaRespuesta;
	}
	
    
  	/**
  	 * Returns the fraction of the class D rate that applies, stepped by the count of years since
  	 * registration. The count includes the registration year itself.
  	 */
  	public static double obtenerPorcentajeTarifasD(int anoGeneracion, String fechaMM,int departamento){
  		
		double porcentajeTarifasClaseD = 0;
		
		// Only the year, the text before the first "-", is used; month and day are ignored.
		String [] fechaMatriculaSplit = fechaMM.split("-");
		// For example, generation 2018 with registration 2015 gives 2018 - 2015 + 1 = 4, which
		// maps to 0.5 in most departments. A registration year after the generation year gives 0
		// or less, and the percentage stays 0.
		int cantidadAnos = (anoGeneracion - Integer.parseInt(fechaMatriculaSplit[0]))+1;
		
		// El porcentaje depende de los años desde la matricula;
		// los departamentos 91, 94 y 97 tienen un plazo mayor
		if(departamento != 91 && departamento != 94 && departamento != 97 ){
			// Most departments: years 1 and 2 give 0, year 3 gives 0.25, year 4 gives 0.5, year 5
			// gives 0.75, and year 6 onward gives 1.
			if (cantidadAnos > 0 && cantidadAnos <= 2) {
				porcentajeTarifasClaseD = 0;
			}else if(cantidadAnos == 3){
				porcentajeTarifasClaseD = 0.25;
			}else if (cantidadAnos == 4){
				porcentajeTarifasClaseD = 0.5;
			}else if (cantidadAnos == 5){
				porcentajeTarifasClaseD = 0.75;
			}else if (cantidadAnos >= 6){
				porcentajeTarifasClaseD = 1;
			}
		}else{
			// Departments 91, 94 and 97: years 1 to 8 give 0, year 9 gives 0.5, year 10 gives
			// 0.75, and year 11 onward gives 1. There is no 0.25 step.
			if ((cantidadAnos) > 0 && (cantidadAnos) <= 8) {
				porcentajeTarifasClaseD = 0;
			} else if( (cantidadAnos) == 9){
				porcentajeTarifasClaseD = 0.5;
			} else if( (cantidadAnos) == 10){
				porcentajeTarifasClaseD = 0.75;
			} else if( (cantidadAnos) >= 11){
				porcentajeTarifasClaseD = 1;
			}
		}
		
		return porcentajeTarifasClaseD;
	}
  	
  	
  	/**
  	 * Exact match against the Fiscalia NIT list from CargadorArboles, so formatting such as dots
  	 * or a check digit must match the stored form.
  	 */
  	public static boolean isNitRegionalesFiscalia(String numeroIde){
  		boolean isNitRegional = false;
  		try {
			// Any failure while reading the list, including a null list, is printed and treated as
			// "not a regional NIT".
			List<String> nitsRegionalesFiscalia = CargadorArboles.getNitFiscalia();
			if(nitsRegionalesFiscalia.contains(numeroIde)){
				isNitRegional = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
  		return isNitRegional;
  		
  	}
	
	

}
