/*
 * Checks pension contributor types against database records. Types 4, 33 and 36 must have a row in
 * beneficiarios_subsidio_aporte_pension with the same type and pension rate, and type 56 must have
 * a row in solicitud_pension. validarCotizante checks one person and returns a message. The batch
 * path starts with obtenerCotizantesPension, which rebuilds the result lists, runs one IN query
 * per group and marks each failing Empleado with an error code and description; the getters then
 * expose those lists. The date gates read their start values from ParametrosInterssi per type
 * group, and a separate type-59 check collects text lines in erroresEmpleados.
 */
package com.zennovel.validadores;

import com.zennovel.util.FechasUtil;
import com.zennovel.util.ParametrosInterssi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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
import net.dordelix.utils.CotizantePreparedSentences;
import net.dordelix.utils.ValidacionTipoCotizante;

public class ValidadorCotizantePension {
	
	/**
	 * Employees from the last batch run whose beneficiary row is missing, or whose stored type or
	 * rate differs from what they declared; obtenerCotizantesPension replaces it with an empty
	 * list on each call.
	 */
	List<Empleado> listCotizantesBeneficiosSubsidioPension;
	/**
	 * Employees from the last batch run with no solicitud_pension row; obtenerCotizantesPension
	 * replaces it with an empty list on each call.
	 */
	List<Empleado> listCotizantesTramiteSolicitudPension;
	List<Empleado> listCotizantesNoValidos;
	
	ValidacionTipoCotizante tipoValidacion;

	/**
	 * validarCotizante, aplicaValidacionCotizante and validacionObligatoriaCotizante test this set
	 * before cotizantesBeneficiosPension, so a code placed in both through the setters follows the
	 * request path.
	 */
	Set<Integer> cotizantesTramitePension;
	Set<Integer> cotizantesBeneficiosPension;
	
	/**
	 * Grows with every validacionCotizante59NovIng call and this class never clears it, so lines
	 * from earlier calls stay until setErroresEmpleados replaces the list.
	 */
	List<String>  erroresEmpleados = null;
	
	public ValidadorCotizantePension() {

		// cotizantes is assigned at its declaration further down, and field initializers run
		// before this body, so the map already exists here.
		cotizantes.put("COTIZANTES", convertArrayToSet(new Integer[] { 4, 33, 36, 56 }));
		cotizantes.put("COTIZANTESTRAMITEPENSION", convertArrayToSet(new Integer[] { 56 }));
		cotizantes.put("COTIZANTESBENEFICIOSSUBSIDIOPENSION", convertArrayToSet(new Integer[] { 4, 33, 36 }));

		cotizantesTramitePension = cotizantes.get("COTIZANTESTRAMITEPENSION");
		cotizantesBeneficiosPension = cotizantes.get("COTIZANTESBENEFICIOSSUBSIDIOPENSION");
		
		erroresEmpleados = new ArrayList<String>();
	}

