/*
 * Checks the evaluators that build a cotizante's novelties for a period, count contribution days
 * and validate worked hours. It also covers password expiry and the lookup of message codes.
 * Novelties are read from seeded employee and novedades rows; a novelty of type 1 is built from
 * the hire date. The evaluators are singletons, and DiasEvaluator, ParametrosInterssi and
 * ValuesPasswordExtractor keep static or shared state that the tests set before calling them. User
 * dates are seeded relative to today so the expiry results do not depend on when the tests run.
 */
package net.dordelix.pila;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.aportes.Subsistema;
import com.zennovel.util.ParametrosInterssi;
import com.zennovel.util.ReliquidadorError;
import com.zennovel.util.ReliquidadorErrorMsg;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.dordelix.pila.evaluadores.DiasEvaluator;
import net.dordelix.pila.evaluadores.HorasEvaluator;
import net.dordelix.pila.evaluadores.NovedadesEvaluator;
import net.dordelix.pila.extractors.ValuesPasswordExtractor;
import net.dordelix.pila.misc.Constantes;
import net.dordelix.pila.pojos.Novedad;
import net.dordelix.utils.CodigoMensajeValidacion;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.dao.EmptyResultDataAccessException;

/** Novedades, days, hours, password expiry, message codes. */
class EvaluadoresTest {

