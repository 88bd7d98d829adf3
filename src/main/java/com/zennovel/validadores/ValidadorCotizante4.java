/*
 * Reads contributor data from the database through a connection supplied by the caller.
 * getEntidades loads the pse_codigo column of prestadora_servicios_asofondos once and keeps it in
 * a static cache guarded by the class lock. The two obtenerInfoMadresSustitutas overloads query
 * info_madres_sustitutas for a period, one by person and date and one for any person, and copy the
 * first row into a DatosMadresSustitutas. The cerrar overloads close statements and result sets,
 * skipping nulls and printing rather than throwing any close failure.
 */
package com.zennovel.validadores;

import com.zennovel.util.FechasUtil;
import com.zennovel.validador.datos.DatosMadresSustitutas;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ValidadorCotizante4 {

	/**
	 * Lazily filled cache shared by all callers. It stays null until a query returns at least one
	 * row.
	 */
	private static ArrayList<String> entidades = null;

	private static void cerrar(ResultSet... rsts) {
		if (rsts.length > 0) {
			for (ResultSet rst : rsts) {
				if (rst != null) {
					try {
						rst.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static void cerrar(PreparedStatement... pstms) {
		if (pstms.length > 0) {
			for (PreparedStatement ps : pstms) {
				if (ps != null) {
					try {
						ps.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Closes the result set before its statement.
	 */
	private static void cerrar(PreparedStatement pstm, ResultSet rst) {
		cerrar(rst);
		cerrar(pstm);
	}

	/**
	 * A failed query or an empty table leaves the cache null, so the method returns null and
	 * retries the query on the next call. Once filled, the list is never reloaded, and the same
	 * mutable list is handed to every caller.
	 */
	public static synchronized ArrayList<String> getEntidades(Connection cnn) {
		if (entidades == null) {
			PreparedStatement pstmt = null;
			ResultSet rst = null;

			try {
				pstmt = cnn.prepareStatement("SELECT pse_codigo FROM prestadora_servicios_asofondos");

				rst = pstmt.executeQuery();

				if (rst.next()) {
					ArrayList<String> lista = new ArrayList<String>();
					lista.add(rst.getString("pse_codigo"));

					while (rst.next()) {
						lista.add(rst.getString("pse_codigo"));
					}
					entidades = lista;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				cerrar(pstmt, rst);
			}
		}

		return entidades;
	}


	public static DatosMadresSustitutas obtenerInfoMadresSustitutas(String tipoID,String numeroID,Connection conexionBD,int ano,
			int mes) {
		PreparedStatement prepared = null;

		ResultSet resultado = null;
		DatosMadresSustitutas datosEmpleadosMadresSustitutas = new DatosMadresSustitutas();
		try {

			String mesGeneracion = String.valueOf(mes);
			// Month and day are zero-padded to two digits so Date.valueOf gets the yyyy-mm-dd form
			// it requires. Month 7 becomes "07", and a day of 5 would become "05".
			if (mes < 10) {
				mesGeneracion = "0" + mes;
			}
			
			int ultimoDiaMes = FechasUtil.obtenerUltimoDiaMes(ano, Integer.valueOf(mesGeneracion));
			String diaFin=ultimoDiaMes+"";
			if(ultimoDiaMes<10){
				diaFin="0"+ultimoDiaMes;
			}
			java.sql.Date fechaFinDate =  Date.valueOf(ano+"-"+mesGeneracion+"-"+diaFin);
			
			// Year and month are bound as strings, and the last day of the month is bound to both
			// date parameters. A record therefore matches only if its start-to-end range covers
			// that day.
			prepared = conexionBD.prepareStatement("select info_tipo_ide,info_num_ide,info_prim_apellido,info_seg_apellido,info_prim_nombre, info_seg_nombre,info_fecha_inicio, info_fecha_fin,info_beca,"
					+ "info_ano_periodo,info_mes_periodo from info_madres_sustitutas where  info_tipo_ide = ?  AND info_num_ide =? AND info_ano_periodo=? AND  info_mes_periodo =?  and info_fecha_inicio<=? and info_fecha_fin>=? ");
			prepared.setString(1, tipoID);
			prepared.setString(2, numeroID);
			prepared.setString(3, ano+"");
			prepared.setString(4, mesGeneracion);
			prepared.setDate(5,  fechaFinDate);
			prepared.setDate(6,  fechaFinDate);
			resultado = prepared.executeQuery();
			// Only the first matching row is copied. With no match, the returned object is freshly
			// constructed with no fields set, never null.
			if (resultado.next()) {

				datosEmpleadosMadresSustitutas.setTipoDocumento(resultado.getString("info_tipo_ide"));
				datosEmpleadosMadresSustitutas.setNumeroDocumento(resultado.getString("info_num_ide"));
				datosEmpleadosMadresSustitutas.setPrimerApellido(resultado.getString("info_prim_apellido"));
				datosEmpleadosMadresSustitutas.setSegundoApellido(resultado.getString("info_seg_apellido"));
				datosEmpleadosMadresSustitutas.setPrimerNombre(resultado.getString("info_prim_nombre"));
				datosEmpleadosMadresSustitutas.setSegundoNombre(resultado.getString("info_seg_nombre"));
				datosEmpleadosMadresSustitutas.setFechaInicio(resultado.getDate("info_fecha_inicio"));
				datosEmpleadosMadresSustitutas.setFechaFin(resultado.getDate("info_fecha_fin"));
				datosEmpleadosMadresSustitutas.setBeca(resultado.getLong("info_beca"));
				datosEmpleadosMadresSustitutas.setMesPeriodo(mesGeneracion);
				datosEmpleadosMadresSustitutas.setAnoPeriodo(ano+"");

			}
		

			resultado.close();
			prepared.close();

		} catch (SQLException e) {
			// SQL failures are rethrown as unchecked exceptions, unlike getEntidades, which prints
			// them and continues.
			throw new RuntimeException(e);
		} finally {
			cerrar(prepared);
		}

		return datosEmpleadosMadresSustitutas;
	}
	// consulta la primera madre sustituta registrada en el periodo
	public static DatosMadresSustitutas obtenerInfoMadresSustitutas(Connection conexionBD,int ano,
			int mes) {
		PreparedStatement prepared = null;

		ResultSet resultado = null;
		List<DatosMadresSustitutas> listaMadresSustitutas = new ArrayList<DatosMadresSustitutas>();
		DatosMadresSustitutas datosEmpleadosMadresSustitutas = new DatosMadresSustitutas();
		try {

			String mesGeneracion = String.valueOf(mes);
			if (mes < 10) {
				mesGeneracion = "0" + mes;
			}
			
			
			// Filters only by period and has no ordering clause, so which row comes first depends
			// on the database.
			prepared = conexionBD.prepareStatement("select info_tipo_ide,info_num_ide,info_prim_apellido,info_seg_apellido,info_prim_nombre, info_seg_nombre,info_fecha_inicio, info_fecha_fin,info_beca,"
					+ "info_ano_periodo,info_mes_periodo from info_madres_sustitutas where  info_ano_periodo=? AND  info_mes_periodo =? ");
			
			prepared.setString(1, ano+"");
			prepared.setString(2, mesGeneracion);
			resultado = prepared.executeQuery();
			// If the period has no row, the returned object has none of its fields set.
			if (resultado.next()) {

				datosEmpleadosMadresSustitutas.setTipoDocumento(resultado.getString("info_tipo_ide"));
				datosEmpleadosMadresSustitutas.setNumeroDocumento(resultado.getString("info_num_ide"));
				datosEmpleadosMadresSustitutas.setPrimerApellido(resultado.getString("info_prim_apellido"));
				datosEmpleadosMadresSustitutas.setSegundoApellido(resultado.getString("info_seg_apellido"));
				datosEmpleadosMadresSustitutas.setPrimerNombre(resultado.getString("info_prim_nombre"));
				datosEmpleadosMadresSustitutas.setSegundoNombre(resultado.getString("info_seg_nombre"));
				datosEmpleadosMadresSustitutas.setFechaInicio(resultado.getDate("info_fecha_inicio"));
				datosEmpleadosMadresSustitutas.setFechaFin(resultado.getDate("info_fecha_fin"));
				datosEmpleadosMadresSustitutas.setBeca(resultado.getLong("info_beca"));
				datosEmpleadosMadresSustitutas.setMesPeriodo(mesGeneracion);
				datosEmpleadosMadresSustitutas.setAnoPeriodo(ano+"");
				listaMadresSustitutas.add(datosEmpleadosMadresSustitutas);
			}

			resultado.close();
			prepared.close();

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			cerrar(prepared);
		}

		return datosEmpleadosMadresSustitutas;
	}
}
