/*
 * Reads the employee entry date from the first row of a JDBC query result, for use with Spring's
 * query methods.
 */
package net.dordelix.pila.extractors;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Clase usada para extraer la fecha de ingreso del empleado.
 */
public class FechaIngresoEmpleadoExtractor implements ResultSetExtractor<Date> {

	@Override
	public Date extractData(ResultSet resultSet) throws SQLException, DataAccessException {
		// Moves the cursor onto the first row; any further rows in the result are ignored.
		resultSet.next();
		return resultSet.getDate("emp_fecha_ingreso");
	}

}
