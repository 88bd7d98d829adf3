package net.dordelix.pila.rowmappers;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Crea objetos Date(SQL) apartir de la fecha de ingreso del empleado.
 */
public class FechaIngresoEmpleadoRowMapper implements RowMapper<Date> {

    /**
     * Column read by name; an alias in the query must keep the name emp_fecha_ingreso.
     */
    @Override
    public Date mapRow(ResultSet resultSet, int rowNum)
            throws SQLException {
        // Returns null when the column is SQL NULL, so callers must handle a missing admission
        // date.
        return resultSet.getDate("emp_fecha_ingreso");
    }
}
