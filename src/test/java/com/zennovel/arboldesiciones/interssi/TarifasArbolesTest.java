/*
 * Checks the rate resolvers of FachadaInterssi, Desmitificador and RecuperadorTarifas against
 * small decision trees and parameter rows inserted once into a shared test database. The setup
 * inserts the trees and parameters, then loads the in-memory store and the trees from that
 * connection, so every test reads the same data. Some cases are resolved from the trees, others in
 * code before any tree is consulted, and the tests exercise both. Tests that call
 * ParametrosInterssi.modificar change a global registry that stays changed for the rest of the
 * run.
 */
package com.zennovel.arboldesiciones.interssi;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.util.Desmitificador;
import com.zennovel.util.ParametrosInterssi;
import com.zennovel.validador.datos.RecuperadorTarifas;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import net.dordelix.pila.persistence.inmemory.PilaInMemoryDb;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Health rates of active contributors, pensioner rates, ARL and class-D rates. */
class TarifasArbolesTest {

	/**
	 * Opened once in cargar and shared by every test; the RecuperadorTarifas calls query it
	 * directly.
	 */
	private static Connection con;

	/**
	 * Builds one insert of four rows for a yes/no tree: node 1 twice as decision 'D' with the
	 * expression, leading to node 2 on answer 'S' and to node 3 on 'N', and nodes 2 and 3 as
	 * results 'R' holding si and no with null links.
	 */
	private static String arbol(String id, String decision, String si, String no) {
		// The expressions contain quoted literals such as '03'; doubling each quote keeps them
		// inside the SQL string literal instead of ending it early.
		String d = decision.replace("'", "''");
		// si and no are inserted unescaped, so they must hold no single quote; the callers pass
		// only comma-separated numbers.
		return "insert into arbol values ('" + id + "','1','2','S','D','" + d + "'),('" + id + "','1','3','N','D','" + d
				+ "'),('" + id + "','2',null,null,'R','" + si + "'),('" + id + "','3',null,null,'R','" + no + "')";
	}

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		// ACTIVOS gets a third branch: when the expression yields 'R' (class 'A' and type not
		// '03'), node 1 leads to node 4, whose result '0.04,0.085:0.125' mixes a comma and a colon
		// as separators.
		BaseDatosPrueba.ejecutar(con,
				arbol("ACTIVOS", "if(:tipoCotizante == '03'){'S'}else if(:claseAportante == 'A'){'R'}else{'N'}", "0.125", "0.04,0.015"),
				"insert into arbol values ('ACTIVOS','1','4','R','D','x'),('ACTIVOS','4',null,null,'R','0.04,0.085:0.125')",
				arbol("PENSIONADOS_2", "if(:tipopensionado == 1 && :anio == 1994 && :mes == 3){'S'}else{'N'}", "0.12", "0.04"),
				arbol("PENSIONADOS", "if(:fechaPeriodoPago >= (new Date(1994, 3, 1)) && :novSLN == ' '){'S'}else{'N'}", "0.12", "0.0"),
				arbol("PENSIONADOS_PENSION", "if(:tipoPensionado == '1' && :extranjero == 'N'){'S'}else{'N'}", "0.16", "0.0"),
				"insert into parametros values ('Cot43PagoSalud','2020-06','A'),"
						+ "('COTIZANTES_TARIFA_PLENA_SLN_FISCALIA_SALUD',',01,','A'),"
						+ "('aportantePermiteTarifaPensionZero1','860000001','A')",
				"insert into nit_regionales_fiscalia_sln values ('800152783')");
		// Runs after all inserts so the store and the trees see the rows above; later tests add
		// nothing to these tables.
		PilaInMemoryDb.loadInstance(con);
		CargadorArboles.cargarArboles(con);
	}

	/**
	 * Fixes the arguments that never vary in these cases (class "'B'", "68", 0, "N", "N", 0.04F)
	 * and keeps the ones each case changes.
	 */
	private static String activo(String tipo, String ano, String mes, String colResExt, String sln, String planilla,
			String subtipo, String eps, String aportante, int tipoEntidad) {
		return FachadaInterssi.resolverTipoCotizante(tipo, ano, "'B'", colResExt, sln, "68", 0, planilla, mes, "N", "N",
				0.04F, subtipo, eps, aportante, tipoEntidad);
	}

	@Test
	void tarifaSaludActivos() throws Exception {
		// Type "03" makes the ACTIVOS expression answer 'S', so the result is node 2's single
		// rate.
		assertEquals("0.125", activo("03", "2018", "01", "N", "", "E", "00", "EPS037", "1", 2));
		// With planilla "J" instead of "E" the same type returns three rates, highest first.
		assertEquals("0.125,0.085,0.04", activo("03", "2018", "01", "N", "", "J", "00", "EPS037", "1", 2));
		// Only the year differs from the case above (2006 instead of 2018), and the middle rate
		// becomes 0.08 instead of 0.085.
		assertEquals("0.125,0.08,0.04", activo("03", "2006", "01", "N", "", "J", "00", "EPS037", "1", 2));
		assertEquals("0.125", Desmitificador.desmitificarTarifaSalud("03", "2018", "'B'", "N", "", "68", 0, "E", "01", "N",
				"N", 0.04F, "00", "EPS037", "1", 2));
		List<String> posibles = new ArrayList<>();
		// Type "01" with class 'B' answers 'N'; the first rate of "0.04,0.015" is returned and the
		// list overload collects every candidate.
		assertEquals("0.04", Desmitificador.desmitificarTarifaSalud("01", "2018", "'B'", "N", "", "68", 0, "E", "01", "N",
				"N", 0.04F, posibles, "00", "EPS037", "1", 2));
		assertEquals(List.of("0.04", "0.015"), posibles);
		// The class given unquoted with planilla "J" makes the facade return null, yet the same
		// inputs through Desmitificador below still yield "0.04".
		assertNull(FachadaInterssi.resolverTipoCotizante("01", "2018", "B", "N", "", "68", 0, "J", "01", "N", "N", 0.04F, "00",
				"EPS037", "1", 2));
		assertEquals("0.04", Desmitificador.desmitificarTarifaSalud("01", "2018", "B", "N", "", "68", 0, "J", "01", "N",
				"N", 0.04F, "00", "EPS037", "1", 2));
		// Class "A" with type "01" takes the 'R' branch to node 4; its text splits on both
		// separators into 0.04, 0.085 and 0.125, kept in that order.
		List<BigDecimal> lista = RecuperadorTarifas.getListaTarifasSalud(con, "01", 2018, "A", " ", false, "68",
				"1900-01-01", "E", "01", "N", "N", 0.04F, "00", "EPS037", "1", 2);
		assertEquals(List.of(new BigDecimal("0.04"), new BigDecimal("0.085"), new BigDecimal("0.125")), lista);
		// Type "03" answers 'S' before the class is looked at, so only node 2's 0.125 comes back.
		assertEquals(List.of(new BigDecimal("0.125")), RecuperadorTarifas.getListaTarifasSalud(con, "03", 2018, "B", "",
				false, "68", "1900-01-01", "E", "01", "N", "N", 0.04F, "00", "EPS037", "1", 2));
	}

	@Test
	void tiposResueltosEnCodigo() {
		// Each case here returns "0.0" or a tree rate that the ACTIVOS expression alone would not
		// give, so these types and subtypes are decided in code.
		assertEquals("0.0", activo("23", "2018", "01", "N", "", "E", "00", "EPS037", "1", 2));
		assertEquals("0.0", activo("01", "2018", "01", "N", "", "E", "10", "EPS037", "1", 2));
		assertEquals("0.0", activo("01", "2018", "01", "N", "", "E", "09", "EPS037", "1", 2));
		assertEquals("0.0", activo("62", "2018", "01", "N", "", "E", "00", "EPS037", "1", 2));
		// The Cot43PagoSalud row holds '2020-06': type 43 in that period gets 0.0, while 2020-07
		// on the next line falls through to the tree's 'N' rates.
		assertEquals("0.0", activo("43", "2020", "06", "N", "", "E", "00", "EPS037", "1", 2));
		assertEquals("0.04,0.015", activo("43", "2020", "07", "N", "", "E", "00", "EPS037", "1", 2));
		assertEquals("0.0", activo("12", "2018", "01", "N", "'C'", "E", "00", "EPS037", "1", 2));
		assertEquals("0.0", activo("30", "2018", "01", "N", "'X'", "E", "6", "EPS037", "1", 2));
		// A subtype that is not a number makes the resolver throw NumberFormatException, so
		// subtypes are parsed as integers.
		assertThrows(NumberFormatException.class, () -> activo("01", "2018", "01", "N", "", "E", "x", "EPS037", "1", 2));
	}

	/** Health rates of a resident abroad with a blank SLN, as the library's own caller asks for them. */
	private static List<BigDecimal> saludExterior(String tipo, int ano, String mes) throws Exception {
		// Passes true where activo has no such flag, SLN as a single blank, and entity type 1.
		return RecuperadorTarifas.getListaTarifasSalud(con, tipo, ano, "B", " ", true, "68", "1900-01-01", "E", mes, "N", "N",
				0.04F, "00", "EPS037", "1", 1);
	}

	@Test
	void residentesEnElExteriorYFiscalia() throws Exception {
		// A resident abroad ('S') gets "0.0" with entity type 2 and "0.0,0.015" with entity type
		// 1.
		assertEquals("0.0", activo("01", "2018", "01", "'S'", "", "E", "00", "EPS037", "1", 2));
		assertEquals("0.0,0.015", activo("01", "2018", "01", "'S'", "", "E", "00", "EPS037", "1", 1));
		assertEquals("0.04", activo("01", "2015", "11", "'X'", "", "E", "00", "EPS037", "1", 1));
		// Same inputs as the line above except the EPS code, and the result changes from 0.04 to
		// 0.015.
		assertEquals("0.015", activo("01", "2015", "11", "'X'", "", "E", "00", "MIN001", "1", 1));
		assertEquals("0.04,0.015", activo("02", "2018", "01", "'S'", "", "E", "00", "EPS037", "1", 1));
		assertEquals("0.125", activo("32", "2018", "01", "N", "'X'", "E", "00", "EPS037", "800152783", 2));
		assertEquals("0.125", activo("01", "2018", "01", "N", "'X'", "E", "00", "EPS037", "800152783", 2));
		assertEquals("0.04,0.015", activo("01", "2018", "01", "N", "'X'", "E", "00", "EPS037", "900000000", 2));
		// Through RecuperadorTarifas a resident abroad in 2018 gets 0.0 and 0.015, but in 2015-11
		// only 0.04.
		assertEquals(List.of(new BigDecimal("0.0"), new BigDecimal("0.015")), saludExterior("03", 2018, "01"));
		assertEquals(List.of(new BigDecimal("0.0"), new BigDecimal("0.015")), saludExterior("12", 2018, "01"));
		assertEquals(List.of(new BigDecimal("0.04")), saludExterior("01", 2015, "11"));
		assertEquals(List.of(new BigDecimal("0.04")), saludExterior("12", 2015, "11"));
		assertTrue(FachadaInterssi.isNitRegionalesFiscalia("800152783"));
		assertFalse(FachadaInterssi.isNitRegionalesFiscalia("1"));
	}

	@Test
	void tarifasPensionados() {
		// Entity codes SINEPS and SINAFP yield 0.0 before any tree is consulted.
		assertEquals("0.0", FachadaInterssi.resolverTarifasSaludPensionadosV2("", "N", "2018", "1", "1", "SINEPS"));
		assertEquals("0.0", FachadaInterssi.resolverTarifasSaludPensionadosV2("", "N", "2018", "1", "1", "SINAFP"));
		assertEquals("0.12", FachadaInterssi.resolverTarifasSaludPensionadosV2("", "N", "1990", "5", "00", "EPS037"));
		assertEquals("0.04", FachadaInterssi.resolverTarifasSaludPensionadosV2("", "N", "2018", "1", "1", "EPS037"));
		assertEquals("0.01", FachadaInterssi.resolverTarifasSaludPensionadosV2("", "X", "2018", "1", "7", "EPS037"));
		assertEquals("0.0", FachadaInterssi.resolverTarifasSaludPensionadosV2("", "S", "2018", "1", "2", "EPS037"));
		// Date 2018-01-01 and a blank SLN make the PENSIONADOS expression answer 'S', giving its
		// 0.12.
		assertEquals("0.12", FachadaInterssi.resolverTarifasSaludPensionados("", "N", "2018-01-01", "1", "EPS037"));
		assertEquals("0.05", FachadaInterssi.resolverTarifasSaludPensionados("", "N", "1990-05-01", "3", "EPS037"));
		assertEquals("0.0", FachadaInterssi.resolverTarifasSaludPensionados("", "S", "2018-01-01", "1", "EPS037"));
		// The PENSIONADOS_PENSION expression answers 'S' with type '1' and extranjero 'N';
		// changing only the last argument to "S" gives the no branch, 0.0.
		assertEquals("0.16", FachadaInterssi.resolverTarifaPensionPensionados("1", "0", "2018", "01", " ", "N"));
		assertEquals("0.0", FachadaInterssi.resolverTarifaPensionPensionados("1", "0", "2018", "01", " ", "S"));
	}

	@Test
	void tarifasRiesgosYClaseD() {
		// The base 0.00522 times 2 gives 0.01044, returned with seven decimals; with 0 on the next
		// line the base comes back unchanged.
		assertEquals("0.0104400", FachadaInterssi.resolverTarifaRiesgosActivos(2018, 1, 2, "0.00522"));
		assertEquals("0.00522", FachadaInterssi.resolverTarifaRiesgosActivos(2018, 1, 0, "0.00522"));
		assertThrows(RuntimeException.class, () -> FachadaInterssi.resolverTarifaRiesgosActivos(2018, 1, 6, "0.1"));
		// Moves the start of the fixed ARL rate far into the future, after which factor 1 returns
		// the base; the change persists for the rest of the run.
		ParametrosInterssi.modificar("fechaInicioTarifaFijaARL", "2999-01-01");
		assertEquals("0.00522", FachadaInterssi.resolverTarifaRiesgosActivos(2018, 1, 1, "0.00522"));
		assertTrue(FachadaInterssi.validarTarifaRiesgos(2018, 1, "0.0696000"));
		assertFalse(FachadaInterssi.validarTarifaRiesgos(2018, 1, "0.00522"));
		// With 5, start 2016 and year 2017 give 0; start 2015 gives 0.25, 0.5 and 0.75 for 2017,
		// 2018 and 2019, reaching 1 by 2030, and a start after the year gives 0.
		assertEquals(0, FachadaInterssi.obtenerPorcentajeTarifasD(2017, "2016-05-01", 5));
		assertEquals(0.25, FachadaInterssi.obtenerPorcentajeTarifasD(2017, "2015-05-01", 5));
		assertEquals(0.5, FachadaInterssi.obtenerPorcentajeTarifasD(2018, "2015-05-01", 5));
		assertEquals(0.75, FachadaInterssi.obtenerPorcentajeTarifasD(2019, "2015-05-01", 5));
		assertEquals(1, FachadaInterssi.obtenerPorcentajeTarifasD(2030, "2015-05-01", 5));
		assertEquals(0, FachadaInterssi.obtenerPorcentajeTarifasD(2030, "2031-05-01", 5));
		// With 91, 94 and 97 the same start date yields 0 in 2022, 0.5 in 2023, 0.75 in 2024 and 1
		// in 2025.
		assertEquals(0, FachadaInterssi.obtenerPorcentajeTarifasD(2022, "2015-05-01", 91));
		assertEquals(0.5, FachadaInterssi.obtenerPorcentajeTarifasD(2023, "2015-05-01", 94));
		assertEquals(0.75, FachadaInterssi.obtenerPorcentajeTarifasD(2024, "2015-05-01", 97));
		assertEquals(1, FachadaInterssi.obtenerPorcentajeTarifasD(2025, "2015-05-01", 97));
		// The parameter row is stored as aportantePermiteTarifaPensionZero1 with value 860000001,
		// and only that NIT is allowed.
		assertTrue(FachadaInterssi.aportantePermiteTarifaPensionZero("860000001"));
		assertFalse(FachadaInterssi.aportantePermiteTarifaPensionZero("860000002"));
	}
}
