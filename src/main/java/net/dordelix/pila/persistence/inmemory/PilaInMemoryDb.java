/*
 * Builds one in-memory H2 database, pooled through c3p0, and fills it once with copies of three
 * tables read from a connection the caller supplies. loadInstance must run before getInstance. It
 * runs the private constructor, which sets up the pool and then creates and copies
 * prestadora_servicios, act_economicas and prestadora_servicios_ces, in that order. Each loader
 * borrows a pooled connection, issues a CREATE TABLE, reads every source row with SELECT * and
 * inserts it again, column by column, through one prepared statement. Callers read the copies
 * through getConnection, and cerrarRecursosBD closes JDBC resources, printing failures instead of
 * throwing them.
 */
package net.dordelix.pila.persistence.inmemory;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Properties;

public class PilaInMemoryDb {

	/**
	 * Set once by initInMemoryDb, then shared by the three loaders and by getConnection.
	 */
	private ComboPooledDataSource cpds;
	/**
	 * Volatile so that the double-checked locking in loadInstance hands other threads a fully
	 * built instance.
	 */
	private static volatile PilaInMemoryDb instance;

	/**
	 * The pool must exist before the loaders call getConnection, so initInMemoryDb runs first. Any
	 * failure, checked or not, is wrapped in a RuntimeException, and the instance field then stays
	 * null.
	 */
	private PilaInMemoryDb(Connection interssiConnection) {
		try {
			initInMemoryDb();
			loadPrestadorasServicio(interssiConnection);
			loadActividadesEconomicas(interssiConnection);
			loadPrestadorasServicioCesantias(interssiConnection);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void initInMemoryDb() throws PropertyVetoException {
		// The new Properties uses the current system properties as its defaults and replaces them.
		// This routes c3p0 logging to its fallback logger with the cutoff set to OFF, which
		// silences the pool's logging before the pool is created.
		Properties p = new Properties(System.getProperties());
		p.put("com.mchange.v2.log.MLog", "com.mchange.v2.log.FallbackMLog");
		p.put("com.mchange.v2.log.FallbackMLog.DEFAULT_CUTOFF_LEVEL", "OFF");
		System.setProperties(p);

		cpds = new ComboPooledDataSource();
		cpds.setDriverClass("org.h2.Driver"); // loads the jdbc driver
		// H2 drops a named in-memory database when its last connection closes. The pool's minimum
		// of 10 open connections keeps the copied tables alive between uses.
		cpds.setJdbcUrl("jdbc:h2:mem:interssiInMemoryDb");
		cpds.setUser("sa");
		cpds.setPassword("");
		// The pool grows in steps of 10 connections, up to 2000, and caches up to 2000 prepared
		// statements across the pool.
		cpds.setMinPoolSize(10);
		cpds.setAcquireIncrement(10);
		cpds.setMaxPoolSize(2000);
		cpds.setMaxStatements(2000);
	}

	/**
	 * Only returns the instance and never creates one. It throws until a loadInstance call has
	 * succeeded.
	 */
	public static PilaInMemoryDb getInstance() {
		if (instance == null) {
			throw new RuntimeException("No existe una instancia de PilaInMemoryDb, utilizar el metodo que recibe una connection");
		}
		return instance;
	}
	
	/**
	 * The outer check skips locking once the instance exists, and the inner check under the lock
	 * stops two threads from both constructing it. Later calls ignore their connection argument,
	 * so the data is copied once per class load. The source connection is only read here and is
	 * left open for the caller to close.
	 */
	public static void loadInstance(Connection interssiConnection) {
		if (instance == null) {
			synchronized (PilaInMemoryDb.class) {
				if (instance == null) {
					instance = new PilaInMemoryDb(interssiConnection);
				}
			}
		}
	}

	/**
	 * Each call borrows a pooled connection, and closing it returns the connection to the pool. A
	 * checked failure becomes a RuntimeException.
	 */
	public Connection getConnection() {
		try {
			return cpds.getConnection();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Runs only from the constructor. A second run would fail at CREATE TABLE because the table
	 * would already exist.
	 */
	private void loadPrestadorasServicio(Connection sourceConnection) throws SQLException {
		Connection targetConnection = getConnection();

		// The INSERT fills columns by position, so the source table's column count and order must
		// match this hand-written schema.
		String create = "CREATE TABLE prestadora_servicios(pse_codigo character varying(6) NOT NULL,pse_codach character varying(5),pse_nombre character varying(100),pse_tipo character varying(6),pse_dig_ver integer,pse_estado character varying(2),pse_trabajo character varying(50),pse_usuario character varying(20),pse_fecha_trab date,pse_hora_trab time without time zone,pse_nit character varying(17),pse_direccion character varying(45),pse_telefono character varying(100),pse_fax character varying(100),pse_representante character varying(80),pse_cargo character varying(30),pse_mail1 character varying(60),pse_mail2 character varying(60),pse_mail3 character varying(60),pse_forma_entrega character varying(15),pse_paginaweb character varying(80),pse_ciudad character varying(50),pse_nombre_corto character varying(22),pse_codigoea character varying(6),tarifa_prestadora numeric(10,3),tarifa_operadores numeric(10,3),tarifa_proveedores numeric(10,3),tarifa_comprados numeric(10,3),tarifa_comprados2 numeric(10,3),tarifa_prestadora_asis numeric(10,3),tarifa_operadores_asis numeric(10,3),tarifa_proveedores_asis numeric(10,3),tarifa_comprados_asis numeric(10,3),tarifa_comprados2_asis numeric(10,3),pse_codigoreemplazo character varying(6),pse_inactivacion_definitiva character varying(2),pse_fecha_inicio date,pse_fecha_fin date,pse_subsidiado text,CONSTRAINT prestadora_servicios_pkey PRIMARY KEY (pse_codigo))";
		Statement stmt = targetConnection.createStatement();
		stmt.execute(create);

		String select = "SELECT * from prestadora_servicios prestadora_servicios_IN_MEMORY";
		Statement sourceStatement = sourceConnection.createStatement();
		ResultSet sourceResultSet = sourceStatement.executeQuery(select);
		ResultSetMetaData sourceRsmd = sourceResultSet.getMetaData();

		// The 'PARAMS' text is replaced by one "?" per source column; for example, three columns
		// give VALUES(?,?,?).
		String targetSqlINSERT = "INSERT INTO prestadora_servicios VALUES('PARAMS')";
		targetSqlINSERT = targetSqlINSERT.replace("'PARAMS'",
				String.join(",", Collections.nCopies(sourceRsmd.getColumnCount(), "?")));
		PreparedStatement targetInsertPrestadoraPS = targetConnection.prepareStatement(targetSqlINSERT);

		while (sourceResultSet.next()) {
			for (int index = 1; index <= sourceRsmd.getColumnCount(); index++) {
				// getObject and setObject pass each value through as the driver's Java type, so H2
				// converts it to the declared column type. SQL nulls pass through as nulls.
				targetInsertPrestadoraPS.setObject(index, sourceResultSet.getObject(index));
			}
			// Executes once per row with no batching. Under JDBC's default auto-commit, each row
			// commits on its own.
			targetInsertPrestadoraPS.execute();
		}

		sourceResultSet.close();
		sourceStatement.close();
		targetInsertPrestadoraPS.close();
		// Returns the connection to the pool; the in-memory database stays open.
		targetConnection.close();
	}
	
	/**
	 * Follows the same steps as loadPrestadorasServicio for prestadora_servicios_ces. That schema
	 * ends with codigo_numero_planilla instead of the columns from pse_codigoreemplazo onward.
	 */
	private void loadPrestadorasServicioCesantias(Connection sourceConnection) throws SQLException {
		Connection targetConnection = getConnection();

		String create = "CREATE TABLE prestadora_servicios_ces(pse_codigo character varying(6) NOT NULL,pse_codach character varying(5),pse_nombre character varying(100),pse_tipo character varying(6),pse_dig_ver integer,pse_estado character varying(2),pse_trabajo character varying(50),pse_usuario character varying(20),pse_fecha_trab date,pse_hora_trab time without time zone,pse_nit character varying(17),pse_direccion character varying(45),pse_telefono character varying(100),pse_fax character varying(100),pse_representante character varying(80),pse_cargo character varying(30),pse_mail1 character varying(60),pse_mail2 character varying(60),pse_mail3 character varying(60),pse_forma_entrega character varying(15),pse_paginaweb character varying(80),pse_ciudad character varying(50),pse_nombre_corto character varying(22),pse_codigoea character varying(6),tarifa_prestadora numeric(10,3),tarifa_operadores numeric(10,3),tarifa_proveedores numeric(10,3),tarifa_comprados numeric(10,3),tarifa_comprados2 numeric(10,3),tarifa_prestadora_asis numeric(10,3),tarifa_operadores_asis numeric(10,3),tarifa_proveedores_asis numeric(10,3),tarifa_comprados_asis numeric(10,3),tarifa_comprados2_asis numeric(10,3),codigo_numero_planilla int,CONSTRAINT prestadora_servicios_ces_pkey PRIMARY KEY (pse_codigo))";
		Statement stmt = targetConnection.createStatement();
		stmt.execute(create);

		String select = "SELECT * from prestadora_servicios_ces prestadora_servicios_ces_IN_MEMORY";
		Statement sourceStatement = sourceConnection.createStatement();
		ResultSet sourceResultSet = sourceStatement.executeQuery(select);
		ResultSetMetaData sourceRsmd = sourceResultSet.getMetaData();

		String targetSqlINSERT = "INSERT INTO prestadora_servicios_ces VALUES('PARAMS')";
		targetSqlINSERT = targetSqlINSERT.replace("'PARAMS'",
				String.join(",", Collections.nCopies(sourceRsmd.getColumnCount(), "?")));
		PreparedStatement targetInsertPrestadoraPS = targetConnection.prepareStatement(targetSqlINSERT);

		while (sourceResultSet.next()) {
			for (int index = 1; index <= sourceRsmd.getColumnCount(); index++) {
				targetInsertPrestadoraPS.setObject(index, sourceResultSet.getObject(index));
			}
			targetInsertPrestadoraPS.execute();
		}

		sourceResultSet.close();
		sourceStatement.close();
		targetInsertPrestadoraPS.close();
		targetConnection.close();
	}

	private void loadActividadesEconomicas(Connection sourceConnection) throws SQLException {
		Connection targetConnection = getConnection();
		
		// Because act_codigo is the primary key, a duplicate code in the source makes its insert
		// throw, which aborts the constructor.
		String create = " CREATE TABLE act_economicas ( act_codigo character varying(7) NOT NULL,  act_descripcion character varying(300),  act_trabajo character varying(50),  act_usuario character varying(20),  act_fechatrabajo date,  act_horatrabajo time without time zone,  act_codigo_padre integer,  act_descrip_cod_padre character varying(300),  CONSTRAINT act_economicas_pkey PRIMARY KEY (act_codigo))";
		Statement stmt = targetConnection.createStatement();
		stmt.execute(create);
		
		// The alias is only a table alias and does not change the columns returned.
		String select = "SELECT * from act_economicas act_economicas_IN_MEMORY";
		Statement sourceStatement = sourceConnection.createStatement();
		ResultSet sourceResultSet = sourceStatement.executeQuery(select);
		ResultSetMetaData sourceRsmd = sourceResultSet.getMetaData();
		
		String targetSqlINSERT = "INSERT INTO act_economicas VALUES('PARAMS')";
		targetSqlINSERT = targetSqlINSERT.replace("'PARAMS'", String.join(",", Collections.nCopies(sourceRsmd.getColumnCount(), "?")));
		PreparedStatement targetInsertActividadesEconomicas = targetConnection.prepareStatement(targetSqlINSERT);
		
		while (sourceResultSet.next()) {
			for(int index = 1; index <= sourceRsmd.getColumnCount(); index++){
				targetInsertActividadesEconomicas.setObject(index, sourceResultSet.getObject(index));
			}
			targetInsertActividadesEconomicas.execute();
		}

		sourceResultSet.close();
		sourceStatement.close();
		targetInsertActividadesEconomicas.close();
		targetConnection.close();
	}

	/**
	 * Each close is guarded separately, so a null argument is skipped and a failure on one
	 * resource is printed without stopping the others. Resources are closed in reverse order of
	 * creation: result set, then statement, then connection.
	 */
	public static void cerrarRecursosBD(ResultSet resultSet, Statement statement, Connection connection) {

		try {
			if (resultSet != null)
				resultSet.close();
		} catch (Exception e) {
			 e.printStackTrace();
		}

		try {
			if (statement != null)
				statement.close();
		} catch (Exception e) {
			 e.printStackTrace();
		}

		try {
			if (connection != null)
				connection.close();
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
}
