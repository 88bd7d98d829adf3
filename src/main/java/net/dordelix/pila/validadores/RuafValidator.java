/*
 * Checks each contributor's AFP code on a planilla against the code returned from a second
 * database and, where the filters allow, overwrites the planilla's code and logs the change.
 * validacionRUAF drives the flow. First, infoCotizantes reads the planilla type and its
 * contributor rows. Then validarRuaf runs one lookup per contributor on the second connection and
 * builds a map of changes. Only when that map is non-empty are the detail rows updated with audit
 * inserts and the totals statement run. Both write steps pick their SQL from tipoPla, which
 * infoCotizantes sets, so they depend on it having run first on the same instance.
 */
package net.dordelix.pila.validadores;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.dordelix.utils.RuafPreparedSentences;

public class RuafValidator {

	/**
	 * Allowed tipoCotizante codes per key. "A" and "P" are matched against activoOpensionado. The
	 * key plus "CONDICIONAL" lists types that also need an AFP code other than "SINAFP". "SUBTIPO"
	 * lists subtypes that exclude a contributor.
	 */
	private Map<String, Set<Integer>> cotizantesValidacionRuaf ;

	/**
	 * Set by infoCotizantes from the last row of the planilla query. A value of 0 or 2 selects the
	 * liquidacion_detallada SQL; any other value, including -1 when no row came back, selects the
	 * pension variants.
	 */
	private int tipoPla = -1;

	/**
	 * usuario and proceso are written into every audit row and into the totals statement.
	 */
	private String usuario = "";
	
	private String proceso = "";
	
	private String fechaVencimiento = "";
	/**
	 * Repeated values in the array collapse into a single set element.
	 */
	private Set<Integer> convertArrayToSet(Integer[] someArray) {

		return new HashSet<Integer>(Arrays.asList(someArray));
	}

	/**
	 * Both constructors build the same rule map; only the three-argument one also stores
	 * fechaVencimiento.
	 */
	public RuafValidator(String usuario, String proceso) {
		cotizantesValidacionRuaf = new HashMap<>();
		cotizantesValidacionRuaf.put("A", convertArrayToSet(
				new Integer[] { 1, 2, 3, 16, 18, 20, 22, 30, 31, 34, 35, 43, 44, 47, 51, 52, 53, 54, 55, 57, 58, 59, 61,
						32, 60 }));
		// 12, 20 and 21 are in both "P" and "PCONDICIONAL", as 32 and 60 are in "A" and
		// "ACONDICIONAL", so those types pass only when the contributor has an AFP code other than
		// "SINAFP".
		cotizantesValidacionRuaf.put("P", convertArrayToSet(new Integer[] { 4, 7, 11, 14, 12, 20, 21 }));
		cotizantesValidacionRuaf.put("ACONDICIONAL", convertArrayToSet(new Integer[] { 32, 60 }));
		cotizantesValidacionRuaf.put("PCONDICIONAL", convertArrayToSet(new Integer[] { 12, 20, 21 }));
		cotizantesValidacionRuaf.put("SUBTIPO", convertArrayToSet(new Integer[] { 1, 2, 3, 4, 5, 6, 9, 12 }));

		this.usuario = usuario;
		this.proceso = proceso;
	}
	
	public RuafValidator(String usuario, String proceso, String fechaVencimiento) {
		cotizantesValidacionRuaf = new HashMap<>();
		cotizantesValidacionRuaf.put("A", convertArrayToSet(
				new Integer[] { 1, 2, 3, 16, 18, 20, 22, 30, 31, 34, 35, 43, 44, 47, 51, 52, 53, 54, 55, 57, 58, 59, 61,
						32, 60 }));
		cotizantesValidacionRuaf.put("P", convertArrayToSet(new Integer[] { 4, 7, 11, 14, 12, 20, 21 }));
		cotizantesValidacionRuaf.put("ACONDICIONAL", convertArrayToSet(new Integer[] { 32, 60 }));
		cotizantesValidacionRuaf.put("PCONDICIONAL", convertArrayToSet(new Integer[] { 12, 20, 21 }));
		cotizantesValidacionRuaf.put("SUBTIPO", convertArrayToSet(new Integer[] { 1, 2, 3, 4, 5, 6, 9, 12 }));

		this.usuario = usuario;
		this.proceso = proceso;
		this.fechaVencimiento = fechaVencimiento;
	}

