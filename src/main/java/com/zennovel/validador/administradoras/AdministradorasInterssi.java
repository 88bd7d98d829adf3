package com.zennovel.validador.administradoras;

import com.zennovel.util.BaseDatos;
import com.zennovel.util.FechasUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dordelix.pila.misc.TipoCotizante;
import net.dordelix.pila.persistence.inmemory.PilaInMemoryDb;

/**
 * Clase para obtención de datos de prestadoras de interssi para almacenar en el mapa y 
 * obtener información sobre prestadoras en el validador.<br>
 * Obtención de datos prestadoras para algunas validaciones, datos obtenidos por tipo AFP, EPS, CCF, ARP
 *
 */
public class AdministradorasInterssi {

	/**
	 * Listado de administradoras indexado por código.
	 */
	private static ConcurrentHashMap<String, Prestadora> mapaPrestadora;
	/**
	 * Administradoras leídas de la tabla prestadora_servicios_ces, indexadas por código.
	 */
	public static ConcurrentHashMap<String, Prestadora> mapaPrestadoraCES;
	/**
	 * Cotizante codes for which calcularFechaCotizante validates EPS against the pension month
	 * rather than the next month. Arrays.asList makes the list fixed-size.
	 */
	private static List<String> lstTipoCotizante = Arrays.asList(TipoCotizante.INDEPENDIENTE.getValor(),
																  TipoCotizante.INDEPENDIENTE_1.getValor(),
																  TipoCotizante.MADRE_COMUNITARIA.getValor(),
																  TipoCotizante.MADRE_COMUNITARIA_1.getValor(),
																  TipoCotizante.INDEPENDIENTE_AGREMIADO_O_ASOCIADO.getValor(),
																  TipoCotizante.BENEFICIARIO_DEL_FONDO_DE_SOLIDARIDAD_PENSIONAL.getValor(),
																  TipoCotizante.CONCEJAL_NO_CUBIERTO_DEL_SISTEMA_GENERAL_DE_SEGURIDAD_SOCIAL_EN_SALUD.getValor(),
																  TipoCotizante.CONCEJAL_MUNICIPAL_NO_AMPARADO_CON_POLIZA_SALUD.getValor(),
																  TipoCotizante.CONCEJAL_MUNICIPAL_NO_AMPARADO_CON_POLIZA_SALUD_BENEFICIARIO_FONDO_PENSIONAL.getValor(),
																  TipoCotizante.BENEFICIARIO_DE_UPC_ADICIONAL.getValor(),
																  TipoCotizante.COTIZANTE_PAGO_SOLO_SALUD_ARTICULO_2_LEY1250.getValor(),
																  TipoCotizante.COTIZANTE_VOLUNTARIO_A_PENSIONES_CON_PAGO_POR_TERCERO.getValor(),
																  TipoCotizante.BENEFICIARIO_DEL_MECANISMO_DE_PROTECCION_LA_CESANTE.getValor(),
																  TipoCotizante.AFILIADO_PARTICIPE.getValor(),
																  TipoCotizante.PREPENSIONADO_CON_APORTE_OPCIONAL_A_PENSION.getValor(),
																  TipoCotizante.INDEPENDIENTE_VOLUNTARIO_AL_SISTEMA_DE_RIESGOS_LABORALES.getValor(),
																  TipoCotizante.INDEPENDIENTE_CON_CONTRATO_DE_PRESENTACION_DE_SERVICIOS_SUPERIOR_A_UN_MES.getValor(),
																  TipoCotizante.EDIL_JUNTA_ADMINISTRADORA_LOCAL_BENEFICIARIO_DEL_FONDO_DE_SOLIDARIDAD_PENSIONAL.getValor(),
																  TipoCotizante.BENEFICIARIO_PROGRAMA_DE_REINCORPORACION.getValor());
	/**
	 * Placeholders in order: department code, then the period's first day twice. Rows with a null
	 * date range always match.
	 */
	private static String SELECT_CAJAS_DEPARTAMENTOS = "SELECT distinct ccf.dcf_cod_ccf, ccf.dcf_cod_dep, ps.pse_nombre_corto "
			+ " FROM dep_ccf ccf inner join prestadora_servicios  ps on  ccf.dcf_cod_ccf = ps.pse_codigo "
			+ " WHERE ps.pse_tipo='CCF' " + " and " + " (pse_estado = 'A' or (pse_estado='I' and pse_inactivacion_definitiva='N')) "
				+ " and ccf.dcf_cod_dep=? and inactivacion_definitiva=false "
						+ " and (fecha_inicial is null or fecha_final is null "
						+ " or (fecha_inicial<=cast(? as date) and fecha_final>=cast(? as date)))";

	/**
	 * Sample run that lists the short names of AFP entities active for 1992-03. It needs the map
	 * already loaded.
	 */
	public static void main(String... arg) throws Exception{
		String anoBase = "1992";
        String mesBase = "03";
		
		Map<String, Prestadora> mapaPrestadorasActivasAFP = AdministradorasInterssi.obtenerMapPrestadorasPorTipo(true,false,TipoEntidad.AFP,anoBase,mesBase);
		
		for(Prestadora prestadora: mapaPrestadorasActivasAFP.values()){
			System.out.println(prestadora.getNombreCorto());
	    }
		
		
	}
	
