/*
 * Checks AdministradorasInterssi and Prestadora against seven entities, department links for
 * compensation funds, and one employee with a pre-registration, all inserted once into a shared
 * test database. Setup then loads the in-memory store and the decision trees, and the entity map
 * read by the BD variants is built from those rows. The active checks use the period start, moved
 * one month later for EPS with code "01", as calcularFechaCotizante shows. One test deletes
 * pre_registro rows, which changes the shared data for the rest of the class.
 */
package com.zennovel.validador.administradoras;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.arboldesiciones.interssi.CargadorArboles;
import com.zennovel.util.FechasUtil;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.dordelix.pila.persistence.inmemory.PilaInMemoryDb;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Entity active in a period, entity listings, compensation funds by department. */
class AdministradorasTest {

	private static Connection con;
	/**
	 * INICIO and FIN span 2018, the validity dates given to the explicit-date checks.
	 */
	private static final Date INICIO = Date.valueOf("2018-01-01");
	private static final Date FIN = Date.valueOf("2018-12-31");

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		// EPS01 is valid only during 2018; EPS02 and CCF03 are marked inactive with definitive
		// inactivation 'S'; CCF02 is inactive with dates ending in 2010.
		BaseDatosPrueba.ejecutar(con,
				"insert into prestadora_servicios (pse_codigo, pse_nombre, pse_nombre_corto, pse_tipo, pse_estado,"
						+ " pse_inactivacion_definitiva, pse_fecha_inicio, pse_fecha_fin, pse_nit, pse_dig_ver) values"
						+ " ('EPS01','EPS UNO','EPS 1','EPS','A','N','2018-01-01','2018-12-31','800100','1'),"
						+ " ('EPS02','EPS DOS','EPS 2','EPS','I','S','2000-01-01','2099-12-31','800200','2'),"
						+ " ('AFP01','AFP UNO','AFP 1','AFP','A','N','2000-01-01','2099-12-31','800300','3'),"
						+ " ('AFPRES','AFP RES','AFP R','AFP','A','N','2000-01-01','2099-12-31','800400','4'),"
						+ " ('CCF01','CAJA UNO','CAJA 1','CCF','A','N','2000-01-01','2099-12-31','890201578','1'),"
						+ " ('CCF02','CAJA DOS','CAJA 2','CCF','I','N','2000-01-01','2010-12-31','890201579','2'),"
						+ " ('CCF03','CAJA TRES','CAJA 3','CCF','I','S','2000-01-01','2099-12-31','890201580','3')",
				"insert into dep_ccf values ('CCF01',68,false,null,null),('CCF02',68,false,'2000-01-01','2010-12-31'),"
						+ "('CCF03',68,false,null,null),('CCF01',5,true,null,null)",
				"insert into empleados (emp_tipo_ide_ap, emp_num_ide_ap, emp_sucursal, emp_tipo_ide, emp_num_ide,"
						+ " emp_codigo_afp, emp_codigo_arp, emp_codigo_eps) values ('NI','900','01','CC','10','AFP01','ARP1',null)",
				"insert into pre_registro (pre_tipoide, pre_numide, pre_sucursal, pre_arp) values ('NI','900','01','ARP9')");
		PilaInMemoryDb.loadInstance(con);
		CargadorArboles.cargarArboles(con);
	}

	@Test
	void entidadActivaEnElPeriodo() {
		// For EPS with "E", the period 2017-12 is checked as 2018-01-01, which lies within 2018,
		// while 2018-12 becomes 2019-01-01, past FIN.
		assertTrue(AdministradorasInterssi.esAdministradoraActiva("2017", "12", "A", "N", "EPS", INICIO, FIN, "E"));
		assertFalse(AdministradorasInterssi.esAdministradoraActiva("2018", "12", "A", "N", "EPS", INICIO, FIN, "E"));
		// With "I" instead of "E", the same 2018-12 period is accepted.
		assertTrue(AdministradorasInterssi.esAdministradoraActiva("2018", "12", "A", "N", "EPS", INICIO, FIN, "I"));
		assertTrue(AdministradorasInterssi.esAdministradoraActiva("2030", "01", "A", "N", "AFP", INICIO, FIN, "E"));
		assertFalse(AdministradorasInterssi.esAdministradoraActiva("2018", "05", "I", "S", "AFP", INICIO, FIN, "E"));
		assertFalse(AdministradorasInterssi.esAdministradoraActiva("2019", "05", "I", "N", "EPS", INICIO, FIN, "I"));
		assertTrue(AdministradorasInterssi.esAdministradoraActiva("", "", "I", "N", "EPS", INICIO, FIN, "E"));
		assertFalse(AdministradorasInterssi.esAdministradoraActiva("2018", "12", "A", "N", "EPS", INICIO, FIN, "E", "01", ""));
		assertTrue(AdministradorasInterssi.esAdministradoraActiva("2018", "12", "A", "N", "EPS", INICIO, FIN, "E", true));
		assertFalse(AdministradorasInterssi.esAdministradoraActiva("2018", "12", "A", "N", "EPS", INICIO, FIN, "E", false));
		assertTrue(AdministradorasInterssi.esAdministradoraActiva("2018", "05", "A", "N", "AFP", INICIO, FIN, "E", false));
		assertFalse(AdministradorasInterssi.esAdministradoraActiva("", "", "I", "S", "EPS", INICIO, FIN, "E", false));
		// With "3" the 2018-12 period stays active, while "1" makes it fall out.
		assertTrue(AdministradorasInterssi.esAdministradoraActiva("2018", "12", "A", "N", "EPS", INICIO, FIN, "E", "3"));
		assertFalse(AdministradorasInterssi.esAdministradoraActiva("2018", "12", "A", "N", "EPS", INICIO, FIN, "E", "1"));
	}

	@Test
	void entidadActivaSegunElMapa() {
		// Map lookups apply the same shift: 2017-11 becomes 2017-12, before EPS01 starts, while
		// 2017-12 becomes 2018-01.
		assertFalse(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "2017", "11"));
		assertTrue(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "2017", "12"));
		assertTrue(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "2018", "02"));
		assertFalse(AdministradorasInterssi.esAdministradoraActivaBD("EPS02", "2018", "02"));
		assertFalse(AdministradorasInterssi.esAdministradoraActivaBD("NOEXISTE", "2018", "02"));
		assertTrue(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "2017", "12", "01", TipoEntidad.EPS));
		assertTrue(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "", "", "01", TipoEntidad.EPS));
		assertFalse(AdministradorasInterssi.esAdministradoraActivaBD("EPS02", "", "", "01", TipoEntidad.EPS));
		assertFalse(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "2017", "12", "03", TipoEntidad.EPS));
		assertTrue(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "2018", "11", "2018", "12", "E"));
		assertFalse(AdministradorasInterssi.esAdministradoraActivaBD("EPS01", "2018", "12", "2019", "01", "E"));
		assertTrue(AdministradorasInterssi.esAdministradoraActivaBD("NOEXISTE", "2018", "12", "2019", "01", "E"));
		// EPS with "01" moves 2018-12 to 2019-01-01; with "03", or for an AFP, the date stays on
		// the period's first day.
		assertEquals(FechasUtil.convertStringToSqlDate("2019-01-01"),
				AdministradorasInterssi.calcularFechaCotizante("2018", "12", TipoEntidad.EPS, "01"));
		assertEquals(FechasUtil.convertStringToSqlDate("2018-12-01"),
				AdministradorasInterssi.calcularFechaCotizante("2018", "12", TipoEntidad.EPS, "03"));
		assertEquals(FechasUtil.convertStringToSqlDate("2018-12-01"),
				AdministradorasInterssi.calcularFechaCotizante("2018", "12", TipoEntidad.AFP, "01"));
		Prestadora eps = AdministradorasInterssi.getMapaPrestadora().get("EPS01");
		assertTrue(Prestadora.esActiva("2017", "12", eps, "E"));
		assertFalse(Prestadora.esActiva("2018", "12", eps, "E"));
		assertTrue(Prestadora.esActiva("2018", "12", eps, "H"));
		// A non-numeric month throws.
		assertThrows(RuntimeException.class, () -> Prestadora.esActiva("2018", "x", AdministradorasInterssi.getMapaPrestadora().get("EPS02"), "E"));
		// A fresh instance with only the code set matches a loaded one in a HashSet, so equality
		// and hashing agree on the code alone.
		Prestadora copia = new Prestadora();
		copia.setCodigo("EPS01");
		assertTrue(new HashSet<>(AdministradorasInterssi.getMapaPrestadora().values()).contains(copia));
		assertTrue(Prestadora.esActiva(2018, 12, eps));
		assertFalse(Prestadora.esActiva(2019, 1, eps));
		// CCF03 is definitively inactive, so it fails even inside its date range.
		assertFalse(Prestadora.esActiva(2018, 1, AdministradorasInterssi.getMapaPrestadora().get("CCF03")));
	}

	private static Set<String> codigos(Map<String, Prestadora> mapa) {
		return new TreeSet<>(mapa.keySet());
	}

	@Test
	void listadosDeEntidades() throws Exception {
		// AFPRES appears only when the second flag is true.
		assertEquals(Set.of("AFP01"), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, false, TipoEntidad.AFP, "2018", "05")));
		assertEquals(Set.of("AFP01", "AFPRES"), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, true, TipoEntidad.AFP, "2018", "05")));
		assertEquals(Set.of("CCF01", "CCF02", "CCF03"), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(false, false, TipoEntidad.CCF, "2018", "05")));
		// With the first flag true only CCF03, inactivated definitively, is dropped; CCF02 stays
		// despite its 'I' status.
		assertEquals(Set.of("CCF01", "CCF02"), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, false, TipoEntidad.CCF, "2018", "05")));
		assertEquals(Set.of("EPS01"), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, false, TipoEntidad.EPS, "2017", "12", "01")));
		// With "03" there is no one-month shift, so 2017-12 falls before EPS01 starts.
		assertEquals(Set.of(), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, false, TipoEntidad.EPS, "2017", "12", "03")));
		assertEquals(Set.of("EPS01"), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, false, TipoEntidad.EPS, "2017", "12", "E", "01")));
		assertEquals(Set.of(), codigos(AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, false, TipoEntidad.EPS, "2017", "12", "I", "01")));
		assertThrows(IllegalArgumentException.class, () -> AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true, false, null, "2018", "05"));
		List<Prestadora> lista = AdministradorasInterssi.obtenerMapPrestadorasPorTipoLista(true, false, TipoEntidad.EPS, "2018", "12");
		assertEquals(List.of("EPS01"), lista.stream().map(Prestadora::getCodigo).collect(Collectors.toList()));
		// The first flag true leaves out EPS02 and CCF03, the two rows with definitive
		// inactivation 'S'; false on the next line keeps all seven.
		assertEquals(Set.of("EPS01", "AFP01", "AFPRES", "CCF01", "CCF02"), codigos(AdministradorasInterssi.obtenerMapaPrestadoras(true, "2018", "05")));
		assertEquals(7, AdministradorasInterssi.obtenerMapaPrestadoras(false, "2018", "05").size());
		assertEquals(Set.of("EPS01", "EPS02", "CCF03"), codigos(AdministradorasInterssi.obtenerMapaPrestadorasInactivas("2019", "05")));
		assertEquals(Set.of("890201578", "890201579", "890201580"), new TreeSet<>(AdministradorasInterssi.obtenerNitsCajasCompensacion()));
		assertEquals("800300", AdministradorasInterssi.obtenerDatosPrestadora("AFP01").getNit());
		// An unknown code yields a Prestadora with an empty code instead of null.
		assertEquals("", AdministradorasInterssi.obtenerDatosPrestadora("NOEXISTE").getCodigo());
	}

	private static String ultimas(int tipoCotizante) throws Exception {
		// The query text depends on the contributor type; its five parameters bind the employee's
		// document type and number, the contributor's document type and number, and the branch,
		// matching the inserted rows.
		try (PreparedStatement ps = con.prepareStatement(AdministradorasInterssi.queryUltimasAdministradoras(tipoCotizante))) {
			String[] valores = { "CC", "10", "NI", "900", "01" };
			for (int i = 0; i < valores.length; i++) {
				ps.setString(i + 1, valores[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// Returns null when no row matches; missing CCF and EPS codes show as SINCCF and
				// SINEPS.
				return rs.next() ? rs.getString("afp") + "," + rs.getString("ccf") + "," + rs.getString("arp") + "," + rs.getString("eps") : null;
			}
		}
	}

	@Test
	void ultimasAdministradorasReportadas() throws Exception {
		// Types 3 and 16 take the ARL from the employee row (ARP1), type 1 from pre_registro
		// (ARP9).
		assertEquals("AFP01,SINCCF,ARP1,SINEPS", ultimas(3));
		assertEquals("AFP01,SINCCF,ARP9,SINEPS", ultimas(1));
		// After deleting pre_registro, type 1 finds no row at all.
		BaseDatosPrueba.ejecutar(con, "delete from pre_registro");
		assertNull(ultimas(1));
		assertEquals("AFP01,SINCCF,ARP1,SINEPS", ultimas(16));
	}

	@Test
	void cajasPorDepartamento() throws Exception {
		// The list starts with a SINCCF entry followed by the valid funds of department 68.
		List<Prestadora> cajas = AdministradorasInterssi.obtenerCajasDepartamentoPrestadoras(con, 68, "05", "2018");
		assertEquals(List.of("SINCCF", "CCF01"), cajas.stream().map(Prestadora::getCodigo).collect(Collectors.toList()));
		assertEquals(Map.of("CCF01", "CAJA 1"), AdministradorasInterssi.obtenerCajasDepartamento(con, "68", "05", "2018"));
		// For 2005 CCF02 is still within its 2000–2010 link, so both funds are returned.
		assertEquals(Set.of("CCF01", "CCF02"), AdministradorasInterssi.obtenerCajasDepartamento(con, "68", "05", "2005").keySet());
		assertTrue(AdministradorasInterssi.esCajaValida(con, "CCF01", "68", "05", "2018"));
		assertFalse(AdministradorasInterssi.esCajaValida(con, "CCF02", "68", "05", "2018"));
		// The only row linking CCF01 to department 5 has its third column set to true, and the
		// fund is not valid there.
		assertFalse(AdministradorasInterssi.esCajaValida(con, "CCF01", "5", "05", "2018"));
		// The department is parsed as a number, so "x" throws NumberFormatException.
		assertThrows(NumberFormatException.class, () -> AdministradorasInterssi.obtenerCajasDepartamento(con, "x", "05", "2018"));
	}
}
