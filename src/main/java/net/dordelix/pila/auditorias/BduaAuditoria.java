/*
 * Records a row in the auditoria_bdua table when an affiliate's EPS code or UPC value differs from
 * what BDUA returned. auditar takes the planilla context from a PlanillaAudit and the compared
 * pair from an AfiliadoValidadoBduaVO, then binds both into one named-parameter INSERT. The class
 * is a lazily created singleton, and every caller shares one NamedParameterJdbcTemplate. Whichever
 * getInstance overload runs first fixes the data source for the rest of the run.
 */
package net.dordelix.pila.auditorias;

import javax.sql.DataSource;

import net.dordelix.pila.validadores.AfiliadoBduaVO;
import net.dordelix.pila.validadores.AfiliadoValidadoBduaVO;
import net.dordelix.pila.validadores.BduaValidator;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class BduaAuditoria {

	/**
	 * Shared instance. It stays null until a getInstance call builds it, and it also stays null if
	 * the constructor throws on a null argument.
	 */
	private static BduaAuditoria INSTANCE = null;

	/**
	 * Set once by the constructor that runs, and used only by auditar.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplateInterssi;

	/**
	 * Each :name placeholder must match a key passed to addValue in auditar, or the update fails
	 * when the SQL is bound.
	 */
	private String sqlInsertAudit = "INSERT INTO auditoria_bdua("
				+ "tipo_documento_aportante, numero_documento_aportante, sucursal,"
				+ "numero_planilla, periodo_pension_ano, periodo_pension_mes, tipo_planilla,"
				+ "tipo_documento_empleado, numero_documento_empleado, eps_anterior, eps_actual, "
				+ "trabajo, fecha_trab, hora_trab, usuario, coincidencia, fecha_afiliacion, upc_anterior, upc_actual)"
				+ "VALUES ("
				+ ":tipoDocumentoAportante, :nroDocumentoAportante, :sucursal,"
				+ ":numeroPlanilla, :periodoPensionAno, :periodoPensionMes, :tipoPlanilla,"
				+ ":tipoDocumentoCotizante, :nroDocumentoCotizante, :epsOld,"
				+ ":epsNew, :trabajo, :fechaTrabajo, :horaTrabajo, :usuario, :coincidencia,"
				+ ":fechaAfiliacion, :upcOld, :upcNew)";


	/**
	 * Writes nothing when both the EPS code and the UPC value match. If either one differs, it
	 * inserts one row holding the old and new EPS and UPC values, the document data of the
	 * cotizante as BDUA reports it, and every field of the planilla context.
	 */
	public void auditar(PlanillaAudit planillaAudit, AfiliadoValidadoBduaVO afiliadoValidadoBduaVO) {
		AfiliadoBduaVO afiliadoBduaVO = afiliadoValidadoBduaVO.getAfiliadoBduaVO();
		// Solo se audita si no coincide con los datos BDUA
		if(!afiliadoValidadoBduaVO.getCodigoEPS().equals(afiliadoBduaVO.getCodigoEPS())
				|| afiliadoValidadoBduaVO.getUpcAdicional() != afiliadoBduaVO.getLiquidacionUPC()){
			MapSqlParameterSource parameters = new MapSqlParameterSource();
			parameters.addValue("tipoDocumentoAportante", planillaAudit.getTipoDocumentoAportante());
			parameters.addValue("nroDocumentoAportante", planillaAudit.getNumeroDocumentoAportante());
			parameters.addValue("sucursal", planillaAudit.getSucursal());
			parameters.addValue("numeroPlanilla", planillaAudit.getNumeroPlanilla());
			parameters.addValue("periodoPensionAno", planillaAudit.getPeriodoPensionAno());
			parameters.addValue("periodoPensionMes", planillaAudit.getPeriodoPensionMes());
			parameters.addValue("tipoPlanilla"	, planillaAudit.getTipoPlanilla());
			parameters.addValue("tipoDocumentoCotizante", afiliadoBduaVO.getTipoDocumento());
			parameters.addValue("nroDocumentoCotizante", afiliadoBduaVO.getNroDocumento());
			// "Old" values come from the validated record and "new" values from the BDUA record,
			// so a row with epsOld equal to epsNew means that only the UPC changed.
			parameters.addValue("epsOld", afiliadoValidadoBduaVO.getCodigoEPS());
			parameters.addValue("epsNew", afiliadoBduaVO.getCodigoEPS());
			parameters.addValue("trabajo", planillaAudit.getTrabajo());
			parameters.addValue("fechaTrabajo", planillaAudit.getFechaTrabajo());
			parameters.addValue("horaTrabajo", planillaAudit.getHoraTrabajo());
			parameters.addValue("usuario", planillaAudit.getUsuario());
			// The boolean is stored as 1 or 0.
			parameters.addValue("coincidencia", afiliadoBduaVO.isCoincidente() ? 1 : 0);
			parameters.addValue("fechaAfiliacion", afiliadoBduaVO.getFechaAfiliacion());
			parameters.addValue("upcOld", afiliadoValidadoBduaVO.getUpcAdicional());
			parameters.addValue("upcNew", afiliadoBduaVO.getLiquidacionUPC());

			// Runs the insert with the template held by this instance, so it uses whichever source
			// the first getInstance call set.
			namedParameterJdbcTemplateInterssi.update(sqlInsertAudit, parameters);
		}
	}


	/**
	 * Rejects a null DataSource straight away, so auditar never runs on a template that has no
	 * source.
	 */
	private BduaAuditoria(DataSource interssiDS) {
		if(interssiDS == null){
			throw new RuntimeException("Imposible instanciar BduaAuditoria, el interssiDS no debe ser NULO.");
		}
		this.namedParameterJdbcTemplateInterssi = new NamedParameterJdbcTemplate(interssiDS);
	}

	private BduaAuditoria(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		if(namedParameterJdbcTemplate == null){
			throw new RuntimeException("Imposible instanciar BduaAuditoria, el namedParameterJdbcTemplate no debe ser NULO.");
		}
		this.namedParameterJdbcTemplateInterssi = namedParameterJdbcTemplate;
	}

	/**
	 * Double-checked creation. The first call to either overload builds the instance, and any
	 * later DataSource argument is ignored. The lock is the BduaValidator class object, so the two
	 * overloads share one lock.
	 */
	public static BduaAuditoria getInstance(DataSource interssiDS) {
		if (INSTANCE == null) {
			synchronized (BduaValidator.class) {
				if (INSTANCE == null) {
					INSTANCE = new BduaAuditoria(interssiDS);
				}
			}
		}
		return INSTANCE;
	}

	public static BduaAuditoria getInstance(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		if (INSTANCE == null) {
			synchronized (BduaValidator.class) {
				if (INSTANCE == null) {
					INSTANCE = new BduaAuditoria(namedParameterJdbcTemplate);
				}
			}
		}
		return INSTANCE;
	}

}
