/*
 * Flags payroll-file cotizantes who need a pension check, based on their subtipo, tipo or
 * pension-retirement mark, by looking them up in the pensioners, pension-request and RUAF
 * resolution tables. A single-cotizante path, validarSubtipoCotizantePension, checks
 * parameter-driven start periods and writes its outcome to tipoValidacion and the boolean fields.
 * A batch path reads file rows into Empleado objects and splits them by subtipo with the filter
 * methods. It then runs one IN query per group through obtenerSubtipoCotizantePension, which
 * appends flagged cotizantes, with error code and message set, to lists read through getters. The
 * subtipo sets and permitted pension types built in the constructor serve both paths. Each call
 * overwrites the state left by the previous one.
 */
package com.zennovel.validadores;

import com.zennovel.util.BaseDatos;
import com.zennovel.util.FechasUtil;
import com.zennovel.util.ParametrosInterssi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.dordelix.pila.misc.Constantes;
import net.dordelix.pila.pojos.Empleado;
import net.dordelix.utils.CodigoMensajeValidacion;
import net.dordelix.utils.SubtipoPreparedSentences;
import net.dordelix.utils.ValidacionSubtipo;

public class ValidadorSubtipoCotizante {

	boolean isSubtipoAplicaValidacion;// 1 puede aplicar validacion 0 no se hace validacion
	boolean isPersonaPensionada;
	/**
	 * Set to true by validarSubtipoCotizantePension for subtipos 1, 2, 5 and 9 inside their
	 * validation period; within this class only the setter turns it back to false.
	 */
	boolean isSubtipoPermitidoCondicion;
	boolean isTipoPensionPermitida;
	/**
	 * Outcome of the last validarSubtipoCotizantePension call that reached a branch; stays null
	 * until one does.
	 */
	ValidacionSubtipo tipoValidacion;
	/**
	 * Result lists 36, 37 and 43 stay null until obtenerSubtipoCotizantePension creates them, and
	 * each call replaces them with fresh lists.
	 */
	List<Empleado> listSubtiposPersonasPensionadas;
	List<Empleado> listSubtiposSolicitudPension;
	/**
	 * Created here rather than per batch, so validarEmpleadosSolicitudPensionRetiro keeps
	 * appending across calls unless a new list is set.
	 */
	List<Empleado> listSubtiposSolicitudPensionRetiro = new ArrayList<>();
	/**
	 * These four sets are the same objects stored as values in cotizantesSubtipo, so changing one
	 * set's contents shows through the map as well.
	 */
	Set<Integer> subtiposPersonasPensionadas;
	Set<Integer> subtipoNoObligadoCotizarPension;
	Set<Integer> subtipoRequisitoPension;
	Set<Integer> subtipoValidacionResolucion3559;
	List<Empleado> listSubtiposRuafPension;
	/**
	 * Keyed by tipo de documento concatenated with numero, such as "CC" and "123" giving "CC123";
	 * each batch in validarEmpleadosTipoPension replaces the whole map.
	 */
	Map<String, List<Integer>> infoCotizanteSubtipoPension = new HashMap<>();

	public List<Empleado> getListSubtiposSolicitudPensionRetiro() {
		return listSubtiposSolicitudPensionRetiro;
	}

	public void setListSubtiposSolicitudPensionRetiro(List<Empleado> listSubtiposSolicitudPensionRetiro) {
		this.listSubtiposSolicitudPensionRetiro = listSubtiposSolicitudPensionRetiro;
	}

	public Map<String, List<Integer>> getInfoCotizanteSubtipoPension() {
		return infoCotizanteSubtipoPension;
	}

	public void setInfoCotizanteSubtipoPension(Map<String, List<Integer>> infoCotizanteSubtipoPension) {
		this.infoCotizanteSubtipoPension = infoCotizanteSubtipoPension;
	}

	public List<Empleado> getListSubtiposPersonasPensionadas() {
		return listSubtiposPersonasPensionadas;
	}

	public void setListSubtiposPersonasPensionadas(List<Empleado> listSubtiposPersonasPensionadas) {
		this.listSubtiposPersonasPensionadas = listSubtiposPersonasPensionadas;
	}

	public List<Empleado> getListSubtiposSolicitudPension() {
		return listSubtiposSolicitudPension;
	}

	public void setListSubtiposSolicitudPension(List<Empleado> listSubtiposSolicitudPension) {
		this.listSubtiposSolicitudPension = listSubtiposSolicitudPension;
	}

	public List<Empleado> getListSubtiposRuafPension() {
		return listSubtiposRuafPension;
	}

	public void setListSubtiposRuafPension(List<Empleado> listSubtiposRuafPension) {
		this.listSubtiposRuafPension = listSubtiposRuafPension;
	}

	public boolean isSubtipoAplicaValidacion() {
		return isSubtipoAplicaValidacion;
	}

	public void setSubtipoAplicaValidacion(boolean isSubtipoAplicaValidacion) {
		this.isSubtipoAplicaValidacion = isSubtipoAplicaValidacion;
	}

	public ValidacionSubtipo getTipoValidacion() {
		return tipoValidacion;
	}

	public void setTipoValidacion(ValidacionSubtipo tipoValidacion) {
		this.tipoValidacion = tipoValidacion;
	}

	public boolean isTipoPensionPermitida() {
		return isTipoPensionPermitida;
	}

	public void setTipoPensionPermitida(boolean isTipoPensionPermitida) {
		this.isTipoPensionPermitida = isTipoPensionPermitida;
	}

	public boolean isSubtipoPermitidoCondicion() {
		return isSubtipoPermitidoCondicion;
	}

	public void setSubtipoPermitidoCondicion(boolean isSubtipoPermitidoCondicion) {
		this.isSubtipoPermitidoCondicion = isSubtipoPermitidoCondicion;
	}

	public boolean isPersonaPensionada() {
		return isPersonaPensionada;
	}

	public void setPersonaPensionada(boolean isPersonaPensionada) {
		this.isPersonaPensionada = isPersonaPensionada;
	}

