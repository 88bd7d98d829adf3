/*
 * Checks the contributor validators against a seeded test database and, for pure rule methods,
 * against literal arguments. Most of the database work uses the asofondos, pymes,
 * substitute-mother, pension-subsidy and pension-request tables loaded in cargar.
 * modificarAfpAsofondos updates empleados and writes audit rows that later assertions in the same
 * test count. Values set through ParametrosInterssi.modificar are never reset.
 */
package com.zennovel.validadores;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.util.ParametrosInterssi;
import com.zennovel.validador.datos.DatosEmpleadoAsofondos;
import com.zennovel.validador.datos.DatosMadresSustitutas;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import net.dordelix.pila.pojos.Empleado;
import net.dordelix.utils.CodigoMensajeValidacion;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Asofondos, parafiscal benefits, Colombians abroad, type rules, substitute mothers, pension checks. */
class ValidadoresCotizanteTest {

	/**
	 * Opened once in cargar and shared by every test.
	 */
	private static Connection con;

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		BaseDatosPrueba.ejecutar(con, "insert into prestadora_servicios_asofondos values ('230201'),('230301')",
				"insert into empleados (emp_tipo_ide_ap, emp_num_ide_ap, emp_sucursal, emp_tipo_ide, emp_num_ide, emp_codigo_afp)"
						+ " values ('NI','900','01','CC','10','230201'),('NI','900','01','CC','11','230201')",
				"insert into empleados_asofondos (tipo_id, numero_id, administradora, fecha_vigencia) values"
						+ " ('CC','10','230301','2018-01-01'),('CC','11','230201','2018-01-01'),('CC','12','230301','2019-01-01'),"
						+ " ('CC','13','230301','1900-01-01')",
				"insert into registrados_pymes values ('NI','900','2016-03-01'),('NI','901',null)",
				"insert into info_madres_sustitutas values ('CC','20','Perez','Diaz','Ana','Maria','2018-01-01','2018-12-31',600000,'2018','04'),"
						+ " ('CC','21','Gomez','','Luz','','2018-05-01','2018-12-31',500000,'2018','04')",
				"insert into beneficiarios_subsidio_aporte_pension values ('CC','30','33','0.04'),('CC','31','36','0.04')",
				"insert into solicitud_pension values ('CC','40','2018-01-01')");
	}

	@Test
	void asofondos() throws Exception {
		// Employee 10 has 230201 on file, but the asofondos table gives 230301 from 2018-01-01.
		// The call returns the new code, updates empleados and writes one audit row with the old
		// code, new code, process and user.
		assertEquals("230301", ValidadorAsofondos.modificarAfpAsofondos("CC", "10", "230201", "E", "NI", "900", "01", con, "app", "cargue"));
		try (ResultSet rs = con.createStatement().executeQuery(
				"select e.emp_codigo_afp, a.afp_anterior, a.afp_nueva, a.proceso, a.usuario from empleados e, auditoria_cambio_asofondos a"
						+ " where e.emp_num_ide = '10' and a.numero_id = '10'")) {
			assertTrue(rs.next());
			assertEquals("230301 230201 230301 cargue app", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " "
					+ rs.getString(4) + " " + rs.getString(5));
		}
		// No call after the first one changes the code. Employee 11's table code equals its
		// current one, employee 12 is called with "N", and 999999 is not in
		// prestadora_servicios_asofondos.
		assertEquals("230201", ValidadorAsofondos.modificarAfpAsofondos("CC", "11", "230201", "E", "NI", "900", "01", con, "app", "cargue"));
		assertEquals("230201", ValidadorAsofondos.modificarAfpAsofondos("CC", "12", "230201", "N", "NI", "900", "01", con, "app", "cargue"));
		assertEquals("999999", ValidadorAsofondos.modificarAfpAsofondos("CC", "10", "999999", "E", "NI", "900", "01", con, "app", "cargue"));
		// Only the first call writes an audit row.
		try (ResultSet rs = con.createStatement().executeQuery("select count(*) from auditoria_cambio_asofondos")) {
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
		// Entries are "type,number" strings. For 2018-06 only employee 10 is returned; employees
		// 12 (effective from 2019) and 13 (effective from 1900) are excluded.
		List<DatosEmpleadoAsofondos> lista = ValidadorAsofondos.obtenerEmpleadosAsofondosLista(List.of("CC,10", "CC,12", "CC,13"), con, 2018, 6);
		assertEquals(1, lista.size());
		assertEquals("230301", lista.get(0).getCodigoAfp());
		// An empty input list gives an empty result.
		assertTrue(ValidadorAsofondos.obtenerEmpleadosAsofondosLista(new ArrayList<>(), con, 2018, 6).isEmpty());
		assertEquals("230301", ValidadorAsofondos.obtenerEmpleadoAsofondos("CC", "12", con, 2019, 1).getCodigoAfp());
		// A single lookup equals the matching list element.
		assertTrue(new HashSet<>(lista).contains(ValidadorAsofondos.obtenerEmpleadoAsofondos("CC", "10", con, 2018, 6)));
		// A lookup outside the effective period returns an object with a null code, not null.
		assertNull(ValidadorAsofondos.obtenerEmpleadoAsofondos("CC", "12", con, 2018, 12).getCodigoAfp());
	}

	@Test
	void beneficiosParafiscales() {
		// Among these cases, only type 01 with "S" and the last flag false counts as exempt.
		ValidadorBeneficiosAportante v = new ValidadorBeneficiosAportante();
		assertTrue(v.validarCotizanteExonerado("01", "S", "X", false));
		assertFalse(v.validarCotizanteExonerado("01", "S", "X", true));
		assertFalse(v.validarCotizanteExonerado("03", "S", "S", false));
		assertFalse(v.validarCotizanteExonerado("01", "N", "S", false));
		// Rates are keyed by subsystem name with seven decimals. Class C here gives CCF 0.02 and
		// SENA 0.01.
		Map<String, BigDecimal> tarifas = v.obtenerTarifasParafiscalesAportante("01", false, "C", 2018, 1, 2, false);
		assertEquals(new BigDecimal("0.0200000"), tarifas.get("CCF"));
		assertEquals(new BigDecimal("0.0100000"), tarifas.get("SENA"));
		tarifas = v.obtenerTarifasParafiscalesAportante("01", true, "A", 2018, 1, 2, true);
		assertEquals(new BigDecimal("0.0400000"), tarifas.get("CCF"));
		assertEquals(0, tarifas.get("SENA").signum());
		assertEquals(0, tarifas.get("ICBF").signum());
		// Type 03 in 2017 returns its family-fund rate under key CCF_1 instead of CCF.
		tarifas = v.obtenerTarifasParafiscalesAportante("03", false, "A", 2017, 6, 0, true);
		assertEquals(new BigDecimal("0.0200000"), tarifas.get("CCF_1"));
		assertEquals(new BigDecimal("0.0200000"), tarifas.get("SENA"));
		// Both results fit period year minus registration year plus one, with a missing date
		// counted as year 0: 2018-2016+1=3 and 2018-0+1=2019.
		assertEquals(3, v.obtenerCantidadAnosC(con, "NI", "900", 2018, false));
		assertEquals(2019, v.obtenerCantidadAnosC(con, "NI", "901", 2018, false));
		// With "S" the class-D method returns fixed reduced rates. With "N" it returns the CCF
		// rate passed in (0.04) unchanged and a zero ICBF rate. Type 02 starting in 2018 gets ICBF
		// 0.03 at seven decimals.
		tarifas = v.obtenerTarifasParafiscalesAportanteClaseD("01", false, "S", 5, "2015-01-01", 2018, new BigDecimal("0.04"),
				new BigDecimal("0.02"), new BigDecimal("0.03"), false, 2018, 1);
		assertEquals(new BigDecimal("0.0200000"), tarifas.get("CCF"));
		assertEquals(new BigDecimal("0.0100000"), tarifas.get("SENA"));
		tarifas = v.obtenerTarifasParafiscalesAportanteClaseD("01", false, "N", 97, "2015-01-01", 2018, new BigDecimal("0.04"),
				new BigDecimal("0.02"), new BigDecimal("0.03"), false, 2018, 1);
		assertEquals(new BigDecimal("0.04"), tarifas.get("CCF"));
		assertEquals(0, tarifas.get("ICBF").signum());
		tarifas = v.obtenerTarifasParafiscalesAportanteClaseD("02", false, "S", 5, "2018-01-01", 2018, new BigDecimal("0.04"),
				new BigDecimal("0.02"), new BigDecimal("0.03"), false, 2018, 1);
		assertEquals(new BigDecimal("0.0300000"), tarifas.get("ICBF"));
	}

	/**
	 * The message is the third element of each error array.
	 */
	private static List<String> mensajes(List<String[]> errores) {
		List<String> m = new ArrayList<>();
		errores.forEach(e -> m.add(e[2]));
		return m;
	}

	@Test
	void colombianosEnElExterior() {
		// Sets EPS048 as the public EPS for the exterior checks that follow.
		ParametrosInterssi.modificar("colombianoExteriorPublico", "EPS048");
		assertTrue(ValidadorColombianoExterior.validarColombianoEnElExterior("CC", "1", "1", "2018", "01", "EPS048", "0.015", "15000",
				"", "0", "0", "01", true).isEmpty());
		assertEquals(1, ValidadorColombianoExterior.validarColombianoEnElExterior("CC", "1", "1", "2018", "01", "EPS037", "0.015",
				"15000", "", "0", "0", "01", true).size());
		// An exterior CE type 2 row with a zero rate and a family fund gives four errors; the list
		// is shown if the count differs.
		List<String> m = mensajes(ValidadorColombianoExterior.validarColombianoEnElExterior("CE", "1", "2", "2018", "01", "EPS037",
				"0", "100", "CCF04", "0", "0", "01", false));
		assertEquals(4, m.size(), m.toString());
		assertTrue(ValidadorColombianoExterior.validarColombianoEnElExterior("CC", "1", "2", "2015", "11", "EPS037", "0.04", "100",
				"", "0", "0", "01", true).isEmpty());
		assertEquals(1, ValidadorColombianoExterior.validarColombianoEnElExterior("CC", "1", "1", "2018", "01", "MIN003", "0.04",
				"100", "", "0", "0", "12", true).size());
		assertTrue(ValidadorColombianoExterior.validarColombianoEnElExteriorCargueEmpleadosMasivo("CC", "1", "1", "2018", "01",
				"EPS037", "0.015", "100", "", "0", "0", "12").isEmpty());
		assertEquals(1, ValidadorColombianoExterior.validarColombianoEnElExteriorCargueEmpleadosMasivo("CC", "1", "1", "2018", "01",
				"SINEPS", "0", "0", "", "0", "0", "12").size());
		assertEquals(1, ValidadorColombianoExterior.validarColombianoEnElExteriorCargueEmpleadosMasivo("CC", "1", "2", "2018", "01",
				"EPS037", "0.04", "0", "", "0", "0", "12").size());
		String js = ValidadorColombianoExterior.getCotizantesTarifaMinJS();
		// The JS array lists type "47" but not "12".
		assertTrue(js.startsWith("[") && js.contains("\"47\"") && !js.contains("\"12\""), js);
		// Document types are trimmed and compared without regard to case, as are the EPS codes
		// below.
		assertTrue(ValidadorColombianoExterior.tipoDocumentoValido(" ti "));
		assertTrue(ValidadorColombianoExterior.validarAdmEPSValidaNoPublica("EPS037"));
		assertFalse(ValidadorColombianoExterior.validarAdmEPSValidaNoPublica("MIN003"));
		assertTrue(ValidadorColombianoExterior.validarAdmEpsMin("MIN003"));
		assertTrue(ValidadorColombianoExterior.validarAdmEpsColExt("eps048"));
		// Each pensioner case returns one message per fault: none for RC, one for a MIN003 EPS,
		// one for type 7 and four for PA.
		assertTrue(ValidadorColombianoExteriorPensionados.validarPensionadoEnElExterior("RC", "1", "2018", "01", "EPS037", "0.12",
				"100", "", "0", "1", "30").isEmpty());
		assertEquals(1, ValidadorColombianoExteriorPensionados.validarPensionadoEnElExterior("CC", "1", "2018", "01", "MIN003", "0.12",
				"100", "0", "0", "1", "30").size());
		assertEquals(1, ValidadorColombianoExteriorPensionados.validarPensionadoEnElExterior("CC", "1", "2018", "01", "EPS037", "0.12",
				"100", "0", "0", "7", "30").size());
		assertEquals(4, ValidadorColombianoExteriorPensionados.validarPensionadoEnElExterior("PA", "1", "2018", "01", "EPS037", "0",
				"100", "5", "0", "1", "0").size());
		assertTrue(ValidadorColombianoExteriorPensionados.validarPensionadoEnElExterior("CC", "1", "2015", "12", "EPS037", "0.5",
				"100", "0", "", "1", "0").isEmpty());
	}

	@Test
	void reglasPorTipoDeCotizante() {
		// Order matters: the assertions compare whole lists.
		assertEquals(List.of("AFP", "CCF", "ARL", "SENA", "ICBF", "ESAP", "MIN"), ValidadorCotizante22.validarCotizante22VAC(1));
		assertTrue(ValidadorCotizante22.validarCotizante22VAC(2).isEmpty());
		assertTrue(ValidadorCotizante22.validarCotizante22VAC(3).contains("AFP"));
		assertEquals(8, ValidadorCotizante22.validarCotizante22NOVAC(0).size());
		assertFalse(ValidadorCotizante22.validarCotizante22NOVAC(4).contains("AFP"));
		assertTrue(ValidadorCotizante22.validarCotizante22Novedades("L"));
		assertFalse(ValidadorCotizante22.validarCotizante22Novedades("x"));
		// The check is on the text of the value, not its number: "0.00" passes while "0.0" does
		// not.
		assertFalse(ValidadorCotizante22.validarCotizante22CargueEmpleadosMasivos("0.0"));
		assertTrue(ValidadorCotizante22.validarCotizante22CargueEmpleadosMasivos("0.00"));
		// Type 33 subtype 11 with matching codes passes. The same type with other codes gives
		// three errors, and type 01 is not checked.
		assertTrue(ValidadorCotizante33Sub11.validarCotizante33Subtipo11("33", "11", "4", "781242", "25-14", "781242").isEmpty());
		assertEquals(3, ValidadorCotizante33Sub11.validarCotizante33Subtipo11("33", "11", "1", "900000", "230201", "781242").size());
		assertTrue(ValidadorCotizante33Sub11.validarCotizante33Subtipo11("01", "11", "1", "900000", "230201", "781242").isEmpty());
		// The subsystem lists come back in a fixed order. The first includes EPS but no AFP, and
		// the combination (1, 10) has no EPS.
		assertEquals(List.of("EPS", "CCF", "ARL", "SENA", "ICBF", "ESAP", "MIN"), ValidadorSubsistema.validarSubsistemaAporta(1, 1));
		assertEquals(List.of("EPS", "AFP", "ARL", "CCF"), ValidadorSubsistema.validarSubsistemaAporta(3, 5));
		assertFalse(ValidadorSubsistema.validarSubsistemaAporta(1, 1).contains("AFP"));
		assertFalse(ValidadorSubsistema.validarSubsistemaAporta(1, 10).contains("EPS"));
		assertEquals(List.of("EPS", "AFP", "CCF", "ARL", "SENA", "ICBF"), ValidadorSubsistema.validarSubsistemaAporteObligatorio(1, 0));
		assertEquals(List.of("ARL"), ValidadorSubsistema.validarSubsistemaAporteObligatorio(1, 9));
		assertFalse(ValidadorSubsistema.validarSubsistemaAporteObligatorio(1, 4).contains("AFP"));
		// The allowed indicators shrink with the period: 2018 gives [0,1,4,3], 2000 gives [0,1,4]
		// and 1994-03 gives [0]. Type 18 gives [0,2], and a last argument of 1 leaves only [0].
		assertEquals(List.of(0, 1, 4, 3), ValidadorIndicadorTarifaEspecial.validarIndicadorCotizante(YearMonth.of(2018, 1), 1, 0));
		assertEquals(List.of(0, 2), ValidadorIndicadorTarifaEspecial.validarIndicadorCotizante(YearMonth.of(2018, 1), 18, 0));
		assertEquals(List.of(0, 1, 4), ValidadorIndicadorTarifaEspecial.validarIndicadorCotizante(YearMonth.of(2000, 1), 1, 0));
		assertEquals(List.of(0), ValidadorIndicadorTarifaEspecial.validarIndicadorCotizante(YearMonth.of(1994, 3), 1, 0));
		assertEquals(List.of(0), ValidadorIndicadorTarifaEspecial.validarIndicadorCotizante(YearMonth.of(2018, 1), 1, 1));
	}

	@Test
	void madresSustitutas() throws Exception {
		// Employee 21 starts 2018-05, so no April record is found. A missing match returns an
		// object with null fields rather than null.
		DatosMadresSustitutas madre = ValidadorCotizante4.obtenerInfoMadresSustitutas("CC", "20", con, 2018, 4);
		assertEquals("Ana", madre.getPrimerNombre());
		assertEquals(600000, madre.getBeca());
		assertEquals("04", madre.getMesPeriodo());
		assertNull(ValidadorCotizante4.obtenerInfoMadresSustitutas("CC", "21", con, 2018, 4).getNumeroDocumento());
		assertNull(ValidadorCotizante4.obtenerInfoMadresSustitutas("CC", "20", con, 2018, 5).getNumeroDocumento());
		// The overload without a document returns some record from the period, and none for 2019.
		assertNotNull(ValidadorCotizante4.obtenerInfoMadresSustitutas(con, 2018, 4).getNumeroDocumento());
		assertNull(ValidadorCotizante4.obtenerInfoMadresSustitutas(con, 2019, 4).getNumeroDocumento());
		Connection cerrada = BaseDatosPrueba.cerrada();
		// Database failures are rethrown as RuntimeException by both overloads.
		assertThrows(RuntimeException.class, () -> ValidadorCotizante4.obtenerInfoMadresSustitutas("CC", "20", cerrada, 2018, 4));
		assertThrows(RuntimeException.class, () -> ValidadorCotizante4.obtenerInfoMadresSustitutas(cerrada, 2018, 4));
		// Lists the prestadora_servicios_asofondos codes in ascending order.
		assertEquals(List.of("230201", "230301"), ValidadorCotizante4.getEntidades(con));
	}

	private static Empleado empleado(String numIde, String tipo, String tarifa, String afp) {
		Empleado e = new Empleado();
		e.setTipoIde("CC");
		e.setNumIde(numIde);
		e.setTipoCotizante(tipo);
		e.setTarifaPension(tarifa);
		e.setCodigoAFP(afp);
		return e;
	}

	/**
	 * An empty string means valid; otherwise the result is the description of the failed rule.
	 * Employee 31 is registered as type 36, employee 30 expects rate 0.04, employee 99 has no
	 * subsidy row, and employee 41 has no pension request. Type 1 is not checked, and a
	 * non-numeric rate throws.
	 */
	@Test
	void validacionesDePension() throws Exception {
		ValidadorCotizantePension v = new ValidadorCotizantePension();
		assertEquals("", v.validarCotizante(con, "CC", "30", 33, "0.04"));
		assertEquals(CodigoMensajeValidacion.COTIZANTE_CON_BENEFICIO_PENSION_COTIZANTE_ERRADO.getDescripcion(), v.validarCotizante(con, "CC", "31", 33, "0.04"));
		assertEquals(CodigoMensajeValidacion.COTIZANTE_CON_BENEFICIO_PENSION_TARIFA_PENSION_ERRADA.getDescripcion(), v.validarCotizante(con, "CC", "30", 33, "0.16"));
		assertEquals(CodigoMensajeValidacion.COTIZANTE_SIN_BENEFICIO_SUBSIDIO_PENSION.getDescripcion(), v.validarCotizante(con, "CC", "99", 4, "0.04"));
		assertEquals("", v.validarCotizante(con, "CC", "40", 56, "0.16"));
		assertEquals(CodigoMensajeValidacion.COTIZANTE_SIN_SOLICITUD_PENSION.getDescripcion(), v.validarCotizante(con, "CC", "41", 56, "0.16"));
		assertEquals("", v.validarCotizante(con, "CC", "41", 1, "0.16"));
		assertThrows(RuntimeException.class, () -> v.validarCotizante(con, "CC", "30", 33, "x"));
		// Type 56 is checked from 2020-01 and mandatory from 2020-01-01. The 043336 group starts
		// in 2021-01 and becomes mandatory only in 2999, so the checks below are false for types
		// 33 and 36.
		ParametrosInterssi.modificar("periodoInicioValidacionCotizante56", "2020-01");
		ParametrosInterssi.modificar("periodoInicioValidacionCotizante043336", "2021-01");
		ParametrosInterssi.modificar("fechaInicioValidacionObligatoriaCotizante56", "2020-01-01");
		ParametrosInterssi.modificar("fechaInicioValidacionObligatoriaCotizante043336", "2999-01-01");
		assertTrue(v.aplicaValidacionCotizante(YearMonth.of(2020, 1), 56));
		assertFalse(v.aplicaValidacionCotizante(YearMonth.of(2019, 12), 56));
		assertFalse(v.aplicaValidacionCotizante(YearMonth.of(2020, 6), 33));
		assertFalse(v.aplicaValidacionCotizante(YearMonth.of(2030, 1), 1));
		assertTrue(v.validacionObligatoriaCotizante(56));
		assertFalse(v.validacionObligatoriaCotizante(36));
		assertFalse(v.validacionObligatoriaCotizante(1));

		List<Empleado> empleados = List.of(empleado("30", "33", "0.04", "230201"), empleado("31", "33", "0.04", "230201"),
				empleado("32", "36", "0.04", "230201"), empleado("33", "04", "0.04", "230201"), empleado("40", "56", "0.16", ""),
				empleado("41", "56", "0.16", ""), empleado("42", "01", "0.16", ""));
		List<Empleado> beneficios = v.obtenerTipoCotizantesBeneficioSubsidioPension(empleados);
		List<Empleado> tramite = v.obtenerTipoCotizantesTramitePension(empleados);
		// Three of the four subsidy-type rows count as benefit rows; the two type-56 rows are the
		// pending-request rows.
		assertEquals(3, beneficios.size());
		assertEquals(2, tramite.size());
		// Fills the validator's result lists, which the getters below read.
		v.obtenerCotizantesPension(con, tramite, beneficios);
		List<Empleado> errados = v.getListCotizantesBeneficiosSubsidioPension();
		assertEquals(2, errados.size());
		assertEquals("31", errados.get(0).getNumIde());
		assertEquals(CodigoMensajeValidacion.COTIZANTE_CON_BENEFICIO_PENSION_COTIZANTE_ERRADO.getCodigo(), errados.get(0).getCodigoError());
		// The error row carries the ministry's registered type and rate for employee 31.
		assertEquals("36", errados.get(0).getTipoCotizanteBdMinisterio());
		assertEquals("0.04", errados.get(0).getTarifaPensionBdMinisterio());
		assertEquals(CodigoMensajeValidacion.COTIZANTE_SIN_BENEFICIO_SUBSIDIO_PENSION.getCodigo(), errados.get(1).getCodigoError());
		assertEquals(List.of("41"), v.getListCotizantesTramiteSolicitudPension().stream().map(Empleado::getNumIde).toList());
		assertTrue(v.getListCotizantesNoValidos().isEmpty());
		// A non-numeric rate on a benefit row makes the batch check throw.
		assertThrows(RuntimeException.class, () -> v.obtenerCotizantesPension(con, List.of(), List.of(empleado("30", "33", "x", "230201"))));

		Map<String, String> fila = new HashMap<>(Map.of("novedadRET", "", "novedadING", "X", "tipoVinc", "59", "codigoAFP", "SINAFP",
				"subtipo", "0", "codigoCCF", "SINCCF", "codigoEPS", "EPS037", "tipoIdEmpleado", "CC", "numIdEmpleado", "50"));
		List<Map<String, String>> filas = new ArrayList<>();
		filas.add(fila);
		// A type-59 row with ING "X" and no AFP or CCF fails with sheet type 'E' and passes with
		// 'Y'. Each failure appends a message that starts "CC--50--".
		assertFalse(v.validacionCotizante59NovIng(filas, 'E'));
		assertTrue(v.validacionCotizante59NovIng(filas, 'Y'));
		assertTrue(v.getErroresEmpleados().get(0).startsWith("CC--50--"));
		assertTrue(v.getErroresEmpleados().get(0).endsWith("Ingreso en X no es valida para los subsistemas registrados!"));
		// Map.of rows are immutable, so this path does not write into the row.
		assertFalse(new ValidadorCotizantePension().validacionCotizante59NovIng(List.of(Map.of("novedadRET", "", "novedadING", "X",
				"tipoVinc", "59", "codigoAFP", "230201", "codigoCCF", "SINCCF", "codigoEPS", "EPS037")), 'A'));
	}
}
