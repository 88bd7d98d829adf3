/*
 * Fills the document-type and ESAP tables once, loads TiposDocumentoUtil from the connection, and
 * checks the per-role lists, the HTML option strings, and the validators, which return an empty
 * string when valid and a message otherwise. Each row carries a code, a description, a flag, a
 * maximum length and a role, and the role decides which list a code joins.
 */
package com.zennovel.util;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import java.sql.Connection;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Document types by role, HTML options, number and type rules, ESAP registry. */
class TiposDocumentoTest {

	private static Connection con;

	@BeforeAll
	static void cargar() throws Exception {
		con = BaseDatosPrueba.crear();
		// Role strings group the rows: empleado, aportante, representante, pensionado and pagador;
		// PE alone has a length of 15.
		BaseDatosPrueba.ejecutar(con, "insert into tipos_documento values (1,'CC','Cedula',false,3,'empleado'),"
				+ "(2,'RC','Registro civil',false,3,'empleado'),(3,'PA','Pasaporte',true,3,'empleado'),(4,'NI','Nit',false,3,'aportante'),"
				+ "(5,'PE','Permiso especial',true,15,'aportante'),(6,'CC','Cedula',false,3,'aportante'),"
				+ "(7,'CC','Cedula',false,3,'representante'),(8,'CE','Cedula extranjeria',true,3,'representante'),"
				+ "(9,'CC','Cedula',false,3,'pensionado'),(10,'NI','Nit',false,3,'pagador')",
				"insert into aportantes_validos_esap values ('NI','900')");
		TiposDocumentoUtil.cargar(con);
	}

	private static String codigos(java.util.List<TipoDocumento> tipos) {
		return tipos.stream().map(TipoDocumento::getTipoDocumento).collect(Collectors.joining(","));
	}

	@Test
	void listasYOpciones() {
		// The rows were inserted as CC, RC, PA but the list comes back sorted by code.
		assertEquals("CC,PA,RC", codigos(TiposDocumentoUtil.obtenerTiposDocumentos("empleado")));
		// Argument 1 gives all three aportante codes, while 3 leaves out PE.
		assertEquals("CC,NI,PE", codigos(TiposDocumentoUtil.obtenerTiposDocumentoAportante(1)));
		assertEquals("CC,NI", codigos(TiposDocumentoUtil.obtenerTiposDocumentoAportante(3)));
		// An unknown role returns null, not an empty list.
		assertNull(TiposDocumentoUtil.obtenerTiposDocumentos("otro"));
		assertEquals("CC,PA,RC", codigos(TiposDocumentoUtil.getTiposDocumentoEmpleado()));
		String inicio = "<option value='-1'>Seleccione...</option>";
		// Options start with the -1 placeholder and show upper-cased descriptions; with no code
		// given, the first one is selected.
		assertEquals(inicio + "<option value='CC' selected='selected'>CEDULA</option><option value='CE'>CEDULA EXTRANJERIA</option>",
				TiposDocumentoUtil.obtenerOpcionesHTML("representante"));
		assertEquals(inicio + "<option value='CC'>CEDULA</option><option value='CE' selected='selected'>CEDULA EXTRANJERIA</option>",
				TiposDocumentoUtil.obtenerOpcionesHTML("CE", "representante"));
		// CC is excluded, so CE becomes the first option and is selected.
		assertEquals(inicio + "<option value='CE' selected='selected'>CEDULA EXTRANJERIA</option>",
				TiposDocumentoUtil.obtenerOpcionesHTML(new String[] { "CC" }, "representante"));
		// "XX" matches no option, so nothing is selected.
		assertEquals(inicio + "<option value='CE'>CEDULA EXTRANJERIA</option>",
				TiposDocumentoUtil.obtenerOpcionesHTML("XX", new String[] { "CC" }, "representante"));
	}