	/**
	 * Función para validar si una administradora se puede usar o no está activa en el período indicado. <br>
	 * Necesitamos validar estado de entidad administradora contra período de planilla, si ésta no está activa por fechas, fecha liquidación
	 * o estado.<br> Si la entidad no es EPS no se toma en cuenta el período<br>  
	 * @param anoPension año de la planilla, es el año del período de cotización<br>
	 * @param mesPension mes de la planilla, es el mes del período de cotización<br>
	 * @param estadoEntidad estado de la entidad administradora, A o I<br>
	 * @param inactivacionDefinitiva S o N, una vez inactiva ya no puede volver a activarse<br>
	 * @param tipoEntidad EPS, AFP, ARP,CCF <br>
	 * @param fechaInicioAdministradora fecha inicial de activación de la entidad administradora<br>
	 * @param fechaFinAdministradora fecha de inactivación de entidad administradora<br>
	 * @param tipoPlanilla tipo de planilla enviada<br>
	 * @return true o false para administradora pueda o no utilizarse cuando el estado está activa o no
	 */
	public static synchronized boolean esAdministradoraActiva (String anoPension, String mesPension, String estadoEntidad, String inactivacionDefinitiva,
			String tipoEntidad, Date fechaInicioAdministradora,	Date fechaFinAdministradora,String tipoPlanilla) {
		
		// For any entity other than EPS the period is blanked, so the date range is never checked.
		// Only the status and the definitive inactivation flag decide the result for AFP, ARP and
		// CCF.
		if(!tipoEntidad.equals("EPS")) {
			mesPension = "";
			anoPension = "";
		}
		boolean esAdministradoraActiva = true;
		boolean tienePeriodo = true;
		try {
			// Verificar si tiene período informado. En algunas validaciones el empleado puede ser nuevo y se incluye período en blanco
			if(anoPension==null || anoPension.equals("") || mesPension== null || mesPension.equals("")) tienePeriodo =false;
			
			// This default date is only used when the period is blank, and in that case the date
			// checks are skipped.
			Date fechaLiquidacion = FechasUtil.convertStringToSqlDate("1900-01-01");
			// Determinar si el período es EPS para incrementar el mes
			if (tienePeriodo) {
				// For planilla types I, Y, H and the empty string, EPS keeps the same month as
				// pension. Every other planilla type moves EPS one month ahead.
				if(tipoEntidad.equals("EPS") && !tipoPlanilla.equals("I") && !tipoPlanilla.equals("Y") && !tipoPlanilla.equals("H") && !tipoPlanilla.equals("")) {
					String anoSalud = anoPension;
					String mesSalud = mesPension;
					// Month shift example: 1992-12 becomes 1993-01-01, and 1992-03 becomes
					// 1992-4-01. The incremented month is not zero-padded, so FechasUtil must
					// accept single-digit months.
					if (mesSalud.equals("12")) {
						anoSalud = String.valueOf(Integer.parseInt(anoSalud) + 1);
						mesSalud = "01";
					} else {
						mesSalud = String.valueOf(Integer.parseInt(mesSalud) + 1);
					}
					// Se crea el período de cotización requerido para validar el tipo = EPS
					fechaLiquidacion = FechasUtil.convertStringToSqlDate(anoSalud+"-"+mesSalud+"-01");
				}
				else {
					// Se crea el período de cotización requerido para validar otro tipo
					fechaLiquidacion  = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
				}	
			}			
			// Valida el estado si está inactiva
			if(estadoEntidad.equals("I")) {
				// A definitive inactivation always makes the administradora unusable, whatever the
				// period.
				if(inactivacionDefinitiva.equals("S"))	esAdministradoraActiva = false;
				else if(inactivacionDefinitiva.equals("N")) {
					// Si no tiene período no se valida, por ejemplo nuevos campos en CCF enviados en blanco
					if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
						esAdministradoraActiva = false;
					}
				}
			}			
			// Valida el estado si está activa
			else if(estadoEntidad.equals("A")) {
				// Si la entidad administradora está activa se debe validar contra fecha de liquidación para saber si está con vigencia
				if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
					esAdministradoraActiva = false;
				}
			}
		}
		catch(Exception e){
		}
		return esAdministradoraActiva;
	}
	
	/**
	 * Calcula la fecha del período de cotización. Para entidades EPS se usa el mes siguiente al período de pensión,
	 * salvo para los tipos de cotizante de lstTipoCotizante, que usan el mismo período de pensión.
	 */
	public static synchronized Date calcularFechaCotizante(String anoPension, String mesPension,TipoEntidad tipoEntidad,String tipoCotizante) {
		
		// Si la prestadora a buscar es tipo EPS, se hace referencia al período de salud 
		String anoSalud = anoPension;
		// When the month is blank and the EPS shift applies, Integer.parseInt throws.
		String mesSalud = mesPension;
		
		Date fechaCotizante = FechasUtil.convertStringToSqlDate("1900-01-01");
		// String.valueOf turns a null TipoEntidad into "null", so a null type takes the non-EPS
		// branch. Cotizante types in lstTipoCotizante also keep the pension month.
		if(String.valueOf(tipoEntidad).equals("EPS") && !lstTipoCotizante.contains(tipoCotizante)) {
			if (mesSalud.equals("12")) {
				anoSalud = String.valueOf(Integer.parseInt(anoSalud) + 1);
				mesSalud = "01";
			} 
			else {
				mesSalud = String.valueOf(Integer.parseInt(mesSalud) + 1);
			}
			
			// Se crea el período de cotización requerido para validar el tipo = EPS
			fechaCotizante = FechasUtil.convertStringToSqlDate(anoSalud+"-"+mesSalud+"-01");
			
		}
		else {
			// Se crea el período de cotización requerido para validar otro tipo
			fechaCotizante = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
		}
		return fechaCotizante;
	}
	
	
	/**
	 * Función para validar si una administradora se puede usar o no. <br>
	 * Necesitamos validar estado de entidad administradora contra período de planilla, si ésta no está activa por fechas, fecha liquidación
	 * o estado.<br>  
	 * @param anoPension año de la planilla, es el año del período de cotización<br>
	 * @param mesPension mes de la planilla, es el mes del período de cotización<br>
	 * @param estadoEntidad estado de la entidad administradora, A o I<br>
	 * @param inactivacionDefinitiva S o N, una vez inactiva ya no puede volver a activarse<br>
	 * @param tipoEntidad EPS, AFP, ARP,CCF <br>
	 * @param fechaInicioAdministradora fecha inicial de activación de la entidad administradora<br>
	 * @param fechaFinAdministradora fecha de inactivación de entidad administradora<br>
	 * @param tipoPlanilla tipo de planilla enviada<br>
	 * @param cotizanteSel no se usa<br>
	 * @param periodo no se usa<br>
	 * @return true o false para administradora pueda o no utilizarse cuando el estado está activa o no
	 */
	public static synchronized boolean esAdministradoraActiva (String anoPension, String mesPension, String estadoEntidad, String inactivacionDefinitiva,
			String tipoEntidad, Date fechaInicioAdministradora,	Date fechaFinAdministradora,String tipoPlanilla,String cotizanteSel,String periodo) {
		
		boolean esAdministradoraActiva = true;
		boolean tienePeriodo = true;
		try {
			// Verificar si tiene período informado. En algunas validaciones el empleado puede ser nuevo y se incluye período en blanco
			if(anoPension.equals("") || mesPension.equals("")) tienePeriodo =false;
			
			Date fechaLiquidacion = FechasUtil.convertStringToSqlDate("1900-01-01");
			Date fechaLiquidacionInicial = FechasUtil.convertStringToSqlDate("1900-01-01");
			//Determinar si el período es EPS para incrementar el mes

			if(tienePeriodo){
				if(tipoEntidad.equals("EPS") && !tipoPlanilla.equals("I")){
					String anoSalud = anoPension;
					String mesSalud = mesPension;
					if (mesSalud.equals("12")) {
						anoSalud = String.valueOf(Integer.parseInt(anoSalud) + 1);
						mesSalud = "01";
					} else {
						mesSalud = String.valueOf(Integer.parseInt(mesSalud) + 1);
					}
					// Se crea el período de cotización requerido para validar el tipo = EPS
					fechaLiquidacion = FechasUtil.convertStringToSqlDate(anoSalud+"-"+mesSalud+"-01");
				}
				else {
					// Se crea el período de cotización requerido para validar otro tipo
					fechaLiquidacion  = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
				}	
			}			

			// Valida el estado si está inactiva
			if(estadoEntidad.equals("I")) {
				if(inactivacionDefinitiva.equals("S"))	esAdministradoraActiva = false;
				else if(inactivacionDefinitiva.equals("N")) {
					// Si no tiene período no se valida, por ejemplo nuevos campos en CCF enviados en blanco
					if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
						esAdministradoraActiva = false;
					}
				}
			}			
			// Valida el estado si está activa
			else if(estadoEntidad.equals("A")) {
				// Si la entidad administradora está activa se debe validar contra fecha de liquidación para saber si está con vigencia
				if(tienePeriodo && ((fechaLiquidacion.before(fechaInicioAdministradora) && fechaInicioAdministradora!=fechaLiquidacionInicial) || 
						(fechaLiquidacion.after(fechaFinAdministradora) && fechaInicioAdministradora!=fechaLiquidacionInicial))) {
					esAdministradoraActiva = false;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return esAdministradoraActiva;
	}
	
	
	/**
	 * Función para validar si una administradora se puede usar o no. <br>
	 * Necesitamos validar estado de entidad administradora contra período de planilla, si ésta no está activa por fechas, fecha liquidación
	 * o estado.<br>  
	 * Adicionalmente se requiere conocer si tiene cotización anticipada o no.
	 * @param anoPension año de la planilla, es el año del período de cotización<br>
	 * @param mesPension mes de la planilla, es el mes del período de cotización<br>
	 * @param estadoEntidad estado de la entidad administradora, A o I<br>
	 * @param inactivacionDefinitiva S o N, una vez inactiva ya no puede volver a activarse<br>
	 * @param tipoEntidad EPS, AFP, ARP,CCF <br>
	 * @param fechaInicioAdministradora fecha inicial de activación de la entidad administradora<br>
	 * @param fechaFinAdministradora fecha de inactivación de entidad administradora<br>
	 * @param tipoPlanilla tipo de planilla enviada<br>
	 * @param esAnticipado si la cotización es anticipada o no<br>
	 * @return true o false para administradora pueda o no utilizarse cuando el estado está activa o no
	 */
	public static synchronized boolean esAdministradoraActiva (String anoPension, String mesPension, String estadoEntidad, String inactivacionDefinitiva,
			String tipoEntidad, Date fechaInicioAdministradora,	Date fechaFinAdministradora,String tipoPlanilla,boolean esAnticipado) {
		
		boolean esAdministradoraActiva = true;
		boolean tienePeriodo = true;
		try {
			// Verificar si tiene período informado. En algunas validaciones el empleado puede ser nuevo y se incluye período en blanco
			if(anoPension.equals("") || mesPension.equals("")) tienePeriodo =false;
			
			Date fechaLiquidacion = FechasUtil.convertStringToSqlDate("1900-01-01");
			// Determinar si el período es EPS para incrementar el mes

			if (tienePeriodo) {
				if(tipoEntidad.equals("EPS") && !tipoPlanilla.equals("I") && !tipoPlanilla.equals("Y") && !tipoPlanilla.equals("H")){
					String anoSalud = anoPension;
					String mesSalud = mesPension;
					// For an anticipated contribution, EPS uses the pension month itself instead
					// of the following month.
					if(!esAnticipado) {
						if (mesSalud.equals("12")) {
							anoSalud = String.valueOf(Integer.parseInt(anoSalud) + 1);
							mesSalud = "01";
						} else {
							mesSalud = String.valueOf(Integer.parseInt(mesSalud) + 1);
						}
						// Se crea el período de cotización requerido para validar el tipo = EPS
						fechaLiquidacion = FechasUtil.convertStringToSqlDate(anoSalud+"-"+mesSalud+"-01");
					}
					// Se crea el período de cotización requerido para validar el tipo = EPS con anticipado
					else {
						fechaLiquidacion = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
					}
				}
				else {
					// Se crea el período de cotización requerido para validar otro tipo
					fechaLiquidacion  = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
				}
			}

			// Valida el estado si está inactiva
			if(estadoEntidad.equals("I")) {
				if(inactivacionDefinitiva.equals("S"))	esAdministradoraActiva = false;
				else if(inactivacionDefinitiva.equals("N")) {
					if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
						esAdministradoraActiva = false;
					}
				}
			}			
			// Valida el estado si está activa
			else if(estadoEntidad.equals("A")) {
				// Si la entidad administradora está activa se debe validar contra fecha de liquidación para saber si está con vigencia
				if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
					esAdministradoraActiva = false;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return esAdministradoraActiva;
	}
	
	
	/**
	 * Función para validar si una administradora se puede usar o no está activa. <br>
	 * Necesitamos validar estado de entidad administradora contra período de planilla, si ésta no está activa por fechas, fecha liquidación
	 * o estado.<br>  
	 * Para los tipos de cotizante 3, 4, 15, 16, 34, 40, 41 y 42 la EPS se valida con el mismo período de pensión<br>
	 * @param anoPension año de la planilla, es el año del período de cotización<br>
	 * @param mesPension mes de la planilla, es el mes del período de cotización<br>
	 * @param estadoEntidad estado de la entidad administradora, A o I<br>
	 * @param inactivacionDefinitiva S o N, una vez inactiva ya no puede volver a activarse<br>
	 * @param tipoEntidad EPS, AFP, ARP,CCF <br>
	 * @param fechaInicioAdministradora fecha inicial de activación de la entidad administradora<br>
	 * @param fechaFinAdministradora fecha de inactivación de entidad administradora<br>
	 * @param tipoPlanilla tipo de planilla enviada<br>
	 * @param cotizante el tipo de cotizante informado para diferenciar el tipo de cotizante del empleado<br>
	 * @return true o false para indicar si la entidad administradora se puede usar o no depende fecha y estado
	 */
	public static synchronized boolean esAdministradoraActiva (String anoPension, String mesPension, String estadoEntidad, String inactivacionDefinitiva,
			String tipoEntidad, Date fechaInicioAdministradora,	Date fechaFinAdministradora,String tipoPlanilla,String cotizante) {
		
		boolean esAdministradoraActiva = true;
		boolean tienePeriodo = true;
		try {
			// Verificar si tiene período informado. En algunas validaciones el empleado puede ser nuevo y se incluye período en blanco
			if(anoPension.equals("") || mesPension.equals("")) tienePeriodo =false;
			
			Date fechaLiquidacion = FechasUtil.convertStringToSqlDate("1900-01-01");
			if(tienePeriodo) {
				//Valida EPS
				if(tipoEntidad.equals("EPS") && !tipoPlanilla.equals("I") && !tipoPlanilla.equals("Y") && !tipoPlanilla.equals("H") && (!cotizante.equals("3") && !cotizante.equals("16") && !cotizante.equals("4")
						&& !cotizante.equals("15") && !cotizante.equals("34") && !cotizante.equals("40") && !cotizante.equals("42") && !cotizante.equals("41")) ){
						String anoSalud = anoPension;
						String mesSalud = mesPension;
						if (mesSalud.equals("12")) {
							anoSalud = String.valueOf(Integer.parseInt(anoSalud) + 1);
							mesSalud = "01";
						} else {
							mesSalud = String.valueOf(Integer.parseInt(mesSalud) + 1);
						}
						// Se crea el período de cotización requerido para validar el tipo = EPS
						fechaLiquidacion = FechasUtil.convertStringToSqlDate(anoSalud+"-"+mesSalud+"-01");
				}
				// Valida otro tipo de entidades para los cotizantes indicados
				else {
						// Se crea el período de cotización requerido para validar otro tipo
					fechaLiquidacion  = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
				}
			}

			// Valida el estado si está inactiva
			if(estadoEntidad.equals("I")) {
				if(inactivacionDefinitiva.equals("S"))	esAdministradoraActiva = false;
				else if(inactivacionDefinitiva.equals("N")) {
					// Si no tiene período no se valida, por ejemplo nuevos campos en CCF enviados en blanco
					if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
						esAdministradoraActiva = false;
					}
				}
			}			
			// Valida el estado si está activa para administradoras activas
			else if(estadoEntidad.equals("A")) {
				// Si la entidad administradora está activa se debe validar contra fecha de liquidación para saber si está con vigencia
				if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
					esAdministradoraActiva = false;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return esAdministradoraActiva;
	}
	
	
	
	/**
	 * Función para validar si una administradora se puede usar o no está activa. Esta versión utiliza los datos 
	 * leídos al momento de cargar el mensaje, datos existentes y leídos de la base de datos se encuentran en un mapa, 
	 * para evitar lecturas.
	 * @param codigoEntidad código de la entidad administradora a buscar en el mapa<br>
	 * @param anoPension año de la planilla, es el año del período de cotización<br>
	 * @param mesPension mes de la planilla, es el mes del período de cotización<br>
	 * @return true o false para administradora pueda o no utilizarse cuando el estado está activa o no
	 */
	public static synchronized boolean esAdministradoraActivaBD (String codigoEntidad, String anoPension, String mesPension) {
		
		boolean esAdministradoraActiva = true;
		boolean tienePeriodo = true;
		try {
			// Verificar si tiene período informado. En algunas validaciones el empleado puede ser nuevo y se incluye período en blanco
			if(anoPension.equals("") || mesPension.equals("")) tienePeriodo =false;
			Date fechaLiquidacion = FechasUtil.convertStringToSqlDate("1900-01-01");
			// The I/N branch below compares against these fixed 1900-01-01 and 2100-01-01 bounds,
			// not against the entity's own dates. Only the A branch reads the dates stored on the
			// Prestadora.
			Date fechaInicioAdministradora = FechasUtil.convertStringToSqlDate("1900-01-01");
			Date fechaFinAdministradora = FechasUtil.convertStringToSqlDate("2100-01-01");
			Prestadora prestadora = null;
			if(mapaPrestadora!=null && mapaPrestadora.get(codigoEntidad)!=null) {
				// Obtiene datos, no sólo el nombre
				prestadora = mapaPrestadora.get(codigoEntidad);
				
				// Determinar si el período es EPS para incrementar el mes
				if (tienePeriodo) {
					// Every EPS here is shifted one month, with no exception for planilla or
					// cotizante type.
					if(prestadora.getTipo().equals("EPS")){
						// Valida EPS
						String anoSalud = anoPension;
						String mesSalud = mesPension;
	
						if (mesSalud.equals("12")) {
							anoSalud = String.valueOf(Integer.parseInt(anoSalud) + 1);
							mesSalud = "01";
						} 
						else {
							mesSalud = String.valueOf(Integer.parseInt(mesSalud) + 1);
						}	
						// Se crea el período de cotización requerido para validar el tipo = EPS
						fechaLiquidacion = FechasUtil.convertStringToSqlDate(anoSalud+"-"+mesSalud+"-01");
					}
					// Valida otro tipo de entidades
					else {
						// Se crea el período de cotización requerido para validar otro tipo
						fechaLiquidacion  = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
					}	
				}			
				// Valida estado si está inactiva
				if(prestadora.getEstado().equals("I")) {
					// Valida si una entidad administradora inactiva puede reportar o no
					if(prestadora.getInactivacionDefinitiva().equals("S"))	esAdministradoraActiva = false;
					else if(prestadora.getInactivacionDefinitiva().equals("N")) { 
						// Si no tiene período no se valida, por ejemplo nuevos campos en CCF enviados en blanco
						if(tienePeriodo && (fechaLiquidacion.before(fechaInicioAdministradora) || fechaLiquidacion.after(fechaFinAdministradora))) {
							esAdministradoraActiva = false;
						}
					}
				}			
				// Valida si la entidad administradora está activa para validar contra período y fecha liquidación
				else if(prestadora.getEstado().equals("A")) {
					// Si la entidad administradora está activa se debe validar contra fecha de liquidación para saber si está con vigencia
					if(tienePeriodo && ( ( !fechaLiquidacion.after(prestadora.getFechaInicio()) && !fechaLiquidacion.equals(prestadora.getFechaInicio()) ) 
							|| !fechaLiquidacion.before(prestadora.getFechaFin()))) {
						esAdministradoraActiva = false;
					}
				}
			}
			else {
				// Si no está en el mapa, signifca que no es correcta
				esAdministradoraActiva=false;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return esAdministradoraActiva;
	}


	
	/**
	 * Valida si una administradora del mapa está activa, calculando la fecha del período según el tipo de entidad y el tipo de cotizante.
	 */
	public static synchronized boolean esAdministradoraActivaBD (String codigoEntidad, String anoPension, String mesPension,String tipoCotizante,TipoEntidad tipoEntidad) {
		
		boolean esAdministradoraActiva = true;
		// As in the other forms, a blank year or month skips the date range, and only the status
		// of the entity found in the map decides.
		boolean tienePeriodo = true;
		try {
			if(anoPension.equals("") || mesPension.equals("")) tienePeriodo =false;
			Date fechaLiquidacion = FechasUtil.convertStringToSqlDate("1900-01-01");
			Prestadora prestadora = null;
			if (tienePeriodo) fechaLiquidacion = calcularFechaCotizante(anoPension, mesPension, tipoEntidad, tipoCotizante);

				if(mapaPrestadora!=null && mapaPrestadora.get(codigoEntidad)!=null) {
					prestadora = mapaPrestadora.get(codigoEntidad);
					if(prestadora.getEstado().equals("I")) {
						// Valida si una entidad administradora inactiva puede reportar o no
						if(prestadora.getInactivacionDefinitiva().equals("S")) {
							esAdministradoraActiva = false;
						}
						else if(prestadora.getInactivacionDefinitiva().equals("N")) {
							if(tienePeriodo && (fechaLiquidacion.before(prestadora.getFechaInicio()) || fechaLiquidacion.after(prestadora.getFechaFin()))) {
								esAdministradoraActiva = false;
							}
						}
					}			
					// Valida si la entidad administradora está activa para validar contra período y fecha liquidación
					else if(prestadora.getEstado().equals("A")) {
						// Si la entidad administradora está activa se debe validar contra fecha de liquidación para saber si está con vigencia
						if(tienePeriodo && ( ( !fechaLiquidacion.after(prestadora.getFechaInicio()) && !fechaLiquidacion.equals(prestadora.getFechaInicio()) ) 
								|| !fechaLiquidacion.before(prestadora.getFechaFin()))) {
							esAdministradoraActiva = false;
						}
					}
				}

				else {
					// Si no está en el mapa, signifca que no es correcta
					esAdministradoraActiva=false;
				}



			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return esAdministradoraActiva;
	}

	
	
	
	public static synchronized boolean esAdministradoraActivaBD (String codigoEntidad, String anoPension, String mesPension, String anoSalud, String mesSalud,String tipoPlanilla) {
		
		boolean esAdministradoraActiva = true;
		boolean tienePeriodo = true;
		try {
			// Verificar si tiene período informado. En algunas validaciones el empleado puede ser nuevo y se incluye período en blanco
			if(anoPension.equals("") || mesPension.equals("")) tienePeriodo =false;
			Date periodoSalud = null;
			Date fechaInicioAdministradora = null;
			Date fechaFinAdministradora = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				java.util.Date dateFecha = sdf.parse("1900-01-01");
				// The 1222 ms passed to the constructor is overwritten immediately by setTime.
				periodoSalud = new java.sql.Date(1222);
				periodoSalud.setTime(dateFecha.getTime());
				fechaInicioAdministradora = new java.sql.Date(1222);
				fechaInicioAdministradora.setTime(dateFecha.getTime());
				dateFecha = sdf.parse("2100-01-01");
				fechaFinAdministradora = new java.sql.Date(1222);
				fechaFinAdministradora.setTime(dateFecha.getTime());
			} catch (ParseException pe) {
				throw new RuntimeException();
			}
			Prestadora prestadora = null;
			// Unlike the other map-based overloads, a code missing from the map leaves the result
			// true.
			if(mapaPrestadora!=null && mapaPrestadora.get(codigoEntidad)!=null) {
				prestadora = mapaPrestadora.get(codigoEntidad);
				if(tienePeriodo) {
					// EPS uses the health period the caller supplies, with no month shift. All
					// other types use the pension period.
					if(prestadora.getTipo().equals("EPS")) {
						periodoSalud = FechasUtil.convertStringToSqlDate(anoSalud+"-"+mesSalud+"-01");
					}
					else {
						periodoSalud = FechasUtil.convertStringToSqlDate(anoPension+"-"+mesPension+"-01");
					}
				}
				// Valida si la entidad administradora está inactiva
				if(prestadora.getEstado().equals("I")) {
					if(prestadora.getInactivacionDefinitiva().equals("S"))	
						esAdministradoraActiva = false;
					else if(prestadora.getInactivacionDefinitiva().equals("N")) {
						// Si no tiene período no se valida, por ejemplo nuevos campos en CCF enviados en blanco
						if(tienePeriodo && (periodoSalud.before(fechaInicioAdministradora) || periodoSalud.after(fechaFinAdministradora))) {
							esAdministradoraActiva = false;
						}
					}
				}			
				// Valida si la entidad administradora está activa para validar contra período y fecha liquidación
				else if(prestadora.getEstado().equals("A")) {
					// Si la entidad administradora está activa se debe validar contra fecha de liquidación para saber si está con vigencia
					if(tienePeriodo && (periodoSalud.after(prestadora.getFechaFin()) || periodoSalud.before(prestadora.getFechaInicio()))) {
						esAdministradoraActiva = false;
					}
				}			
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return esAdministradoraActiva;
	}

	
	/**
	 * Método que obtiene un mapa de prestadoras en función del tipo, activas o inactivas, a partir del mapa cargado en memoria.
	 * Recibe el tipo de prestadora o entidad
	 * @param entidadesSoloActivas true para obtener solo las administradoras activas
	 * @param traeEntidadesRES true para incluir las entidades con código RES
	 * @param tipoEntidad tipo de entidad administradora
	 * @param anoPension año del período de pensión
	 * @param mesPension mes del período de pensión
	 * @return mapa con entidades administradoras
	 * @throws Exception
	 */
	public static synchronized Map<String,Prestadora> obtenerMapPrestadorasPorTipo(final boolean entidadesSoloActivas,final boolean traeEntidadesRES,final TipoEntidad tipoEntidad,final String anoPension, final String mesPension) throws Exception{
		if(tipoEntidad == null){
			throw new IllegalArgumentException("Par\u00e1metro TipoEntidad es null");
		}
		Map<String, Prestadora> mapPrestadoras = new HashMap<String, Prestadora>();
		
		try {
			// mapaPrestadora must already be loaded by obtenerMapaPrestadoras(Connection). While
			// it is null this line throws NullPointerException, and the catch below rethrows it.
			for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
				Prestadora prestadora =  mapa.getValue();
				String codigo = mapa.getKey();
				if(prestadora.getTipo().equals(tipoEntidad.name())){
					// Codes that contain "RES" anywhere, not only as a prefix, are left out unless
					// traeEntidadesRES is true.
					if(traeEntidadesRES || !prestadora.getCodigo().contains("RES")){
						if(entidadesSoloActivas){
							if(esAdministradoraActivaBD(codigo,anoPension,mesPension)){
								mapPrestadoras.put(codigo, prestadora);
							}
						}
						else{
							mapPrestadoras.put(codigo, prestadora);
						}
					}
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		return mapPrestadoras;
	}
	
	/**
	 * Método con tipo de cotizante que obtiene un mapa de prestadoras en función del tipo, activas o inactivas. Recibe el tipo de prestadora o entidad.
	 * @param entidadesSoloActivas
	 * @param traeEntidadesRES
	 * @param tipoEntidad
	 * @param anoPension
	 * @param mesPension
	 * @param tipoCotizante
	 * @return
	 * @throws Exception
	 */
	public static synchronized Map<String,Prestadora> obtenerMapPrestadorasPorTipo(final boolean entidadesSoloActivas,final boolean traeEntidadesRES,final TipoEntidad tipoEntidad,final String anoPension, final String mesPension,final String tipoCotizante) throws Exception{
		if(tipoEntidad == null){
			throw new IllegalArgumentException("Par\u00e1metro TipoEntidad es null");
		}
		Map<String, Prestadora> mapPrestadoras = new HashMap<String, Prestadora>();
		
		try {
			for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
				Prestadora prestadora =  mapa.getValue();
				String codigo = mapa.getKey();
				if(prestadora.getTipo().equals(tipoEntidad.name())){
					if(traeEntidadesRES || !prestadora.getCodigo().contains("RES")){
						if(entidadesSoloActivas){
							if(esAdministradoraActivaBD(codigo,anoPension,mesPension,tipoCotizante,tipoEntidad)){
								mapPrestadoras.put(codigo, prestadora);
							}
						}
						else{
							mapPrestadoras.put(codigo, prestadora);
						}
					}
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		return mapPrestadoras;
	}
	
	
	
	/**
	 * Método que obtiene una lista de prestadoras en función del tipo, activas o inactivas. Recibe el tipo de prestadora o entidad
	 * @param entidadesSoloActivas 
	 * @param traeEntidadesRES
	 * @param tipoEntidad
	 * @param anoPension
	 * @param mesPension
	 * @return
	 * @throws Exception
	 */
	public static synchronized List<Prestadora> obtenerMapPrestadorasPorTipoLista(final boolean entidadesSoloActivas,final boolean traeEntidadesRES,final TipoEntidad tipoEntidad,final String anoPension, final String mesPension) throws Exception{
		if(tipoEntidad == null){
			throw new IllegalArgumentException("Par\u00e1metro TipoEntidad es null");
		}
		List<Prestadora> listaPrestadoras = new ArrayList<Prestadora>();
		
		try {
			for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
				Prestadora prestadora =  mapa.getValue();
				String codigo = mapa.getKey();
				if(prestadora.getTipo().equals(tipoEntidad.name())){
					if(traeEntidadesRES || !prestadora.getCodigo().contains("RES")){
						if(entidadesSoloActivas){
							// Passing "" as tipoPlanilla makes EPS use the pension month itself.
							// Since non-EPS types lose their period inside that overload, they are
							// filtered by status only.
							if(esAdministradoraActiva(anoPension,mesPension,prestadora.getEstado(),prestadora.getInactivacionDefinitiva(),prestadora.getTipo(),prestadora.getFechaInicio(),prestadora.getFechaFin(),"")){
								listaPrestadoras.add(prestadora);
							}
						}
						else{
							listaPrestadoras.add(prestadora);
						}
					}
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		return listaPrestadoras;
	}
	

	
	/**
	 * Método que obtiene un mapa de prestadoras en función del tipo, activas o inactivas. Recibe el tipo de prestadora o entidad.
	 * Incluye período y tipo planilla para el cálculo del estado
	 * @param entidadesSoloActivas true para obtener las administradoras que estén activas
	 * @param tipoEntidad tipo de entidad administradora que se va a evaluar según el mapa de datos desde la base de datos de interssi
	 * @return mapa con entidades administradoras
	 * @throws Exception
	 */
	public static synchronized Map<String,Prestadora> obtenerMapPrestadorasPorTipo(final boolean entidadesSoloActivas,final boolean traeEntidadesRES,final TipoEntidad tipoEntidad,final String anoPension, final String mesPension,final String tipoPlanilla,final String tipoCotizanteSel) throws Exception{
		if(tipoEntidad == null){
			throw new IllegalArgumentException("Par\u00e1metro TipoEntidad es null");
		}
		Map<String, Prestadora> mapPrestadoras = new HashMap<String, Prestadora>();
		
		try {
			for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
				Prestadora prestadora =  mapa.getValue();
				String codigo = mapa.getKey();
				if(prestadora.getTipo().equals(tipoEntidad.name())){
					// This filter reads the map key, while the other overloads read getCodigo().
					// Both come from pse_codigo when the map is loaded.
					if(traeEntidadesRES || !codigo.contains("RES")){
						if(entidadesSoloActivas){
							boolean esActiva=false;
							if((prestadora!=null)) {
								// Activity here is decided by Prestadora.esActiva with the
								// planilla type; tipoCotizanteSel plays no part in the filter.
								esActiva = Prestadora.esActiva(anoPension, mesPension, prestadora, tipoPlanilla);
								if(esActiva) {
									mapPrestadoras.put(codigo, prestadora);
								}
							}
						}
						else{
							mapPrestadoras.put(codigo, prestadora);
						}
					}
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		return mapPrestadoras;
	}
	

	//Métodos para obtener los datos de las CCF
	/**
     * Método que obtiene el NIT de las cajas de compensación a partir del mapa de administradoras.<br>
     * @return listado de números de identificación de cajas de compansación
     * @throws Exception excepción por cualquier problema al recorrer el mapa
     */
    public static synchronized List<String> obtenerNitsCajasCompensacion() throws Exception{
      List<String> nits = new ArrayList<String>();
            
      try {
    	for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
    		Prestadora prestadora =  mapa.getValue();
            if(prestadora.getTipo().equals("CCF")){
              nits.add(prestadora.getNit());
            }  
          }
        }
        catch(Exception e){
          throw e;
      }
      return nits;
    }
	
	 /**
     * Método para obtener los datos de la entidad, almacenada en el mapa evitando lecturas innecesarias
     * @param codigoAdministradora código de administradora para el cual se requiere información
     * @return objeto prestadora; si no se encuentra, una prestadora vacía
     * @throws Exception excepción por algún problema al recorrer el mapa
     */
    public static synchronized Prestadora obtenerDatosPrestadora(String codigoAdministradora) throws Exception{
    	// The result is never null. An unknown code returns a new, empty Prestadora, so callers
    	// must check its fields rather than test for null.
    	Prestadora prestadora = new Prestadora(); 
        try {
        	// This is a linear scan over all entries, comparing keys with equals.
        	for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
        		String codigo = mapa.getKey();
        		if(codigo.equals(codigoAdministradora)) {
        			prestadora = mapa.getValue();
                	break;
                }
        	}	
        }
        catch(Exception e){
        	throw e;
        }
     // Retorna el objeto final con información de nombre, nit, digito verificación y estado
        return prestadora;
    }
    
    /**
     * Método para obtener un mapa con los datos de las administradoras, arp, ccf, eps, afp. Si el parámetro validarEntidadesActivas es true,
     * se obtienen solo las activas en el período reportado; si es false se obtienen todas.
     * @param validarEntidadesActivas true para obtener solo las administradoras activas
     * @param anoPension
     * @param mesPension
     * @return
     * @throws Exception
     */
    
    public static synchronized Map<String,Prestadora> obtenerMapaPrestadoras(boolean validarEntidadesActivas,final String anoPension, final String mesPension) throws Exception{
    	Map<String, Prestadora> mapPrestadoras = new HashMap<String, Prestadora>();
    	try {
        	for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
        		Prestadora prestadora =  mapa.getValue();
        		String codigo = mapa.getKey();
        		if(validarEntidadesActivas) {
        			// Uses the 8-argument check with an empty planilla, with the same EPS and
        			// non-EPS rules described for obtenerMapPrestadorasPorTipoLista.
        			if(esAdministradoraActiva(anoPension,mesPension,prestadora.getEstado(),prestadora.getInactivacionDefinitiva(),prestadora.getTipo(),prestadora.getFechaInicio(),prestadora.getFechaFin(),"")) {
        				mapPrestadoras.put(codigo, prestadora);
        			}	
        		}
        		else {
        			mapPrestadoras.put(codigo, prestadora);
        		}
        	}
    	}
        catch(Exception e){
        	throw e;
        }
    	return mapPrestadoras;
    }
    
    
    /**
     * Método para obtener todas las administradoras y sus datos desde la base de datos en memoria. El mapa es un ConcurrentHashMap
     * @param conexionInterssi conexión a base de datos de interssi
     * @throws Exception cualquier excepción de la base de datos
     */
	public static synchronized void obtenerMapaPrestadoras(Connection conexionInterssi)throws Exception{
    	// The shared map is replaced before the query runs. If reading fails, lookups see an empty
    	// or partially filled map until the next successful load.
    	AdministradorasInterssi.mapaPrestadora = new ConcurrentHashMap<String,Prestadora>();
    	try{
    		String sql = "SELECT pse_codigo, pse_nombre, pse_nombre_corto, pse_tipo, pse_estado, "
    				+ "pse_inactivacion_definitiva, pse_fecha_inicio, pse_fecha_fin, pse_nit, pse_dig_ver, pse_codigoreemplazo, pse_subsidiado FROM prestadora_servicios";
    		// Rows are read from the PilaInMemoryDb connection.
    		Connection pilaInMemoryConnection = PilaInMemoryDb.getInstance().getConnection();
    		Statement pilaInMemoryStatement = pilaInMemoryConnection.createStatement();
    		ResultSet resultado = pilaInMemoryStatement.executeQuery(sql);
    		
    		while(resultado.next()) {
    			// A null replacement code is stored as "" so later string comparisons do not hit
    			// null.
    			String codigoReemplazo = resultado.getString(11)==null?"":resultado.getString(11);
    			Prestadora prestadora =  new Prestadora(resultado.getString(1),   resultado.getString(2));
    			prestadora.setNombreCorto(resultado.getString(3));
    			prestadora.setTipo(resultado.getString(4));
    			prestadora.setEstado(resultado.getString(5));
    			prestadora.setInactivacionDefinitiva(resultado.getString(6));
    			prestadora.setFechaInicio(resultado.getDate(7));
    			prestadora.setFechaFin(resultado.getDate(8));
    			prestadora.setNit(resultado.getString(9));
    			prestadora.setDigitoVerificacion(resultado.getInt(10));
    			prestadora.setCodigoRemplazo(codigoReemplazo);
    			// Only the exact value S marks a Prestadora as subsidiado; null or any other value
    			// gives false.
    			prestadora.setEsSubsidiado(resultado.getString("pse_subsidiado") != null && resultado.getString("pse_subsidiado").equals("S") ? true : false);
    			// If pse_codigo repeats, the last row read wins.
    			AdministradorasInterssi.mapaPrestadora.put(resultado.getString(1), prestadora);
    		}	
    		PilaInMemoryDb.cerrarRecursosBD(resultado, pilaInMemoryStatement, pilaInMemoryConnection);
    	}
    	catch(Exception e){
    			throw e;
    	}
    }
	
	public static synchronized void obtenerMapaPrestadorasCES(Connection conexionInterssi)throws Exception{
    	PreparedStatement preparedAdministradoras = null;
    	ResultSet resultado = null;
    	// The CES map is replaced before the query, so a failure leaves it empty or partial.
    	// Entries here carry no dates or inactivation flag.
    	AdministradorasInterssi.mapaPrestadoraCES = new ConcurrentHashMap<String,Prestadora>();
    	try{
    		preparedAdministradoras = conexionInterssi.prepareStatement("SELECT pse_codigo, pse_nombre, pse_nombre_corto, pse_tipo, pse_estado, " +
    				"pse_nit, pse_dig_ver FROM prestadora_servicios_ces");
    		resultado = preparedAdministradoras.executeQuery();  
    		while(resultado.next()) {
    			Prestadora prestadora =  new Prestadora(resultado.getString("pse_codigo"),   resultado.getString("pse_nombre"));
    			prestadora.setNombreCorto(resultado.getString("pse_nombre_corto"));
    			prestadora.setTipo(resultado.getString("pse_tipo"));
    			prestadora.setEstado(resultado.getString("pse_estado"));
    			prestadora.setNit(resultado.getString("pse_nit"));
    			prestadora.setDigitoVerificacion(resultado.getInt("pse_dig_ver"));
    			mapaPrestadoraCES.put(resultado.getString("pse_codigo"), prestadora);
    		}
    	
    	}
    	catch(Exception e){
    			throw e;
    	}
    	finally{
    		BaseDatos.cerrarResultSet(resultado);
    		BaseDatos.cerrarStatement(preparedAdministradoras);
    	}
    }
    
    /**
     * Método para obtener las cajas de compensación por departamentos según parámetros indicados para validar el departamento en función de la CCF
     * que se debe utilizar para hacer las validaciones.  
     * @param conexionInterssi conexión a la base de datos
     * @param codigoDepartamento código de departamento según lista
     * @param permes mes del período a reportar
     * @param peranio año de período de pensión a reportar
     * @return lista con listado de cajas de compensación según parámetros indicados
     * @throws Exception excepción por cualquier problema con la base de datos
     */
    public static synchronized List<Prestadora> obtenerCajasDepartamentoPrestadoras(Connection conexionInterssi, int codigoDepartamento,String permes,String peranio)throws Exception{
    	PreparedStatement preparedAdministradoras = null;
    	// Builds the first day of the period, for example "1992-03-01". The SQL casts it to a
    	// date, so permes must already be zero-padded.
    	String fechaInicial =  peranio+"-"+permes+"-01";
    	ResultSet resultado = null;
    	List<Prestadora> ccfDepartamento = new ArrayList<Prestadora>();
    	try{
    		// This query holds the class-wide lock, as every static synchronized method here does,
    		// so all other lookups wait until it finishes.
    		preparedAdministradoras = conexionInterssi.prepareStatement("SELECT distinct pse_codigo, pse_nombre, pse_nombre_corto, pse_tipo, pse_estado, pse_inactivacion_definitiva,  pse_fecha_inicio, pse_fecha_fin, pse_nit, pse_dig_ver, pse_codigoreemplazo, pse_subsidiado  FROM dep_ccf ccf " +
        			"inner join prestadora_servicios  ps on  ccf.dcf_cod_ccf = ps.pse_codigo  WHERE ps.pse_tipo='CCF'  and  (pse_estado = 'A' or (pse_estado='I' " +
        			"and pse_inactivacion_definitiva='N'))  and ccf.dcf_cod_dep=? and inactivacion_definitiva=false  and (fecha_inicial is null or fecha_final is null  or (fecha_inicial<=cast(? as date) and fecha_final>=cast(? as date)))");
    		preparedAdministradoras.setInt(1,codigoDepartamento);
    		preparedAdministradoras.setString(2,fechaInicial);
    		preparedAdministradoras.setString(3,fechaInicial);
    		resultado = preparedAdministradoras.executeQuery();
    		// Adiciona caja por defecto
    		Prestadora prestadora =  new Prestadora("SINCCF","SINCCF");
    		prestadora.setNombreCorto("SINCCF");
    		ccfDepartamento.add(prestadora);
    		while(resultado.next()) {
    			String codigoReemplazo = resultado.getString(11)==null?"":resultado.getString(11);
    			prestadora =  new Prestadora(resultado.getString(1),   resultado.getString(2));
    			prestadora.setNombreCorto(resultado.getString(3));
    			prestadora.setTipo(resultado.getString(4));
    			prestadora.setEstado(resultado.getString(5));
    			prestadora.setInactivacionDefinitiva(resultado.getString(6));
    			prestadora.setFechaInicio(resultado.getDate(7));
    			prestadora.setFechaFin(resultado.getDate(8));
    			prestadora.setNit(resultado.getString(9));
    			prestadora.setDigitoVerificacion(resultado.getInt(10));
    			prestadora.setCodigoRemplazo(codigoReemplazo);
    			prestadora.setEsSubsidiado(resultado.getString("pse_subsidiado") != null && resultado.getString("pse_subsidiado").equals("S") ? true : false);
    			ccfDepartamento.add(prestadora);
    		}	
    	}
    	catch(Exception e){
    			throw e;
    	}
    	finally{
    		BaseDatos.cerrarResultSet(resultado);
    		BaseDatos.cerrarStatement(preparedAdministradoras);
    	}
    	return ccfDepartamento;
    }
	
	/**
	 * Método para obtener mapa con las cajas válidas según parámetros indicados para obtener las CCF válidas de un departamento y período. 
	 * @param conexionInterssi conexión a la base de datos
	 * @param codigoDepartamento código de departamento según lista
	 * @param permes mes del período a reportar
	 * @param peranio año de período de pensión a reportar
	 * @return mapa con listado de cajas de compensación según parámetros indicados
	 * @throws Exception excepción por cualquier problema con la base de datos
	 */
	public static synchronized Map<String, String> obtenerCajasDepartamento(Connection conexionInterssi, String codigoDepartamento,
			String permes, String peranio) throws Exception {
		PreparedStatement preparedAdministradoras = null;
		String fechaInicial = peranio + "-" + permes + "-01";
		ResultSet resultado = null;
		HashMap<String, String> cajasDepartamento = new HashMap<String, String>();
		try {
			preparedAdministradoras = conexionInterssi.prepareStatement(SELECT_CAJAS_DEPARTAMENTOS);
			// A non-numeric department code throws NumberFormatException, and the catch below
			// rethrows it.
			preparedAdministradoras.setInt(1, Integer.parseInt(codigoDepartamento));
			preparedAdministradoras.setString(2, fechaInicial);
			preparedAdministradoras.setString(3, fechaInicial);
			resultado = preparedAdministradoras.executeQuery();
			while (resultado.next()) {
				// If a CCF code appears in more than one row, the last short name read is kept.
				cajasDepartamento.put(resultado.getString("dcf_cod_ccf"), resultado.getString("pse_nombre_corto"));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			BaseDatos.cerrarResultSet(resultado);
			BaseDatos.cerrarStatement(preparedAdministradoras);
		}
		return cajasDepartamento;
	}
	
	/**
	 * Método para validar la CCF indicada en el establecimiento, si es válida retorna true sino false
	 * @param conexionInterssi conexión a la base de datos
	 * @param codigocaja código de la CCF según tabla maestra
	 * @param codigoDepartamento código de departamento según lista
	 * @param permes mes del período a reportar
	 * @param peranio año de período de pensión a reportar
	 * @return true para CCF válida y false si no
	 * @throws Exception excepción por cualquier problema con la base de datos
	 */
	public static synchronized boolean esCajaValida(Connection conexionInterssi, String codigocaja, String codigoDepartamento,
			String permes, String peranio) throws Exception {
		boolean validacion = false;
		// Every call queries the database; the result is not cached between calls.
		Map<String, String> resultado = obtenerCajasDepartamento(conexionInterssi, codigoDepartamento, permes, peranio);
		if (resultado.containsKey(codigocaja)) {
			validacion = true;
		}
		return validacion;
	}

	
	/**
	 * Función para obtener el query de las últimas prestadoras reportadas 
	 * @param tipoCotizante su propósito es diferenciar entre independientes y otros tipos de cotizantes
	 * @return el query con las condiciones según el tipo de cotizante consultado
	 */
	public static synchronized String queryUltimasAdministradoras(int tipoCotizante) {
		String queryUltimasPrestadoras = null;
		// Cotizante types 3 and 16 read only from empleados, including the ARP. All other types
		// take the ARP from pre_registro and return no row when no pre_registro match exists.
		if(tipoCotizante==3 || tipoCotizante==16) {
			// Solo consulta la tabla de empleados
			queryUltimasPrestadoras = 
					"SELECT coalesce(a.emp_codigo_afp,'SINAFP') AS AFP ,"+
					"        coalesce(a.emp_codigo_ccf,'SINCCF') AS CCF ,"+
					"        coalesce(a.emp_codigo_arp,'SINARP') AS ARP ,"+
					"        coalesce(a.emp_codigo_eps,'SINEPS')  AS EPS "+
					" FROM empleados a "+
					" WHERE a.emp_tipo_ide \t\t= ?   "+
					"AND a.emp_num_ide\t\t= ?   "+
					"AND a.emp_tipo_ide_ap   = ?   "+
					"AND a.emp_num_ide_ap \t= ?   "+
					"AND a.emp_sucursal \t \t= ?";
		}
		else {
			//Obtiene toda la información de ARP, CCF, AFP y EPS
			queryUltimasPrestadoras = 
					" SELECT \tcoalesce(a.emp_codigo_afp,\t'SINAFP') AS AFP , "+
							"\t\t\tcoalesce(a.emp_codigo_ccf,\t'SINCCF') AS CCF ,         "+
							"\tcoalesce(b.pre_arp,\t\t\t'SINARP') AS ARP ,         "+
							"\tcoalesce(a.emp_codigo_eps,\t'SINEPS') AS EPS "+
							" FROM  empleados a , pre_registro b         "+
							"\t  WHERE\ta.emp_tipo_ide   \t= ?   "+
							"AND  a.emp_num_ide      \t= ?   "+
							"AND  a.emp_tipo_ide_ap   = b.pre_tipoide   "+
							"AND  a.emp_tipo_ide_ap   = ?   "+
							"AND  a.emp_num_ide_ap    = b.pre_numide    "+
							"AND  a.emp_num_ide_ap    = ?   "+
							"AND  a.emp_sucursal      = b.pre_sucursal   "+
							"AND  a.emp_sucursal \t    = ? ";
		}
		return queryUltimasPrestadoras;
	}
	
    /**
     * Método para obtener las administradoras inactivas en el período indicado
     * @param anoPension año del período de pensión
     * @param mesPension mes del período de pensión
     * @return mapeo de prestadoras inactivas en el período del parámetro recibido
     * @throws Exception cualquier problema al recorrer el mapa
     */
    public static synchronized Map<String,Prestadora> obtenerMapaPrestadorasInactivas(final String anoPension, final String mesPension) throws Exception{
    	Map<String, Prestadora> mapPrestadoras = new HashMap<String, Prestadora>();
    	try {
        	for (Map.Entry<String, Prestadora> mapa: AdministradorasInterssi.mapaPrestadora.entrySet()) {
        		Prestadora prestadora =  mapa.getValue();
        		String codigo = mapa.getKey();
    			// This is the exact complement of the 8-argument check with an empty planilla.
    			// Non-EPS entries are included only because of their status, never because of
    			// their dates.
    			if(!esAdministradoraActiva(anoPension,mesPension,prestadora.getEstado(),prestadora.getInactivacionDefinitiva(),prestadora.getTipo(),prestadora.getFechaInicio(),prestadora.getFechaFin(),"")) {
    				mapPrestadoras.put(codigo, prestadora);
    			}	
        	}
    	}
        catch(Exception e){
        	throw e;
        }
    	return mapPrestadoras;
    }
    
    
	
	
	/**
	 * Returns the shared map itself, so changes made through it affect every lookup in this class.
	 */
	public static ConcurrentHashMap<String, Prestadora> getMapaPrestadora() {
		return mapaPrestadora;
	}
	

	public static void setMapaPrestadora(ConcurrentHashMap<String, Prestadora> mapaPrestadora) {
		// Replaces the shared map used by every lookup. Passing null makes the map-based listing
		// methods throw.
		AdministradorasInterssi.mapaPrestadora = mapaPrestadora;
	}
	
}
