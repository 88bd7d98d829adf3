/*
 * Obtains a long value from the database function proc_calculo_intereses over a connection the
 * caller opens and keeps open. Both methods run the same steps: validate the date text, return 0
 * at once when diasMora is 0, bind date, days and amount to the query, and read the first column
 * of the first row. The instance method uses its own FechasUtil object; the deprecated static one
 * calls FechasUtil statics.
 */
package com.zennovel.aportes;

import com.zennovel.util.BaseDatos;
import com.zennovel.util.FechasUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class CalculadorIntereses {

    /**
     * Used only by the instance method, for date validation and conversion.
     */
    FechasUtil fechasUtil = new FechasUtil();

    public long calcularInteresesSubsistemasInstance(String fechaVencimiento, int diasMora, long cotizacion, Connection conexionBD) throws Exception {
        // Validation runs before the zero-days check, so a date the validator rejects throws even
        // when diasMora is 0.
        if (!fechasUtil.esFechaValidaInstance(fechaVencimiento)) {
            throw new Exception("Fecha Invalida: [" + fechaVencimiento + "]");
        }
        // Zero skips the database entirely; negative values are not caught here and reach the
        // query as given.
        if (diasMora == 0) {
            return 0;
        }
        long intereses = 0;
        Statement enunciado = null;
        ResultSet resultSet = null;
        PreparedStatement statement = null;

        try {
            // new BigDecimal(long) is exact, so 1234567 binds as 1234567 with scale 0.
            BigDecimal cotizacionBD = new BigDecimal(cotizacion);
            String procCalcularIntereses = "SELECT * FROM  proc_calculo_intereses(?,?,?)";
            statement = conexionBD.prepareStatement(procCalcularIntereses);
            statement.setDate(1, fechasUtil.convertStringToSqlDateInstance(fechaVencimiento));
            statement.setInt(2, diasMora);
            statement.setBigDecimal(3, cotizacionBD);
            resultSet = statement.executeQuery();
            // With no row the result stays 0; getLong also yields 0 for an SQL NULL.
            if (resultSet.next()) {
                intereses = resultSet.getLong(1);
            }
            resultSet.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // The statement is closed whether the query succeeded or threw.
            if(statement != null){statement.close();}
            BaseDatos.cerrarResultSet(resultSet);
            BaseDatos.cerrarStatement(enunciado);
        }
        return intereses;
    }

    @Deprecated
    public static long calcularInteresesSubsistemas(String fechaGeneracion, int diasMora, long cotizacion, Connection conexionBD) throws Exception {
        if (!FechasUtil.esFechaValida(fechaGeneracion)) {
            throw new Exception("Fecha Invalida: [" + fechaGeneracion + "]");
        }
        if (diasMora == 0) {
            return 0;
        }
        long intereses = 0;
        Statement enunciado = null;
        ResultSet resultSet = null;
        PreparedStatement statement = null;

        try {
            BigDecimal cotizacionBD = new BigDecimal(cotizacion);
            String procCalcularIntereses = "SELECT * FROM  proc_calculo_intereses(?,?,?)";
            statement = conexionBD.prepareStatement(procCalcularIntereses);
            statement.setDate(1, FechasUtil.convertStringToSqlDate(fechaGeneracion));
            statement.setInt(2, diasMora);
            statement.setBigDecimal(3, cotizacionBD);
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                intereses = resultSet.getLong(1);
            }
            resultSet.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if(statement != null){statement.close();}
            BaseDatos.cerrarResultSet(resultSet);
            BaseDatos.cerrarStatement(enunciado);
        }
        return intereses;
    }

}