	@Test
	void numerosYTiposDeDocumento() {
		// An empty string means valid; every other case returns a message, matched here on a
		// fragment.
		assertEquals("", TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("CC", "123"));
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("CC", "").contains("no puede ser vacio"));
		// The lower-case "cc" is still checked with the cedula rules, which reject a leading zero.
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("cc", "0123").contains("0 al inicio"));
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("CC", "12345678901").contains("mas de 10"));
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("RC", "12a").contains("solo contenga numeros"));
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("RC", "000").contains("no puede ser cero"));
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("PA", "AB-1").contains("caracteres especiales"));
		// XX is not a loaded type, yet the number is still limited to 16 characters.
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("XX", "12345678901234567").contains("mas de 16"));
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionEmpleadoValido("RC", "12345678901234567890").contains("mas de 16"));
		// PE is the row with length 15, so six characters fail and exactly fifteen pass.
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionAportanteValido("PE", "ABC123").contains("15 caracteres"));
		assertEquals("", TiposDocumentoUtil.esNumeroIdentificacionAportanteValido("PE", "ABC123456789012"));
		assertEquals("", TiposDocumentoUtil.esNumeroIdentificacionRepresentanteValido("CE", "E123"));
		assertEquals("", TiposDocumentoUtil.esNumeroIdentificacionPensinadoValido("CC", "77"));
		assertTrue(TiposDocumentoUtil.esNumeroIdentificacionCausanteValido("CC", "07").contains("del causante"));
		assertEquals("", TiposDocumentoUtil.esNumeroIdentificacionPagadorValido("NI", "800"));

		assertEquals("", TiposDocumentoUtil.esTipoIdentificacionAportanteValido("ni", 1));
		// The message lists the allowed aportante codes with two spaces after the colon.
		assertTrue(TiposDocumentoUtil.esTipoIdentificacionAportanteValido("TI", 1).endsWith("uno de estos:  CC NI PE."));
		assertEquals("", TiposDocumentoUtil.esTipoIdentificacionRepresentanteValido("", 9));
		assertFalse(TiposDocumentoUtil.esTipoIdentificacionRepresentanteValido("", 1).isEmpty());
		assertFalse(TiposDocumentoUtil.esTipoIdentificacionRepresentanteValido("TI", 9).isEmpty());
		assertFalse(TiposDocumentoUtil.esTipoIdentificacionEmpleadoValido("RC", 1).isEmpty());
		// RC is rejected for an employee with argument 1 but accepted with 40.
		assertEquals("", TiposDocumentoUtil.esTipoIdentificacionEmpleadoValido("RC", 40));
		assertFalse(TiposDocumentoUtil.esTipoIdentificacionEmpleadoValido("cc", 1).isEmpty());
		assertEquals("", TiposDocumentoUtil.esTipoIdentificacionEmpleadoUPCValido("RC"));
		assertEquals("", TiposDocumentoUtil.esTipoIdentificacionPensinadoValido("CC", 1));
		assertTrue(TiposDocumentoUtil.esTipoIdentificacionCausanteValido("NI", 1).contains("del causante"));
		assertEquals("", TiposDocumentoUtil.esTipoIdentificacionPagadorValido("NI", 1));
	}

	@Test
	void aportesEsap() throws Exception {
		ParametrosInterssi.modificar("noAportaESAP", "201801");
		// noAportaESAP is 201801; from that period on, flag 'N' for the registered NI 900 is
		// reported as a required contribution.
		assertTrue(TiposDocumentoUtil.validaEsap('N', "NI", "900", con, "201805", false).endsWith("a la ESAP obligatoriamente"));
		assertEquals("", TiposDocumentoUtil.validaEsap('S', "NI", "900", con, "201805", false));
		// 901 has no ESAP row, so it is refused from 201805 but accepted in 201712, before the
		// parameter's period.
		assertTrue(TiposDocumentoUtil.validaEsap('S', "NI", "901", con, "201805", false).endsWith("no esta autorizado para realizar aportas a ESAP"));
		assertEquals("", TiposDocumentoUtil.validaEsap('S', "NI", "901", con, "201712", false));
		// The period is parsed as a number, so "x" throws NumberFormatException.
		assertThrows(NumberFormatException.class, () -> TiposDocumentoUtil.validaEsap('S', "NI", "901", con, "x", false));
		Connection otra = BaseDatosPrueba.conectar();
		// With the last argument true, the connection passed in is closed by the call.
		assertEquals("", TiposDocumentoUtil.validaEsap('N', "NI", "901", otra, "201805", true));
		assertTrue(otra.isClosed());
	}
}
