/*
 * Exercises the planilla validators against a test database that cargar builds and seeds once. The
 * checks cover parafiscal contribution amounts, assisted-planilla eligibility, pension subtype
 * classification, risk class rates and UPC tariffs. Each expected value traces back either to a
 * seed row or to a fixed-width line built with the shared linea helper. All tests share one static
 * connection and change both it and the global ParametrosInterssi parameters, so whatever one test
 * adds stays for later tests. Several validators keep results from their last call and the
 * assertions read them through getters, so the order of calls within a test matters.
 */
package com.zennovel.validadores;

import static com.zennovel.BaseDatosPrueba.linea;
import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.arboldesiciones.interssi.CargadorArboles;
import com.zennovel.exception.ValidacionTarifaRiesgoException;
import com.zennovel.exception.ValidacionUPCException;
import com.zennovel.upc.validator.ValidadorValorUPC;
import com.zennovel.util.ParametrosInterssi;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.dordelix.pila.pojos.Empleado;
import net.dordelix.utils.CodigoMensajeValidacion;
import net.dordelix.utils.ValidacionSubtipo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Parafiscal loads, assisted planilla, subtype pension checks, risk class rate, UPC value. */
class ValidadoresPlanillaTest {

	/**
	 * Shared by every test and seeded once in cargar; rows that tests insert later, such as
	 * categoria_municipios, celcargaarchivo and clases_riesgo class 2, are never removed and stay
	 * visible to the other tests.
	 */
	private static Connection con;

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		// The seeded aportante NI 900 has five employees: CC 1 and 2 are active, CC 3 retired
		// inside May 2018, CC 4 retired in 2017, and CC 5 joined in July 2018. The expected
		// employee counts below depend on this mix.
		BaseDatosPrueba.ejecutar(con,
				"insert into pre_registro (pre_tipoide, pre_numide, pre_sucursal, pre_bloqueo_embargo_fraude, pre_fecha_fin_bloqueo_embargo)"
						+ " values ('NI','900','01',true,'2018-12-31'),('NI','901','01',false,'2018-12-31')",
				"insert into empleados (emp_tipo_ide_ap, emp_num_ide_ap, emp_tipo_ide, emp_num_ide, emp_estado, emp_fecha_ingreso, emp_fecha_retiro)"
						+ " values ('NI','900','CC','1','A','2017-01-01','1900-01-01'),('NI','900','CC','2','A','2017-01-01','1900-01-01'),"
						+ " ('NI','900','CC','3','R','2017-01-01','2018-05-10'),('NI','900','CC','4','R','2017-01-01','2017-05-10'),"
						+ " ('NI','900','CC','5','A','2018-07-01','1900-01-01')",
				"insert into cabeza_planilla (cab_num_planilla, cab_num_trab) values ('123', 12)",
				"insert into personas_pensionadas values ('CC','10',1),('CC','11',20)",
				"insert into solicitud_pension values ('CC','40','2018-01-01')",
				"insert into resolucion_ruaf values ('CC','50','230201','2018-01-01')",
				"insert into clases_riesgo values (1, 0.00348, 0.00696, 0.00522)",
				"insert into dept_mun_upc values ('5','*',1,'2018-01-01','2018-12-31'),('5','1',2,'2018-12-01','2018-12-31'),"
						+ " ('8','*',3,'2009-01-01','2030-12-31')",
				"insert into tarifas_upc values ('100,200','1','2018-01-01','2018-12-31'),('300','1','2018-01-01','2018-12-31'),"
						+ " ('400','2','2018-01-01','2018-12-31'),('50','4','2000-01-01','2008-12-31')",
				"insert into rangos_edades_upc values (1,'0-1'),(2,'1-4')", "insert into rangos_edades_por_periodo_upc values (1,'2018'),(2,'2018')",
				"insert into departamentos values (5,'ANTIOQUIA')", "insert into municipios values (1,5,'MEDELLIN')");
	}

	/**
	 * Builds a planilla line through linea from the cotizante type, the two IBC values and the
	 * parafiscal flag; the four rates stay fixed at 0.02, 0.03, 0.005 and 0.01, so the expected
	 * amounts are IBC times one of these rates.
	 */
	private static String lineaPlanilla(String tipoCotizante, String ibcCajas, String ibcParafiscales, String aportaParafiscales) {
		return linea(700, 26, tipoCotizante, 229, ibcCajas, 665, ibcParafiscales, 506, aportaParafiscales, 424, "0.02", 440, "0.03",
				456, "0.005", 472, "0.01");
	}

	@Test
	void cargueDeParafiscales() {
		// validarCargueNormal returns the IBC text when the contribution applies, "0" when the
		// first flag is N, and the field name "IBCParafiscales" when the two IBC values differ,
		// except for cotizante type 31, where differing values are still accepted.
		assertEquals("001000000", ValidadorParafiscales.validarCargueNormal("1", 1, "S", "S", "001000000", "001000000", "Esap"));
		assertEquals("0", ValidadorParafiscales.validarCargueNormal("1", 1, "N", "S", "001000000", "001000000", "Esap"));
		assertEquals("IBCParafiscales", ValidadorParafiscales.validarCargueNormal("2", 1, "S", "S", "001000000", "002000000", "Sena"));
		assertEquals("001000000", ValidadorParafiscales.validarCargueNormal("2", 1, "S", "N", "001000000", "001000000", "Sena"));
		assertEquals("001000000", ValidadorParafiscales.validarCargueNormal("1", 31, "S", "N", "001000000", "002000000", "Icbf"));
		assertEquals("0", ValidadorParafiscales.validarCargueNormal("1", 20, "S", "S", "001000000", "002000000", "Icbf"));

		// The two IBC values in this line differ, so validarCarguePlanillaM is expected to signal
		// the mismatch with -1.
		String diferente = lineaPlanilla("01", "002000000", "001000000", "N");
		assertEquals(new BigDecimal(-1), ValidadorParafiscales.validarCarguePlanillaM(1, diferente, 'S', "Sena"));
		assertEquals(new BigDecimal(-1), ValidadorParafiscales.validarCarguePlanillaM(2, diferente, 'S', "Min"));
		String igual = lineaPlanilla("01", "001000000", "001000000", "N");
		// 20000 is the 1,000,000 IBC taken from the line times the 0.02 rate; the Icbf case gives
		// 30000, which is 0.03 times the same IBC.
		assertEquals(new BigDecimal(20000), ValidadorParafiscales.validarCarguePlanillaM(1, igual, 'S', "Sena"));
		assertEquals(new BigDecimal(30000), ValidadorParafiscales.validarCarguePlanillaM(2, igual, 'S', "Icbf"));
		assertEquals(BigDecimal.ZERO, ValidadorParafiscales.validarCarguePlanillaM(1, igual, 'N', "Esap"));
		// For type 31 the mismatch is ignored: 20000 and 10000 are 0.02 and 0.01 times the
		// 1,000,000 IBC, so the amount follows the second IBC value and not the first.
		String tipo31 = lineaPlanilla("31", "002000000", "001000000", "N");
		assertEquals(new BigDecimal(20000), ValidadorParafiscales.validarCarguePlanillaM(1, tipo31, 'S', "Sena"));
		assertEquals(new BigDecimal(10000), ValidadorParafiscales.validarCarguePlanillaM(2, tipo31, 'S', "Min"));
		assertEquals(BigDecimal.ZERO, ValidadorParafiscales.validarCarguePlanillaM(1, lineaPlanilla("31", "1", "1", "S"), 'S', "Icbf"));

		// validarCargueN takes the amounts as numbers: 1,234,567 times 0.02 is 24,691.34 and the
		// expected result is 24691, with the fraction dropped.
		assertEquals(24691, ValidadorParafiscales.validarCargueN(1, "01", 'S', "N", 1234567, 1234567, 0.02, "Sena"));
		// Unequal IBCs for type 01 give -1, and a flag of N gives 0; type 31 keeps 24691 even when
		// the IBCs differ.
		assertEquals(-1, ValidadorParafiscales.validarCargueN(1, "01", 'S', "N", 1234567, 2000000, 0.02, "Sena"));
		assertEquals(0, ValidadorParafiscales.validarCargueN(1, "01", 'N', "N", 1234567, 1234567, 0.02, "Min"));
		assertEquals(24691, ValidadorParafiscales.validarCargueN(2, "01", 'S', "S", 1234567, 1234567, 0.02, "Esap"));
		assertEquals(24691, ValidadorParafiscales.validarCargueN(1, "31", 'S', "N", 1234567, 2000000, 0.02, "Sena"));
		assertEquals(24691, ValidadorParafiscales.validarCargueN(2, "31", 'S', "N", 1234567, 2000000, 0.02, "Esap"));
	}

	/**
	 * Builds the seven DECRETO923_RANGO parameters as the first day of months one through seven of
	 * 2017; the "2017-0" prefix gives a valid month only while i stays below 10.
	 */
	private static Map<String, String> rangosDecreto923() {
		Map<String, String> p = new HashMap<>();
		for (int i = 1; i <= 7; i++) {
			p.put("DECRETO923_RANGO" + i, "2017-0" + i + "-01");
		}
		return p;
	}

	@Test
	void planillaAsistida() throws Exception {
		ValidadorPlanillaAsistida v = new ValidadorPlanillaAsistida();
		// computeIndicador is expected to return 0 whenever the first flag is false, 1 when both
		// flags are true, and 2 only when the first is true and the second false.
		assertEquals(0, v.computeIndicador(false, true, "X"));
		assertEquals(1, v.computeIndicador(true, true, "X"));
		assertEquals(1, v.computeIndicador(true, true, "AGR001"));
		assertEquals(2, v.computeIndicador(true, false, "AGR001"));
		assertEquals(0, v.computeIndicador(false, false, "AGR001"));
		// NI 900 is seeded with the block flag true and an end date of 2018-12-31, so a date
		// inside that window counts as excepted and a later date does not. NI 901 has the flag
		// false and is never excepted.
		assertTrue(v.consultarAportanteExceptuados("NI", "900", "2018-06-01", "01", con));
		assertFalse(v.consultarAportanteExceptuados("NI", "900", "2019-01-01", "01", con));
		assertFalse(v.consultarAportanteExceptuados("NI", "901", "2018-06-01", "01", con));
		// The count of 3 covers CC 1 and CC 2 (active) plus CC 3 (retired within May 2018),
		// leaving out CC 4 (retired in 2017) and CC 5 (joined after the period).
		assertEquals(3, v.consultarEmpleados("NI", "900", con, "2018", "05"));
		// A reingreso row for CC 2 lowers the count to 2; the row is deleted right away so later
		// counts use the original seed.
		BaseDatosPrueba.ejecutar(con, "insert into reingresos values ('NI','900','CC','2','2019','03')");
		assertEquals(2, v.consultarEmpleados("NI", "900", con, "2018", "05"));
		BaseDatosPrueba.ejecutar(con, "delete from reingresos");
		Map<String, String> categorias = Map.of("68-1", "1", "68-2", "6");
		// The outcome depends on the date passed last, checked against the DECRETO923 ranges and
		// the municipality category map; the same arguments with 2017-07-01 pass and with
		// 2017-06-30 fail.
		assertTrue(v.validarAsistida("4", "E", "NI", "900", "01", "2018", "05", con, 1, 68, BigInteger.ZERO, "781242", "A", "U",
				rangosDecreto923(), categorias, "2017-07-01"));
		assertFalse(v.validarAsistida("4", "E", "NI", "900", "01", "2018", "05", con, 1, 68, BigInteger.ZERO, "781242", "A", "U",
				rangosDecreto923(), categorias, "2017-06-30"));
		// getFechaMaximaPlanillaAsistida reports the date left by the preceding validarAsistida
		// calls, so it must be read right after the call it refers to.
		assertEquals("2017-07-01", v.getFechaMaximaPlanillaAsistida());
		assertFalse(v.validarAsistida("4", "E", "NI", "900", "01", "2018", "05", con, 2, 68, BigInteger.ZERO, "781242", "A", "U",
				rangosDecreto923(), categorias, "2018-07-01"));
		assertFalse(v.validarAsistida("1", "E", "NI", "900", "01", "2018", "05", con, 1, 68, BigInteger.ZERO, "781242", "A", "U",
				rangosDecreto923(), categorias, "2018-07-01"));
		assertTrue(v.validarAsistida("5", "I", "CC", "1", "01", "2018", "05", con, 2, 68, BigInteger.valueOf(5 * 781242), "781242",
				"A", "U", rangosDecreto923(), categorias, "2017-01-01"));
		assertFalse(v.validarAsistida("5", "I", "CC", "1", "01", "2018", "05", con, 1, 68, BigInteger.valueOf(2 * 781242), "781242",
				"A", "U", rangosDecreto923(), categorias, "2017-03-01"));
		assertEquals("2017-04-01", v.getFechaMaximaPlanillaAsistida());
		// The category row must be loaded into ParametrosInterssi through CargadorArboles before
		// validarAsistida reads getMapaCategoriaMunicipios; inserting the row alone does not
		// change the map.
		BaseDatosPrueba.ejecutar(con, "insert into categoria_municipios values ('68', '081', '6')");
		CargadorArboles.consultarCategoriasMunicipios(con);
		assertFalse(v.validarAsistida("4", "E", "NI", "900", "01", "2018", "05", con, 81, 68, BigInteger.ZERO, "781242", "A", "U",
				rangosDecreto923(), ParametrosInterssi.getMapaCategoriaMunicipios(), "2018-03-05"));
		// fechaMaximaPlanillaAsistida gives the next range start after 2017-02-15, and for
		// 2017-05-15 it returns an empty string.
		assertEquals("2017-03-01", v.fechaMaximaPlanillaAsistida("2017-02-15", rangosDecreto923()));
		assertEquals("", v.fechaMaximaPlanillaAsistida("2017-05-15", rangosDecreto923()));
		// obtenerFechaMaximaPlanillaAsistida moves 2026-12-19 forward to 2026-12-21 but returns
		// 2026-12-18 unchanged.
		assertEquals("2026-12-21", v.obtenerFechaMaximaPlanillaAsistida("2026-12-19", con));
		assertEquals("2026-12-18", v.obtenerFechaMaximaPlanillaAsistida("2026-12-18", con));
		// The conciliation variant returns 12, the cab_num_trab seeded for planilla 123, rather
		// than counting the employees table.
		assertEquals(12, new ValidadorPlanillaConciliacion(123).consultarEmpleados("NI", "900", con, "2018", "05"));
	}

	/**
	 * Builds an Empleado with only the fields the subtype checks read: CC identification, number,
	 * subtype and retiro flag.
	 */
	private static Empleado empleado(String numIde, int subtipo, String retiro) {
		Empleado e = new Empleado();
		e.setTipoIde("CC");
		e.setNumIde(numIde);
		e.setSubtipoCotizante(subtipo);
		e.setRetiro(retiro);
		return e;
	}

	@Test
	void subtiposDePension() throws Exception {
		// These global parameters set the start periods for subtype validation to January 2018; a
		// mandatory date far in the future is set first, and it is changed further down to alter
		// isRetiroPensionValido.
		ParametrosInterssi.modificar("periodoInicioValidacionSubtipos1259", "2018-01");
		ParametrosInterssi.modificar("periodoInicioValidacionSubtipo3", "2018-01");
		ParametrosInterssi.modificar("periodoInicioValidacionSubtipo4", "2018-01");
		ParametrosInterssi.modificar("fechaInicioValidacionObligatoriaSubtipo4", "2999-01-01");
		ValidadorSubtipoCotizante v = new ValidadorSubtipoCotizante();
		YearMonth periodo = YearMonth.of(2018, 5);
		// Expected types trace to the seed: CC 10 gives DEFAULT and CC 11, pensioned with 20,
		// gives TIPO_PENSION. CC 12 with subtype 9 is not pensioned, CC 41 has no pension request
		// (only CC 40 does), and CC 50 has a RUAF resolution.
		v.validarSubtipoCotizantePension(con, con, "CC", "10", "1", periodo);
		assertEquals(ValidacionSubtipo.DEFAULT, v.getTipoValidacion());
		v.validarSubtipoCotizantePension(con, con, "CC", "11", "1", periodo);
		assertEquals(ValidacionSubtipo.TIPO_PENSION, v.getTipoValidacion());
		v.validarSubtipoCotizantePension(con, con, "CC", "12", "9", periodo);
		assertEquals(ValidacionSubtipo.PERSONA_PENSIONADA, v.getTipoValidacion());
		v.validarSubtipoCotizantePension(con, con, "CC", "41", "4", periodo);
		assertEquals(ValidacionSubtipo.SOLICITUD_PENSION, v.getTipoValidacion());
		v.validarSubtipoCotizantePension(con, con, "CC", "50", "3", periodo);
		assertEquals(ValidacionSubtipo.OBLIGADO_COTIZAR_PENSION, v.getTipoValidacion());
		// For a period before the 2018-01 start, the expected type is the one left by the previous
		// call, which shows that getTipoValidacion keeps its last value.
		v.validarSubtipoCotizantePension(con, con, "CC", "12", "9", YearMonth.of(2017, 12));
		assertEquals(ValidacionSubtipo.OBLIGADO_COTIZAR_PENSION, v.getTipoValidacion());
		// A non-numeric subtype such as "x" is expected to raise a RuntimeException.
		assertThrows(RuntimeException.class, () -> v.validarSubtipoCotizantePension(con, con, "CC", "10", "x", periodo));
		assertFalse(v.aplicaValidacionSubtipoCotizante(periodo, 6));
		// CC 41 is valid while the mandatory date is far off and becomes invalid once it moves to
		// 2020-01-01. CC 40, which has a pension request, stays valid.
		assertTrue(v.isRetiroPensionValido("2018", "05", con, "CC", "41"));
		ParametrosInterssi.modificar("fechaInicioValidacionObligatoriaSubtipo4", "2020-01-01");
		assertFalse(v.isRetiroPensionValido("2018", "05", con, "CC", "41"));
		assertTrue(v.isRetiroPensionValido("2018", "05", con, "CC", "40"));

		BaseDatosPrueba.ejecutar(con, "delete from celcargaarchivo");
		// Each row holds the cotizante number, cotizante type, subtype as read from the line,
		// retiro flag and AFP code; they are written into the line at the positions passed to
		// linea below.
		String[][] filas = { { "10", "01", " 1", "", "230201" }, { "11", "01", " 1", "", "230201" }, { "41", "01", " 4", "", "230201" },
				{ "50", "01", " 3", "", "230201" }, { "60", "01", " 0", "P", "230201" }, { "70", "01", " 0", "", "230201" },
				{ "80", "04", " 0", "", "25-14" }, { "90", "01", "", "P", "230201" } };
		// Rows go in as one batch under cargue 7 with row numbers starting at 2; the delete above
		// keeps rows from earlier runs out of the result.
		try (PreparedStatement ps = con.prepareStatement("insert into celcargaarchivo values (7, ?, ?, ?)")) {
			for (int i = 0; i < filas.length; i++) {
				ps.setInt(1, i + 2);
				ps.setString(2, linea(250, 1, "02", 8, "CC", 10, filas[i][0], 26, filas[i][1], 28, filas[i][2], 37, "PEREZ", 87, "ANA",
						138, filas[i][3], 154, filas[i][4], 238, "0.16"));
				// Only the CC 50 row has the boolean column set true, and the fourth entry read
				// from the file carries the obligado-cotizar description.
				ps.setBoolean(3, filas[i][0].equals("50"));
				ps.addBatch();
			}
			ps.executeBatch();
		}
		List<Empleado> cargue = v.obtenerTipoSubtiposCargue(7, con);
		// Of the eight rows only CC 70 is left out: it is the one with subtype 0, no retiro flag
		// and AFP 230201.
		assertEquals(List.of("10", "11", "41", "50", "60", "80", "90"), cargue.stream().map(Empleado::getNumIde).toList());
		assertEquals("PEREZ", cargue.get(0).getPrimerApellido());
		assertEquals("0.16", cargue.get(0).getTarifaPension().trim());
		List<Empleado> archivo = v.obtenerSubtiposCargueArchivo(7, con);
		assertEquals(CodigoMensajeValidacion.SUBTIPO_OBLIGADO_COTIZAR_PENSION.getDescripcion(), archivo.get(3).getValorEncontrado());
		assertEquals("90", archivo.get(archivo.size() - 1).getNumIde());
		List<Empleado> pensionados = v.obtenerSubtiposCotizantesPersonasPensionadas(cargue);
		List<Empleado> solicitud = v.obtenerSubtiposCotizantesSolicitudPension(cargue);
		List<Empleado> ruaf = v.obtenerSubtiposRuafPension(cargue);
		assertEquals(1, v.obtenerSubtiposRuafPensionCorrector(cargue).size());
		// After this call each getter list holds only the cotizantes that failed its check: CC 11
		// under pensioned, CC 41 under pension request and CC 50 under RUAF.
		v.obtenerSubtipoCotizantePension(con, con, pensionados, solicitud, ruaf);
		assertEquals(List.of("11"), v.getListSubtiposPersonasPensionadas().stream().map(Empleado::getNumIde).toList());
		assertEquals(CodigoMensajeValidacion.TIPO_PENSION_NO_VALIDO.getCodigo(), v.getListSubtiposPersonasPensionadas().get(0).getCodigoError());
		assertEquals(List.of("41"), v.getListSubtiposSolicitudPension().stream().map(Empleado::getNumIde).toList());
		assertEquals(List.of("50"), v.getListSubtiposRuafPension().stream().map(Empleado::getNumIde).toList());
		// Extra data is keyed by document type plus number, so CC 11 maps to the value 20 from its
		// personas_pensionadas row.
		assertEquals(List.of(20), v.getInfoCotizanteSubtipoPension().get("CC11"));
		Connection cerrada = BaseDatosPrueba.cerrada();
		// A closed connection in either position makes the lookup throw a RuntimeException.
		assertThrows(RuntimeException.class, () -> v.obtenerSubtipoCotizantePension(cerrada, con, pensionados, solicitud, ruaf));
		assertThrows(RuntimeException.class, () -> v.obtenerSubtipoCotizantePension(con, cerrada, List.of(), List.of(), ruaf));
		// The overload taking one list and null clears earlier results, so the pension request
		// list is empty and CC 12 is reported as not pensioned.
		v.obtenerSubtipoCotizantePension(con, List.of(empleado("12", 2, "")), null);
		assertEquals(CodigoMensajeValidacion.NO_EXISTE_PENSIONADA.getCodigo(), v.getListSubtiposPersonasPensionadas().get(0).getCodigoError());
		assertTrue(v.getListSubtiposSolicitudPension().isEmpty());

		// Only employees with retiro flag P are kept, which is why CC 61 drops out and the result
		// equals obtenerRetiroPension over the two P employees.
		List<Empleado> retiros = v.obtenerSubtiposCotizantesSolicitudPensionRetiro(List.of(empleado("40", 0, "P"), empleado("60", 0, "P"),
				empleado("61", 0, "")));
		assertEquals(retiros, v.obtenerRetiroPension(List.of(empleado("40", 0, "P"), empleado("60", 0, "P"))));
		// CC 40 has a pension request row and passes, so only CC 60 is flagged with the
		// missing-request code.
		v.validarEmpleadosSolicitudPensionRetiro(con, v.obtenerLlavesSubtipoCotizante(retiros), retiros);
		assertEquals(List.of("60"), v.getListSubtiposSolicitudPensionRetiro().stream().map(Empleado::getNumIde).toList());
		assertEquals(CodigoMensajeValidacion.COTIZANTE_SIN_SOLICITUD_PENSION_RETIRO.getCodigo(),
				v.getListSubtiposSolicitudPensionRetiro().get(0).getCodigoError());
		assertTrue(v.getListSubtiposSolicitudPension().isEmpty());
		assertThrows(RuntimeException.class, () -> v.validarEmpleadosSolicitudPensionRetiro(cerrada, v.obtenerLlavesSubtipoCotizante(retiros), retiros));
	}

	@Test
	void tarifaDeRiesgo() throws Exception {
		// Loads the risk class limits into static state from a DataSource; class 1 was seeded with
		// 0.00348, 0.00696 and 0.00522.
		ValidadorTarifaRiesgo.cargarValores(BaseDatosPrueba.dataSource());
		assertTrue(ValidadorTarifaRiesgo.validar(1, 0.00522));
		assertFalse(ValidadorTarifaRiesgo.validar(9, 0.00522));
		// A rate outside the limits throws, and the exception carries the class's lower and upper
		// values; an unknown class returns false instead of throwing.
		ValidacionTarifaRiesgoException e = assertThrows(ValidacionTarifaRiesgoException.class, () -> ValidadorTarifaRiesgo.validar(1, 0.01));
		assertEquals(0.00348, e.getRangoInical());
		assertEquals(0.00696, e.getRangoFinal());
		assertTrue(ValidadorTarifaRiesgo.validar(1, 0.004));
		// A new class is seen only after the values are reloaded, and a reload from a closed
		// connection throws. Reloading from the open connection must leave it open.
		BaseDatosPrueba.ejecutar(con, "insert into clases_riesgo values (2, 0.00435, 0.01653, 0.01044)");
		Connection cerrada = BaseDatosPrueba.cerrada();
		assertThrows(RuntimeException.class, () -> ValidadorTarifaRiesgo.cargarValores(cerrada));
		ValidadorTarifaRiesgo.cargarValores(con);
		assertTrue(ValidadorTarifaRiesgo.validar(2, 0.01044));
		assertFalse(con.isClosed());
	}

	@Test
	void valorUpc() throws Exception {
		// Loads the UPC tables once from the seeded rows; later changes to those tables are not
		// seen until cargarValores runs again.
		ValidadorValorUPC.cargarValores(con);
		// "05" and "002" match department 5 and, as municipality 2 has no row of its own, the
		// department-wide '*' row for range 1, whose allowed values include 300.
		assertEquals("true", ValidadorValorUPC.validar("05", "002", 2018, 5, 300));
		// When the value does not match, validar returns the allowed values of the range joined by
		// commas instead of "true".
		assertEquals("100,200,300", ValidadorValorUPC.validar("5", "2", 2018, 5, 150));
		// In December 2018 municipality 1 has its own row, mapping to range 2 and its tariff 400.
		assertEquals("true", ValidadorValorUPC.validar("5", "1", 2018, 12, 400));
		assertEquals("true", ValidadorValorUPC.validar("5", "1", 2008, 12, 50));
		assertTrue(ValidadorValorUPC.validar("0", "1", 2018, 5, 300).startsWith("El departamento o  municipio"));
		// Department 8 maps to range 3, which has no tariffs, and a 2019 period falls outside
		// every tariff row; both cases throw ValidacionUPCException.
		assertThrows(ValidacionUPCException.class, () -> ValidadorValorUPC.validar("8", "1", 2018, 5, 300));
		assertThrows(ValidacionUPCException.class, () -> ValidadorValorUPC.validar("5", "1", 2019, 5, 300));
		// The table holds the age categories under "categoriasUPC" plus one entry per range: its
		// joined values, its department name and its municipality name, with empty strings where
		// none applies.
		Map<String, String[]> tabla = ValidadorValorUPC.obtenerTablaTarifas(con, false, 2018, 12);
		assertArrayEquals(new String[] { "0-1", "1-4" }, tabla.get("categoriasUPC"));
		assertArrayEquals(new String[] { "100,200,300", "ANTIOQUIA", "" }, tabla.get("1"));
		assertArrayEquals(new String[] { "400", "", "MEDELLIN" }, tabla.get("2"));
		assertArrayEquals(new String[] { "", "", "" }, tabla.get("3"));
	}
}