	/**
	 * cotizantesSubtipo is filled before the constructor body runs, because Java runs field
	 * initializers first, so the puts below work even though the field is declared at the end of
	 * the class.
	 */
	public ValidadorSubtipoCotizante() {

		// Cotizantes y subtipos permitidos para evaluar
		cotizantesSubtipo.put("TIPOPENSION", convertArrayToSet(new Integer[] { 1, 8, 9, 10, 20, 21 }));
		// Both the sets here and the per-subtipo lists below go through convertArrayToSet, so
		// lookups use Integer equality and any repeated entry would collapse.
		cotizantesSubtipo.put("PERSONASPENSIONADAS", convertArrayToSet(new Integer[] { 1, 2, 5, 9 }));
		cotizantesSubtipo.put("SUBTIPO", convertArrayToSet(new Integer[] { 1, 2, 3, 4, 5, 6, 9 }));
		cotizantesSubtipo.put("NOOBLIGADOCOTIZARPENSION", convertArrayToSet(new Integer[] { 3 }));
		cotizantesSubtipo.put("SUBTIPOREQUISITOSPENSION", convertArrayToSet(new Integer[] { 4 }));

		// Se colocar los subtipos con el tipo de pension permitida en las condiciones
		subtipoTipoPension = new HashMap<>();
		// Only subtipos 1, 2, 5 and 9 have an entry, so any other subtipo yields a null allowed
		// set, and every pension type counts as not permitted for it.
		subtipoTipoPension.put(1, convertArrayToSet(new Integer[] { 1, 8, 9, 10 }));
		subtipoTipoPension.put(2, convertArrayToSet(new Integer[] { 1, 8, 9, 10 }));
		subtipoTipoPension.put(5, convertArrayToSet(new Integer[] { 20, 21 }));
		subtipoTipoPension.put(9, convertArrayToSet(new Integer[] { 1, 10 }));

		// SUBTIPO COTIZANTE 1,2,5,9 mapeo de la lista de tipo y numero de ide
		subtiposPersonasPensionadas = cotizantesSubtipo.get("PERSONASPENSIONADAS");

		// SUBTIPO COTIZANTE 3 RUAF mapeo de la lista por tipo y numero de ide
		subtipoNoObligadoCotizarPension = cotizantesSubtipo.get("NOOBLIGADOCOTIZARPENSION");

		// SUBTIPO COTIZANTE 4 tipo y numero de ide
		subtipoRequisitoPension = cotizantesSubtipo.get("SUBTIPOREQUISITOSPENSION");

		// Subtipos para validacion general
		subtipoValidacionResolucion3559 = cotizantesSubtipo.get("SUBTIPO");

	}

