/*
 * Supplies the planilla fields that BduaAuditoria.auditar copies into each audit row, together
 * with the time and user of the work.
 */
package net.dordelix.pila.auditorias;

import java.sql.Time;
import java.util.Date;

public interface PlanillaAudit {

	String getTipoDocumentoAportante();
	String getNumeroDocumentoAportante();
	String getSucursal();
	String getNumeroPlanilla();
	String getTipoPlanilla();
	Integer getPeriodoPensionAno();
	Integer getPeriodoPensionMes();
	String getTrabajo();
	Date getFechaTrabajo();
	Time getHoraTrabajo();
	String getUsuario();

}