	/**
	 * Reads first, then compares, and writes last. If validarRuaf throws, for example on the AVP
	 * check, nothing has been written to conexionDB yet.
	 */
	public void validacionRUAF(String numeroPlanilla, Connection conexionDB, Connection conexionDBRUAF)
			throws Exception {
		Map<String, Map<String, String>> infoCotizantes = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> infoCotizantesCambioRuaf = new HashMap<String, Map<String, String>>();
		try {
			infoCotizantes = infoCotizantes(conexionDB, numeroPlanilla);
			infoCotizantesCambioRuaf = validarRuaf(conexionDBRUAF, infoCotizantes);
			// With no changes found, neither the detail update nor the totals statement runs.
			if (infoCotizantesCambioRuaf.size() != 0) {
				persistirCambiosRuafDetallada(conexionDB, infoCotizantesCambioRuaf, numeroPlanilla);
				persistirCambiosRuafTotales(numeroPlanilla, conexionDB);
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns contributors keyed by tipoDocumento concatenated with numeroDocumento; tipoDocumento
	 * "A" and numeroDocumento "123" give the key "A123".
	 */
	private Map<String, Map<String, String>> infoCotizantes(Connection conexionDB, String numeroPlanilla)
			throws Exception {
		Map<String, Map<String, String>> infoCotizantes = new HashMap<String, Map<String, String>>();
		PreparedStatement preparedInterssi = null;
		ResultSet resultSet = null;
		int tipoPlanilla = -1;
		try {
			preparedInterssi = conexionDB.prepareStatement(RuafPreparedSentences.preparedPlanillas.getSql());
			preparedInterssi.setString(1, numeroPlanilla);
			resultSet = preparedInterssi.executeQuery();
			// Only the last row's value survives the loop.
			while (resultSet.next()) {
				tipoPlanilla = resultSet.getInt(1);
				tipoPla = tipoPlanilla;
			}

			resultSet.close();
			preparedInterssi.close();
			// The column layout depends on the type. Types 0 and 2 read eleven columns. Other
			// types read seven and fill the remaining fields with fixed values: subtype "-1",
			// "PENSIONADO" for extranjeroNoCotiza and novedadAVP, and empty tarifa and clase.
			preparedInterssi = conexionDB
					.prepareStatement((tipoPlanilla == 0 || tipoPlanilla == 2)
							? RuafPreparedSentences.preparedLiqDetallada.getSql()
							: RuafPreparedSentences.preparedLiqDetalladapen.getSql());
			preparedInterssi.setString(1, numeroPlanilla);
			resultSet = preparedInterssi.executeQuery();
			while (resultSet.next()) {
				Map<String, String> infoCotizante = new HashMap<>();
				infoCotizante.put("tipoDocumento", resultSet.getString(1));
				infoCotizante.put("numeroDocumento", resultSet.getString(2));
				infoCotizante.put("codigoAFP", resultSet.getString(3));
				infoCotizante.put("tipoCotizante", resultSet.getString(4));
				// "-1" is not in the SUBTIPO set, so pension rows are never excluded by subtype.
				infoCotizante.put("subtipoCotizante",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? resultSet.getString(5) : "-1");
				infoCotizante.put("tipoDocumentoAportante",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? resultSet.getString(6) : resultSet.getString(5));
				infoCotizante.put("numeroDocumentoAportante",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? resultSet.getString(7) : resultSet.getString(6));
				infoCotizante.put("extranjeroNoCotiza",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? resultSet.getString(8) : "PENSIONADO");
				infoCotizante.put("novedadAVP",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? resultSet.getString(9) : "PENSIONADO");
				// Active rows always get "ACTIVO", so the novedadSUS "X" filter in validarRuaf can
				// only exclude pension rows.
				infoCotizante.put("novedadSUS",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? "ACTIVO" : resultSet.getString(7));
				// This "A" or "P" value is the key validarRuaf uses to pick its rule sets.
				infoCotizante.put("activoOpensionado",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? "A" : "P");
				infoCotizante.put("indicadorTarifaEspecial",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? resultSet.getString(10) : "");
				// Pension rows get an empty clasePlanilla, so the "M" and "N" prefix checks never
				// match them.
				infoCotizante.put("clasePlanilla",
						(tipoPlanilla == 0 || tipoPlanilla == 2) ? resultSet.getString(11) : "");
				// Un registro repetido solo reemplaza al anterior si trae novedad AVP
				if (infoCotizantes.get(resultSet.getString(1) + resultSet.getString(2)) == null
						|| infoCotizante.get("novedadAVP").equals("X")) {
					// Pension rows carry novedadAVP "PENSIONADO", so for them the first row seen
					// per key is the one kept.
					infoCotizantes.put(resultSet.getString(1) + resultSet.getString(2), infoCotizante);
				}
			}
			resultSet.close();
			preparedInterssi.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closes whatever is still open when an exception cut the normal closes short; closing
			// an already-closed JDBC object has no effect.
			try {
				if (resultSet != null)
					resultSet.close();
				if (preparedInterssi != null)
					preparedInterssi.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infoCotizantes;
	}

	/**
	 * For each contributor, every lookup row whose column 1 differs from codigoAFP and passes the
	 * filter is stored under the same key. When several rows qualify, the last one wins.
	 */
	private Map<String, Map<String, String>> validarRuaf(Connection conexionDBRUAF, Map<String, Map<String, String>> infoCotizantes ) throws Exception {
		PreparedStatement preparedRUAF = null;
		ResultSet resultSet = null;
		Map<String, Map<String, String>> infoCotizantesCambioRuaf = new HashMap<>();
		try {			
			for (Iterator<String> iterator = infoCotizantes.keySet().iterator(); iterator.hasNext();) {
				// A new statement is prepared for each contributor and closed at the end of that
				// pass.
				preparedRUAF = conexionDBRUAF.prepareStatement(RuafPreparedSentences.preparedRuaf.getSql());
				Map<String, String> infoCotizante = infoCotizantes.get(iterator.next());
				preparedRUAF.setString(1, infoCotizante.get("tipoDocumento"));
				preparedRUAF.setString(2, infoCotizante.get("numeroDocumento"));
				resultSet = preparedRUAF.executeQuery();

				while (resultSet.next()) {
					String codAFPruaf = resultSet.getString(1);
					if (!codAFPruaf.equals(infoCotizante.get("codigoAFP"))) {
						Set<Integer> cotizantesPermitidos = cotizantesValidacionRuaf.get(infoCotizante.get("activoOpensionado"));
						Set<Integer> cotizantesPermitidosCondicion = cotizantesValidacionRuaf
								.get(infoCotizante.get("activoOpensionado") + "CONDICIONAL");
						Set<Integer> cotizantesExceptuadosSubtipo = cotizantesValidacionRuaf.get("SUBTIPO");
						int tipoCotizante = Integer.parseInt(infoCotizante.get("tipoCotizante"));
						int subtipoCotizante = Integer.parseInt(infoCotizante.get("subtipoCotizante"));
						// Example: an active contributor with type 1, subtype 0, AFP "X1", empty
						// tarifa, novedadSUS "ACTIVO", extranjeroNoCotiza "N" and clasePlanilla
						// "E" passes every clause. The same contributor with type 32 and AFP
						// "SINAFP" fails the conditional clause, and with type 59 and "SINAFP"
						// fails the type 59 clause.
						if (cotizantesPermitidos.contains(tipoCotizante)
								&& (!cotizantesPermitidosCondicion.contains(tipoCotizante)
										|| (!infoCotizante.get("codigoAFP").equals("SINAFP")))
								&& !cotizantesExceptuadosSubtipo.contains(subtipoCotizante)
								&& ((tipoCotizante == 59 && !infoCotizante.get("codigoAFP").equals("SINAFP"))
										|| (tipoCotizante != 59))
								&& !infoCotizante.get("codigoAFP").equals("FSP001")
								&& (infoCotizante.get("indicadorTarifaEspecial") == null
										|| infoCotizante.get("indicadorTarifaEspecial").equals(""))
								&& !infoCotizante.get("novedadSUS").equals("X")
								&& !infoCotizante.get("extranjeroNoCotiza").equals("S")
								&& !(infoCotizante.get("clasePlanilla").startsWith("M")
										&& infoCotizante.get("codigoAFP").equals("SINAFP"))
								&& !(infoCotizante.get("clasePlanilla").startsWith("N")
										&& infoCotizante.get("codigoAFP").equals("SINAFP"))) {
							// When the row has AVP novedad "X" and the looked-up code contains
							// "25-", the method throws instead of recording a change. This aborts
							// the whole run before any write.
							if (infoCotizante.get("novedadAVP").equals("X") && codAFPruaf.contains("25-")) {
								throw new Exception("AVPRIMAMEDIA " + infoCotizante.get("tipoDocumento") + "-"
										+ infoCotizante.get("numeroDocumento") + "- AFPRUAF " + codAFPruaf);
							}
							Map<String, String> infoCotizanteCambioRuaf = new HashMap<>();
							infoCotizanteCambioRuaf.put("tipoDocumento", infoCotizante.get("tipoDocumento"));
							infoCotizanteCambioRuaf.put("numeroDocumento", infoCotizante.get("numeroDocumento"));
							infoCotizanteCambioRuaf.put("tipoDocumentoAportante",
									infoCotizante.get("tipoDocumentoAportante"));
							infoCotizanteCambioRuaf.put("numeroDocumentoAportante",
									infoCotizante.get("numeroDocumentoAportante"));
							infoCotizanteCambioRuaf.put("afpAnterior", infoCotizante.get("codigoAFP"));
							infoCotizanteCambioRuaf.put("afpNueva", codAFPruaf);
							// fechaRuaf comes from column 2 of the same lookup row and is stored
							// only in the audit insert.
							infoCotizanteCambioRuaf.put("fechaRuaf", resultSet.getString(2));
							infoCotizantesCambioRuaf.put(
									infoCotizante.get("tipoDocumento") + infoCotizante.get("numeroDocumento"),
									infoCotizanteCambioRuaf);
						}
					}
				}

				resultSet.close();
				preparedRUAF.close();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (preparedRUAF != null)
					preparedRUAF.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infoCotizantesCambioRuaf;
	}

	/**
	 * For each change, runs an UPDATE of the detail table and then an audit insert, both on
	 * conexionDB, in that order.
	 */
	private void persistirCambiosRuafDetallada(Connection conexionDB,
			Map<String, Map<String, String>> infoCotizantesCambioRuaf, String numeroPlanilla) throws Exception {
		PreparedStatement preparedInterssi = null;
		PreparedStatement preparedInsertAuditoria = null;
		String tabla = "";
		try {
			for (Iterator<String> iterator = infoCotizantesCambioRuaf.keySet().iterator(); iterator.hasNext();) {
				Map<String, String> infoCotizanteCambioRuaf = infoCotizantesCambioRuaf.get(iterator.next());
				// The table comes from tipoPla, so this method uses whatever planilla type
				// infoCotizantes last read on this instance.
				tabla = (tipoPla == 0 || tipoPla == 2) ? " liquidacion_detallada" : " liquidacion_detallada_pen";

				preparedInterssi = conexionDB.prepareStatement(
						"UPDATE " + tabla + " SET liq_cod_adm_afp = ?  WHERE liq_num_planilla = ? AND liq_tipoide =? AND liq_numide = ?");
				preparedInterssi.setString(1, infoCotizanteCambioRuaf.get("afpNueva"));
				preparedInterssi.setString(2, numeroPlanilla);
				preparedInterssi.setString(3, infoCotizanteCambioRuaf.get("tipoDocumento"));
				preparedInterssi.setString(4, infoCotizanteCambioRuaf.get("numeroDocumento"));
				preparedInterssi.executeUpdate();

				preparedInterssi.close();

				// The audit parameters are bound in this order: planilla, document type and
				// number, old and new AFP code, lookup date, usuario, proceso.
				preparedInsertAuditoria = conexionDB.prepareStatement(RuafPreparedSentences.preparedInsertAuditoria.getSql());
				preparedInsertAuditoria.setString(1, numeroPlanilla);
				preparedInsertAuditoria.setString(2, infoCotizanteCambioRuaf.get("tipoDocumento"));
				preparedInsertAuditoria.setString(3, infoCotizanteCambioRuaf.get("numeroDocumento"));
				preparedInsertAuditoria.setString(4, infoCotizanteCambioRuaf.get("afpAnterior"));
				preparedInsertAuditoria.setString(5, infoCotizanteCambioRuaf.get("afpNueva"));
				preparedInsertAuditoria.setString(6, infoCotizanteCambioRuaf.get("fechaRuaf"));
				preparedInsertAuditoria.setString(7, this.usuario);
				preparedInsertAuditoria.setString(8, this.proceso);
				preparedInsertAuditoria.executeUpdate();

				preparedInsertAuditoria.close();

			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (preparedInterssi != null)
					preparedInterssi.close();
				if (preparedInsertAuditoria != null)
					preparedInsertAuditoria.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads the header rows for the planilla, copies their columns into the totals statement, and
	 * executes that statement once.
	 */
	private void persistirCambiosRuafTotales(String numeroPlanilla, Connection conexionDB) throws Exception {

		PreparedStatement preparedCabeza = null;
		PreparedStatement preparedTotales = null;
		ResultSet resultSet = null;
		ResultSet resultSetTotales = null;

		try {
			preparedTotales = conexionDB
					.prepareStatement((tipoPla == 0 || tipoPla == 2)
							? RuafPreparedSentences.preparedUpdateTotales.getSql()
							: RuafPreparedSentences.preparedUpdateTotalesPen.getSql());

			preparedCabeza = conexionDB
					.prepareStatement((tipoPla == 0 || tipoPla == 2)
							? RuafPreparedSentences.preparedCabezaPlanilla.getSql()
							: RuafPreparedSentences.preparedCabezaPlanillaPen.getSql());
			preparedCabeza.setString(1, numeroPlanilla);
			resultSet = preparedCabeza.executeQuery();

			while (resultSet.next()) {
				preparedTotales.setString(1, resultSet.getString(1));
				preparedTotales.setString(2, resultSet.getString(2));
				preparedTotales.setString(3, resultSet.getString(3));
				preparedTotales.setString(4, resultSet.getString(4));
				preparedTotales.setString(5, resultSet.getString(5));
				preparedTotales.setString(6, resultSet.getString(6));
				preparedTotales.setString(7, resultSet.getString(7));
				preparedTotales.setString(8, this.proceso);
				preparedTotales.setString(9, this.usuario);

				// The active variant binds twelve parameters, with the last read as an int. The
				// pension variant binds ten, with the tenth read as an int.
				if (tipoPla == 0 || tipoPla == 2) {
					preparedTotales.setString(10, resultSet.getString(8));
					preparedTotales.setString(11, resultSet.getString(9));
					preparedTotales.setInt(12, resultSet.getInt(10));
				} else {
					preparedTotales.setInt(10, resultSet.getInt(8));
				}
			}
			// Runs once after the loop, so it carries the values bound from the final header row.
			resultSetTotales = preparedTotales.executeQuery();
			resultSetTotales.close();
			preparedTotales.close();
			resultSet.close();
			preparedCabeza.close();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (resultSetTotales != null)
					resultSetTotales.close();
				if (preparedTotales != null)
					preparedTotales.close();
				if (resultSet != null)
					resultSet.close();
				if (preparedCabeza != null)
					preparedCabeza.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
