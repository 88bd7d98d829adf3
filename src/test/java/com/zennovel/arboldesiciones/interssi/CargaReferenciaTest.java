/*
 * Loads a full database into the in-memory copy and the static reference holders, then checks a
 * sample of each. The first test closes its source connection before asserting, so every value
 * comes from what the loaders kept. The second shows a load through a closed connection failing,
 * then reloads one tree through a DataSource.
 */
package com.zennovel.arboldesiciones.interssi;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import com.zennovel.arboldesiciones.logic.TreeSolver;
import com.zennovel.arboldesiciones.model.Tree;
import com.zennovel.arboldesiciones.pojos.TarifaFondoSubsistencia;
import com.zennovel.arboldesiciones.pojos.ValidacionDecreto923;
import com.zennovel.util.ParametrosInterssi;
import com.zennovel.validador.administradoras.AdministradorasInterssi;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.dordelix.pila.persistence.inmemory.PilaInMemoryDb;
import org.junit.jupiter.api.Test;

/** The in-memory copy and every reference loader, on the sample data. */
class CargaReferenciaTest {

	@Test
	void cargaLaCopiaEnMemoriaYLosDatosDeReferencia() throws Exception {
		try (Connection con = BaseDatosPrueba.crear()) {
			BaseDatosPrueba.ejecutar(con, new String(Files.readAllBytes(Paths.get("src/main/resources/db/sample-data.sql"))));
			PilaInMemoryDb.loadInstance(con);
			CargadorArboles.cargarArboles(con);
		}
		// Queried through the in-memory copy's own connection, not the source database.
		try (Connection h2 = PilaInMemoryDb.getInstance().getConnection();
				ResultSet rs = h2.createStatement().executeQuery("select act_descripcion from act_economicas")) {
			assertTrue(rs.next());
			assertEquals("Procesamiento de carne", rs.getString(1));
		}
		Tree activos = CargadorArboles.obtenerArboles().get("ACTIVOS");
		Map<String, Object> vars = new HashMap<>();
		// The value is quoted so that the tree's script compares it as a string.
		vars.put("tipoCotizante", "'01'");
		activos.setVars(vars);
		assertEquals("0.04", new TreeSolver().solve(activos));
		assertEquals("2020-06", ParametrosInterssi.obtener("Cot43PagoSalud"));
		// Only the first entry of the list is compared.
		assertEquals(List.of("860000001"), CargadorArboles.obtenerAportantesQuePermitenTarifaPensionZero().subList(0, 1));
		assertTrue(CargadorArboles.getNitFiscalia().contains("800152783"));
		assertTrue(CargadorArboles.getListaNitMinCot58().contains("899999001"));
		assertTrue(CargadorArboles.getListaHospitales().contains("NI890000800"));
		assertEquals("1", ParametrosInterssi.getMapaCategoriaMunicipios().get("68-1"));
		assertEquals("NUEVA EPS", AdministradorasInterssi.getMapaPrestadora().get("EPS037").getNombre());
		assertEquals("PROTECCION", AdministradorasInterssi.mapaPrestadoraCES.get("230201").getNombreCorto());
		// The first 2018 row has an inclusive lower bound and an exclusive upper bound.
		TarifaFondoSubsistencia fsp = CargadorArboles.getLstTarifasFondoSubsistencia().get(0);
		assertEquals(2018, fsp.getAnoPension());
		assertTrue(fsp.isRangoInicialInclusivo());
		assertFalse(fsp.isRangoFinalInclusivo());
		assertEquals("N", CargadorArboles.getListaCooperativasExentas().get("900100200"));
		// Ranges are grouped in lists under the contributor type.
		ValidacionDecreto923 decreto = CargadorArboles.getMapaValdiacionDecreto923().get("01").get(0);
		assertEquals(10, decreto.getRangoFinal());
	}

	@Test
	void recargaArbolesDesdeUnDataSource() throws Exception {
		try (Connection con = BaseDatosPrueba.crear()) {
			BaseDatosPrueba.ejecutar(con, "insert into arbol values ('RIESGOS','1',null,null,'R','0.00522')",
					"insert into parametros values ('tarifaRiesgo1','0.00522','A')");
		}
		Connection cerrada = BaseDatosPrueba.cerrada();
		// Loading through a closed connection throws, and the DataSource load of the same tree
		// then succeeds.
		assertThrows(RuntimeException.class, () -> CargadorArboles.cargarArboles(new String[] { "RIESGOS" }, cerrada, false));
		CargadorArboles.cargarArboles(new String[] { "RIESGOS" }, BaseDatosPrueba.dataSource());
		// After the reload, only the requested tree is held.
		assertEquals(1, CargadorArboles.obtenerArboles().size());
		Tree riesgos = CargadorArboles.obtenerArboles().get("RIESGOS");
		// An empty map is enough because the root is a leaf.
		riesgos.setVars(new HashMap<>());
		assertEquals("0.00522", new TreeSolver().solve(riesgos));
		assertEquals("0.00522", ParametrosInterssi.obtener("tarifaRiesgo1"));
	}
}
