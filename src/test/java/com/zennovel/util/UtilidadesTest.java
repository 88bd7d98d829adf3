/*
 * Covers date helpers, code-mapping helpers for contributor and payer types, list and number
 * helpers, and the ParametrosInterssi registry. The tests need no database; the registry and the
 * default time zone are global, so the time zone is restored after use.
 */
package com.zennovel.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/** Dates, code mappings and helpers, parameter registry. */
class UtilidadesTest {

	@Test
	void fechas() throws Exception {
		// January 2024 has 31 days, so Jan 1 to Feb 1 is 31.
		assertEquals(31, FechaUtil.calcularDiferenciaDeFechas("2024-01-01", "2024-02-01"));
		assertEquals("2024-02-29", FechasUtil.obtenerFechaUltimoDiaMes("2024-02-10"));
		assertEquals(28, FechasUtil.obtenerUltimoDiaMes(2023, 2));
		assertTrue(FechasUtil.esFechaValida("2024-02-29"));
		// 2023 is not a leap year, so Feb 29 is invalid there while 2024's is valid.
		assertFalse(FechasUtil.esFechaValida("2023-02-29"));
		assertEquals(YearMonth.of(2024, 3), FechaUtil.convertPeriodoStrToYearMonth("2024-03"));
		FechasUtil instancia = new FechasUtil();
		// The last day of the month is inside the period and the first day of the next month is
		// outside.
		assertTrue(instancia.isDateInBetween(YearMonth.of(2024, 3), LocalDate.of(2024, 3, 31)));
		assertFalse(instancia.isDateInBetween(YearMonth.of(2024, 3), LocalDate.of(2024, 4, 1)));
		assertEquals("2024-05-31", instancia.convertDateToStringInstance(instancia.getLastDateOfPeriodInstance(2024, 5)));
		Date inicio = FechaUtil.getDateFromString("2024-01-01");
		assertEquals(10, Tiempo.obtenerDiferenciaDias(inicio, FechaUtil.getDateFromString("2024-01-11")));
		TimeZone zona = TimeZone.getDefault();
		// The default zone is global to the JVM; forcing UTC makes the conversion independent of
		// the machine, and finally puts the old zone back.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals(LocalDate.of(2024, 3, 5), FechasUtil.convertStringLocalDate("2024-03-05"));
		} finally {
			TimeZone.setDefault(zona);
		}
	}

	@Test
	void fechaInvalidaNombraElPatron() {
		// A date in another format fails with a message that starts with the error code and ends
		// with the expected pattern, while an empty string returns null.
		RuntimeException e = assertThrows(RuntimeException.class, () -> FechaUtil.convertStringToDate("17/12/2026"));
		assertTrue(e.getMessage().startsWith("[ERROR F001]"), e.getMessage());
		assertTrue(e.getMessage().endsWith("(yyyy-MM-dd)"), e.getMessage());
		assertNull(FechaUtil.convertStringToDate(""));
	}

	@Test
	void codigosYAyudantes() {
		// Codes 5 and 14 map to 3 and 11, and the reverse mappings below turn 3 and 11 back into 5
		// and 14; 12 is stored unchanged.
		assertEquals(3, TipoAportanteUtil.convertirActivos(5));
		assertEquals(11, TipoAportanteUtil.convertirActivos(14));
		assertEquals(12, TipoAportanteUtil.convertirActivosParaGuardarBD(12));
		assertEquals(5, TipoAportanteUtil.convertirActivosaInterssiBD(3));
		assertEquals(14, TipoAportanteUtil.convertirActivosaInterssi(11));
		assertTrue(TipoAportanteUtil.isActivo(1));
		assertFalse(TipoAportanteUtil.isActivo(2));
		assertTrue(TipoPagadorUtil.isActivo(1));
		assertFalse(TipoPagadorUtil.isActivo(5));
		assertEquals("a,b", ListUtils.convertListStringToCSV(Arrays.asList("a", "b")));
		// Each element is trimmed and wrapped in single quotes.
		assertEquals("'a','b'", ListUtils.convertArrayStringToCSV(new String[] { " a", "b " }, true));
		// The empty entry is dropped, and "101" and "101.00" both become "101.0".
		assertEquals(Arrays.asList("101.0", "101.0"), ListUtils.ajustarListaNumerosConPuntoFlotante(Arrays.asList("101", "", "101.00")));
		// A float cannot hold 16777217 (it would round to 16777216), so keeping both values
		// distinct shows the conversion goes through a wider type.
		assertEquals(Arrays.asList("16777217.0", "16777216.0"), ListUtils.ajustarListaNumerosConPuntoFlotante(Arrays.asList("16777217", "16777216")));
		// The first occurrence keeps its place: 2, 1, 2 becomes 2, 1.
		assertEquals(Arrays.asList(2, 1), ListUtils.eliminarDuplicados(Arrays.asList(2, 1, 2)));
		// Adds the zero-padded two-digit variant '02' next to the original value.
		assertEquals("'2','02',", NumerosUtils.incluirLeadingZeros("'2'", ",", "'", 2, true));
		assertEquals("05", NumerosUtils.zeroBased(5));
		assertTrue(NumerosUtils.isInteger("-12"));
		assertFalse(NumerosUtils.isInteger("1a"));
		assertFalse(NumerosUtils.isNumeric(".5"));
		assertEquals(1.0E10, NumerosUtils.fixExponencial(1.0E10));
	}

	@Test
	void registroDeParametros() {
		ParametrosInterssi.modificar("tarifaPrueba1", "4");
		assertEquals("4", ParametrosInterssi.obtener("tarifaPrueba1"));
		// The value is found under tarifaPrueba1, set above, even though the shorter name is
		// given.
		assertTrue(ParametrosInterssi.existeValorParametro("tarifaPrueba", "4"));
		assertFalse(ParametrosInterssi.existeValorParametro("tarifaPrueba", "5"));
		// The test writes into the returned map directly, and obtenerListado("lista") then returns
		// that list.
		ParametrosInterssi.getListaParametroDuplicados().put("listaPrueba", List.of("A", "B"));
		assertEquals(List.of("A", "B"), ParametrosInterssi.obtenerListado("lista"));
		assertTrue(ParametrosInterssi.seEncuentraValorEnListado("listaPrueba", "B"));
		assertFalse(ParametrosInterssi.seEncuentraValorEnListado("otra", "B"));
	}
}
