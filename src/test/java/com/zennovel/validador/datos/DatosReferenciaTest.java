/*
 * Seeds one test database through BaseDatosPrueba, adds reference tables and three upload files to
 * celcargaarchivo, then runs the lookup and validation helpers against that shared connection.
 * Every test reads the same seeded rows. The audit test deletes what it writes through auditados.
 * The rows that cruceDeCampos adds to val_cruce_campo_valor stay for any test that runs after it.
 */
package com.zennovel.validador.datos;

import static com.zennovel.BaseDatosPrueba.linea;
import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.util.CambioAnioUtil;
import com.zennovel.util.CotizantesSubtipo06;
import com.zennovel.util.CotizantesYSubtiposAutorizadosUtils;
import com.zennovel.util.Utilitarios;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import net.dordelix.pila.pojos.Aportante;
import net.dordelix.pila.pojos.Empleado;
import net.dordelix.pila.pojos.EmpleadosDiferenciasPerAnterior;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Authorized contributors, field cross-validation, subtype-06 employees, workers
 * differing from the previous period, default rates, year change, contributor data checks.
 */
class DatosReferenciaTest {

	/**
	 * Opened once in cargar and shared by every test, so rows written by one test are visible to
	 * the others.
	 */
	private static Connection con;

	/**
	 * Stores each line as one celcargaarchivo row under the file id, numbered from 1 in argument
	 * order with the last column false; for example archivo(9, a, b) stores (9,1,a,false) and
	 * (9,2,b,false), all sent as a single batch.
	 */
	private static void archivo(long id, String... lineas) throws Exception {
		try (PreparedStatement ps = con.prepareStatement("insert into celcargaarchivo values (?, ?, ?, false)")) {
			for (int i = 0; i < lineas.length; i++) {
				ps.setLong(1, id);
				ps.setInt(2, i + 1);
				ps.setString(3, lineas[i]);
				ps.addBatch();
			}
			ps.executeBatch();
		}
	}

	/**
	 * Builds one "02" record through linea with the caller's identity, type, subtype, surname,
	 * name and novelty at their fixed offsets; the helpers under test read only these fields.
	 */
	private static String cotizante(String tipoIde, String numIde, String tipo, String subtipo, String apellido, String nombre, String novedad) {
		return linea(250, 1, "02", 8, tipoIde, 10, numIde, 26, tipo, 28, subtipo, 37, apellido, 87, nombre, 137, novedad);
	}