	/**
	 * Returns "" when there is no error or the type is in neither set. Any exception, including a
	 * non-numeric tarifaPension, reaches the caller.
	 */
	public String validarCotizante(Connection conexionBD, String tipoIde, String numeroIde, int tipoCotizante,
			String tarifaPension) {

		String mensajeError = "";

		try {

			// The rate is parsed before the type check, so a non-numeric rate fails even for types
			// in neither set.
			Double tarifaAfp = Double.valueOf(tarifaPension);
			if (cotizantesBeneficiosPension.contains(tipoCotizante)) {// obtener tipo idde,numide de BD
																		// Microempresarios/subsidio/pension
				Empleado empleado = obtenerBeneficiarioSubsidioPension(conexionBD, tipoIde, numeroIde);
				// Checks run in order: missing row, then type mismatch, then rate mismatch, and
				// only the first that holds is reported. Rates compare as numbers, so "12" and
				// "12.0" match; the stored type is parsed as an int, so "04" equals 4.
				mensajeError = (empleado == null) ? CodigoMensajeValidacion.COTIZANTE_SIN_BENEFICIO_SUBSIDIO_PENSION.getDescripcion() :
						(Integer.parseInt(empleado.getTipoCotizante()) != tipoCotizante) ? CodigoMensajeValidacion.COTIZANTE_CON_BENEFICIO_PENSION_COTIZANTE_ERRADO.getDescripcion() : 
							((tarifaAfp.compareTo(Double.valueOf(empleado.getTarifaPension())) != 0) ? CodigoMensajeValidacion.COTIZANTE_CON_BENEFICIO_PENSION_TARIFA_PENSION_ERRADA.getDescripcion() : "");
			} else if (cotizantesTramitePension.contains(tipoCotizante)) {
				
				boolean existeSolicitudPension = validarSolicitudTramitePension(conexionBD, tipoIde, numeroIde);
				mensajeError = (!existeSolicitudPension) ?  CodigoMensajeValidacion.COTIZANTE_SIN_SOLICITUD_PENSION.getDescripcion() : "";
			} 
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return mensajeError;
	}

	public boolean validarSolicitudTramitePension(Connection conexionBD, String tipoIde, String numeroIde)
			throws Exception {

		PreparedStatement preparedConsulta = null;
		ResultSet resultSet = null;
		boolean existeSolicitudTramite = false;
		try {
			preparedConsulta = conexionBD.prepareStatement(CotizantePreparedSentences.preparedSolicitudPension.getSql());
			preparedConsulta.setString(1, tipoIde);
			preparedConsulta.setString(2, numeroIde);
			resultSet = preparedConsulta.executeQuery();

			// Any matching row counts as an existing request; the row's columns are not read.
			existeSolicitudTramite = resultSet.next();
		} catch (Exception e) {
			throw e;
		} finally {
			resultSet.close();
			preparedConsulta.close();
		}
		return existeSolicitudTramite;
	}

	public boolean aplicaValidacionCotizante(YearMonth periodoPension, int tipoCotizante) {

		// Type 56 reads one parameter and types 4, 33 and 36 read another; any other type gets ""
		// and the method returns false.
		String periodoIniciaValidacion = (cotizantesTramitePension.contains(tipoCotizante)) ? ParametrosInterssi
				.obtener("periodoInicioValidacionCotizante56")
				: (cotizantesBeneficiosPension.contains(tipoCotizante))
						? ParametrosInterssi.obtener("periodoInicioValidacionCotizante043336")
						: "";

		// The start is inclusive: a period equal to the configured month returns true, and the
		// month before returns false.
		return (!periodoIniciaValidacion.equals("")
				&& !periodoPension.isBefore(FechasUtil.convertYearMonth(periodoIniciaValidacion))) ? true : false;
	}

	public boolean validacionObligatoriaCotizante(int tipoCotizante) {

		// Uses the system clock and default time zone, so the answer can change from one day to
		// the next with the same input.
		LocalDate fechaActual = LocalDate.now();
		String fechaObligatorioValidacionTipoCotizante = (cotizantesTramitePension.contains(tipoCotizante))
				? ParametrosInterssi.obtener("fechaInicioValidacionObligatoriaCotizante56")
				: (cotizantesBeneficiosPension.contains(tipoCotizante))
						? ParametrosInterssi.obtener("fechaInicioValidacionObligatoriaCotizante043336")
						: "";

		// LocalDate.parse expects an ISO yyyy-MM-dd value; any other format throws
		// DateTimeParseException to the caller.
		return (!fechaObligatorioValidacionTipoCotizante.equals("")
				&& !fechaActual.isBefore(LocalDate.parse(fechaObligatorioValidacionTipoCotizante))) ? true : false;
	}

	public Empleado obtenerBeneficiarioSubsidioPension(Connection conexionBD, String tipoIde, String numIde)
			throws Exception {

		Empleado empleado = null;
		PreparedStatement preparedConsulta = null;
		ResultSet resultSet = null;
		try {
			preparedConsulta = conexionBD.prepareStatement(CotizantePreparedSentences.preparedBeneficiarioSubsidioPension.getSql());
			// The query takes a single parameter: identification type and number joined with no
			// separator, e.g. "CC" and "123" give "CC123".
			preparedConsulta.setString(1, tipoIde + numIde);
			resultSet = preparedConsulta.executeQuery();
			// Each matching row overwrites the previous Empleado, so the last row returned wins;
			// no rows leaves null, which validarCotizante reports as no benefit.
			while (resultSet.next()) {
				empleado = new Empleado();
				empleado.setTipoCotizante(resultSet.getString("tipo_cotizante"));
				empleado.setTarifaPension(resultSet.getString("tarifa_pension"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			resultSet.close();
			preparedConsulta.close();
		}

		return empleado;
	}

	public List<Empleado> obtenerTipoCotizantesTramitePension(List<Empleado> empleadosList) {

		// The type is compared as text, so only exactly "56" matches; "056" would not.
		List<Empleado> tiposCotizanteTramitePension = empleadosList.stream()
				.filter(em -> "56".equals(em.getTipoCotizante())).collect(Collectors.toList());
		
		return tiposCotizanteTramitePension;
	}

	public List<Empleado> obtenerTipoCotizantesBeneficioSubsidioPension(List<Empleado> empleadosList) {

		// && binds tighter than ||, so types 33 and 36 pass for any AFP, while type 4 (written
		// "04" or "4") passes only when codigoAFP equals Constantes.COLPENSIONES; getCodigoAFP is
		// therefore only called for type-4 rows.
		List<Empleado> tiposCotizanteBeneficioPension = empleadosList.stream()
				.filter(em -> "33".equals(em.getTipoCotizante()) || "36".equals(em.getTipoCotizante())
						|| ("04".equals(em.getTipoCotizante()) || "4".equals(em.getTipoCotizante()))
								&& em.getCodigoAFP().equals(Constantes.COLPENSIONES))
				.collect(Collectors.toList());

		return tiposCotizanteBeneficioPension;
	}

	public void obtenerCotizantesPension(Connection conexionBD, List<Empleado> cotizantesTramitePension,
			List<Empleado> cotizantesBeneficioSubsidioPension) {

		// New lists on each call drop results from an earlier run. The validarEmpleados methods
		// add to these fields, so calling them before this method has ever run fails with a
		// NullPointerException wrapped in RuntimeException.
		listCotizantesBeneficiosSubsidioPension = new ArrayList<Empleado>();
		listCotizantesTramiteSolicitudPension = new ArrayList<Empleado>();
		listCotizantesNoValidos = new ArrayList<Empleado>();

		// The joined key text only decides whether a query runs. An empty list joins to "" and a
		// null list is mapped to "", and either skips the query, which avoids an IN clause with no
		// values.
		String llaveCotizanteSolicitudPension = (cotizantesTramitePension != null)
				? obtenerLlavesCotizante(cotizantesTramitePension)
				: "";
		String llaveCotizanteBeneficiosPension = (cotizantesBeneficioSubsidioPension != null)
				? obtenerLlavesCotizante(cotizantesBeneficioSubsidioPension)
				: "";

		try {
			// Beneficiaries are checked before requests; an exception in the first check stops the
			// second from running.
			if (!llaveCotizanteBeneficiosPension.equals("")) {
				validarEmpleadosBeneficiarioSubsidioPension(conexionBD, llaveCotizanteBeneficiosPension,
						cotizantesBeneficioSubsidioPension);
			}
			if (!llaveCotizanteSolicitudPension.equals("")) {
				validarEmpleadosSolicitudPension(conexionBD, llaveCotizanteSolicitudPension,
						cotizantesTramitePension);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void validarEmpleadosSolicitudPension(Connection conexionBD, String llaveSubtipoSolicitud,
			List<Empleado> subtiposSolicitudPension) {
		try {

			Map<String, String> infoCotizanteSolicitudPension = obtenerEmpleadosSolicitudPension(conexionBD,
					llaveSubtipoSolicitud, subtiposSolicitudPension);

			String tipoNumIde = "";
			for (Empleado empleado : subtiposSolicitudPension) {

				tipoNumIde = empleado.getTipoIde() + empleado.getNumIde();
				// The key is type plus number concatenated, the same way
				// obtenerEmpleadosSolicitudPension keys its rows. Employees without a row get
				// COTIZANTE_SIN_TRAMITE_SOLICITUD_PENSION, and the rest are left untouched and not
				// listed.
				if (infoCotizanteSolicitudPension == null
						|| infoCotizanteSolicitudPension.get(tipoNumIde) == null) {
					empleado.setValorEncontrado(
							CodigoMensajeValidacion.COTIZANTE_SIN_TRAMITE_SOLICITUD_PENSION.getDescripcion());
					empleado.setCodigoError(CodigoMensajeValidacion.COTIZANTE_SIN_TRAMITE_SOLICITUD_PENSION.getCodigo());
					listCotizantesTramiteSolicitudPension.add(empleado);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void validarEmpleadosBeneficiarioSubsidioPension(Connection conexionBD,
			String llaveCotizanteBeneficiosPension, List<Empleado> cotizantesBeneficioSubsidioPension) {

		try {

			Map<String, Empleado> infoCotizanteBeneficioPension = obtenerEmpleadosBeneficiosSubsidioPension(conexionBD,
					llaveCotizanteBeneficiosPension, cotizantesBeneficioSubsidioPension);

			String tipoNumIde = "";
			Double tarifaAfpEmpleado = 0.0;
			Integer tipoCotizante = 0;
			Integer tipoCotizanteBeneficio = 0;

			for (Empleado empleado : cotizantesBeneficioSubsidioPension) {

				tipoNumIde = empleado.getTipoIde() + empleado.getNumIde();
				// A non-numeric tarifa or type throws here, and the error reaches the caller rather
				// than a list that stops short.
				tarifaAfpEmpleado = Double.valueOf(empleado.getTarifaPension());
				tipoCotizante = Integer.parseInt(empleado.getTipoCotizante());
				// 0 stands for "no stored type", and it turns off the type comparison below.
				tipoCotizanteBeneficio = (infoCotizanteBeneficioPension.get(tipoNumIde) != null
						&& infoCotizanteBeneficioPension.get(tipoNumIde).getTipoCotizante() != null) ? Integer
								.parseInt(infoCotizanteBeneficioPension.get(tipoNumIde).getTipoCotizante())
								: 0;

				// No stored row under the concatenated key means the person has no benefit at all,
				// whatever they declared.
				if (infoCotizanteBeneficioPension == null
						|| infoCotizanteBeneficioPension.get(tipoNumIde) == null) {

					CodigoMensajeValidacion codigoMensaje = CodigoMensajeValidacion.COTIZANTE_SIN_BENEFICIO_SUBSIDIO_PENSION;
					empleado.setValorEncontrado(codigoMensaje.getDescripcion());
					empleado.setCodigoError(codigoMensaje.getCodigo());
					listCotizantesBeneficiosSubsidioPension.add(empleado);
				} else if ((infoCotizanteBeneficioPension.get(tipoNumIde).getTarifaPension() != null 
						&& Double.valueOf(infoCotizanteBeneficioPension.get(tipoNumIde).getTarifaPension()).compareTo(tarifaAfpEmpleado) != 0)
						|| ((tipoCotizante != 0 && tipoCotizanteBeneficio != 0) && (tipoCotizante != tipoCotizanteBeneficio))) {

					// A type mismatch wins over a rate mismatch. Example: declared "33"/"16"
					// against stored "36"/"12" gives COTIZANTE_ERRADO. Declared "33"/"16" against
					// stored "33"/"16.0" reports nothing, because rates compare as numbers.
					CodigoMensajeValidacion codigoMensaje = (tipoCotizanteBeneficio != 0 && tipoCotizante != tipoCotizanteBeneficio)
							? CodigoMensajeValidacion.COTIZANTE_CON_BENEFICIO_PENSION_COTIZANTE_ERRADO
							: CodigoMensajeValidacion.COTIZANTE_CON_BENEFICIO_PENSION_TARIFA_PENSION_ERRADA;
					
					empleado.setValorEncontrado(codigoMensaje.getDescripcion());
					empleado.setCodigoError(codigoMensaje.getCodigo());		

					// Stored values are copied onto the employee so the caller can show what the
					// database holds next to what was declared.
					empleado.setTarifaPensionBdMinisterio(infoCotizanteBeneficioPension.get(tipoNumIde).getTarifaPension());
					empleado.setTipoCotizanteBdMinisterio(infoCotizanteBeneficioPension.get(tipoNumIde).getTipoCotizante());
					listCotizantesBeneficiosSubsidioPension.add(empleado);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Al cotizante con vinculación 59 no se le permite incluir novedades de ingreso
	 * para los subsistemas ya activos .
	 */
	public boolean validacionCotizante59NovIng(List<Map<String, String>> datosEmpleados, char tipoPlanilla) {
		String mensaje = "La novedad de Ingreso en X no es valida para los subsistemas registrados!";
		for (Map<String, String> map : datosEmpleados) {

			// Rows lacking either novelty key are skipped, so no error can come from them.
			if (null != map && map.containsKey("novedadRET")
					&& map.containsKey("novedadING")) {
				
				if(map.get("novedadRET").equals("X")){
					mensaje = "La novedad de Retiro en X no es valida para los subsistemas registrados!";		
				} else {
					mensaje = "La novedad de Ingreso en X no es valida para los subsistemas registrados!";
				}
				// The flags are compared as exact strings. An error needs "X" in either novelty,
				// linkage "59", planilla type Y or A, and more than one subsystem counted as
				// absent by countSubsitemas.
				if (((map.get("novedadING").equals("X")
						|| map.get("novedadRET").equals("X"))
						&& map.get("tipoVinc").equals("59") && (tipoPlanilla == 'Y' || tipoPlanilla == 'A'))
						&& countSubsitemas(map) > 1) {
					// Fields are joined by "--" in this order: id type, id number, both surnames,
					// both given names, then the message; a missing key prints as null.
					erroresEmpleados.add(map.get("tipoIdEmpleado") + "--" + map.get("numIdEmpleado") 
							+ "--"+map.get("primerApellido")+"--"+map.get("segundoApellido") 
							+ "--" + map.get("primerNombre")+"--"+map.get("segundoNombre")+"--" + mensaje);
				}
			}
		}

		// True if the list holds any line, including lines left from earlier calls, not only lines
		// added by this call.
		if (erroresEmpleados.size() > 0) {
			return true;
		}
	
	return false;
	}
	
	public List<String> getErroresEmpleados() {
		return erroresEmpleados;
	}

	public void setErroresEmpleados(List<String> erroresEmpleados) {
		this.erroresEmpleados = erroresEmpleados;
	}

	/**
	 * Counts the subsystems the row marks as absent, from 0 to 3. "SINAFP" counts only when the
	 * subtype is "0", read from emp_subtipo if that key exists and from subtipo only otherwise.
	 * Example: SINAFP with emp_subtipo "0", SINCCF and a real EPS gives 2.
	 */
	public int countSubsitemas(Map<String, String> map) {
		int i = 0;

		if (map.get("codigoAFP").equals("SINAFP")) {
			if (map.containsKey("emp_subtipo")) {
				if (map.get("emp_subtipo").equals("0")) {
					i++;					
				}
			}else if(map.containsKey("subtipo")){
				if (map.get("subtipo").equals("0")) {
					i++;					
				}
			}
		}

		if (map.get("codigoCCF").equals("SINCCF")) {
			i++;
		}
		if (map.get("codigoEPS").equals("SINEPS")) {
			i++;
		}
		return i;
	}
	
	public Map<String, Empleado> obtenerEmpleadosBeneficiosSubsidioPension(Connection conexionBD,
			String llaveCotizanteBeneficiosPension, List<Empleado> cotizantesBeneficioSubsidioPension) throws Exception {

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Map<String, Empleado> infoCotizanteBeneficioPension = new HashMap<>();
		try {

			// One "(?, ?)" pair per employee, so an empty list would leave the IN clause empty;
			// obtenerCotizantesPension skips the call in that case.
			String consultaSolicitud = "select tipo_ide,num_ide,tipo_cotizante,tarifa_pension from beneficiarios_subsidio_aporte_pension where (tipo_ide, num_ide) IN ( "
					+ marcadoresLlavesCotizante(cotizantesBeneficioSubsidioPension) + ");";
			statement = conexionBD.prepareStatement(consultaSolicitud);
			asignarLlavesCotizante(statement, cotizantesBeneficioSubsidioPension);

			resultSet = statement.executeQuery();
			String tipoNumIde = "";
			while (resultSet.next()) {

				Empleado empleado = new Empleado();
				
				empleado.setTipoCotizante(resultSet.getString("tipo_cotizante"));
				empleado.setTarifaPension(resultSet.getString("tarifa_pension"));				
				
				tipoNumIde = resultSet.getString("tipo_ide") + resultSet.getString("num_ide");
				// If two rows share a key, the last one read is kept.
				infoCotizanteBeneficioPension.put(tipoNumIde, empleado);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			resultSet.close();
			statement.close();
		}
		return infoCotizanteBeneficioPension;
	}
	
	public Map<String, String> obtenerEmpleadosSolicitudPension(Connection conexionBD,
			String llaveSubtiposSolicitudPension, List<Empleado> cotizanteSolicitudPension) throws Exception {

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Map<String, String> infoCotizanteSolicitudPension = new HashMap<>();
		try {

			String consultaSolicitud = "select tipo_ide,num_ide,fecha_radicacion from solicitud_pension  where (tipo_ide, num_ide) IN ( "
					+ marcadoresLlavesCotizante(cotizanteSolicitudPension) + ");";
			statement = conexionBD.prepareStatement(consultaSolicitud);
			asignarLlavesCotizante(statement, cotizanteSolicitudPension);

			resultSet = statement.executeQuery();
			String tipoNumIde = "";
			while (resultSet.next()) {
				tipoNumIde = resultSet.getString("tipo_ide") + resultSet.getString("num_ide");
				// Only the presence of the key matters; the value repeats it.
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
	 * Builds text such as "('CC', '123'),('TI', '9')"; an empty list gives "", which
	 * obtenerCotizantesPension uses to skip a group.
	 */
	public String obtenerLlavesCotizante(List<Empleado> cotizantes) {

		// las comillas simples se duplican para que los valores no alteren la consulta SQL
		return cotizantes.stream().map(e -> "('" + String.valueOf(e.getTipoIde()).replace("'", "''") + "', '"
				+ String.valueOf(e.getNumIde()).replace("'", "''") + "')")
				.collect(Collectors.joining(","));
	}

	/**
	 * Two employees give "(?, ?),(?, ?)". It must be paired with asignarLlavesCotizante on the
	 * same list so the number and order of parameters match.
	 */
	private String marcadoresLlavesCotizante(List<Empleado> cotizantes) {
		return cotizantes.stream().map(e -> "(?, ?)").collect(Collectors.joining(","));
	}

	private void asignarLlavesCotizante(PreparedStatement sentencia, List<Empleado> cotizantes) throws SQLException {
		// Employee k (counting from 1) binds its type at index 2k-1 and its number at 2k.
		int indice = 1;
		for (Empleado e : cotizantes) {
			sentencia.setString(indice++, String.valueOf(e.getTipoIde()));
			sentencia.setString(indice++, String.valueOf(e.getNumIde()));
		}
	}

	/**
	 * Holds three groups: all checked types, type 56 alone, and types 4, 33 and 36. The
	 * constructor stores the last two groups' set objects in the fields too, so a change through
	 * either reference shows in both.
	 */
	public Map<String, Set<Integer>> cotizantes = new HashMap<>();

	private Set<Integer> convertArrayToSet(Integer[] someArray) {
		// Returns a mutable HashSet, so holders of the set getters can change the type groups.
		return new HashSet<Integer>(Arrays.asList(someArray));
	}

	public List<Empleado> getListCotizantesBeneficiosSubsidioPension() {
		return listCotizantesBeneficiosSubsidioPension;
	}

	public void setListCotizantesBeneficiosSubsidioPension(List<Empleado> listCotizantesBeneficiosSubsidioPension) {
		this.listCotizantesBeneficiosSubsidioPension = listCotizantesBeneficiosSubsidioPension;
	}

	public List<Empleado> getListCotizantesTramiteSolicitudPension() {
		return listCotizantesTramiteSolicitudPension;
	}

	public void setListCotizantesTramiteSolicitudPension(List<Empleado> listCotizantesTramiteSolicitudPension) {
		this.listCotizantesTramiteSolicitudPension = listCotizantesTramiteSolicitudPension;
	}

	public List<Empleado> getListCotizantesNoValidos() {
		return listCotizantesNoValidos;
	}

	public void setListCotizantesNoValidos(List<Empleado> listCotizantesNoValidos) {
		this.listCotizantesNoValidos = listCotizantesNoValidos;
	}

	public Set<Integer> getCotizantesTramitePension() {
		return cotizantesTramitePension;
	}

	/**
	 * Replacing this set changes which types validarCotizante and both date gates treat as needing
	 * a pension request.
	 */
	public void setCotizantesTramitePension(Set<Integer> cotizantesTramitePension) {
		this.cotizantesTramitePension = cotizantesTramitePension;
	}

	public Set<Integer> getCotizantesBeneficiosPension() {
		return cotizantesBeneficiosPension;
	}

	public void setCotizantesBeneficiosPension(Set<Integer> cotizantesBeneficiosPension) {
		this.cotizantesBeneficiosPension = cotizantesBeneficiosPension;
	}

}
