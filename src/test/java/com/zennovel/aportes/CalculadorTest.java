/*
 * Checks the contribution calculator against one freshly built database that all tests share.
 * cargar creates it, adds parameter, solidarity-fund and interest-rate rows, then loads the
 * in-memory copy and the decision trees, and each test reads through the static connection.
 * Expected values are worked out from the minimum wage SMLMV and the May 2018 period. The interest
 * cases use rate periods placed relative to today, so their day counts stay the same on any run
 * date.
 */
package com.zennovel.aportes;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.arboldesiciones.interssi.CargadorArboles;
import com.zennovel.mora.CalculadorMora;
import com.zennovel.util.FechaUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.dordelix.pila.persistence.inmemory.PilaInMemoryDb;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** IBC, contributions and rounding, solidarity and subsistence fund, interest. */
class CalculadorTest {

	/**
	 * The proportional and capped figures below derive from this value, e.g. 25 × 737717 =
	 * 18442925 and 737717 × 11 / 30 ≈ 270496.23.
	 */
	private static final long SMLMV = 737717;
	private static final YearMonth PERIODO = YearMonth.of(2018, 5);
	private static Connection con;
	/**
	 * Fixed once when the class loads, so the rows built in cargar and the due dates in
	 * interesesDeMora count from the same day.
	 */
	private static final LocalDate HOY = LocalDate.now();

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		// The 2015-12 parameter matches the switch in topesYPisosDelIbc from a 20-wage to a
		// 25-wage cap. The obtenerTarifaFonSubs cases show that the last two fund columns act as
		// inclusive flags for the lower and upper bound.
		BaseDatosPrueba.ejecutar(con, "insert into parametros values ('periodoTopeMaximo20SMLV','2015-12','A')",
				"insert into tarifas_fsp values (2018,4,16,0.005,1,0),(2018,16,17,0.007,1,1),(2018,20,25,0.015,0,1)",
				// One rate period ends 17 days before today and another starts today.
				"insert into porcentajes_intereses values ('2000-01-01','2006-07-28',0.001,0.0005,0.2),"
						+ "('2006-07-29','" + HOY.minusDays(17) + "',0,0,0.3),('" + HOY.minusDays(16) + "','" + HOY.minusDays(1)
						+ "',0,0,0.3),('" + HOY + "','2099-12-31',0,0,0.3)");
		// Runs after the inserts, so the copy and the tree loader read the new rows.
		PilaInMemoryDb.loadInstance(con);
		CargadorArboles.cargarArboles(con);
	}

	@Test
	void ibc() {
		// A salary under the cap passes unchanged. With the flag set, 20000000 yields 14000000,
		// which is 70% of it. The EPS overload adds its 50000 to reach 1050000.
		assertEquals(1000000, Calculador.calcularIBC(SMLMV, 1000000, false, 30, 1, Subsistema.AFP, 0, PERIODO));
		assertEquals(14000000, Calculador.calcularIBC(SMLMV, 20000000, true, 30, 1, Subsistema.AFP, 0, PERIODO));
		assertEquals(1050000, Calculador.calcularIBC(SMLMV, 1000000, false, 30, 1, Subsistema.EPS, 0, 50000, 0, PERIODO));
		// Five days of 616000 is 102666.67, under the proportional minimum 737717 × 5 / 30 =
		// 122952.83, so that minimum, rounded up to 122953, is returned.
		assertEquals(122953, Calculador.calcularIBCPensionado(SMLMV, 616000, false, 5, 1, Subsistema.AFP, 0));
		// Contributor type 12 on EPS gets one minimum wage whatever the salary, while type 40 gets
		// zero.
		assertEquals(SMLMV, Calculador.calcularIBC(SMLMV, 2000000, false, 30, 12, Subsistema.EPS, false, 0, PERIODO));
		assertEquals(0, Calculador.calcularIBC(SMLMV, 2000000, false, 30, 40, Subsistema.EPS, 0, PERIODO));
		// Type 51 with 11 days and no salary yields half the minimum wage, 368858.5 rounded up.
		assertEquals(368859, Calculador.calcularIBC(SMLMV, 0, false, 11, 51, Subsistema.AFP, 0, PERIODO));
		assertEquals(2 * SMLMV, Calculador.calcularIBC(SMLMV, 1000000, false, 30, 3, Subsistema.PARAFISCALES, 10, PERIODO));
		assertEquals(1000000, Calculador.calcularIBC_cargueArchivo(SMLMV, 1000000, 0, 0, "", 30, null, null, null, null, 1,
				Subsistema.AFP, false, false, 1000000, 0, PERIODO));
	}

	@Test
	void topesYPisosDelIbc() {
		// Period 2015-12 is capped at 20 minimum wages, while 2016-01 and a null period are capped
		// at 25. PARAFISCALES is not capped.
		assertEquals(20 * SMLMV, Calculador.calcularIBC(SMLMV, 30000000, false, 30, 1, Subsistema.AFP, 0, YearMonth.of(2015, 12)));
		assertEquals(25 * SMLMV, Calculador.calcularIBC(SMLMV, 30000000, false, 30, 1, Subsistema.AFP, 0, YearMonth.of(2016, 1)));
		assertEquals(25 * SMLMV, Calculador.calcularIBC(SMLMV, 30000000, false, 30, 1, Subsistema.AFP, 0, null));
		assertEquals(30000000, Calculador.calcularIBC(SMLMV, 30000000, false, 30, 1, Subsistema.PARAFISCALES, 0, PERIODO));
		assertEquals(45 * SMLMV, Calculador.calcularTopeMaximoIBC(SMLMV, 18, Subsistema.AFP, PERIODO));
		assertEquals(SMLMV, Calculador.calcularTopeMaximoIBC(SMLMV, 33, Subsistema.AFP, PERIODO));
		// Even with the flag, 70% of 40000000 is 28000000, which is above 25 × 737717, so the cap
		// is returned.
		assertEquals(25 * SMLMV, Calculador.calcularIBC(SMLMV, 40000000, true, 30, 1, Subsistema.AFP, 0, PERIODO));
		// 500000 for 11 days is below the proportional minimum of 270496.23, so the result is that
		// minimum rounded up to 270497.
		assertEquals(270497, Calculador.calcularIBC(SMLMV, 500000, false, 11, 1, Subsistema.AFP, 0, PERIODO));
		assertEquals(25 * SMLMV, Calculador.topeIBC(30000000, Subsistema.EPS, 1, SMLMV, PERIODO));
		assertEquals(18442925, Calculador.calcularIbcTopeMaximo(25, SMLMV));
		// The 25-wage cap for 11 days: 18442925 × 11 / 30 = 6762405.83, truncated to 6762405.
		assertEquals(6762405, Calculador.calcularTopeIBC(SMLMV, 11, 1, 1, false));
		// 737717 × 0.75 = 553287.75, rounded up.
		assertEquals(553288, Calculador.obtenerSalarioMinimoRedondeadoProporcionalFraccion(SMLMV, 0.75f));
		// The int-days overload rounds 270496.23 up to 270497, while the long-days overload
		// truncates it to 270496. The two integral-salary minimum methods split the same way.
		assertEquals(270497, Calculador.obtenerSalarioMinimoRedondeadoProporcionalDias(SMLMV, 11));
		assertEquals(270496, Calculador.obtenerSalarioMinimoRedondeadoProporcionalDias(SMLMV, 11L).longValue());
		assertEquals(270496, Calculador.calcularTopeMinimo4SalarioIntegral(SMLMV, 11));
		assertEquals(270497, Calculador.calcularIbcTopeMinimo4SalarioIntegral(SMLMV, 11));
		assertEquals(0.5f, Calculador.getFraccionSalarioMinimoCotizante51(8));
		assertEquals(0f, Calculador.getFraccionSalarioMinimoCotizante51(0));
		// This is 1132562 × 11 / 30, left unrounded. BigDecimal.equals also compares scale, so the
		// zero-salary case must return exactly BigDecimal.ZERO.
		assertEquals(new BigDecimal("415272.733333333337"), Calculador.obtenerIbcCalculado(1132562, 11));
		assertEquals(BigDecimal.ZERO, Calculador.obtenerIbcCalculado(0, 11));
		// 82735 / 0.16 = 517093.75, truncated.
		assertEquals(new BigInteger("517093"), Calculador.calcularIBC("0.16", "82735"));
	}

	@Test
	void ibcConNovedadesDeIncapacidad() {
		java.util.Date inicio = FechaUtil.getDateFromString("2018-05-01");
		java.util.Date fin = FechaUtil.getDateFromString("2018-05-30");
		Object[] ige = { "2018-05-10", "2018-05-15", 1.0, 0.66, null, 1257310L };
		List<Object[]> novedades = new ArrayList<>();
		novedades.add(ige);
		// The six days from the 10th to the 15th inclusive give 194463 here, one peso less than
		// the 194464 that the full calculation adds below.
		BigDecimal ibcIge = Calculador.calcularIbcNovedadesIGE(inicio, fin, SMLMV, 1257310, novedades, false, "", null);
		assertEquals(194463, ibcIge.longValue());
		// A null list gives zero, and so does a novedad that starts before the period even though
		// it overlaps the period's first days. An array shorter than six elements throws.
		assertEquals(0, Calculador.calcularIbcNovedadesIGE(inicio, fin, SMLMV, 1257310, null, false, "", null).signum());
		List<Object[]> fuera = new ArrayList<>();
		fuera.add(new Object[] { "2018-04-28", "2018-05-03", 1.0, 0.66, null, 1257310L });
		assertEquals(0, Calculador.calcularIbcNovedadesIGE(inicio, fin, SMLMV, 1257310, fuera, false, "", null).signum());
		List<Object[]> malFormada = new ArrayList<>();
		malFormada.add(new Object[] { "2018-05-10", "2018-05-15", 1.0 });
		assertThrows(RuntimeException.class, () -> Calculador.calcularIbcNovedadesIGE(inicio, fin, SMLMV, 1257310, malFormada, false, "", null));
		// 24 worked days of 1257310 plus the 6 days of incapacity.
		long ibc = Calculador.calcularIBC(SMLMV, 1257310, 0, 0, "", 30, novedades, null, inicio, fin, 1, Subsistema.EPS, 0, PERIODO);
		// The worked days give 1257310 × 24 / 30 = 1005848.
		assertEquals(1005848 + 194464, ibc);
	}

	@Test
	void cotizacionYRedondeos() {
		// 1624438 × 0.16 = 259910.08 and 689455 × 0.125 = 86181.875, each rounded up to the next
		// 100. Zero days gives a zero contribution.
		assertArrayEquals(new long[] { 260000 }, Calculador.calcularCotizacion(SMLMV, 1624438, 30, "0.16", Subsistema.AFP, 1624438, 1, false, 0));
		assertArrayEquals(new long[] { 86200 }, Calculador.calcularCotizacion(SMLMV, 689455, 30, "0.125", Subsistema.EPS, 689455, 1, false, true, 0));
		assertArrayEquals(new long[] { 0 }, Calculador.calcularCotizacion(SMLMV, 689455, 0, "0.125", Subsistema.EPS, 689455, 1, false, 0));
		long[] menor = Calculador.calcularCotizacionMenorSalarioMinimo(new BigDecimal(SMLMV), new BigDecimal(11), new BigDecimal(270497),
				new BigDecimal("0.16"), 1, Subsistema.AFP, 500000);
		// 270497 × 0.16 = 43279.52 rounds to 43280 in slot 1. Slot 0 only has to be a multiple of
		// 100 no lower than that.
		assertEquals(43280, menor[1]);
		assertTrue(menor[0] >= 43280 && menor[0] % 100 == 0, String.valueOf(menor[0]));
		// 689500 × 0.16 = 110320, rounded up to 110400. A zero rate yields 0.
		assertEquals(110400, Calculador.obtenerCotizacionRedondeada("689455", 689500, "0.16"));
		assertEquals(0, Calculador.obtenerCotizacionRedondeada("689455", 689500, "0"));
		// The AFP cap is 18442925 × 0.16 = 2950868. topeFSP trims 3000000 down to it and leaves
		// 1000 alone.
		assertEquals(2950868, Calculador.calcularTopeCotizacion(SMLMV, 30, "0.16", Subsistema.AFP, 1, false));
		assertEquals(2950868, Calculador.topeFSP(3000000, SMLMV, 30, "0.16", 1, false));
		assertEquals(1000, Calculador.topeFSP(1000, SMLMV, 30, "0.16", 1, false));
		// Halves round up, so 10.5 goes to 11 and 10.49 to 10. redondearArriba and redondearAbajo
		// take the ceiling and the floor of any fraction.
		assertEquals(11, Calculador.redondear("10.5", 2));
		assertEquals(82736, Calculador.redondearArriba("82735.01", 2));
		assertEquals(82735, Calculador.redondearAbajo("82735.99", 2));
		assertEquals(11, Calculador.redondearMitadArriba("10.5", 2));
		assertEquals(10, Calculador.redondearMitadArriba("10.49", 2));
		// Each result is the nearest multiple of the step: 789655.1 becomes 789700 at 100, and
		// 517091.005 becomes 517091 at 1. The HaciaArriba and CienCotizacion variants take 259910
		// up to 260000.
		assertEquals(789700, Calculador.obtenerValorCercano("789655.1", 100));
		assertEquals(517091, Calculador.obtenerValorCercano("517091.005", 1));
		assertEquals(102667, Calculador.obtenerValorCercanoPeso("102666.666666666665", 1));
		assertEquals(260000, Calculador.obtenerValorCercanoHaciaArriba("259910.08", 100));
		assertEquals(260000, Calculador.obtenerValorCercanoCienCotizacion("259910", 100));
		// With the minimum wage given, 270596.23 truncates to 270596, but 270496.23, the 11-day
		// proportional minimum, rounds up to 270497. The string overload instead takes 270596.23
		// up to 271000.
		assertEquals(270596, Calculador.obtenerIBCRedondeado(new BigDecimal("270596.23"), SMLMV));
		assertEquals(270497, Calculador.obtenerIBCRedondeado(new BigDecimal("270496.23"), SMLMV));
		assertEquals(271000, Calculador.obtenerIbcRedondeado("270596.23"));
		assertEquals(270497, Calculador.obtenerIbcRedondeado("270496.23"));
		// Days between two dates, here the whole of January: 31.
		assertEquals(31, Calculador.calcularDiferenciaDeFechas(FechaUtil.getDateFromString("2018-01-01"), FechaUtil.getDateFromString("2018-02-01")));
	}

	@Test
	void fondoDeSolidaridadYSubsistencia() {
		// These are the three 2018 rows inserted in cargar. A non-numeric year throws.
		List<String> tarifas = Calculador.obtenerTarifasFondo(con, "2018");
		assertEquals(3, tarifas.size());
		assertThrows(RuntimeException.class, () -> Calculador.obtenerTarifasFondo(con, "x"));
		// The bounds are multiples of 616000. Sixteen falls in the second row because the first
		// excludes its upper bound, and 4 and 25 hit inclusive bounds. Twenty matches nothing
		// because the third row excludes its lower bound, so the rate is 0.
		assertEquals(new BigDecimal("0.007"), Calculador.obtenerTarifaFonSubs(616000, BigInteger.valueOf(16 * 616000), tarifas));
		assertEquals(new BigDecimal("0.005"), Calculador.obtenerTarifaFonSubs(616000, BigInteger.valueOf(4 * 616000), tarifas));
		assertEquals(new BigDecimal("0.015"), Calculador.obtenerTarifaFonSubs(616000, BigInteger.valueOf(25 * 616000), tarifas));
		assertEquals(new BigDecimal("0"), Calculador.obtenerTarifaFonSubs(616000, BigInteger.valueOf(20 * 616000), tarifas));
		HashMap<String, String> sinAfp = new HashMap<>();
		// 25 × 616000 falls in the top bracket: solidarity at 0.5% is 77000 and subsistence at
		// 1.5% is 231000.
		BigInteger ibc = BigInteger.valueOf(15400000);
		Object[] fondos = Calculador.calcularFondoSolidaridadAndSubsistenciaNuevo(con, false, "2018", 616000, ibc, new BigDecimal("0.16"),
				"230301", "E", 1, 0, 0.16, 30, false, "CC1", sinAfp);
		assertEquals(BigInteger.valueOf(77000), fondos[0]);
		assertEquals(BigInteger.valueOf(231000), fondos[1]);
		assertEquals(new BigDecimal("0.015"), fondos[2]);
		fondos = Calculador.calcularFondoSolidaridadAndSubsistencia(616000, ibc, new BigDecimal("0.16"), "230301", "E", 1, 0, tarifas,
				0.16, 30, false, "CC1", sinAfp, false, 0);
		assertEquals(BigInteger.valueOf(77000), fondos[0]);
		assertEquals(BigInteger.valueOf(231000), fondos[1]);
		// Changing the letter from E to F zeroes solidarity, and an IBC of 2000000, below 4 ×
		// 616000, also gets none.
		fondos = Calculador.calcularFondoSolidaridadAndSubsistencia(616000, ibc, new BigDecimal("0.16"), "230301", "F", 1, 0, tarifas,
				0.16, 30, false, "CC1", sinAfp, false, 0);
		assertEquals(BigInteger.ZERO, fondos[0]);
		fondos = Calculador.calcularFondoSolidaridadAndSubsistencia(616000, BigInteger.valueOf(2000000), new BigDecimal("0.16"), "230301",
				"E", 1, 0, tarifas, 0.16, 30, false, "CC1", sinAfp, false, 0);
		assertEquals(BigInteger.ZERO, fondos[0]);
		// With the SINAFP code both parts are zero unless the map marks document CC1 with S.
		fondos = Calculador.calcularFondoSolidaridadAndSubsistenciaNuevo(tarifas, 616000, ibc, new BigDecimal("0.16"), "SINAFP", "E",
				1, 0, 0.16, 30, false, "CC1", sinAfp);
		assertEquals(BigInteger.ZERO, fondos[0]);
		assertEquals(BigInteger.ZERO, fondos[1]);
		sinAfp.put("CC1", "S");
		fondos = Calculador.calcularFondoSolidaridadAndSubsistenciaNuevo(tarifas, 616000, ibc, new BigDecimal("0.16"), "SINAFP", "E",
				1, 0, 0.16, 30, false, "CC1", sinAfp);
		assertEquals(BigInteger.valueOf(77000), fondos[0]);
		// Passing true and 0.16 as the last two arguments removes the subsistence part.
		fondos = Calculador.calcularFondoSolidaridadAndSubsistencia(616000, ibc, new BigDecimal("0.16"), "230301", "E", 1, 0, tarifas,
				0.16, 30, false, "CC1", sinAfp, true, 0.16);
		assertEquals(BigInteger.ZERO, fondos[1]);
	}

	@Test
	void interesesDeMora() throws Exception {
		// Due ten days ago: 1000000 × 0.3 / 366 × 10 = 8196.72, rounded to 8200. The static,
		// instance and CalculadorMora paths must all give that value.
		String vencimiento = HOY.minusDays(10).toString();
		assertEquals(8200, CalculadorIntereses.calcularInteresesSubsistemas(vencimiento, 10, 1000000, con));
		assertEquals(8200, new CalculadorIntereses().calcularInteresesSubsistemasInstance(vencimiento, 10, 1000000, con));
		assertEquals(new BigDecimal(8200), CalculadorMora.obtenerInteresesNuevo(con, false, null, new BigDecimal(1000000), 10));
		// Zero days charges nothing. An impossible date or an unparsable one throws.
		assertEquals(0, CalculadorIntereses.calcularInteresesSubsistemas(vencimiento, 0, 1000000, con));
		assertThrows(Exception.class, () -> CalculadorIntereses.calcularInteresesSubsistemas("2018-02-30", 10, 1000000, con));
		assertThrows(Exception.class, () -> new CalculadorIntereses().calcularInteresesSubsistemasInstance("x", 0, 1000000, con));
		// 1000000 x 0.3 / 366 x 5 = 4098.36: 4099, then 4100 by both.
		assertEquals(4100, CalculadorIntereses.calcularInteresesSubsistemas(HOY.minusDays(5).toString(), 5, 1000000, con));
		assertEquals(new BigDecimal(4100), CalculadorMora.obtenerInteresesNuevo(con, false, null, new BigDecimal(1000000), 5));
		// 1000000 x 0.3 / 366 x 17 = 13934.43, from the last day of one period through the first of another.
		assertEquals(13900, CalculadorIntereses.calcularInteresesSubsistemas(HOY.minusDays(17).toString(), 17, 1000000, con));
		assertEquals(new BigDecimal(13900), CalculadorMora.obtenerInteresesNuevo(con, false, null, new BigDecimal(1000000), 17));
		// Periods ending by 2006-07-29 charge factor_rango a day.
		int dias = (int) ChronoUnit.DAYS.between(LocalDate.of(2005, 12, 1), HOY);
		assertEquals(CalculadorMora.obtenerInteresesNuevo(con, false, null, new BigDecimal(1000000), dias).longValue(),
				CalculadorIntereses.calcularInteresesSubsistemas("2005-12-01", dias, 1000000, con));
		// One string per porcentajes_intereses row, beginning with its start and end dates joined
		// by --.
		List<String> datos = CalculadorMora.obtenerDatosTarifasIntereses(con, false);
		assertEquals(4, datos.size());
		assertTrue(datos.get(0).startsWith("2000-01-01--2006-07-28--"));
		// Rounding to hundreds sends an exact half down: 1250 becomes 1200, 1251 becomes 1300 and
		// 30 becomes 0.
		assertEquals(BigInteger.valueOf(1200), CalculadorMora.obtenerValorAproximado(BigInteger.valueOf(1250), 2));
		assertEquals(BigInteger.valueOf(1300), CalculadorMora.obtenerValorAproximado(BigInteger.valueOf(1251), 2));
		assertEquals(BigInteger.ZERO, CalculadorMora.obtenerValorAproximado(BigInteger.valueOf(30), 2));
		assertEquals(BigInteger.valueOf(1200), CalculadorMora.obtenerValorAproximado(BigInteger.valueOf(1200), 2));
	}
}
