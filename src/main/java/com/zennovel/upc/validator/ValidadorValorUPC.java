/*
 * Loads, from a PostgreSQL database, which tariff type applies to each department and municipality
 * over date ranges, and the comma-separated UPC rates for each type and range. These are kept in
 * static maps that every caller shares. cargarValores must run first, because validar reads only
 * those maps and obtenerTablaTarifas reads the rate map. validar resolves a municipality's type
 * for a year and month, applies fixed per-year overrides, and checks a value against that type's
 * rates. Range keys have the form "start_end" and are matched to a month by buscarRangoFecha.
 */
package com.zennovel.upc.validator;

import com.zennovel.exception.ValidacionUPCException;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.ArrayUtils;

public class ValidadorValorUPC {

    /**
     * Splits stored rate strings into single rates, and joins and later strips the lists of names.
     */
    private static final String SEPARADOR_COMAS = ",";
    /**
     * Keyed by "department-municipality", where the municipality may be "*" for a whole
     * department; each value maps a "start_end" date key to a tariff type such as "1".
     */
    private static Map<String, Map<String, String>> municipios = new HashMap<String, Map<String, String>>();
    /**
     * Keyed by tariff type; each value maps a "start_end" date key to the rate strings valid in
     * that range.
     */
    private static Map<String, Map<String, String[]>> tarifasXAnio = new HashMap<String, Map<String, String[]>>();
    /**
     * After a load, this is the range map of whichever type the last rate row belonged to.
     */
    private static Map<String, String[]> tarifasAnioUPC = new HashMap<String, String[]>();


    /**
     * Returns the live map itself, so changes made by the caller also change it here.
     */
    public static Map<String, String[]> getTarifasAnioUPC() {
		return tarifasAnioUPC;
	}

	/**
	 * Only replaces the reference; the next cargarValores call reassigns it for every rate row it
	 * reads.
	 */
	public static void setTarifasAnioUPC(Map<String, String[]> tarifasAnioUPC) {
		ValidadorValorUPC.tarifasAnioUPC = tarifasAnioUPC;
	}

