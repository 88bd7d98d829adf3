/*
 * Loads minimum, maximum and initial tariff values per risk class from the clases_riesgo table
 * into a static map, then checks tariffs against it. The map is shared by every caller:
 * cargarValores replaces its contents and validar only reads them, so a load must come first or
 * every class reads as unknown.
 */
package com.zennovel.validadores;

import com.zennovel.exception.ValidacionTarifaRiesgoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class ValidadorTarifaRiesgo {
	
	/**
	 * Each value holds minimum, maximum and initial, at indexes 0, 1 and 2.
	 */
	private static Map<Integer, Double[]> tarifas = new HashMap<Integer, Double[]>();
	
	/**
	 * A failure to get a connection is printed, not thrown; the inner call closes the connection,
	 * so the finally block closes it only if it is still open.
	 */
	public static void cargarValores(DataSource ds) 
	{
		Connection con = null;
		try
		{
			con = ds.getConnection();
			cargarValores(con, true);

		}catch(SQLException e)
		{
			e.printStackTrace();
		}finally{
			try
			{
				if(con != null && !con.isClosed())
					con.close();
			}catch(Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Leaves the connection open for the caller.
	 */
	public static void cargarValores(Connection con) {
		cargarValores(con, false);
	}
	
	public static void cargarValores(Connection con, boolean close) {
		
		PreparedStatement prepCons = null;
		// Cleared before the query. A failed load reaches the caller, though it leaves the map
		// empty or partly filled.
		tarifas.clear();
		try
		{
			prepCons = con.prepareStatement( "select cr_codigo, cr_valor_minimo, cr_valor_maximo," +
					"cr_valor_inicial from clases_riesgo c");
			ResultSet rs = prepCons.executeQuery();
			while(rs.next())
			{
				// A repeated cr_codigo keeps the last row read.
				tarifas.put(rs.getInt(1), new Double[] {rs.getDouble(2), 
														rs.getDouble(3), 
														rs.getDouble(4)});
			}
			rs.close();

		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}finally{
			
			if(prepCons != null)
			{
				try{ prepCons.close(); }catch(SQLException e){}
			}
			
			if(close)
			{
				try
				{
					con.close();
				}catch(Exception e1){}
			}
		}
	}
	
	public static boolean validar(Integer clase, Double tarifa)
			throws ValidacionTarifaRiesgoException {
		// Example: bounds 0.5 to 1.0 with initial 0.522 accept 0.7, and reject 1.2 with the three
		// values in the exception.
		Double[] tarArr = tarifas.get(clase);
		if (tarArr != null) {
			// cr_valor_inicial, or any tariff from cr_valor_minimo to cr_valor_maximo, passes. An
			// unknown class returns false without throwing.
			if (tarifa.compareTo(tarArr[2]) == 0 || (tarifa.compareTo(tarArr[0]) >= 0 && tarifa.compareTo(tarArr[1]) <= 0))
				return true;

			throw new ValidacionTarifaRiesgoException("La tarifa no se encuentra en un rango valido",
							tarArr[0], tarArr[1], tarArr[2]);
		}
		return false;
	}

}
