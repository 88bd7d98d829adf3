/*
 * Manual check that copies the tables from a PostgreSQL source into the in-memory database and
 * prints the first column of every copied prestadora_servicios and act_economicas row. main closes
 * the source connection right after loadInstance, because the copy is complete by then, and reads
 * only through a pooled in-memory connection.
 */
package net.dordelix.pila.persistence.inmemory;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class PilaInMemoryDbTest {

	/**
	 * Applies the same c3p0 log silencing as the database class. It is called before the source
	 * pool is built.
	 */
	public static void noLog() {
		Properties p = new Properties(System.getProperties());
		p.put("com.mchange.v2.log.MLog", "com.mchange.v2.log.FallbackMLog");
		p.put("com.mchange.v2.log.FallbackMLog.DEFAULT_CUTOFF_LEVEL", "OFF");
		System.setProperties(p);
	}

	public static void main(String[] args) throws Exception {
		Connection interssiConnection = retrieveInterssiConnection();
		PilaInMemoryDb.loadInstance(interssiConnection);
		interssiConnection.close();
		
		PilaInMemoryDb pilaInMemoryDb = PilaInMemoryDb.getInstance();
		Connection inMemoryConnection = pilaInMemoryDb.getConnection();
		
		ResultSet inMemoryResultSet = inMemoryConnection.createStatement().executeQuery("SELECT * from prestadora_servicios");
		while(inMemoryResultSet.next()){
			// Column 1 is pse_codigo, the primary key of the copied table.
			System.out.println("FROM MEMORY PRESTADORA: " + inMemoryResultSet.getString(1));
		}
		
		inMemoryResultSet = inMemoryConnection.createStatement().executeQuery("SELECT * from act_economicas");
		while(inMemoryResultSet.next()){
			// Column 1 is act_codigo, the primary key of the copied table.
			System.out.println("FROM MEMORY ACTIVIDADES ECONOMICAS: " + inMemoryResultSet.getString(1));
		}
		
		inMemoryConnection.close();	
	}
	
	/**
	 * Builds a separate c3p0 pool for the source database, sized like the in-memory pool, and
	 * returns one connection borrowed from it.
	 */
	private static Connection retrieveInterssiConnection() throws PropertyVetoException, SQLException {
		noLog();
		ComboPooledDataSource cpds;
		cpds = new ComboPooledDataSource();
		cpds.setDriverClass("org.postgresql.Driver");
		cpds.setJdbcUrl("jdbc:postgresql://10.1.1.3:5432/interssi");
		cpds.setUser("pgsql");
		cpds.setPassword("DB_PASSWORD");
		cpds.setMinPoolSize(10);
		cpds.setAcquireIncrement(10);
		cpds.setMaxPoolSize(2000);
		cpds.setMaxStatements(2000);
		return cpds.getConnection();
	}
}