	private static Connection con;

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		// Password change dates are computed from today's date, so they stay 10 days, 4 months and
		// 13 months old whenever the suite runs.
		LocalDate hoy = LocalDate.now();
		BaseDatosPrueba.ejecutar(con,
				"insert into empleados (emp_tipo_ide_ap, emp_num_ide_ap, emp_sucursal, emp_tipo_ide, emp_num_ide, emp_fecha_ingreso)"
						+ " values ('NI','900','01','CC','1','2018-05-10'),('NI','900','01','CC','2','2017-01-01')",
				"insert into novedades (nov_tipoideap, nov_numideap, nov_sucursal, nov_tipoideaf, nov_numideaf, nov_ano_periodo,"
						+ " nov_mes_periodo, nov_codnovedad, nov_fecha_inicio, nov_fecha_fin, nov_num_aut) values"
						+ " ('NI','900','01','CC','1','2018','05','2','2018-05-20',null,null),"
						+ " ('NI','900','01','CC','1','2018','05','10','2018-05-01','2018-05-31','A1'),"
						+ " ('NI','900','01','CC','1','2018','04','2','2018-04-20',null,null)",
				"insert into usuarios values ('reciente','" + hoy.minusDays(10) + "'),('antiguo','" + hoy.minusMonths(4) + "'),"
						+ "('anual','" + hoy.minusMonths(13) + "'),('sinfecha',null)");
	}

	/**
	 * Turns each novelty into type@start-end text so a whole list can be compared as one string.
	 */
	private static String resumen(List<Novedad> novedades) {
		return novedades.stream().map(n -> n.getTipoNovedad() + "@" + n.getFechaNovedad() + "-" + n.getFechaFinNovedad())
				.collect(Collectors.joining(","));
	}

	@Test
	void novedadesDelCotizante() {
		// The first getInstance call fixes the instance; asking again with a DataSource returns
		// the same object.
		NovedadesEvaluator evaluador = NovedadesEvaluator.getInstance(con);
		assertSame(evaluador, NovedadesEvaluator.getInstance(BaseDatosPrueba.dataSource()));
		List<Novedad> novedades = evaluador.obtenerNovedadesCotizante(YearMonth.of(2018, 5), " NI ", "900", "01", "CC", " 1 ");
		// Padded identifiers still match. The hire date of 2018-05-10 adds a type 1 novelty with
		// no end, the open type 2 novelty is closed at month end, and the list is ordered by start
		// date.
		assertEquals("10@2018-05-01-2018-05-31,1@2018-05-10-null,2@2018-05-20-2018-05-31", resumen(novedades));
		assertEquals("A1", novedades.get(0).getTipoNovedadIng());
		// The April retiro is closed on 2018-04-30, the last day of that month.
		assertEquals("2@2018-04-20-2018-04-30", resumen(evaluador.obtenerNovedadesCotizante(YearMonth.of(2018, 4), "NI", "900", "01", "CC", "1")));
		assertTrue(evaluador.obtenerNovedadesCotizante(YearMonth.of(2018, 5), "NI", "900", "01", "CC", "2").isEmpty());
		// CC 2 was hired in 2017, so it has no novelty in May 2018; an unknown employee throws
		// EmptyResultDataAccessException instead of returning an empty list.
		assertThrows(EmptyResultDataAccessException.class,
				() -> evaluador.obtenerNovedadesCotizante(YearMonth.of(2018, 5), "NI", "900", "01", "CC", "9"));
	}

	/**
	 * Builds a May 2018 novelty from day numbers; a null end day leaves the end date null.
	 */
	private static Novedad novedad(String tipo, int dia, Integer diaFin) {
		return new Novedad(tipo, LocalDate.of(2018, 5, dia), diaFin == null ? null : LocalDate.of(2018, 5, diaFin), null);
	}

	@Test
	void diasCotizados() {
		DiasEvaluator dias = DiasEvaluator.getInstance();
		// Sets the public list of independent cotizante types that get proportional days, which
		// changes the shared singleton for every later caller.
		dias.tiposCotizanteIndependientesDiasProporcionales = List.of(3, 57);
		Map<String, String> parametros = Map.of("fechaIniCalculoDiasIndNovIng", "2018-01-15");
		// For January 2018 the proportional count is off, because the fechaIniCalculoDiasIndNovIng
		// parameter is 2018-01-15; February is the first period where it applies.
		assertFalse(dias.evaluarDiasCargue(Subsistema.AFP, 23, false, 0, parametros, 2018, 5));
		assertTrue(dias.evaluarDiasCargue(Subsistema.AFP, 1, false, 10, parametros, 2018, 5));
		assertFalse(dias.evaluarDiasCargue(Subsistema.AFP, 3, false, 10, parametros, 2018, 5));
		assertTrue(dias.evaluarDiasCargue(Subsistema.AFP, 3, true, 10, parametros, 2018, 5));
		assertFalse(dias.evaluarDiasCargue(Subsistema.AFP, 3, true, 10, parametros, 2018, 1));
		assertTrue(dias.evaluarDiasCargue(Subsistema.AFP, 3, false, 30, parametros, 2018, 1));
		assertFalse(dias.calculaDiasProporcionalesIndNovIng(2018, 1, parametros));
		assertTrue(dias.calculaDiasProporcionalesIndNovIng(2018, 2, parametros));

		// Type 3 hired on day 10 gets 21 days and leaves on day 20 with 11, the days from 10 to 20
		// counted inclusively. Type 57 hired on day 31 gets 1 day.
		assertEquals(21, dias.evaluarDias(Subsistema.AFP, 3, List.of(novedad("1", 10, null)), 30, parametros, 2018, 5));
		assertEquals(11, dias.evaluarDias(Subsistema.AFP, 3, List.of(novedad("1", 10, null), novedad("2", 20, null)), 30, parametros, 2018, 5));
		assertEquals(1, dias.evaluarDias(Subsistema.AFP, 57, List.of(novedad("1", 31, null)), 30, parametros, 2018, 5));
		// A retiro dated before the hire date leaves the full 30, and an empty list returns the
		// days passed in, here 25.
		assertEquals(30, dias.evaluarDias(Subsistema.AFP, 3, List.of(novedad("2", 5, null), novedad("1", 10, null)), 30, parametros, 2018, 5));
		assertEquals(25, dias.evaluarDias(Subsistema.AFP, 3, List.of(), 25, parametros, 2018, 5));
		assertEquals(30, dias.evaluarDias(Subsistema.AFP, 1, List.of(novedad("1", 10, null)), 30, parametros, 2018, 5));
		assertEquals(30, dias.evaluarDias(Subsistema.AFP, 3, List.of(novedad("1", 10, null)), 30, parametros, 2018, 1));

		// A retiro running from day 1 to day 31 counts as the whole month; ending on day 30
		// together with a hire on day 1 does not.
		assertTrue(dias.novedadPor30Dias(List.of(novedad("2", 1, 31)), 2018, 5));
		assertFalse(dias.novedadPor30Dias(List.of(novedad("2", 1, 30), novedad("1", 1, null)), 2018, 5));
		// Of the codes used here only the absence ones count, so code 12 over the whole month does
		// and code 2 does not.
		assertTrue(dias.novedadAusentismoPor30Dias(List.of(novedad("12", 1, 31)), 2018, 5));
		assertFalse(dias.novedadAusentismoPor30Dias(List.of(novedad("2", 1, 31)), 2018, 5));
		assertTrue(dias.novedadAusentismo("15"));
		assertFalse(dias.novedadAusentismo("14"));
	}

	@Test
	void horasLaboradas() {
		// Sets the hour limit to 240 in the global parameters, which the messages below quote.
		ParametrosInterssi.modificar("HORAS_LABORADAS", "240");
		HorasEvaluator horas = HorasEvaluator.getInstance();
		// An empty string means valid; otherwise the text explains the fault: zero hours, more
		// than 240, or hours given for type 3, which must report zero.
		assertEquals("", horas.validarNumeroHorasLaboradasCargue(8, 1, false));
		assertTrue(horas.validarNumeroHorasLaboradasCargue(0, 51, false).contains("mayor a cero"));
		assertTrue(horas.validarNumeroHorasLaboradasCargue(241, 1, false).contains("mayor a 240"));
		assertTrue(horas.validarNumeroHorasLaboradasCargue(8, 3, false).contains("debe ser cero"));
		assertEquals("", horas.validarNumeroHorasLaboradasCargue(8, 31, false));
		assertTrue(horas.validarNumeroHorasLaboradasCargue(0, 31, true).contains("mayor a cero"));
		// calcularHorasLaboradasJar gives 240 for the inputs 55 and 10, and 0 for 5 and 30.
		assertEquals(240, horas.calcularHorasLaboradasJar(55, 10));
		assertEquals(0, horas.calcularHorasLaboradasJar(5, 30));
	}

	@Test
	void vencimientoDeClave() {
		// With a three-month expiry, a change 10 days ago is still valid, while changes 4 and 13
		// months ago, or no date at all, need a new password.
		ParametrosInterssi.modificar("tiempoExpiraClave", "3");
		assertFalse(ValuesPasswordExtractor.changeDatePassword(BaseDatosPrueba.dataSource(), "reciente"));
		// The lookup also stores the user's last change date in the static parametersMapAdminUSERS
		// under CAMBIO_CLAVE.
		assertEquals(LocalDate.now().minusDays(10).toString(), ValuesPasswordExtractor.parametersMapAdminUSERS.get(Constantes.CAMBIO_CLAVE));
		assertTrue(ValuesPasswordExtractor.changeDatePassword(BaseDatosPrueba.dataSource(), "antiguo"));
		assertTrue(ValuesPasswordExtractor.changeDatePassword(BaseDatosPrueba.dataSource(), "anual"));
		assertTrue(ValuesPasswordExtractor.changeDatePassword(BaseDatosPrueba.dataSource(), "sinfecha"));
		// A user who does not exist returns false rather than throwing.
		assertFalse(ValuesPasswordExtractor.changeDatePassword(BaseDatosPrueba.dataSource(), "nadie"));
	}

	@Test
	void codigosDeMensaje() {
		// A known code maps to its enum value, and an unknown code maps to CODIGO_NO_ENCONTRADO
		// instead of null.
		assertEquals(CodigoMensajeValidacion.COTIZANTE_SIN_TRAMITE_SOLICITUD_PENSION, CodigoMensajeValidacion.getCodigoError(3559));
		assertEquals(CodigoMensajeValidacion.CODIGO_NO_ENCONTRADO, CodigoMensajeValidacion.getCodigoError(1234));
		assertEquals("[ERROR F001] La fecha \"17/12\" no tiene el formato de fecha requirido para realizar la conversi\u00f3n (yyyy-MM-dd)",
				ReliquidadorErrorMsg.getErrorMsg(ReliquidadorError.F001, "17/12", "yyyy-MM-dd"));
		// Without arguments the message keeps its {0} placeholder unformatted.
		assertTrue(ReliquidadorErrorMsg.getErrorMsg(ReliquidadorError.F001).contains("\"{0}\""));
	}
}