	/**
	 * Looks up one person's rows in the pensioners table and sets isPersonaPensionada and
	 * isTipoPensionPermitida, which validarSubtipoCotizantePension reads next. For example,
	 * subtipo 5 allows {20, 21}; with rows of type 1 and then 20, both flags end true and the loop
	 * stops at 20.
	 */
	public void obtenerTipoPension(Connection conexionBD, String tipoIde, String numeroIde, int subtipo)
			throws Exception {
		PreparedStatement preparedInterssi = null;
		ResultSet resultSet = null;
		// Both flags are cleared first, so a person with no rows reads as not pensioned and not
		// permitted.
		isPersonaPensionada = false;
		isTipoPensionPermitida = false;
		List<Integer> listTipoPension = new ArrayList<>();
		Set<Integer> tipoPensionPermitida = subtipoTipoPension.get(subtipo);
		int tipoPension = 0;

		try {
			preparedInterssi = conexionBD.prepareStatement(SubtipoPreparedSentences.preparedPersonasPensionadas.getSql());
			preparedInterssi.setString(1, tipoIde);
			preparedInterssi.setString(2, numeroIde);
			resultSet = preparedInterssi.executeQuery();
			while (resultSet.next()) {
				isPersonaPensionada = true;
				tipoPension = resultSet.getInt("tipo_pension");
				listTipoPension.add(tipoPension);
				// The null check covers subtipos with no entry in subtipoTipoPension; the loop
				// then only records that the person exists.
				if (tipoPensionPermitida != null && tipoPensionPermitida.contains(tipoPension)) {
					isTipoPensionPermitida = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			resultSet.close();
			preparedInterssi.close();
		}

	}

	/**
	 * True when the pension-request query returns at least one row for this tipo and numero; the
	 * row contents are not read.
	 */
	public boolean validarSolicitudPension(Connection conexionBD, String tipoIde, String numeroIde) throws Exception {

		PreparedStatement preparedConsulta = null;

		ResultSet resultSet = null;

		boolean existeSolicitud = false;

		try {

			preparedConsulta = conexionBD
					.prepareStatement(SubtipoPreparedSentences.preparedSolicitudPension.getSql());
			preparedConsulta.setString(1, tipoIde);
			preparedConsulta.setString(2, numeroIde);
			resultSet = preparedConsulta.executeQuery();
			existeSolicitud = resultSet.next();

		} catch (Exception e) {
			throw e;
		} finally {
			resultSet.close();
			preparedConsulta.close();
		}

		return existeSolicitud;

	}

	/**
	 * Same presence check as validarSolicitudPension, but run on the RUAF connection with the RUAF
	 * statement.
	 */
	public boolean validarCotizanteRuaf(Connection conexionRuaf, String tipoIde, String numeroIde) throws Exception {

		PreparedStatement preparedConsultaRuaf = null;

		ResultSet resultSet = null;

		boolean existeCotizanteEnRuaf = false;

		try {

			preparedConsultaRuaf = conexionRuaf.prepareStatement(SubtipoPreparedSentences.preparedRuaf.getSql());
			preparedConsultaRuaf.setString(1, tipoIde);
			preparedConsultaRuaf.setString(2, numeroIde);
			resultSet = preparedConsultaRuaf.executeQuery();
			existeCotizanteEnRuaf = resultSet.next();

		} catch (Exception e) {
			throw e;
		} finally {
			resultSet.close();
			preparedConsultaRuaf.close();
		}

		return existeCotizanteEnRuaf;

	}

	/**
	 * Only the subtipo 4 mandatory date decides the result. Before that date this returns true
	 * without querying. From that date on it returns true only if a pension request exists.
	 */
	public boolean isRetiroPensionValido(String anioPension, String mesPension, Connection conexionBD, String tipoIde,
			String numIde) throws Exception {

		return !validacionObligatoriaSubtipoCotizante(4) || (validacionObligatoriaSubtipoCotizante(4)
				&& validarSolicitudPension(conexionBD, tipoIde, numIde));

	}

	/**
	 * Picks a start-period parameter by the first set that holds the subtipo, checking 1, 2, 5, 9
	 * first, then 3, then 4. Any other subtipo gets "" and returns false. A null period also
	 * returns false. A period equal to the start month passes, because only isBefore rejects it.
	 */
	public boolean aplicaValidacionSubtipoCotizante(YearMonth periodoPension, int subtipo) {
		// se obtiene fecha inicial validacion segun los subtipo evaluado
		String periodoIniciaValidacion = subtiposPersonasPensionadas.contains(subtipo)
				? ParametrosInterssi.obtener("periodoInicioValidacionSubtipos1259")
				: subtipoNoObligadoCotizarPension.contains(subtipo)
						? ParametrosInterssi.obtener("periodoInicioValidacionSubtipo3")
						: subtipoRequisitoPension.contains(subtipo)
								? ParametrosInterssi.obtener("periodoInicioValidacionSubtipo4")
								: "";
		// se valida el periodo pension existe y no es es anterior a la fecha de inicio
		return !periodoIniciaValidacion.equals("") && periodoPension != null
				&& !periodoPension.isBefore(FechasUtil.convertYearMonth(periodoIniciaValidacion));
	}

	/**
	 * Same subtipo-to-parameter choice as aplicaValidacionSubtipoCotizante, but compares today's
	 * system date with a full date. Because LocalDate.parse is used, the parameter must be in ISO
	 * yyyy-MM-dd form or a DateTimeParseException is thrown.
	 */
	public boolean validacionObligatoriaSubtipoCotizante(int subtipo) {
		LocalDate fechaActual = LocalDate.now();
		// se obtiene fecha de validacion segun los subtipo evaluado
		String fechaObligatorioValidacionSubtipo = subtiposPersonasPensionadas.contains(subtipo)
				? ParametrosInterssi.obtener("fechaInicioValidacionObligatoriaSubtipos1259")
				: subtipoNoObligadoCotizarPension.contains(subtipo)
						? ParametrosInterssi.obtener("fechaInicioValidacionObligatoriaSubtipo3")
						: subtipoRequisitoPension.contains(subtipo)
								? ParametrosInterssi.obtener("fechaInicioValidacionObligatoriaSubtipo4")
								: "";
		// Returns true on the mandatory date itself and on any later day; returns false before it
		// and for subtipos outside 1, 2, 3, 4, 5 and 9.
		return !fechaObligatorioValidacionSubtipo.equals("")
				&& !fechaActual.isBefore(LocalDate.parse(fechaObligatorioValidacionSubtipo));

	}

	/**
	 * Classifies one cotizante and writes the outcome to tipoValidacion. Only the branch that
	 * applies writes it, so when none applies it keeps its earlier value. Any exception, including
	 * a NumberFormatException from a non-numeric subtipo, reaches the caller.
	 */
	public void validarSubtipoCotizantePension(Connection conexionBD, Connection conexionRUAF, String tipoIde,
			String numeroIde, String subtipo, YearMonth periodoPension) {
		// The subtipo arrives as text and is parsed once here, so the sets below are checked
		// against an Integer.
		try {
			int subtipoCotizante = Integer.valueOf(subtipo);

			// validacion subtipos aplicados en la validacion
			isSubtipoAplicaValidacion = subtipoValidacionResolucion3559.contains(subtipoCotizante);

			// The branches test 1/2/5/9, then 4, then 3. Subtipo 6 belongs to the general set, so
			// isSubtipoAplicaValidacion becomes true, but no branch matches and tipoValidacion
			// keeps its earlier value.
			if (subtiposPersonasPensionadas.contains(subtipoCotizante)
					&& aplicaValidacionSubtipoCotizante(periodoPension, subtipoCotizante)) {// cotizante subtipo 1,2,5,9

				// el subtipo permitido para la validacion del tipo de pension
				isSubtipoPermitidoCondicion = true;

				// se obtiene el tipo de pension del pensionado
				obtenerTipoPension(conexionBD, tipoIde, numeroIde, subtipoCotizante);

				// se valida la pensionada existe en la tabla de pensionados y su tipo de pension
				// es valido. Entonces saldria sin error
				tipoValidacion = (!isPersonaPensionada()) ? ValidacionSubtipo.PERSONA_PENSIONADA
						: (isPersonaPensionada() && !isTipoPensionPermitida()) ? ValidacionSubtipo.TIPO_PENSION
								: ValidacionSubtipo.DEFAULT;

			} else if (subtipoRequisitoPension.contains(subtipoCotizante)
					&& aplicaValidacionSubtipoCotizante(periodoPension, subtipoCotizante)) {// cotizante subtipo 4

				// se valida que el afiliado tenga una solicitud de pension
				boolean existeSolicitudPension = validarSolicitudPension(conexionBD, tipoIde, numeroIde);

				// se valida si existe la solicitud de pension
				tipoValidacion = (!existeSolicitudPension) ? ValidacionSubtipo.SOLICITUD_PENSION
						: ValidacionSubtipo.DEFAULT;

			} else if (subtipoNoObligadoCotizarPension.contains(subtipoCotizante)
					&& aplicaValidacionSubtipoCotizante(periodoPension, subtipoCotizante)) {// cotizante subtipo 3

				// se valida si el subtipo existe en la resolución de ruaf
				boolean existeRuaf = validarCotizanteRuaf(conexionRUAF, tipoIde, numeroIde);

				// Unlike the other branches, finding the cotizante is what sets the non-default
				// outcome here: presence in RUAF gives OBLIGADO_COTIZAR_PENSION and absence gives
				// DEFAULT.
				tipoValidacion = (existeRuaf) ? ValidacionSubtipo.OBLIGADO_COTIZAR_PENSION
						: ValidacionSubtipo.DEFAULT;
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Runs one query for the whole list and groups the pension types by tipo plus numero. For
	 * example, two rows for CC 123 with types 1 and 8 give "CC123" -> [1, 8]. The list must not be
	 * empty, since an empty list would leave the IN clause with no pairs.
	 */
	public Map<String, List<Integer>> obtenerEmpleadosTipoPension(Connection conexionBD, String llaveSubtiposPersonasPensionadas,
			List<Empleado> subtiposPersonasPensionadas) throws Exception {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// These single-cotizante flags are also cleared here and are not set again by the batch
		// path, so after a batch they read false.
		isPersonaPensionada = false;
		isTipoPensionPermitida = false;
		int tipoPension = 0;
		Map<String, List<Integer>> infoCotizanteSubtipo = new HashMap<>();
		
		try {
			// The SQL text comes from the list, not from the key string: marcadoresLlaves writes
			// one "(?, ?)" pair per cotizante, and asignarLlaves binds them in the same order.
			String sql_personas_pensionadas = "select tipo_ide,num_ide,tipo_pension from personas_pensionadas  where (tipo_ide, num_ide) IN ( " + marcadoresLlaves(subtiposPersonasPensionadas) + ");";
			statement = conexionBD.prepareStatement(sql_personas_pensionadas);
			asignarLlaves(statement, subtiposPersonasPensionadas);
			resultSet = statement.executeQuery();
			String tipoNumIde = "";
			while (resultSet.next()) {
				tipoNumIde = resultSet.getString("tipo_ide") + resultSet.getString("num_ide");
				tipoPension = resultSet.getInt("tipo_pension");
				// cada cotizante tiene su propia lista de tipos de pension
				if(infoCotizanteSubtipo.get(tipoNumIde) == null) {
					infoCotizanteSubtipo.put(tipoNumIde, new ArrayList<>());
				}
				// Rows are appended without removing duplicates, so repeated table rows give
				// repeated types in the list.
				infoCotizanteSubtipo.get(tipoNumIde).add(tipoPension);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			resultSet.close();
			statement.close();
		}
		
		return infoCotizanteSubtipo;

	}

	/**
	 * Busqueda de cotizantes con subtipo 1,2,5 y 9
	 * 
	 * @param empleadosList
	 * @return
	 */
	public List<Empleado> obtenerSubtiposCotizantesPersonasPensionadas(List<Empleado> empleadosList) {
		// Constantes values are the receivers of equals, so a cotizante whose subtipo is null
		// matches none of them and is left out rather than failing.
		List<Empleado> subtiposCotizantesPersonasPensionadas = empleadosList.stream()
				.filter(em -> Constantes.SUB_TIPO_COTIZANTE_1.equals(em.getSubtipoCotizante())
						|| Constantes.SUB_TIPO_COTIZANTE_2.equals(em.getSubtipoCotizante())
						|| Constantes.SUB_TIPO_COTIZANTE_5.equals(em.getSubtipoCotizante())
						|| Constantes.SUB_TIPO_COTIZANTE_9.equals(em.getSubtipoCotizante()))
				.collect(Collectors.toList());
		return subtiposCotizantesPersonasPensionadas;
	}

	/**
	 * Busqueda de cotizantes con subtipo 3 para la validacion pension cotizantes obligados a cotizar pension
	 * 
	 * @param empleadosList
	 * @return
	 */
	public List<Empleado> obtenerSubtiposRuafPension(List<Empleado> empleadosList) {
		List<Empleado> subtiposRuafPension = empleadosList.stream()
				.filter(em -> Constantes.SUB_TIPO_COTIZANTE_3.equals(em.getSubtipoCotizante()))
				.collect(Collectors.toList());
		return subtiposRuafPension;
	}
	
	

	/**
	 * Busqueda de cotizantes con subtipo 3 y que sea corrector de archivo para la validacion pension cotizantes obligados a cotizar pension
	 * 
	 * @param empleadosList
	 * @return
	 */
	public List<Empleado> obtenerSubtiposRuafPensionCorrector(List<Empleado> empleadosList) {
		// Unlike obtenerSubtiposRuafPension, this also requires the RUAF flag read from the file
		// row (ruafencontrado).
		List<Empleado> subtiposRuafPension = empleadosList.stream()
				.filter(em -> Constantes.SUB_TIPO_COTIZANTE_3.equals(em.getSubtipoCotizante()) && em.isExisteRuaf())
				.collect(Collectors.toList());
		return subtiposRuafPension;
	}

	/**
	 * Busqueda de cotizantes en retiro por pension
	 * 
	 * @param empleadosList
	 * @return
	 */
	public List<Empleado> obtenerRetiroPension(List<Empleado> empleadosList) {
		// Keeps cotizantes whose retirement field equals Constantes.RETIRO_PENSION; a null retiro
		// is left out.
		List<Empleado> cotizantesRetiroPension = empleadosList.stream().filter(em -> Constantes.RETIRO_PENSION.equals(em.getRetiro()))
				.collect(Collectors.toList());
		return cotizantesRetiroPension;
	}

	/**
	 * Busqueda de cotizantes con subtipo 4 para la validacion pension cotizantes pensionados
	 * 
	 * @param empleadosList
	 * @return
	 */
	public List<Empleado> obtenerSubtiposCotizantesSolicitudPension(List<Empleado> empleadosList) {
		List<Empleado> subtiposCotizantesSolicitudPension = empleadosList.stream()
				.filter(em -> Constantes.SUB_TIPO_COTIZANTE_4.equals(em.getSubtipoCotizante()))
				.collect(Collectors.toList());
		return subtiposCotizantesSolicitudPension;
	}

	/**
	 * Busqueda de cotizantes con retiro pension para la validacion pension cotizantes pensionados
	 * 
	 * @param empleadosList
	 * @return
	 */
	public List<Empleado> obtenerSubtiposCotizantesSolicitudPensionRetiro(List<Empleado> empleadosList) {
		// Applies the same filter as obtenerRetiroPension; the result feeds
		// validarEmpleadosSolicitudPensionRetiro.
		List<Empleado> subtiposCotizantesSolicitudPension = empleadosList.stream()
				.filter(em -> Constantes.RETIRO_PENSION.equals(em.getRetiro())).collect(Collectors.toList());
		return subtiposCotizantesSolicitudPension;
	}

	/**
	 * Resets the three result lists on every call. Each batch check runs only when its key string
	 * is non-empty, which means its input list is non-null and non-empty. The RUAF check is
	 * skipped when conexionRuaf is null. Errors reach the caller, and cotizantes flagged before
	 * the failure stay in the lists.
	 */
	public void obtenerSubtipoCotizantePension(Connection conexionBD, Connection conexionRuaf,
			List<Empleado> subtiposPersonasPensionadas, List<Empleado> subtiposSolicitudPension,
			List<Empleado> subtiposRuafPension) {
		// Creating the lists before any query means a later failure leaves only the cotizantes
		// flagged up to that point.
		listSubtiposPersonasPensionadas = new ArrayList<>();
		listSubtiposSolicitudPension = new ArrayList<>();
		listSubtiposRuafPension = new ArrayList<>();
		// The key string is used only to test for emptiness and is passed along. joining over an
		// empty list gives "", so an empty list skips its query the same way null does.
		String llaveSubtiposPersonasPensionadas = subtiposPersonasPensionadas != null
				? obtenerLlavesSubtipoCotizante(subtiposPersonasPensionadas)
				: "";
		String llaveSubtiposSolicitudPension = subtiposSolicitudPension != null
				? obtenerLlavesSubtipoCotizante(subtiposSolicitudPension)
				: "";
		String llaveSubtiposRuafPension = subtiposRuafPension != null
				? obtenerLlavesSubtipoCotizante(subtiposRuafPension)
				: "";
		try {

			if (!llaveSubtiposPersonasPensionadas.equals("")) {
				validarEmpleadosTipoPension(conexionBD, llaveSubtiposPersonasPensionadas, subtiposPersonasPensionadas);
			}
			if (!llaveSubtiposSolicitudPension.equals("")) {
				validarEmpleadosSolicitudPension(conexionBD, llaveSubtiposSolicitudPension, subtiposSolicitudPension);
			}
			// With a null conexionRuaf the RUAF list stays empty, so subtipo 3 cotizantes are not
			// flagged at all.
			if (!llaveSubtiposRuafPension.equals("") && conexionRuaf != null) {
				validarEmpleadosRuaf(conexionRuaf, llaveSubtiposRuafPension, subtiposRuafPension);
			}
		} catch (Exception e) {
			throw e;
		}

	}
	
	
	/**
	 * Same as the five-argument version without the RUAF step. listSubtiposRuafPension is not
	 * touched, so its getter still returns whatever an earlier call left.
	 */
	public void obtenerSubtipoCotizantePension(Connection conexionBD, List<Empleado> subtiposPersonasPensionadas,
			List<Empleado> subtiposSolicitudPension) {
		// Freshly created here because validarEmpleadosTipoPension and
		// validarEmpleadosSolicitudPension append to these fields.
		listSubtiposPersonasPensionadas = new ArrayList<>();
		listSubtiposSolicitudPension = new ArrayList<>();
		String llaveSubtiposPersonasPensionadas = subtiposPersonasPensionadas != null
				? obtenerLlavesSubtipoCotizante(subtiposPersonasPensionadas)
				: "";
		String llaveSubtiposSolicitudPension = subtiposSolicitudPension != null
				? obtenerLlavesSubtipoCotizante(subtiposSolicitudPension)
				: "";
		try {

			if (!llaveSubtiposPersonasPensionadas.equals("")) {
				validarEmpleadosTipoPension(conexionBD, llaveSubtiposPersonasPensionadas, subtiposPersonasPensionadas);
			}
			if (!llaveSubtiposSolicitudPension.equals("")) {
				validarEmpleadosSolicitudPension(conexionBD, llaveSubtiposSolicitudPension, subtiposSolicitudPension);
			}
		} catch (Exception e) {
			throw e;
		}

	}
	

	/**
	 * Obtiene las llaves tipo de documento y numero del cotizante para busqueda de
	 * pensionados
	 * 
	 * @param cotizantes
	 * @return
	 */
	public String obtenerLlavesSubtipoCotizante(List<Empleado> cotizantes) {
		// las comillas simples se duplican para que los valores no alteren la consulta
		return cotizantes.stream()
				.map(e -> "('" + String.valueOf(e.getTipoIde()).replace("'", "''") + "', '"
						+ String.valueOf(e.getNumIde()).replace("'", "''") + "')")
				.collect(Collectors.joining(","));
	}

	/**
	 * Writes one "(?, ?)" per cotizante, joined by commas; three cotizantes give "(?, ?),(?,
	 * ?),(?, ?)". The count must match what asignarLlaves binds.
	 */
	private String marcadoresLlaves(List<Empleado> cotizantes) {
		return cotizantes.stream().map(e -> "(?, ?)").collect(Collectors.joining(","));
	}

	/**
	 * Binds tipo to odd and numero to even positions. Three cotizantes fill parameters 1 to 6, and
	 * the numero of the last one goes to 6.
	 */
	private void asignarLlaves(PreparedStatement statement, List<Empleado> cotizantes) throws SQLException {
		int indice = 1;
		for (Empleado cotizante : cotizantes) {
			// String.valueOf turns a null tipo or numero into the text "null", which is bound as a
			// string value rather than SQL NULL.
			statement.setString(indice++, String.valueOf(cotizante.getTipoIde()));
			statement.setString(indice++, String.valueOf(cotizante.getNumIde()));
		}
	}

	/**
	 * Se realiza la validacion de la informacion para la utilizacion de los
	 * procesos en la validacion engine
	 * 
	 * @param conexionBD
	 * @param llaveSubtipoPensionada
	 * @param subtiposPersonasPensionadas
	 */
	private void validarEmpleadosTipoPension(Connection conexionBD, String llaveSubtipoPensionada,
			List<Empleado> subtiposPersonasPensionadas) {
		Set<Integer> tipoPensionPermitida = null;
		List<Integer> tipoPension = new ArrayList<>();
		boolean isPensionValida = false;
		try {
		     // Replaces the infoCotizanteSubtipoPension field with this batch only, so its getter
		     // returns the latest batch. Flagged cotizantes are appended to
		     // listSubtiposPersonasPensionadas, which obtenerSubtipoCotizantePension creates
		     // beforehand. If the query fails, the error reaches the caller.
		     infoCotizanteSubtipoPension = obtenerEmpleadosTipoPension(conexionBD, llaveSubtipoPensionada,
					subtiposPersonasPensionadas);
		     String tipoNumIde = "";
		// Builds the key the same way obtenerEmpleadosTipoPension does, from tipo followed by
		// numero, so the map lookup lines up with the query rows.
		for (Empleado empleado : subtiposPersonasPensionadas) {
			tipoNumIde = empleado.getTipoIde() + empleado.getNumIde();
			if (infoCotizanteSubtipoPension != null && infoCotizanteSubtipoPension.get(tipoNumIde) != null) {
				tipoPension = infoCotizanteSubtipoPension.get(tipoNumIde);
				// The allowed pension types come from the cotizante's own subtipo. For example,
				// subtipo 9 allows {1, 10}, so a pensioner whose only type is 8 is flagged
				// TIPO_PENSION_NO_VALIDO.
				tipoPensionPermitida = subtipoTipoPension.get(empleado.getSubtipoCotizante());
				// Reset for each cotizante, so a match for an earlier cotizante cannot mark this
				// one valid.
				isPensionValida = false;
				
				// Stops at the first permitted type. If the subtipo has no allowed set, no type
				// matches and the cotizante is flagged.
				for (int pension : tipoPension) {
					 if (tipoPensionPermitida != null && tipoPensionPermitida.contains(pension)) {
							isPensionValida = true;
							break;
						}
				}
				
				if(!isPensionValida) {
					empleado.setValorEncontrado(CodigoMensajeValidacion.TIPO_PENSION_NO_VALIDO.getDescripcion());
				    empleado.setCodigoError(CodigoMensajeValidacion.TIPO_PENSION_NO_VALIDO.getCodigo());
				    listSubtiposPersonasPensionadas.add(empleado);
				}
				
			} else {
				// A cotizante missing from the pensioners table gets NO_EXISTE_PENSIONADA instead
				// of the pension-type error; each cotizante is added at most once in this loop.
				empleado.setValorEncontrado(CodigoMensajeValidacion.NO_EXISTE_PENSIONADA.getDescripcion());
			    empleado.setCodigoError(CodigoMensajeValidacion.NO_EXISTE_PENSIONADA.getCodigo());
				listSubtiposPersonasPensionadas.add(empleado);
		    }

		}
		
	    } catch (Exception e) {
		throw new RuntimeException(e);
	    }

		
	}
	
	

	/**
	 * Se realiza la validacion de la informacion para la utilizacion de los
	 * procesos en la validacion engine
	 * 
	 * @param conexionBD
	 * @param llaveSubtipoSolicitud
	 * @param subtiposSolicitudPension
	 */
	public void validarEmpleadosSolicitudPension(Connection conexionBD, String llaveSubtipoSolicitud,
			List<Empleado> subtiposSolicitudPension) {
		// Flags each cotizante of the list with no row in the pension-request table and appends it
		// to listSubtiposSolicitudPension. That list must already exist, as created by
		// obtenerSubtipoCotizantePension.
		try {
			Map<String, String> infoCotizanteSolicitudPension = obtenerEmpleadosSolicitudPension(conexionBD, llaveSubtipoSolicitud,
					subtiposSolicitudPension);
			String tipoNumIde = "";
			for (Empleado empleado : subtiposSolicitudPension) {
				tipoNumIde = empleado.getTipoIde() + empleado.getNumIde();
				// Only whether the key is present matters; the map values are never compared.
				if (infoCotizanteSolicitudPension == null || infoCotizanteSolicitudPension.get(tipoNumIde) == null) {
					empleado.setValorEncontrado(CodigoMensajeValidacion.COTIZANTE_SIN_SOLICITUD_PENSION.getDescripcion());
				    empleado.setCodigoError(CodigoMensajeValidacion.COTIZANTE_SIN_SOLICITUD_PENSION.getCodigo());
					listSubtiposSolicitudPension.add(empleado);
				}

			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * Same check as validarEmpleadosSolicitudPension, but with the retirement error code and the
	 * retirement list, which this class does not clear between calls.
	 */
	public void validarEmpleadosSolicitudPensionRetiro(Connection conexionBD, String llaveSubtipoSolicitud,
			List<Empleado> subtiposSolicitudPension) {
		try {
			Map<String, String> infoCotizanteSolicitudPension = obtenerEmpleadosSolicitudPension(conexionBD, llaveSubtipoSolicitud,
					subtiposSolicitudPension);
			String tipoNumIde = "";
			for (Empleado empleado : subtiposSolicitudPension) {
				tipoNumIde = empleado.getTipoIde() + empleado.getNumIde();
				if (infoCotizanteSolicitudPension == null || infoCotizanteSolicitudPension.get(tipoNumIde) == null) {
					empleado.setValorEncontrado(CodigoMensajeValidacion.COTIZANTE_SIN_SOLICITUD_PENSION_RETIRO.getDescripcion());
				    empleado.setCodigoError(CodigoMensajeValidacion.COTIZANTE_SIN_SOLICITUD_PENSION_RETIRO.getCodigo());
					listSubtiposSolicitudPensionRetiro.add(empleado);
				}

			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * The reverse of the pension-request check: a cotizante is flagged when it is found in the
	 * RUAF table, not when it is missing.
	 */
	private void validarEmpleadosRuaf(Connection conexionRuaf, String llaveSubtiposRuafPension,
			List<Empleado> subtiposRuafPension) {
		try {
			Map<String, String> infoCotizanteSubtipoRuaf = obtenerEmpleadosExistentesRuaf(conexionRuaf,
					llaveSubtiposRuafPension, subtiposRuafPension);
			String tipoNumIde = "";
			for (Empleado empleado : subtiposRuafPension) {
				tipoNumIde = empleado.getTipoIde() + empleado.getNumIde();
				// Because the test is get(...) != null and the map value is cod_administradora, a
				// RUAF row whose cod_administradora is NULL counts as not found.
				if (infoCotizanteSubtipoRuaf != null && infoCotizanteSubtipoRuaf.get(tipoNumIde) != null) {
					empleado.setValorEncontrado(CodigoMensajeValidacion.SUBTIPO_OBLIGADO_COTIZAR_PENSION_RUAF.getDescripcion());
				    empleado.setCodigoError(CodigoMensajeValidacion.SUBTIPO_OBLIGADO_COTIZAR_PENSION_RUAF.getCodigo());
					listSubtiposRuafPension.add(empleado);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns the set of tipo-plus-numero keys that have at least one pension request;
	 * fecha_radicacion is selected but not stored, and several rows for one person collapse into
	 * one key.
	 */
	public Map<String, String> obtenerEmpleadosSolicitudPension(Connection conexionBD,
			String llaveSubtiposSolicitudPension, List<Empleado> subtiposSolicitudPension) throws Exception {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Map<String, String> infoCotizanteSolicitudPension = new HashMap<>();
		try {
			String consultaSolicitud = "select tipo_ide,num_ide,fecha_radicacion from solicitud_pension  where (tipo_ide, num_ide) IN ( "
					+ marcadoresLlaves(subtiposSolicitudPension) + ");";
			statement = conexionBD.prepareStatement(consultaSolicitud);
			asignarLlaves(statement, subtiposSolicitudPension);
			resultSet = statement.executeQuery();
			String tipoNumIde = "";
			while (resultSet.next()) {
				tipoNumIde = resultSet.getString("tipo_ide") + resultSet.getString("num_ide");
				// The key is stored as its own value only so that callers can test get(...) for
				// null.
				infoCotizanteSolicitudPension.put(tipoNumIde, tipoNumIde);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			resultSet.close();
			statement.close();
		}

		return infoCotizanteSolicitudPension;

	}

	/**
	 * Se obtiene un Map con los cotizantes obligado a cotizar pension que existen
	 * en la base de datos encontrado el numero de documento del cotizante y tipo de
	 * documento
	 * 
	 * @param conexionBD
	 * @param llaveSubtiposRuafPension
	 * @param subtiposRuafPension
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> obtenerEmpleadosExistentesRuaf(Connection conexionBD, String llaveSubtiposRuafPension,
			List<Empleado> subtiposRuafPension) throws Exception {
		// Despite the parameter name, this runs on whatever connection is passed; the batch path
		// passes the RUAF connection. Column names differ from the other tables (tipo_documento,
		// nro_documento), but keys are built the same way.
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Map<String, String> infoCotizanteRuaf = new HashMap<>();
		try {
			String sql = "select tipo_documento,nro_documento,cod_administradora FROM resolucion_ruaf   where (tipo_documento, nro_documento) IN ( "
					+ marcadoresLlaves(subtiposRuafPension) + ");";
			statement = conexionBD.prepareStatement(sql);
			asignarLlaves(statement, subtiposRuafPension);
			resultSet = statement.executeQuery();
			String tipoNumIde = "";
			while (resultSet.next()) {
				tipoNumIde = resultSet.getString("tipo_documento") + resultSet.getString("nro_documento");
				// When a person has several RUAF rows, the last row read decides the stored code.
				infoCotizanteRuaf.put(tipoNumIde, resultSet.getString("cod_administradora"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			resultSet.close();
			statement.close();
		}

		return infoCotizanteRuaf;

	}

	/**
	 * Obtiene todos los cotizantes agregados en el archivo junto con los subtipos
	 * que se van a evaluar en la validacion por pension obteniendo solo el campo de
	 * retiro pensiones y el indicador oblogado a cotizar pension
	 * 
	 * @param idArchivo
	 * @return
	 */
	public List<Empleado> obtenerTipoSubtiposCargue(long idArchivo, Connection conexion) {
		// Reads the detail rows of one uploaded file, those whose cadena starts with '02', in line
		// order, and slices each fixed-width record into fields with SQL substring. Every Empleado
		// it returns starts with an empty valorEncontrado.
		ResultSet resultado = null;
		PreparedStatement preparedStatement = null;
		String sql = null;
		List<Empleado> cotizantesYSubtiposPorConsultarList = new ArrayList<>();
		try {
			sql = " SELECT distinct trim(substring(cadena,8,2)) tipo_documento,trim(substring(cadena,10,16)) nro_documento,TRIM(substring(cadena,26,2)) tipo_cotizante,trim(substring(cadena,28,2)) subtipo_cotizante, TRIM(substring(cadena,37,20)) primer_apellido, TRIM(substring(cadena,57,30)) segundo_apellido, TRIM(substring(cadena,87,20)) primer_nombre, TRIM(substring(cadena,107,30)) segundo_nombre,trim (substring(cadena,154,6))as codigoAFP,substring(cadena,238,7) as tarifaPension, linea,TRIM(substring(cadena,138,1)) retiroPension,ruafencontrado  FROM celcargaarchivo  WHERE idarchivo = ? AND substring(cadena,1,2) = '02' order by linea";
			preparedStatement = conexion.prepareStatement(sql);
			preparedStatement.setLong(1, idArchivo);

			resultado = preparedStatement.executeQuery();

			while (resultado.next()) {
				String tipoDocumentoEmpleado = resultado.getString("tipo_documento");
				String nroDocumentoEmpleado = resultado.getString("nro_documento");
				String tipoCotizante = resultado.getString("tipo_cotizante");
				String primerNombre = resultado.getString("primer_nombre");
				String segundoNombre = resultado.getString("segundo_nombre");
				String primerApellido = resultado.getString("primer_apellido");
				String segundoApellido = resultado.getString("segundo_apellido");
				// A blank subtype is no subtype. A non-numeric one throws NumberFormatException,
				// which reaches the caller instead of a list cut short.
				Integer subTipoCotizante = resultado.getString("subtipo_cotizante").isEmpty() ? null
						: Integer.valueOf(resultado.getString("subtipo_cotizante"));
				Integer linea = resultado.getInt("linea");
				String retiro = resultado.getString("retiroPension");
				String codigoAFP = resultado.getString("codigoAFP");
				String tarifaPension = resultado.getString("tarifaPension");
				// Under JDBC, getBoolean returns false for SQL NULL, so a row without a RUAF
				// result counts as not found.
				boolean existeRuaf = resultado.getBoolean("ruafencontrado");
				String valorEncontrado = "";

				// && binds tighter than ||, so the AFP condition only narrows the tipo 04/4 case.
				// For example, a tipo 04 row with a different AFP code, no listed subtipo and no
				// retirement mark is left out, while tipos 33, 36 and 56 are kept regardless of
				// AFP.
				boolean isTipoCotizanteSubtipo = (Constantes.SUB_TIPO_COTIZANTE_1.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_2.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_3.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_4.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_5.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_6.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_9.equals(subTipoCotizante) || Constantes.RETIRO_PENSION.equals(retiro)
						|| "33".equals(tipoCotizante) || "36".equals(tipoCotizante) || "56".equals(tipoCotizante)
						|| ("04".equals(tipoCotizante) || "4".equals(tipoCotizante)) && codigoAFP != null
								&& codigoAFP.equals(Constantes.COLPENSIONES));

				// Rows that fail the test are skipped entirely, so later filters only see
				// cotizantes that matched here.
				if (isTipoCotizanteSubtipo) {
					// Se almacena información cotizantes
					Empleado cotizanteSubtipoAValidar = new Empleado();
					cotizanteSubtipoAValidar.setTipoIde(tipoDocumentoEmpleado);
					cotizanteSubtipoAValidar.setNumIde(nroDocumentoEmpleado);
					cotizanteSubtipoAValidar.setTipoCotizante(tipoCotizante);
					cotizanteSubtipoAValidar.setPrimerNombre(primerNombre);
					cotizanteSubtipoAValidar.setSegundoNombre(segundoNombre);
					cotizanteSubtipoAValidar.setPrimerApellido(primerApellido);
					cotizanteSubtipoAValidar.setSegundoApellido(segundoApellido);
					cotizanteSubtipoAValidar.setSubtipoCotizante(subTipoCotizante);
					cotizanteSubtipoAValidar.setValorEncontrado(valorEncontrado);
					cotizanteSubtipoAValidar.setIndice(linea);
					cotizanteSubtipoAValidar.setRetiro(retiro);
					cotizanteSubtipoAValidar.setExisteRuaf(existeRuaf);
					cotizanteSubtipoAValidar.setCodigoAFP(codigoAFP);
					cotizanteSubtipoAValidar.setTarifaPension(tarifaPension);
					// Se adiciona el objeto del cotizante a la lista y se realiza validaciones por
					// cada subtipo cotizante para adherirlo a las respectivas listas
					cotizantesYSubtiposPorConsultarList.add(cotizanteSubtipoAValidar);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}

		return cotizantesYSubtiposPorConsultarList;
	}

	/**
	 * Obtiene todos los cotizantes agregados en el archivo junto con los subtipos
	 * que se van a evaluar en la validacion por pension obteniendo solo el campo de
	 * retiro pensiones y el indicador oblogado a cotizar pension
	 * 
	 * @param idArchivo
	 * @return
	 */
	public List<Empleado> obtenerSubtiposCargueArchivo(long idArchivo, Connection conexion) {
		// Same query and field slicing as obtenerTipoSubtiposCargue, but with different inclusion
		// rules and a preset message for subtipo 3.
		ResultSet resultado = null;
		PreparedStatement preparedStatement = null;
		String sql = null;
		List<Empleado> subtiposPorConsultarList = new ArrayList<>();
		try {
			sql = " SELECT distinct trim(substring(cadena,8,2)) tipo_documento,trim(substring(cadena,10,16)) nro_documento,TRIM(substring(cadena,26,2)) tipo_cotizante,trim(substring(cadena,28,2)) subtipo_cotizante, TRIM(substring(cadena,37,20)) primer_apellido, TRIM(substring(cadena,57,30)) segundo_apellido, TRIM(substring(cadena,87,20)) primer_nombre, TRIM(substring(cadena,107,30)) segundo_nombre,trim (substring(cadena,154,6))as codigoAFP,substring(cadena,238,7) as tarifaPension, linea,TRIM(substring(cadena,138,1)) retiroPension,ruafencontrado  FROM celcargaarchivo  WHERE idarchivo = ? AND substring(cadena,1,2) = '02' order by linea";
			preparedStatement = conexion.prepareStatement(sql);
			preparedStatement.setLong(1, idArchivo);

			resultado = preparedStatement.executeQuery();

			while (resultado.next()) {
				String tipoDocumentoEmpleado = resultado.getString("tipo_documento");
				String nroDocumentoEmpleado = resultado.getString("nro_documento");
				String tipoCotizante = resultado.getString("tipo_cotizante");
				String primerNombre = resultado.getString("primer_nombre");
				String segundoNombre = resultado.getString("segundo_nombre");
				String primerApellido = resultado.getString("primer_apellido");
				String segundoApellido = resultado.getString("segundo_apellido");
				Integer subTipoCotizante = resultado.getString("subtipo_cotizante").isEmpty() ? null
						: Integer.valueOf(resultado.getString("subtipo_cotizante"));
				Integer linea = resultado.getInt("linea");
				String retiro = resultado.getString("retiroPension");
				// The RUAF flag is read before valorEncontrado, because the subtipo 3 message
				// depends on it.
				boolean existeRuaf = resultado.getBoolean("ruafencontrado");
				// Mensaje para el subtipo 3 encontrado en RUAF
				String valorEncontrado = Constantes.SUB_TIPO_COTIZANTE_3.equals(subTipoCotizante) && existeRuaf
						? CodigoMensajeValidacion.SUBTIPO_OBLIGADO_COTIZAR_PENSION.getDescripcion()
						: "";
				String codigoAFP = resultado.getString("codigoAFP");
				String tarifaPension = resultado.getString("tarifaPension");

				// Subtipo 3 counts only when the file row was found in RUAF. For example, a
				// subtipo 3 row with ruafencontrado false and a tipo outside 4, 04, 33, 36 and 56
				// is dropped here, but obtenerTipoSubtiposCargue keeps it.
				boolean isSubTipoCotizante = Constantes.SUB_TIPO_COTIZANTE_1.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_2.equals(subTipoCotizante)
						|| (Constantes.SUB_TIPO_COTIZANTE_3.equals(subTipoCotizante) && existeRuaf)
						|| Constantes.SUB_TIPO_COTIZANTE_4.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_5.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_6.equals(subTipoCotizante)
						|| Constantes.SUB_TIPO_COTIZANTE_9.equals(subTipoCotizante) || Constantes.RETIRO_PENSION.equals(retiro);

				// Here tipo 4/04 is included whatever the AFP code, unlike
				// obtenerTipoSubtiposCargue.
				boolean isCotizante = "4".equals(tipoCotizante) || "04".equals(tipoCotizante)
						|| "33".equals(tipoCotizante) || "36".equals(tipoCotizante) || "56".equals(tipoCotizante);

				if (isSubTipoCotizante || isCotizante) {
					// Se almacena información cotizantes
					Empleado cotizanteSubtipoAValidar = new Empleado();
					cotizanteSubtipoAValidar.setTipoIde(tipoDocumentoEmpleado);
					cotizanteSubtipoAValidar.setNumIde(nroDocumentoEmpleado);
					cotizanteSubtipoAValidar.setTipoCotizante(tipoCotizante);
					cotizanteSubtipoAValidar.setPrimerNombre(primerNombre);
					cotizanteSubtipoAValidar.setSegundoNombre(segundoNombre);
					cotizanteSubtipoAValidar.setPrimerApellido(primerApellido);
					cotizanteSubtipoAValidar.setSegundoApellido(segundoApellido);
					cotizanteSubtipoAValidar.setSubtipoCotizante(subTipoCotizante);
					cotizanteSubtipoAValidar.setValorEncontrado(valorEncontrado);
					cotizanteSubtipoAValidar.setIndice(linea);
					cotizanteSubtipoAValidar.setRetiro(retiro);
					cotizanteSubtipoAValidar.setCodigoAFP(codigoAFP);
					cotizanteSubtipoAValidar.setTarifaPension(tarifaPension);
					cotizanteSubtipoAValidar.setExisteRuaf(existeRuaf);

					// Se adiciona el objeto del cotizante a la lista y se realiza validaciones por
					// cada subtipo cotizante para adherirlo a las respectivas listas
					subtiposPorConsultarList.add(cotizanteSubtipoAValidar);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarPrepare(preparedStatement);
		}

		return subtiposPorConsultarList;
	}

	/**
	 * Public and mutable, and filled by the constructor with five named groups of subtipos or
	 * pension types. Replacing it with setCotizantesSubtipo does not update the set fields taken
	 * from it at construction.
	 */
	public Map<String, Set<Integer>> cotizantesSubtipo = new HashMap<>();
	/**
	 * Maps subtipo to the pension types allowed for it. Both obtenerTipoPension and
	 * validarEmpleadosTipoPension look it up with the cotizante's subtipo.
	 */
	private Map<Integer, Set<Integer>> subtipoTipoPension;

	/**
	 * Returns a new mutable HashSet, so the sets stored by the constructor can be changed through
	 * the getters.
	 */
	private Set<Integer> convertArrayToSet(Integer[] someArray) {
		return new HashSet<>(Arrays.asList(someArray));
	}

	/**
	 * Returns the live set that aplicaValidacionSubtipoCotizante,
	 * validacionObligatoriaSubtipoCotizante and validarSubtipoCotizantePension test, so changing
	 * it changes which subtipos take the pensioner branch.
	 */
	public Set<Integer> getSubtiposPersonasPensionadas() {
		return subtiposPersonasPensionadas;
	}

	public void setSubtiposPersonasPensionadas(Set<Integer> subtiposPersonasPensionadas) {
		this.subtiposPersonasPensionadas = subtiposPersonasPensionadas;
	}

	public Set<Integer> getSubtipoNoObligadoCotizarPension() {
		return subtipoNoObligadoCotizarPension;
	}

	public void setSubtipoNoObligadoCotizarPension(Set<Integer> subtipoNoObligadoCotizarPension) {
		this.subtipoNoObligadoCotizarPension = subtipoNoObligadoCotizarPension;
	}

	public Set<Integer> getSubtipoRequisitoPension() {
		return subtipoRequisitoPension;
	}

	public void setSubtipoRequisitoPension(Set<Integer> subtipoRequisitoPension) {
		this.subtipoRequisitoPension = subtipoRequisitoPension;
	}

	public Set<Integer> getSubtipoValidacionResolucion3559() {
		return subtipoValidacionResolucion3559;
	}

	public void setSubtipoValidacionResolucion3559(Set<Integer> subtipoValidacionResolucion3559) {
		this.subtipoValidacionResolucion3559 = subtipoValidacionResolucion3559;
	}

	/**
	 * Returns the live map, so changes through it also reach the set fields that share its values.
	 */
	public Map<String, Set<Integer>> getCotizantesSubtipo() {
		return cotizantesSubtipo;
	}

	public void setCotizantesSubtipo(Map<String, Set<Integer>> cotizantesSubtipo) {
		this.cotizantesSubtipo = cotizantesSubtipo;
	}

	public Map<Integer, Set<Integer>> getSubtipoTipoPension() {
		return subtipoTipoPension;
	}

	public void setSubtipoTipoPension(Map<Integer, Set<Integer>> subtipoTipoPension) {
		this.subtipoTipoPension = subtipoTipoPension;
	}

}