	/**
	 * Employees 1 and 3 have novelties for 2018-05 and sheet P1 covers 2018-04, so the
	 * period-difference checks compare 2018-05 against 2018-04; detail row 8 in P1 carries an X
	 * retirement mark.
	 */
	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		BaseDatosPrueba.ejecutar(con, "insert into aprendices_12_y_19_autorizados values ('CC','100','12')",
				"insert into subtipos_cotizantes_autorizados values ('CC','100',1)", "insert into cotizantes_56_autorizados values ('CC','200')",
				"insert into cotizantes_subtipo_6 values ('CC','7')",
				"insert into val_cruce_campo_valor values ('1',1,'2',2,'S'),('1',1,'E',6,'S'),('01',5,'E',6,'S')",
				"insert into parametros values ('salarioMinimoDefinido2999','true','A'),('salarioMinimoDefinido2998','false','A')",
				"insert into empleados (emp_tipo_ide_ap, emp_num_ide_ap, emp_sucursal, emp_tipo_ide, emp_num_ide, emp_prim_apellido,"
						+ " emp_seg_apellido, emp_prim_nombre, emp_tipo_vinc, emp_subtipo, emp_estado, emp_fecha_ingreso) values"
						+ " ('NI','900','01','CC','1','GOMEZ','','LUZ','1','0','A','2017-01-01'),"
						+ " ('NI','900','01','CC','3','RUIZ',null,'EVA','1','0','A','2017-01-01'),"
						+ " ('NI','900','01','CC','6','DIAZ','PAZ','ANA','1','6','A','2017-01-01'),"
						+ " ('NI','900','01','CC','7','MORA','','LEO','1','6','A','2017-01-01')",
				"insert into novedades (nov_tipoideap, nov_numideap, nov_sucursal, nov_tipoideaf, nov_numideaf, nov_ano_periodo,"
						+ " nov_mes_periodo, nov_codnovedad) values ('NI','900','01','CC','1','2018','05','1'),('NI','900','01','CC','3','2018','05','1')",
				"insert into cabeza_planilla (cab_num_planilla, cab_per_pension_ano, cab_per_pension_mes, cab_tipo_planilla, cab_tipo_ide,"
						+ " cab_num_ide, cab_sucursal, cab_estado) values ('P1','2018','04','E','NI','900','01',2)",
				"insert into liquidacion_detallada (liq_num_planilla, liq_ano_pension, liq_mes_pension, liq_tipo_planilla, liq_tipoide,"
						+ " liq_numide, liq_nov_ret, liq_nov_ing, liq_nov_vte, liq_prim_apell, liq_seg_apell, liq_prim_nomb, liq_seg_nomb) values"
						+ " ('P1','2018','04','E','CC','1','','','','GOMEZ','','LUZ',''),('P1','2018','04','E','CC','2','','','','SOTO','','JOSE',''),"
						+ " ('P1','2018','04','E','CC','8','X','','','LOPEZ','','RAUL','')");
		// File 9 is a header line for period 2018-05 plus employees 1 and 3, with employee 3
		// carrying novelty X.
		archivo(9, linea(320, 1, "01", 227, "E", 305, "2018", 310, "05"), cotizante("CC", "1", "01", "00", "GOMEZ", "LUZ", ""),
				cotizante("CC", "3", "01", "00", "RUIZ", "EVA", "X"));
		// Subtypes are two characters wide with a leading space, for example " 1"; CC103 has an
		// empty subtype and is never reported.
		archivo(11, cotizante("CC", "100", "12", " 1", "A", "B", ""), cotizante("CC", "101", "01", " 2", "C", "D", ""),
				cotizante("CC", "2000000000", "01", " 3", "E", "F", ""), cotizante("CC", "102", "01", " 0", "G", "H", ""),
				cotizante("CC", "200", "56", " 0", "I", "J", ""), cotizante("CC", "201", "56", " 0", "K", "L", ""),
				cotizante("TI", "1003", "19", " 0", "M", "N", ""), cotizante("CC", "103", "01", "", "O", "P", ""));
		// The non-numeric subtype "X1" is what makes obtenerSubtiposNoRegistrados(12, ...) throw.
		archivo(12, cotizante("CC", "104", "01", "X1", "Q", "R", ""));
	}

	/**
	 * Keeps list order, so assertions built on it also pin the order in which the helpers return
	 * rows.
	 */
	private static String ids(List<? extends Empleado> empleados) {
		return empleados.stream().map(e -> e.getTipoIde() + e.getNumIde()).collect(Collectors.joining(","));
	}

	/**
	 * Sets only identity, type and subtype, which is enough for the set lookup in
	 * cotizantesYSubtiposAutorizados to find a returned employee.
	 */
	private static Empleado empleado(String numIde, String tipo, Integer subtipo) {
		Empleado e = new Empleado();
		e.setTipoIde("CC");
		e.setNumIde(numIde);
		e.setTipoCotizante(tipo);
		e.setSubtipoCotizante(subtipo);
		return e;
	}

	/**
	 * In file 11, CC100 (type 12, subtype 1) and CC200 (type 56) are registered. CC102 has subtype
	 * 0 and is not reported. Only the unregistered apprentice, subtypes 2 and 3, and CC201 are
	 * expected to come back.
	 */
	@Test
	void cotizantesYSubtiposAutorizados() throws Exception {
		assertTrue(CotizantesYSubtiposAutorizadosUtils.existeAprendizEnTabla(con, "CC", "100", "12"));
		assertFalse(CotizantesYSubtiposAutorizadosUtils.existeAprendizEnTabla(con, "CC", "100", "19"));
		assertTrue(CotizantesYSubtiposAutorizadosUtils.existeSubtipoAutorizadoEnTabla(con, "CC", "100", 1));
		assertFalse(CotizantesYSubtiposAutorizadosUtils.existeSubtipoAutorizadoEnTabla(con, "CC", "100", 2));
		assertTrue(CotizantesYSubtiposAutorizadosUtils.existeCotizante56AutorizadoEnTabla(con, "CC", "200"));
		assertFalse(CotizantesYSubtiposAutorizadosUtils.existeCotizante56AutorizadoEnTabla(con, "CC", "201"));
		assertEquals("TI1003", ids(CotizantesYSubtiposAutorizadosUtils.obtenerAprendicesNoRegistrados(11, con)));
		List<Empleado> subtipos = CotizantesYSubtiposAutorizadosUtils.obtenerSubtiposNoRegistrados(11, con);
		// The result is not in ascending numeric order: CC2000000000 (subtype 3) comes before
		// CC101 (subtype 2).
		assertEquals("CC2000000000,CC101", ids(subtipos));
		// The found value is "Subtipo " followed by the subtype number.
		assertEquals("Subtipo 2", subtipos.get(1).getValorEncontrado());
		// A fresh Empleado with no found value still matches, so equality here ignores
		// getValorEncontrado and is not identity.
		assertTrue(new HashSet<>(subtipos).contains(empleado("101", "01", 2)));
		assertThrows(RuntimeException.class, () -> CotizantesYSubtiposAutorizadosUtils.obtenerSubtiposNoRegistrados(12, con));
		assertEquals("CC201", ids(CotizantesYSubtiposAutorizadosUtils.obtenerCotizantes56NoRegistrados(11, con)));
		// The in-memory variant should report CC3000000000 (type 56 with no table row), CC201 and
		// CC101 (subtype 9). CC200, CC100 with subtype 1 and CC102 with subtype 0 pass.
		List<Empleado> lista = List.of(empleado("200", "56", 0), empleado("201", "56", 0), empleado("100", "01", 1),
				empleado("101", "01", 9), empleado("3000000000", "56", 0), empleado("102", "01", 0));
		assertEquals("CC3000000000,CC201,CC101", ids(CotizantesYSubtiposAutorizadosUtils.obtenerCotizantesYSubtiposNoRegistrados(lista, con)));
		CotizantesSubtipo06 subtipo06 = new CotizantesSubtipo06();
		// Only CC7 is in cotizantes_subtipo_6.
		assertTrue(subtipo06.cargarSubtipoCotizante(con, false, "CC", "7"));
		assertFalse(subtipo06.cargarSubtipoCotizante(con, false, "CC", "6"));
		// Passing true makes the helper close the given connection afterwards, as the isClosed
		// assertion shows.
		Connection otra = BaseDatosPrueba.conectar();
		assertFalse(subtipo06.cargarSubtipoCotizante(otra, true, "TI", "7"));
		assertTrue(otra.isClosed());
	}

	/**
	 * Only rows ('1',1,'2',2), ('1',1,'E',6) and ('01',5,'E',6) exist at first, so every other
	 * pairing checked here is false.
	 */
	@Test
	void cruceDeCampos() throws Exception {
		Connection primera = BaseDatosPrueba.conectar();
		DatosValidaciones datos = DatosValidaciones.getInstance(primera);
		assertTrue(datos.validarTipoAportanteVsNaturaleza("1", "2"));
		assertFalse(datos.validarTipoAportanteVsNaturaleza("2", "1"));
		assertTrue(datos.validarTipoAportanteVsTipoPlanilla("1", "E"));
		assertTrue(datos.validarTipoCotizanteVsTipoPlanilla("01", "E"));
		assertFalse(datos.validarTipoAportanteVsClase("1", "A"));
		assertFalse(datos.validarTipoAportanteVsTipoPersona("1", "N"));
		assertFalse(datos.validarTipoAportanteVsTipoCotizante("1", "01"));
		assertFalse(datos.validarTipoAportanteVsTipoPensionado("1", "1"));
		assertFalse(datos.validarTipoAportantePensionesVsTipoPlanilla("1", "E"));
		assertFalse(datos.validarTipoPensionadoVsTipoPlanilla("1", "E"));
		// The no-argument getInstance returns the instance built from the first connection.
		assertSame(datos, DatosValidaciones.getInstance());
		// Through the settings: the first connection is gone, so Conexion opens its own. A failed
		// read keeps nothing, and the next call reads the table again.
		primera.close();
		// These rows arrive after the map was loaded and stay invisible until the cached map is
		// cleared.
		BaseDatosPrueba.ejecutar(con, "insert into val_cruce_campo_valor values ('1',1,'A',3,'S'),('2',8,'E',6,'S')");
		// Points the stored settings at a database that does not exist, so the next reload fails.
		DatosValidaciones.getInstance(BaseDatosPrueba.URL + "_no_existe", "org.postgresql.Driver", BaseDatosPrueba.USER, BaseDatosPrueba.PASSWORD);
		datos.setMapaValoresValidaciones(null);
		// With the map cleared and the reload failing, the check throws IllegalStateException
		// instead of answering false.
		assertThrows(IllegalStateException.class, () -> datos.validarTipoAportanteVsClase("1", "A"));
		// Restoring valid settings keeps the same instance.
		assertSame(datos, DatosValidaciones.getInstance(BaseDatosPrueba.URL, "org.postgresql.Driver", BaseDatosPrueba.USER, BaseDatosPrueba.PASSWORD));
		// The row added above is visible again, which proves the table was read once more.
		assertTrue(datos.validarTipoAportanteVsClase("1", "A"));
		assertTrue(datos.validarTipoAportantePensionesVsTipoPlanilla("2", "E"));
	}

	/**
	 * For 2018-05, only CC6 is reported: it has subtype 6 with no cotizantes_subtipo_6 row. CC7 is
	 * listed in that table, and employees 1 and 3 have subtype 0.
	 */
	@Test
	void empleadosSubtipo06Errados() {
		List<Empleado> errados = new EmpleadosSubtipo06().obtenerEmpleadosSubtipo06Errado("NI", "900", "01", con, "2018", "05");
		assertEquals("CC6", ids(errados));
		assertEquals("PAZ", errados.get(0).getSegundoApellido());
		// An empty second name comes back as a single space, while the stored second surname is
		// returned as is.
		assertEquals(" ", errados.get(0).getSegundoNombre());
		// An unknown contributor yields an empty list rather than null.
		assertTrue(new EmpleadosSubtipo06().obtenerEmpleadosSubtipo06Errado("NI", "901", "01", con, "2018", "05").isEmpty());
	}

	/**
	 * Sorted, so the result doesn't depend on query order; "null" marks the period in which the
	 * employee is missing.
	 */
	private static String diferencias(List<EmpleadosDiferenciasPerAnterior> lista) {
		return lista.stream().map(d -> d.getNumeroIdeActual() + "/" + d.getNumeroIdeAnterior()).sorted().collect(Collectors.joining(","));
	}

	/**
	 * Reads the audit rows and then deletes them, so each assertion sees only what the preceding
	 * save wrote.
	 */
	private static String auditados() throws Exception {
		List<String> filas = new ArrayList<>();
		try (ResultSet rs = con.createStatement().executeQuery(
				"select num_ide_emp, novedad_faltante, per_pension_mes, usuario from audit_diferencias_emp_per_anterior order by num_ide_emp")) {
			while (rs.next()) {
				filas.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
			}
		}
		BaseDatosPrueba.ejecutar(con, "delete from audit_diferencias_emp_per_anterior");
		return String.join(",", filas);
	}

	/**
	 * File 9 has employee 3 and no employees 2 or 8, while P1 has 1, 2 and 8; employee 1 appears
	 * in both and is not listed. The manual variant builds the current side from empleados and
	 * novedades, so employees 6 and 7 also show up, and employee 8 does not.
	 */
	@Test
	void diferenciasConElPeriodoAnterior() throws Exception {
		EmpleadosDifPerAnterior dif = new EmpleadosDifPerAnterior();
		List<EmpleadosDiferenciasPerAnterior> archivo = dif.obtenerEmpleadosDiferenciasPerAnterior("NI", "900", "01", con, 9);
		assertEquals("3/null,null/2,null/8", diferencias(archivo));
		assertTrue(archivo.stream().anyMatch(EmpleadosDiferenciasPerAnterior::isNovedadIngActual));
		List<EmpleadosDiferenciasPerAnterior> manual = dif.obtenerEmpleadosDiferenciasPerAnteriorManual("NI", "900", "01", con, "2018", "05", "1");
		assertEquals("3/null,6/null,7/null,null/2", diferencias(manual));
		assertTrue(dif.obtenerEmpleadosDiferenciasPerAnterior("NI", "901", "01", con, 10).isEmpty());

		// Only employee 2 is audited, as a missing RET for month 05; employees 3 and 8 write no
		// rows.
		dif.guardarAuditEmpleadosDifPerAnterior("NI", "900", "01", "ana", con, "P2", "2018", "05", "E", 9, "cargue");
		assertEquals("2 RET 05 ana", auditados());
		// The manual save writes RET for employee 2 and ING for employees 3, 6 and 7.
		dif.guardarAuditEmpleadosDifPerAnteriorManual("NI", "900", "01", "ana", con, "P2", "2018", "05", "E", "manual");
		assertEquals("2 RET 05 ana,3 ING 05 ana,6 ING 05 ana,7 ING 05 ana", auditados());
		// Sheet type "N" writes no audit rows.
		dif.guardarAuditEmpleadosDifPerAnteriorManual("NI", "900", "01", "ana", con, "P2", "2018", "05", "N", "manual");
		assertEquals("", auditados());
	}

	@Test
	void tarifasPorDefectoYCambioDeAnio() throws Exception {
		// Both null and an empty array give the default list of three health rates, while a
		// one-element array gives null.
		assertEquals(3, Tarifas.getObtenerListaTarifasSalud(con, null).size());
		assertEquals(new BigDecimal("0.125"), Tarifas.getObtenerListaTarifasSalud(con, new String[0]).get(1));
		assertNull(Tarifas.getObtenerListaTarifasSalud(con, new String[] { "x" }));
		assertEquals(BigDecimal.ZERO, Tarifas.getObtenerListaTarifasPension(con, null).get(0));
		assertEquals(new BigDecimal("0.85"), Tarifas.getObtenerListaTarifasSalud(con, null).get(0));
		assertEquals(new BigDecimal("0.04"), Tarifas.getObtenerListaTarifasPension(con, null).get(1));
		// The last flag false leaves a single zero rate, and arguments (3, 10) give an empty list.
		assertEquals(List.of(new BigDecimal("0.0000000"), new BigDecimal("0.0200000")), Tarifas.obtenerTarifasSENA(1, 0, false, true));
		assertEquals(List.of(new BigDecimal("0.0000000"), new BigDecimal("0.0050000")), Tarifas.obtenerTarifasSENA(1, 0, true, true));
		assertEquals(List.of(new BigDecimal("0.0000000")), Tarifas.obtenerTarifasSENA(1, 0, true, false));
		assertTrue(Tarifas.obtenerTarifasSENA(3, 10, false, true).isEmpty());

		// A closed connection makes the first getInstance throw SQLException.
		Connection cerrada = BaseDatosPrueba.cerrada();
		assertThrows(SQLException.class, () -> CambioAnioUtil.getInstance(cerrada));
		CambioAnioUtil cambio = CambioAnioUtil.getInstance(con);
		// Once built, the instance is returned without using the argument, even when it is null.
		assertSame(cambio, CambioAnioUtil.getInstance(null));
		int anio = LocalDate.now().getYear();
		// 2999 and 2998 read their salarioMinimoDefinido parameters, true and false. The current
		// year's December and next year's January are allowed with no parameter row.
		assertTrue(cambio.puedeGenerarPlanilla(2999, 5));
		assertFalse(cambio.puedeGenerarPlanilla(2998, 5));
		assertTrue(cambio.puedeGenerarPlanilla(anio + 1, 1));
		assertTrue(cambio.puedeGenerarPlanilla(anio, 12));
		// The message shows both periods as year-month with a two-digit month.
		assertEquals("La planilla para el periodo 2026-12 no es posible generarla, porque el salario minimo para el año 2027-01 no esta definido.",
				cambio.mostrarMensajeNoGeneracionPlanilla(2027, 1, 2026, 12));
	}

	private static Aportante aportante(LocalDate actualizado) {
		// With today's date this contributor passes validarDatosAportantesValidos; a null date
		// stays null.
		return new Aportante(actualizado == null ? null : Date.valueOf(actualizado), 'U', 0, null, 'J', 0, "NI", "900", 1, 1);
	}

	@Test
	void datosDelAportanteYPropiedades() {
		LocalDate hoy = LocalDate.now();
		// The limit is 365 days: 364 days ago passes, while 365 days ago and a null date both
		// fail.
		assertEquals("", Utilitarios.validarFechaUltimaActualizacionAportante(Date.valueOf(hoy.minusDays(364))));
		assertTrue(Utilitarios.validarFechaUltimaActualizacionAportante(Date.valueOf(hoy.minusDays(365))).contains("Resolución 980"));
		assertTrue(Utilitarios.validarFechaUltimaActualizacionAportante(null).contains("Resolución 980"));
		assertEquals("", Utilitarios.validarDatosAportantesValidos(aportante(hoy)));
		assertTrue(Utilitarios.validarDatosAportantesValidos(aportante(null)).contains("Resolución 980"));
		// Contributor a keeps every earlier change, so each later check runs with the previous
		// faults still present and only asserts that the newest message is contained.
		Aportante a = aportante(hoy);
		a.setFormaPresentacion('D');
		assertTrue(Utilitarios.validarDatosAportantesValidos(a).contains("forma de presentacion"));
		a.setNumeroIdentificacion("0900");
		assertTrue(Utilitarios.validarDatosAportantesValidos(a).contains("numero de documento no es válido"));
		a.setTipoPersona('N');
		assertTrue(Utilitarios.validarDatosAportantesValidos(a).contains("persona natural son CC"));
		a.setMunicipio(0);
		assertTrue(Utilitarios.validarDatosAportantesValidos(a).contains("municipio"));
		// Contributor b starts fresh, so only the representative's id type is wrong.
		Aportante b = aportante(hoy);
		b.setTipoIdeRepresentante("TI");
		assertTrue(Utilitarios.validarDatosAportantesValidos(b).contains("TI o SC"));

		Utilitarios utilitarios = new Utilitarios();
		// The value keeps its own ':' and '=' characters, and a missing key gives null.
		assertEquals("http://localhost:8080/a=b", utilitarios.readFilePropertiesApp("urlServicio"));
		assertEquals("valor", utilitarios.readFilePropertiesApp("clave"));
		assertNull(utilitarios.readFilePropertiesApp("noExiste"));
		// Two tokens differ and each is 36 characters long.
		assertNotEquals(Utilitarios.generarToken(), Utilitarios.generarToken());
		assertEquals(36, Utilitarios.generarToken().length());
	}
}
