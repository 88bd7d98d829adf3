/*
 * Checks affiliate lookup and classification against the seeded cotizantes table through the
 * BduaValidator singleton, then the audit rows BduaAuditoria writes for those classifications. It
 * also checks how RuafValidator replaces a planilla's AFP code with the RUAF one. The validar
 * helper feeds lower-case, padded input into validarAfiliado, so the normalisation is part of
 * every check. The RUAF test verifies its results by querying the changed tables directly through
 * valor.
 */
package net.dordelix.pila;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Time;
import java.time.LocalDate;
import java.util.Date;
import net.dordelix.pila.auditorias.BduaAuditoria;
import net.dordelix.pila.auditorias.PlanillaAudit;
import net.dordelix.pila.validadores.AfiliadoBduaVO;
import net.dordelix.pila.validadores.AfiliadoValidadoBduaVO;
import net.dordelix.pila.validadores.BduaAction;
import net.dordelix.pila.validadores.BduaValidator;
import net.dordelix.pila.validadores.RuafValidator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** BDUA affiliate check, BDUA audit, RUAF AFP correction. */
class BduaRuafTest {

	private static Connection con;
	/**
	 * Singleton built once in cargar; any later getInstance call returns this same object whatever
	 * source it is given.
	 */
	private static BduaValidator bdua;

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		BaseDatosPrueba.ejecutar(con,
				"insert into cotizantes values (10,'CC','1','JUAN','CARLOS','PEREZ','GOMEZ','EPS037','2010-01-01','A',0,1),"
						+ "(11,'CC','2','ANA',null,'RUIZ',null,'EPS002','2030-01-01','A',1,1),"
						+ "(12,'CC','3','LUZ',null,'DIAZ',null,'EPS037','2010-01-01','B',0,0)");
		bdua = BduaValidator.getInstance(BaseDatosPrueba.dataSource());
	}

	/**
	 * Always passes " cc " and the lower-case names of affiliate CC 1, so the results also show
	 * that document type and names are trimmed and compared without case.
	 */
	private static AfiliadoValidadoBduaVO validar(String nro, int tipoCotizante, boolean exterior, String eps, int ano, int mes) {
		return bdua.validarAfiliado(" cc ", nro, "juan", "carlos", "perez", "gomez", tipoCotizante, exterior, eps, 0, ano, mes);
	}

	@Test
	void afiliadoBdua() {
		AfiliadoBduaVO afiliado = bdua.consultarAfiliado("CC", "1");
		assertEquals(10L, afiliado.getNumeroSerial());
		assertEquals("CARLOS", afiliado.getSegundoNombre());
		assertEquals("EPS037", afiliado.getCodigoEPS());
		assertEquals(java.sql.Date.valueOf("2010-01-01"), afiliado.getFechaAfiliacion());
		assertTrue(afiliado.isCoincidente());
		assertNull(bdua.consultarAfiliado("CC", "9"));
		// Passing null still returns the existing instance, which shows the source is used only on
		// the first call.
		assertSame(bdua, BduaValidator.getInstance(null));

		// The expected action depends on the cotizante type, whether the person lives abroad, the
		// EPS and the period, as the following cases show one at a time.
		AfiliadoValidadoBduaVO igual = validar("1", 1, false, "EPS037", 2018, 5);
		assertTrue(igual.isFoundInBduaDB());
		assertEquals("CC", igual.getTipoDocumento());
		assertEquals(BduaAction.MANDATORY_CHANGES, igual.getBduaAction());
		assertFalse(igual.existenDiferencias());
		AfiliadoValidadoBduaVO otraEps = validar("1", 1, false, "EPS002", 2018, 5);
		assertEquals(BduaAction.MANDATORY_CHANGES, otraEps.getBduaAction());
		assertTrue(otraEps.existenDiferenciasEnInformacionSalud());
		assertEquals(BduaAction.OPTIONAL_CHANGES, validar("1", 1, true, "EPS002", 2018, 5).getBduaAction());
		assertEquals(BduaAction.MANDATORY_CHANGES, validar("1", 1, true, "EPS037", 2018, 5).getBduaAction());
		// Type 30 only reports information, type 32 gives optional changes, and type 34 switches
		// from optional in April 2014 to mandatory in March 2014.
		assertEquals(BduaAction.INFORMATION_ONLY, validar("1", 30, false, "EPS037", 2018, 5).getBduaAction());
		assertEquals(BduaAction.OPTIONAL_CHANGES, validar("1", 32, false, "EPS037", 2018, 5).getBduaAction());
		assertEquals(BduaAction.OPTIONAL_CHANGES, validar("1", 34, false, "EPS037", 2014, 4).getBduaAction());
		assertEquals(BduaAction.MANDATORY_CHANGES, validar("1", 34, false, "EPS037", 2014, 3).getBduaAction());
		assertEquals(BduaAction.OPTIONAL_CHANGES, validar("3", 1, false, "EPS037", 2018, 5).getBduaAction());
		// An affiliation date in the future leads to DO_NOTHING even though the EPS matches.
		AfiliadoValidadoBduaVO futuro = validar("2", 1, false, "EPS037", 2018, 5);
		assertEquals(BduaAction.DO_NOTHING, futuro.getBduaAction());
		assertTrue(futuro.isCodigoEpsIgual());
		assertFalse(futuro.existenDiferenciasEnInformacionSalud());
		// An EPS code that is not in the table means the affiliate counts as not found and nothing
		// is done.
		AfiliadoValidadoBduaVO sinEps = validar("1", 1, false, "sineps", 2018, 5);
		assertFalse(sinEps.isFoundInBduaDB());
		assertEquals(BduaAction.DO_NOTHING, sinEps.getBduaAction());

		// Type 40 is checked against the current month, so this case uses today's date; for
		// 2018-05 the same call gives only optional changes.
		LocalDate hoy = LocalDate.now();
		AfiliadoValidadoBduaVO tipo40 = validar("1", 40, false, "EPS037", hoy.getYear(), hoy.getMonthValue());
		assertEquals(BduaAction.MANDATORY_CHANGES, tipo40.getBduaAction());
		assertTrue(tipo40.isCodigoEpsIgual());
		assertFalse(tipo40.existenDiferencias());
		assertEquals(BduaAction.OPTIONAL_CHANGES, validar("1", 40, false, "EPS037", 2018, 5).getBduaAction());
		assertFalse(validar("2", 40, false, "EPS037", 2018, 5).isFoundInBduaDB());
		assertFalse(validar("3", 40, false, "EPS037", 2018, 5).isFoundInBduaDB());

		// Built directly with null fields: validarDiferencias marks the names as different, so
		// existenDiferencias is true.
		AfiliadoValidadoBduaVO sinRegistro = new AfiliadoValidadoBduaVO("CC", "5", "A", null, "B", null, "EPS037", 0, 1, null);
		sinRegistro.validarDiferencias();
		assertFalse(sinRegistro.isPrimerNombreIgual());
		assertTrue(sinRegistro.existenDiferencias());
	}

	@Test
	void auditoriaBdua() throws Exception {
		// Supplies fixed planilla data; the getters shown are the values expected in the audit
		// row.
		PlanillaAudit planilla = new PlanillaAudit() {
			public String getTipoDocumentoAportante() { return "NI"; }
			public String getNumeroDocumentoAportante() { return "900"; }
			public String getSucursal() { return "01"; }
			public String getNumeroPlanilla() { return "8001"; }
			public String getTipoPlanilla() { return "E"; }
			public Integer getPeriodoPensionAno() { return 2018; }
			public Integer getPeriodoPensionMes() { return 5; }
			public String getTrabajo() { return "cargue"; }
			public Date getFechaTrabajo() { return java.sql.Date.valueOf("2018-06-01"); }
			public Time getHoraTrabajo() { return Time.valueOf("10:30:00"); }
			public String getUsuario() { return "ana"; }
		};
		BduaAuditoria auditoria = BduaAuditoria.getInstance(BaseDatosPrueba.dataSource());
		// Of the two calls only the one with a different EPS leaves a row; the equal-EPS call
		// writes nothing, as the single rs.next() shows.
		auditoria.auditar(planilla, validar("1", 1, false, "EPS037", 2018, 5));
		auditoria.auditar(planilla, validar("1", 1, false, "EPS002", 2018, 5));
		try (ResultSet rs = con.createStatement().executeQuery("select numero_documento_empleado, eps_anterior, eps_actual, coincidencia,"
				+ " periodo_pension_mes, fecha_afiliacion, usuario, hora_trab from auditoria_bdua")) {
			assertTrue(rs.next());
			// The row keeps the planilla EPS as the previous value, the BDUA EPS as the current
			// one, coincidence 1, the planilla month and the BDUA affiliation date.
			assertEquals("1 EPS002 EPS037 1 5 2010-01-01 ana 10:30:00", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " "
					+ rs.getInt(4) + " " + rs.getInt(5) + " " + rs.getString(6) + " " + rs.getString(7) + " " + rs.getString(8));
			assertFalse(rs.next());
		}
		// The cast selects the NamedParameterJdbcTemplate overload, since a bare null would not
		// resolve to one of the getInstance overloads; the same instance comes back.
		assertSame(auditoria, BduaAuditoria.getInstance((org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate) null));
	}

	/**
	 * Returns the first column of the first row as text, or null when the query returns no rows.
	 */
	private static String valor(String sql) throws Exception {
		try (ResultSet rs = con.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	void correccionRuaf() throws Exception {
		// Planilla A1 holds CC 1 with AFP 230201 and RUAF 230301, CC 2 already matching, and CC 3
		// with subtype 1. P1 is the pension planilla, and A2 holds CC 4 with an AVP novelty.
		BaseDatosPrueba.ejecutar(con, "insert into planillas values ('A1',0),('P1',1),('A2',2)",
				"insert into cabeza_planilla (cab_num_planilla, cab_per_pension_ano, cab_per_pension_mes, cab_tipo_planilla, cab_tipo_ide,"
						+ " cab_num_ide, cab_sucursal, cab_fecha_vencimiento, cab_fecha_vencimiento_nd, cab_num_trab)"
						+ " values ('A1','2018','05','E','NI','900','01','2018-06-05','2018-06-05',0)",
				"insert into registro_tipo_3 values ('A1',3)",
				"insert into cabeza_planilla_pen (cab_num_planilla, cab_per_pension_ano, cab_per_pension_mes, cab_tipo_planilla, cab_tipo_ide,"
						+ " cab_num_ide, cab_sucursal, cab_num_trab) values ('P1','2018','05','P','NI','900','01',0)",
				"insert into registro_tipo_3_pen values ('P1',0)",
				"insert into liquidacion_detallada (liq_num_planilla, liq_tipoide, liq_numide, liq_cod_adm_afp, liq_tipo_cot, liq_subtipo_cot,"
						+ " liq_tipo_ide_aport, liq_num_ide_aport, liq_ext_no_obli, liq_nov_avp, liq_indicador_tarifa_pen, liq_tipo_planilla) values"
						+ " ('A1','CC','1','230201','01','0','NI','900','','',null,'E'),('A1','CC','2','230301','01','0','NI','900','','',null,'E'),"
						+ " ('A1','CC','3','230201','01','1','NI','900','','',null,'E'),('A2','CC','4','230201','01','0','NI','900','','X',null,'E')",
				"insert into liquidacion_detallada_pen values ('P1','CC','5','230201','12','NI','900',''),('P1','CC','6','SINAFP','12','NI','900','')",
				"insert into resolucion_ruaf values ('CC','1','230301','2018-01-01'),('CC','2','230301','2018-01-01'),"
						+ "('CC','3','230301','2018-01-01'),('CC','4','25-14','2018-01-01'),('CC','5','230301','2018-02-01'),('CC','6','230301','2018-02-01')");
		// Only CC 1 is changed to the RUAF code. CC 3 keeps 230201 because of its subtype, and the
		// audit row records the original code, the new code, the RUAF date, the user and the
		// origin.
		new RuafValidator("ana", "cargue").validacionRUAF("A1", con, con);
		assertEquals("230301", valor("select liq_cod_adm_afp from liquidacion_detallada where liq_numide = '1'"));
		assertEquals("230201", valor("select liq_cod_adm_afp from liquidacion_detallada where liq_numide = '3'"));
		assertEquals("A1 CC 1 230201 230301 2018-01-01 ana cargue", valor("select concat_ws(' ', idcabezaplanilla, tipodocumento,"
				+ " numerodocumento, afporiginal, afpruaf, afpruaffecha, usuario, origen) from auditoriacambiosruaf"));
		// The worker count of A1 becomes 3, the value in its registro_tipo_3 row.
		assertEquals("3", valor("select cab_num_trab from cabeza_planilla where cab_num_planilla = 'A1'"));

		// The three-argument constructor is used for the pension planilla; CC 5 is corrected,
		// SINAFP is left as is and the worker count becomes 2.
		new RuafValidator("ana", "cargue", "2018-06-05").validacionRUAF("P1", con, con);
		assertEquals("230301", valor("select liq_cod_adm_afp from liquidacion_detallada_pen where liq_numide = '5'"));
		assertEquals("SINAFP", valor("select liq_cod_adm_afp from liquidacion_detallada_pen where liq_numide = '6'"));
		assertEquals("2", valor("select cab_num_trab from cabeza_planilla_pen where cab_num_planilla = 'P1'"));
		assertEquals("2", valor("select count(*) from auditoriacambiosruaf"));

		// CC 4 has an AVP novelty and a RUAF code of 25-14, so validation throws with a message
		// naming the document and the AFP code stays unchanged.
		Exception avp = assertThrows(Exception.class, () -> new RuafValidator("ana", "cargue").validacionRUAF("A2", con, con));
		assertTrue(avp.getMessage().startsWith("AVPRIMAMEDIA CC-4"));
		assertEquals("230201", valor("select liq_cod_adm_afp from liquidacion_detallada where liq_numide = '4'"));
	}
}