	public static void main(String args[]) {
	    try{
            Connection conn = conectar("jdbc:postgresql://203.0.113.10:5432/upcdb", "pgsql", "<password>");
            // Leaves the connection open so the table query below can still use it; that query
            // then closes it.
            cargarValores(conn, false);

            Map<String, String[]> tablaTarifas = obtenerTablaTarifas(conn, true, 2015, 1);
            // Entry 0 of type "4" is its rate list joined with commas, with no spaces, so
            // splitting gives one rate per category index.
            String tarifas[] = tablaTarifas.get("4")[0].toString().split(",");

            String categorias[] = tablaTarifas.get("categoriasUPC");

            int j = 0;
            // Steps two at a time and prints both i and i+1, so each category is printed once with
            // a 1-based id; the guard below covers an odd count.
            for (int i = 0; i < categorias.length; i+=2) {
                j = i+1;
                System.out.println("id:"+(i+1) + " "+categorias[i] + " "+tarifas[i]);

                if (j < categorias.length) {
                    System.out.println("id:"+(j+1) + " "+categorias[j] + " "+tarifas[j]);
                }
            }
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	}

    private static Connection conectar(String URL, String userDB, String password) {

        Driver driver = null;
        try {

            // Loads the PostgreSQL driver by reflection and connects through it directly instead
            // of through DriverManager.
            driver = (Driver) Class.forName("org.postgresql.Driver").newInstance();

            Properties propiedades = new Properties();
            propiedades.put("user", userDB);
            propiedades.put("password", password);

            // Under JDBC, connect returns null rather than failing when the driver does not accept
            // the URL.
            Connection con = driver.connect(URL, propiedades);

            return con;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure has already been printed, so the caller only sees null.
        return null;

    }

    /**
     * Keeps the connection open for further queries.
     */
    public static void cargarValores(Connection conn) {
        cargarValores(conn, false);
    }
    /**
     * Carga en memoria las tarifas y los municipios que se encuentran en la
     * base de datos
     */
    public static void cargarValores(Connection conn, boolean cerrar) {

        // The static maps are never cleared here, so each call merges into what is already loaded.
        // A date range that already holds a tipo keeps it, and rate rows are appended to any
        // existing array for the same tipo and range. An error reaches the caller, though the maps
        // may be left partly filled. Statements are always closed; the connection is closed
        // only when cerrar is true.
        PreparedStatement municipiosUPC = null, tarifasUPC = null;
        ResultSet rs = null;

        try {
            // The first query fills municipios; the rate query then reuses the same rs variable.
            municipiosUPC = conn.prepareStatement("SELECT "
                    + "departamento_id, municipio_id, tipo, fecha_inicial, fecha_final " + "FROM dept_mun_upc");
            rs = municipiosUPC.executeQuery();

            while (rs.next()) {
                // For example, "5" and "*" give "5-*". validar builds its keys from parsed
                // integers, so a stored id like "05" would never match.
                String keyMun = rs.getString(1) + "-" + rs.getString(2);
                Map<String, String> fechasTipo = null;

                if (!municipios.containsKey(keyMun)) {
                    fechasTipo = new HashMap<String, String>();
                    municipios.put(keyMun, fechasTipo);
                } else {
                    fechasTipo = municipios.get(keyMun);
                }

                // java.sql.Date prints as yyyy-mm-dd, giving keys like "2015-01-01_2015-12-31"
                // that buscarRangoFecha splits on "_"; a null date would give text it cannot
                // parse.
                String keyFechas = rs.getDate(4) + "_" + rs.getDate(5);

                if (!fechasTipo.containsKey(keyFechas)) {
                    // The int type is stored as text so that it lines up with the string keys of
                    // tarifasXAnio.
                    fechasTipo.put(keyFechas, rs.getInt(3) + "");
                }
            }

            // Closed here because rs is reassigned next, and the finally block closes only the
            // last result set.
            rs.close();

            tarifasUPC = conn.prepareStatement(
                    "SELECT " + "valor, tipos, fecha_inicial, fecha_final " + "FROM tarifas_upc");
            rs = tarifasUPC.executeQuery();

            while (rs.next()) {
                String keyTipo = rs.getString(2);

                Map<String, String[]> tarifasFecha = null;

                if (!tarifasXAnio.containsKey(keyTipo)) {
                    tarifasFecha = new HashMap<String, String[]>();
                    tarifasXAnio.put(keyTipo, tarifasFecha);
                } else {
                    tarifasFecha = tarifasXAnio.get(keyTipo);
                }

                String keyFechas = rs.getDate(3) + "_" + rs.getDate(4);
                // For example, "100,200" becomes {"100","200"}; validar later parses each piece as
                // a Long.
                String[] valor = rs.getString(1).split(SEPARADOR_COMAS);
                if (tarifasFecha.containsKey(keyFechas)) {
                    // A second row for the same type and range, say "300", extends {"100","200"}
                    // to {"100","200","300"}.
                    tarifasFecha.put(keyFechas, (String[]) ArrayUtils.addAll(tarifasFecha.get(keyFechas), valor));
                } else {
                    tarifasFecha.put(keyFechas, valor);
                }
                // Assigned on every row, so the field ends up as the same map object as
                // tarifasXAnio's entry for the last row's type.
                tarifasAnioUPC = tarifasFecha;

            }

            rs.close();

        } catch (Exception e) {
            // Checked JDBC and parse errors are passed on as unchecked exceptions.
            throw new RuntimeException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (municipiosUPC != null) {
                try {
                    municipiosUPC.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (tarifasUPC != null) {
                try {
                    tarifasUPC.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null && cerrar) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Valida que el valor corresponda a alguna de las tarifas vigentes para el
     * tipo de municipio y el periodo; si no corresponde, retorna las tarifas
     * validas separadas por comas
     */
    public static String validar(String depto, String municipio, int anio, int mes, long valor)
            throws Exception {
        // Stays "1" when no municipios entry exists for the department or municipality.
        String tipo = "1";

        Map<String, String> fechasTipo = null;
        Map<String, String> excepcionUpc = null;
        Map<String, String> conUrbados = null;

        // Parsing drops leading zeros ("05" becomes 5) and throws NumberFormatException on
        // non-numeric input.
        int deptoNumero = Integer.parseInt(depto);
        int munNumero = Integer.parseInt(municipio);

        // A message is returned rather than thrown, so callers must tell apart "true", a rate list
        // and this text.
        if (deptoNumero == 0 || munNumero == 0) {
            return "El departamento o  municipio se encuentran errados por favor contacte con el administrador";
        }

        // The department-wide entry is the base; the specific entry below replaces it only from
        // 2009 on.
        if (municipios.containsKey(deptoNumero + "-*")) {
            fechasTipo = municipios.get(deptoNumero + "-*");
        }

        if (anio >= 2009) {

            if (municipios.containsKey(deptoNumero + "-" + munNumero)) {
                fechasTipo = municipios.get(deptoNumero + "-" + munNumero);
            }
        }

        // Se obtiene el tipo del municipio para el periodo
        if (fechasTipo != null) {
            String keyTipo = buscarRangoFecha(fechasTipo.keySet(), anio, mes);
            // Both override tables are rebuilt on every call.
            conUrbados = cargarConUrbados();
            excepcionUpc = cargarExcepcionesUPC();
            // For example, 2013, department 44 and municipality 1 look up "2013_44" and
            // "2013_44_1".
            String mapaExcepcionesUPC = excepcionUpc.get(anio + "_" + deptoNumero);
            String codigoMunicipio = String.valueOf(munNumero);
            String mapaConUrbados = conUrbados.get(anio + "_" + deptoNumero + "_" + codigoMunicipio);
            // Trace: "2013_44" is "2" and "2013_44_1" is "3", so the type is 3. With department 81
            // in 2013 the value is "1": municipality 5 differs from "1" and gets type 2, while
            // municipality 1 keeps type 1.
            if (mapaExcepcionesUPC != null) {
                if (mapaConUrbados != null && mapaConUrbados.equals("3")) {
                    tipo = "3";
                } else if (mapaExcepcionesUPC.equals("2")) {
                    tipo = "2";
                } else if (!mapaExcepcionesUPC.equals(codigoMunicipio)) {
                    tipo = "2";
                }
            } else if (keyTipo != null) {
                // Without an override for the year and department, the database type for the range
                // that contains the month is used.
                tipo = fechasTipo.get(keyTipo);
            }else{
            	tipo="1";
            }

        }

        // Before 2009 the type is always 4, whatever the lookups above found.
        if (anio < 2009) {
            tipo = "4";
        }

        if (tarifasXAnio.containsKey(tipo)) {
            String key = buscarRangoFecha(tarifasXAnio.get(tipo).keySet(), anio, mes);
            if (key != null) {

                String[] tarifasValidas = tarifasXAnio.get(tipo).get(key);
                // Si el valor ingresado si existe como entrada no hay ningun
                // error

                for (String cadIter : tarifasValidas) {
                    // Each stored piece must be plain digits, or this parse throws
                    // NumberFormatException.
                    Long valorIter = new Long(cadIter);

                    // The long argument is boxed, so the comparison is numeric; for example, 100
                    // matches "100".
                    if (valorIter.equals(valor)) {
                        return "true";
                    }
                }
	                // Si el valor ingresado no se encuentra en el arreglo de
	                // tarifas, se construye el mensaje de
	                // error con las tarifas validas
	
	                String cadena = ArrayUtils.toString(tarifasValidas);
	                // ArrayUtils.toString gives "{100,200}", and stripping the braces returns
	                // "100,200".
	                return cadena.substring(1, cadena.length() - 1);

            } else if (key == null) {
                // The type is configured, but none of its ranges covers the requested month.
                throw new ValidacionUPCException(
                        "Los siguiente cotizantes son UPC adicional, y a la fecha no se encuentran activas  las tarifas que aplican para el periodo "
                                + anio + "-" + mes);

            }
        }
        // Reached only when the resolved type has no rate entries at all.
        throw new ValidacionUPCException(
                "No se encuentra parametrizacion para el tipo de municipio: " + tipo + " y el periodo " + anio + "-" + mes);
    }

    private static Map<String, String> cargarConUrbados() {
    	// Keys are "year_department_municipality". A value "3" forces type 3, but only where
    	// cargarExcepcionesUPC also has an entry for that year and department.
    	Map<String, String> conUrbados = new TreeMap<String, String>();
        conUrbados.put("2013_44_1", "3");
        conUrbados.put("2013_70_1", "3");
        conUrbados.put("2013_50_1", "3");

        conUrbados.put("2014_44_1", "3");
        conUrbados.put("2014_70_1", "3");
        conUrbados.put("2014_50_1", "3");

        conUrbados.put("2015_44_1", "3");
        conUrbados.put("2015_70_1", "3");
        conUrbados.put("2015_50_1", "3");

        conUrbados.put("2016_44_1", "3");
        conUrbados.put("2016_70_1", "3");
        conUrbados.put("2016_50_1", "3");

		return conUrbados;
    }

    private static Map<String, String> cargarExcepcionesUPC() {
		// Keys are "year_department" for 2009 to 2016; any other year finds no entry and falls
		// back to the database type. A value "2" forces type 2 for the whole department. With "1",
		// only the municipality whose code equals "1" keeps type 1.
		Map<String, String> excepcionUpc = new TreeMap<String, String>();

	    excepcionUpc.put("2009_81", "1");
		excepcionUpc.put("2009_18", "1");
		excepcionUpc.put("2009_44", "1");
		excepcionUpc.put("2009_70", "1");
		excepcionUpc.put("2009_50", "1");
		excepcionUpc.put("2009_85", "1");
		
		excepcionUpc.put("2009_91", "2");
		excepcionUpc.put("2009_27", "2");
		excepcionUpc.put("2009_94", "2");
		excepcionUpc.put("2009_95", "2");
		excepcionUpc.put("2009_86", "2");
		excepcionUpc.put("2009_88", "2");
		excepcionUpc.put("2009_97", "2");
		excepcionUpc.put("2009_99", "2");
				
		excepcionUpc.put("2010_81", "1");
		excepcionUpc.put("2010_18", "1");
		excepcionUpc.put("2010_44", "1");
		excepcionUpc.put("2010_70", "1");
		excepcionUpc.put("2010_50", "1");
		excepcionUpc.put("2010_85", "1");
		
		excepcionUpc.put("2010_91", "2");
		excepcionUpc.put("2010_27", "2");
		excepcionUpc.put("2010_94", "2");
		excepcionUpc.put("2010_95", "2");
		excepcionUpc.put("2010_86", "2");
		excepcionUpc.put("2010_88", "2");
		excepcionUpc.put("2010_97", "2");
		excepcionUpc.put("2010_99", "2");
		
		excepcionUpc.put("2011_81", "1");
		excepcionUpc.put("2011_18", "1");
		excepcionUpc.put("2011_44", "1");
		excepcionUpc.put("2011_70", "1");
		excepcionUpc.put("2011_50", "1");
		excepcionUpc.put("2011_85", "1");
	    
	    excepcionUpc.put("2011_91", "2");
	    excepcionUpc.put("2011_27", "2");
	   	excepcionUpc.put("2011_94", "2");
		excepcionUpc.put("2011_95", "2");
		excepcionUpc.put("2011_86", "2");
		excepcionUpc.put("2011_88", "2");
		excepcionUpc.put("2011_97", "2");
		excepcionUpc.put("2011_99", "2");
		
	    excepcionUpc.put("2012_81", "1");
	    excepcionUpc.put("2012_18", "1");
	   	excepcionUpc.put("2012_44", "1");
		excepcionUpc.put("2012_70", "1");
		excepcionUpc.put("2012_50", "1");
		excepcionUpc.put("2012_85", "1");
		
		excepcionUpc.put("2012_91", "2");
		excepcionUpc.put("2012_27", "2");
		// This second put overwrites the "1" stored for "2012_44" above, so that key ends with
		// "2".
		excepcionUpc.put("2012_44", "2");
		excepcionUpc.put("2012_94", "2");
		excepcionUpc.put("2012_95", "2");
		excepcionUpc.put("2012_86", "2");
		excepcionUpc.put("2012_88", "2");
		excepcionUpc.put("2012_97", "2");
		excepcionUpc.put("2012_99", "2");

	    // From 2013, departments 44, 50 and 70 appear only in the type "2" group below.
	    excepcionUpc.put("2013_81", "1");
	    excepcionUpc.put("2013_18", "1");
	    excepcionUpc.put("2013_85", "1");
	   	
	    excepcionUpc.put("2013_91", "2");
	    excepcionUpc.put("2013_27", "2");
	   	excepcionUpc.put("2013_44", "2");
		excepcionUpc.put("2013_94", "2");
		excepcionUpc.put("2013_95", "2");
		excepcionUpc.put("2013_50", "2");
		excepcionUpc.put("2013_86", "2");
		excepcionUpc.put("2013_70", "2");
		excepcionUpc.put("2013_97", "2");
		excepcionUpc.put("2013_99", "2");
		

	    excepcionUpc.put("2014_81", "1");
	    excepcionUpc.put("2014_18", "1");
	    excepcionUpc.put("2014_85", "1");
	   	
	    excepcionUpc.put("2014_91", "2");
	    excepcionUpc.put("2014_27", "2");
	   	excepcionUpc.put("2014_44", "2");
		excepcionUpc.put("2014_94", "2");
		excepcionUpc.put("2014_95", "2");
		excepcionUpc.put("2014_50", "2");
		excepcionUpc.put("2014_86", "2");
		excepcionUpc.put("2014_70", "2");
		excepcionUpc.put("2014_97", "2");
		excepcionUpc.put("2014_99", "2");
		
		
	    excepcionUpc.put("2015_81", "1");
	    excepcionUpc.put("2015_18", "1");
	    excepcionUpc.put("2015_85", "1");
	   	
	    excepcionUpc.put("2015_91", "2");
	    excepcionUpc.put("2015_27", "2");
	   	excepcionUpc.put("2015_44", "2");
		excepcionUpc.put("2015_94", "2");
		excepcionUpc.put("2015_95", "2");
		excepcionUpc.put("2015_50", "2");
		excepcionUpc.put("2015_86", "2");
		excepcionUpc.put("2015_70", "2");
		excepcionUpc.put("2015_97", "2");
		excepcionUpc.put("2015_99", "2");
		
	    excepcionUpc.put("2016_81", "1");
	    excepcionUpc.put("2016_18", "1");
	    excepcionUpc.put("2016_85", "1");
	   	
	    excepcionUpc.put("2016_91", "2");
	    excepcionUpc.put("2016_27", "2");
	   	excepcionUpc.put("2016_44", "2");
		excepcionUpc.put("2016_94", "2");
		excepcionUpc.put("2016_95", "2");
		excepcionUpc.put("2016_50", "2");
		excepcionUpc.put("2016_86", "2");
		excepcionUpc.put("2016_70", "2");
		excepcionUpc.put("2016_97", "2");
		excepcionUpc.put("2016_99", "2");
	    return excepcionUpc;
    }

    private static String buscarRangoFecha(Set<String> set, int anio, int mes) throws Exception {
        // SimpleDateFormat is lenient by default, so a one-digit month such as "2015-1-02" still
        // parses.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calNow = Calendar.getInstance();
        // Para poder leer bien la fecha, se pone dos empezando el mes
        calNow.setTime(df.parse(anio + "-" + mes + "-02"));

        // HashMap key order is not defined, so if two ranges both cover the month, which one is
        // returned is not fixed.
        for (String keyIter : set) {
            String arr[] = keyIter.split("_");

            Calendar calInicio = Calendar.getInstance();
            calInicio.setTime(df.parse(arr[0]));
            // Colocar la hora para evitar errores de hora y tener el mayor
            // rango
            calInicio.set(Calendar.HOUR_OF_DAY, 0);
            calInicio.set(Calendar.MINUTE, 0);

            Calendar calFin = Calendar.getInstance();
            calFin.setTime(df.parse(arr[1]));
            // Colocar la hora para evitar errores de hora y tener el mayor
            // rango
            calFin.set(Calendar.HOUR_OF_DAY, 23);
            calFin.set(Calendar.MINUTE, 59);
            calFin.set(Calendar.SECOND, 59);

            // Both comparisons are strict, and the probe is midnight on day 2. A range therefore
            // counts only if it starts no later than the 1st and ends no earlier than the 2nd of
            // that month.
            if (calNow.after(calInicio) && calNow.before(calFin)) {
                return keyIter;
            }
        }

        // Null when no range contains the month; callers treat that as having no active rates.
        return null;
    }

    public static Map<String, String[]> obtenerTablaTarifas(Connection conn, boolean cerrar, Integer ano, Integer mes) {
    	
        // Holds "categoriasUPC" with the age range descriptions, and "1" to "5" each with {rates,
        // department names, municipality names}.
        Map<String, String[]> retorno = new HashMap<String, String[]>();

        ResultSet rs = null, resultadoCategorias = null;
        PreparedStatement stmtNombres = null, categoriasEdadesUPC = null;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, ano);
        // Calendar months are zero-based, so mes 1 becomes January. Only the date is set; the time
        // of day stays the current time.
        cal.set(Calendar.MONTH, mes - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Stays "" for years from 2009 on, and once set to "4" it keeps that value for the
        // remaining iterations.
        String tipo="";
        try {
            categoriasEdadesUPC = conn.prepareStatement("SELECT descripcion FROM rangos_edades_upc WHERE id IN(SELECT id_rango FROM rangos_edades_por_periodo_upc WHERE ano_aplicacion = ?) ORDER BY id");
            // The year is bound as text for ano_aplicacion.
            categoriasEdadesUPC.setString(1, ano.toString());
            resultadoCategorias = categoriasEdadesUPC.executeQuery();

            List<String> listaCategorias = new ArrayList<String>();
            while (resultadoCategorias.next()) {
                listaCategorias.add(resultadoCategorias.getString(1));
            }

            resultadoCategorias.close();
            categoriasEdadesUPC.close();

            String categorias[] = new String[listaCategorias.size()];

            for (int i = 0; i < listaCategorias.size(); i++) {
                categorias[i] = listaCategorias.get(i);
            }

            retorno.put("categoriasUPC", categorias);

            // Selects assignments of one type whose range covers the probe date. The LEFT JOIN
            // keeps department-wide "*" rows, which have no municipality name.
            stmtNombres = conn.prepareStatement("SELECT dc.departamento_id, dc.municipio_id, d.dep_nombre, m.mun_nombre "
                    + "FROM dept_mun_upc dc "
                    + "INNER JOIN departamentos d ON dc.departamento_id = cast(d.dep_coddepa AS varchar(3)) "
                    + "LEFT JOIN municipios m ON dc.municipio_id = cast(m.mun_codmuni AS varchar(3)) and dc.departamento_id = cast(m.mun_coddepa AS varchar(3)) "
                    + "WHERE dc.tipo = ? and dc.fecha_inicial <= ? and dc.fecha_final >= ?;");

            // Tariff types are always taken as 1 through 5.
            for (int i = 1; i <= 5; i++) {
                String[] datos = {"", "", ""};

                if (tarifasXAnio.containsKey(i + "")) {
                    Map<String, String[]> tarifasXFechas = tarifasXAnio.get(i + "");
                    String keyFechas = buscarRangoFecha(tarifasXFechas.keySet(), ano, mes);
                    // If no range matches, keyFechas is null and get returns null;
                    // ArrayUtils.toString(null) is "{}", so the rates become "".
                    String tarifas = ArrayUtils.toString(tarifasXFechas.get(keyFechas));
                    datos[0] = tarifas.substring(1, tarifas.length() - 1);

                    // The same statement is reused on each iteration, so earlier bindings are
                    // cleared first.
                    stmtNombres.clearParameters();

                    stmtNombres.setInt(1, i);
                    stmtNombres.setDate(2, new java.sql.Date(cal.getTimeInMillis()));
                    stmtNombres.setDate(3, new java.sql.Date(cal.getTimeInMillis()));

                    rs = stmtNombres.executeQuery();

                    String cadDept = "";
                    String cadMun = "";

                    while (rs.next()) {
                        // A "*" row names a whole department, and any other row names a single
                        // municipality.
                        if (rs.getString(2).equals("*")) {
                            cadDept += rs.getString(3) + SEPARADOR_COMAS;

                        } else {
                            cadMun += rs.getString(4) + SEPARADOR_COMAS;
                        }
                    }

                    // Drops the trailing separator and adds spacing: "A,B," becomes "A, B".
                    datos[1] = cadDept.isEmpty() ? cadDept
                            : cadDept.substring(0, cadDept.length() - 1).replace(SEPARADOR_COMAS, ", ");
                    datos[2] = cadMun.isEmpty() ? cadMun
                            : cadMun.substring(0, cadMun.length() - 1).replace(SEPARADOR_COMAS, ", ");

                    rs.close();
                } else {

                    //Si la fecha es menor al 2009, se obtiene la tarifa del 4
                    if (ano < 2009) {
                        tipo = "4";
                    }

                    if(tarifasXAnio.containsKey(tipo)) {
                        Map<String, String[]> tarifasXFechas = tarifasXAnio.get(tipo);
                        String keyFechas = buscarRangoFecha(tarifasXFechas.keySet(), ano, mes);
                        String tarifas = ArrayUtils.toString(tarifasXFechas.get(keyFechas));
                        datos[0] = tarifas.substring(1, tarifas.length() - 1);

                        stmtNombres.clearParameters();

                        stmtNombres.setInt(1, Integer.parseInt(tipo));
                        stmtNombres.setDate(2, new java.sql.Date(cal.getTimeInMillis()));
                        stmtNombres.setDate(3, new java.sql.Date(cal.getTimeInMillis()));

                        rs = stmtNombres.executeQuery();

                        String cadDept = "";
                        String cadMun = "";

                        while (rs.next()) {
                            if (rs.getString(2).equals("*")) {
                                cadDept += rs.getString(3) + SEPARADOR_COMAS;

                            } else {
                                cadMun += rs.getString(4) + SEPARADOR_COMAS;
                            }
                        }

                        datos[1] = cadDept.isEmpty() ? cadDept : cadDept.substring(0, cadDept.length() - 1).replace(SEPARADOR_COMAS, ", ");
                        datos[2] = cadMun.isEmpty() ? cadMun : cadMun.substring(0, cadMun.length() - 1).replace(SEPARADOR_COMAS, ", ");
                    }
                }

                // Every type from 1 to 5 gets a row, even one with no data.
                retorno.put((i) + "", datos);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any error gives null instead of a partly filled table.
            retorno = null;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (resultadoCategorias != null) {
                try {
                    resultadoCategorias.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (stmtNombres != null) {
                try {
                    stmtNombres.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (categoriasEdadesUPC != null) {
                try {
                    categoriasEdadesUPC.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // The connection is closed only when the caller asks for it, as cargarValores does.
            if (conn != null && cerrar) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return retorno;
    }
}
