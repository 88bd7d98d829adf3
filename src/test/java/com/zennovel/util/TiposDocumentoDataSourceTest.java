/*
 * Inserts two document-type rows, loads TiposDocumentoUtil from a DataSource rather than a
 * connection, and checks that codes come back upper-cased while descriptions stay as stored.
 */
package com.zennovel.util;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.BaseDatosPrueba;
import java.sql.Connection;
import org.junit.jupiter.api.Test;

/** Loading the document types through a DataSource, which keeps the stored descriptions. */
class TiposDocumentoDataSourceTest {

	@Test
	void cargaDesdeUnDataSource() throws Exception {
		// This connection is closed before loading, so cargar gets the rows through connections of
		// its own from the DataSource.
		try (Connection con = BaseDatosPrueba.crear()) {
			BaseDatosPrueba.ejecutar(con, "insert into tipos_documento values (1,'cc','Cedula',false,3,'empleado'),(2,'NI','Nit',false,3,'aportante')");
		}
		TiposDocumentoUtil.cargar(BaseDatosPrueba.dataSource());
		// The row was stored as 'cc'; the loaded code reads "CC".
		assertEquals("CC", TiposDocumentoUtil.getTiposDocumentoEmpleado().get(0).getTipoDocumento());
		assertEquals("Cedula", TiposDocumentoUtil.getTiposDocumentoEmpleado().get(0).getDescripcion());
		assertEquals("NI", TiposDocumentoUtil.getTiposDocumentoAportante().get(0).getTipoDocumento());
	}
}
