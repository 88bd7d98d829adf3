package net.dordelix.pila.validadores;

import com.zennovel.util.FechasUtil;

import java.util.Date;

import javax.sql.DataSource;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Valida los datos de un Afiliado con la base de datos de la BDUA.
 */
public class BduaValidator {

    /**
     * Instancia única de la clase.
     */
    private static volatile BduaValidator INSTANCE = null;
    private FechasUtil fechasUtil = new FechasUtil();

    /**
     * Jdbc Template con la información de conexión a la BDUA.
     */
    private NamedParameterJdbcTemplate namedParameterJdbcTemplateBDUA;

    /**
     * The column aliases match the AfiliadoBduaVO property names so that BeanPropertyRowMapper can
     * fill them. coincidente is the boolean result of coincidencia = 1.
     */
    private String afiliadoBduaQuery = "SELECT numero_serial AS numeroSerial, "
            + " tipo_documento AS tipoDocumento, "
            + " numero_documento AS nroDocumento, "
            + " primer_nombre AS primerNombre, "
            + " segundo_nombre AS segundoNombre, "
            + " primer_apellido AS primerApellido, "
            + " segundo_apellido AS segundoApellido, "
            + " codigo_eps AS codigoEPS, "
            + " CAST(fecha_afiliacion AS date) AS fechaAfiliacion, "
            + " tipo_afiliado AS tipoAfiliado, "
            + " liquidacion_upc AS liquidacionUPC, "
            + " (coincidencia = 1) AS coincidente "
            + " FROM cotizantes "
            + " WHERE tipo_documento = :tipoDocumento "
            + " AND numero_documento = :nroDocumento";

    /**
     * Periodo a partir del cual los cambios son opcionales para el tipo de
     * cotizante 34.
     */
    private static final Date PERIODO_COT32_OPCIONAL = FechasUtil.getDateFromYearMonthDay(2014, 4, 1);

    /**
     * Crea la instancia de la clase.
     *
     * @param bduaDS DataSource con la información de conexión a la bdua.
     */
    private BduaValidator(DataSource bduaDS) {
        // Fails at once so the singleton is never built without a connection.
        if (bduaDS == null) {
            throw new RuntimeException("Imposible instanciar BduaValidator, el bduaDS no debe ser NULO.");
        }
        this.namedParameterJdbcTemplateBDUA = new NamedParameterJdbcTemplate(bduaDS);
    }

    /**
     * Obtiene la instancia única de la clase.
     *
     * @return Instancia única de la clase BduaValidator
     */
    public static BduaValidator getInstance(DataSource bduaDS) {
        // Only the DataSource of the first call that builds the instance is used. Later calls
        // ignore their argument, including null.
        if (INSTANCE == null) {
            synchronized (BduaValidator.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BduaValidator(bduaDS);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Consulta en la base de datos de la BDUA un afiliado para validar la
     * información.
     *
     * @param tipoDocumento Tipo de documento del afiliado
     * @param nroDocumento Número de identificación del afiliado
     * @return Objeto del afiliado o null cuando no es encontrado.
     */
    public AfiliadoBduaVO consultarAfiliado(String tipoDocumento, String nroDocumento) {
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("tipoDocumento", tipoDocumento);
        parameters.addValue("nroDocumento", nroDocumento);
        AfiliadoBduaVO afiliadoBduaVO = null;
        try {
            // Zero rows gives null below. More than one row for the same document makes
            // queryForObject throw IncorrectResultSizeDataAccessException, which is not caught
            // here.
            afiliadoBduaVO = this.namedParameterJdbcTemplateBDUA.queryForObject(afiliadoBduaQuery, parameters, new BeanPropertyRowMapper<>(AfiliadoBduaVO.class));
        } catch (EmptyResultDataAccessException e) {
            // Afiliado no encontrado: se retorna null.
        }
        return afiliadoBduaVO;
    }

    /**
     * Valida los datos del afiliado contra la BDUA.
     *
     * @return objeto AfiliadoValidadoBduaVO con las coincidencias y sus
     * respectivas validaciones de información.
     */
    public AfiliadoValidadoBduaVO validarAfiliado(
            String tipoDocumento, String nroDocumento,
            String primerNombre, String segundoNombre, String primerApellido, String segundoApellido,
            int tipoCotizante, boolean esColombianoResidenteExterior,
            String codigoEPS, int upcAdicional,
            int periodoSaludAno, int periodoSaludMes) {
        // A null tipoDocumento throws here. The normalised value is used both in the result and in
        // the query, while nroDocumento is passed unchanged.
        tipoDocumento = tipoDocumento.trim().toUpperCase();

        AfiliadoValidadoBduaVO afiliadoValidadoBduaVO = new AfiliadoValidadoBduaVO(
                tipoDocumento, nroDocumento,
                primerNombre, segundoNombre, primerApellido, segundoApellido,
                codigoEPS, upcAdicional,
                tipoCotizante);

        // Affiliates with no EPS (null, blank, or SINEPS in any case) are never looked up. They
        // come back not found with DO_NOTHING.
        boolean cotizanteSinEPS = (codigoEPS == null || codigoEPS.trim().isEmpty() || codigoEPS.trim().equalsIgnoreCase("SINEPS"));

        if (!cotizanteSinEPS) {
            AfiliadoBduaVO afiliadoBduaVO = consultarAfiliado(tipoDocumento, nroDocumento);
            if (afiliadoBduaVO != null) {
                afiliadoValidadoBduaVO.setFoundInBduaDB(Boolean.TRUE);
                afiliadoValidadoBduaVO.setAfiliadoBduaVO(afiliadoBduaVO);

                // Type 40 keeps the BDUA record only when affiliation is on or before the last day
                // of the period and tipoAfiliado is "A". Otherwise the record is discarded.
                if (tipoCotizante == 40) {
                    /**
                     * Fecha de afiliacion en el sistema de la BDUA.
                     */
                    Date fechaAfiliacionBdua = afiliadoBduaVO.getFechaAfiliacion();
                    /**
                     * Último día del mes del periodo de salud.
                     */
                    Date fechaPeriodoSalud = FechasUtil.getDateFromYearMonthDay(
                            periodoSaludAno,
                            periodoSaludMes,
                            FechasUtil.obtenerUltimoDiaMes(periodoSaludAno, periodoSaludMes));

                    /**
                     * TRUE si la fecha de afiliación es anterior o igual al
                     * último día del mes del periodo de salud.
                     */
                    int fechaAfiliacionBduaCompareToPeriodoSalud = fechaAfiliacionBdua.compareTo(fechaPeriodoSalud);
                    boolean periodoSaludSuperiorFechaAfiliacion = fechaAfiliacionBduaCompareToPeriodoSalud <= 0;

                    /**
                     * Determina si el tipo de afiliado es 'A'.
                     */
                    boolean esTipoAfiliadoA = afiliadoBduaVO.getTipoAfiliado().equals("A");

                    /**
                     * TRUE si el mes del periodo de salud es igual o posterior
                     * al mes actual.
                     */
                    Date currentDate = FechasUtil.getCurrentDate();

                    // Both dates are moved to the first day of their month, so months are
                    // compared, not days. A May period checked during May compares equal and
                    // counts as current.
                    Date primerDiaCurrentDate = FechasUtil.obtenerFechaPrimerDiaMes(currentDate);
                    Date primerDiaPeriodoSalud = FechasUtil.obtenerFechaPrimerDiaMes(fechaPeriodoSalud);
                    int periodoSaludCompareToCurrentDate = primerDiaPeriodoSalud.compareTo(primerDiaCurrentDate);
                    boolean periodoSaludSuperiorCurrentDate = periodoSaludCompareToCurrentDate >= 0;

                    if (periodoSaludSuperiorFechaAfiliacion
                            && esTipoAfiliadoA) {
                        // Changes are mandatory only when BDUA flags the match and the period is
                        // not in the past. Otherwise they become optional and coincidente is
                        // cleared.
                        if (afiliadoBduaVO.isCoincidente() && periodoSaludSuperiorCurrentDate) {
                            afiliadoValidadoBduaVO.setBduaAction(BduaAction.MANDATORY_CHANGES);
                        } else {
                            afiliadoValidadoBduaVO.setBduaAction(BduaAction.OPTIONAL_CHANGES);
                            afiliadoBduaVO.setCoincidente(Boolean.FALSE);
                        }
                    } else {
                        /**
                         * No se cumplen las condiciones: se descarta el
                         * afiliado encontrado en la BDUA.
                         */
                        afiliadoValidadoBduaVO.setFoundInBduaDB(Boolean.FALSE);
                        // With the record cleared, the final validarDiferencias sets every flag
                        // false, and existenDiferencias returns false because the record is not
                        // found.
                        afiliadoValidadoBduaVO.setAfiliadoBduaVO(null);
                    }

                } else if (tipoCotizante == 30) {
                    /**
                     * Para los cotizantes de tipo 30 la información es solo
                     * informativa.
                     */
                    afiliadoValidadoBduaVO.setBduaAction(BduaAction.INFORMATION_ONLY);
                    // Type 30 never goes through the date check or the coincidente rules.
                    afiliadoBduaVO.setCoincidente(Boolean.FALSE);
                } else {
                    Date fechaAfiliacionBdua = afiliadoBduaVO.getFechaAfiliacion();
                    Date fechaPeriodoSalud = fechasUtil.getDateFromYearMonthDayInstance(
                            periodoSaludAno,
                            periodoSaludMes,
                            fechasUtil.obtenerUltimoDiaMesInstance(periodoSaludAno, periodoSaludMes));
                    /**
                     * Si la fecha de afiliacion en el sistema de la BDUA es
                     * anterior o igual al último día del mes del periodo de
                     * salud
                     */
                    int fechaAfiliacionBduaCompareToPeriodoSalud = fechaAfiliacionBdua.compareTo(fechaPeriodoSalud);
                    // Affiliation on the last day of the period's month still qualifies; a later
                    // date takes the else branch.
                    if (fechaAfiliacionBduaCompareToPeriodoSalud
                            <= 0) {
                        // Computed here, before the switch, because the default case reads
                        // isCodigoEpsIgual.
                        afiliadoValidadoBduaVO.validarDiferencias();
                        if (afiliadoBduaVO.isCoincidente()) {
                            afiliadoValidadoBduaVO.setBduaAction(BduaAction.MANDATORY_CHANGES);

                            /**
                             * Casos en los que los cambios pasan a ser
                             * opcionales.
                             */
                            switch (tipoCotizante) {
                                case 32:
                                    // Type 32 is always optional, whatever the period.
                                    afiliadoValidadoBduaVO.setBduaAction(BduaAction.OPTIONAL_CHANGES);
                                    afiliadoBduaVO.setCoincidente(Boolean.FALSE);
                                    break;
                                case 34:
                                    // fechaPeriodoSalud is the last day of a month and the
                                    // constant is a first day. So the constant's own month already
                                    // compares greater and is optional; earlier months stay
                                    // mandatory.
                                    int periodoSaludCompareToPERIODO_COT32_OPCIONAL = fechaPeriodoSalud.compareTo(PERIODO_COT32_OPCIONAL);
                                    if (periodoSaludCompareToPERIODO_COT32_OPCIONAL
                                            > 0) {
                                        afiliadoValidadoBduaVO.setBduaAction(BduaAction.OPTIONAL_CHANGES);
                                        afiliadoBduaVO.setCoincidente(Boolean.FALSE);
                                    }
                                    break;
                                default:
                                    /**
                                     * Colombiano residente en el exterior con
                                     * EPS diferente: cambios opcionales.
                                     */
                                    if (esColombianoResidenteExterior && !afiliadoValidadoBduaVO.isCodigoEpsIgual()) {
                                        afiliadoValidadoBduaVO.setBduaAction(BduaAction.OPTIONAL_CHANGES);
                                        afiliadoBduaVO.setCoincidente(Boolean.FALSE);
                                    }
                                    break;
                            }
                        } else {
                            // coincidente is already false here, so it is left as it is.
                            afiliadoValidadoBduaVO.setBduaAction(BduaAction.OPTIONAL_CHANGES);
                        }
                    } else {
                        /**
                         * El periodo de salud es anterior a la fecha de
                         * afiliacion en el sistema de la BDUA: se conservan
                         * los datos del afiliado.
                         */
                        afiliadoValidadoBduaVO.setBduaAction(BduaAction.DO_NOTHING);
                        // The BDUA record is overwritten with the declared values, so the final
                        // validarDiferencias finds each field equal. Null declared names still
                        // count as different, since the comparison needs both sides non-null.
                        afiliadoBduaVO.setPrimerNombre(afiliadoValidadoBduaVO.getPrimerNombre());
                        afiliadoBduaVO.setSegundoNombre(afiliadoValidadoBduaVO.getSegundoNombre());
                        afiliadoBduaVO.setPrimerApellido(afiliadoValidadoBduaVO.getPrimerApellido());
                        afiliadoBduaVO.setSegundoApellido(afiliadoValidadoBduaVO.getSegundoApellido());
                        afiliadoBduaVO.setCodigoEPS(afiliadoValidadoBduaVO.getCodigoEPS());
                        afiliadoBduaVO.setLiquidacionUPC(afiliadoValidadoBduaVO.getUpcAdicional());
                    }
                }
                // Runs for every found record. Matches raised by the earlier call inside the date
                // check stay true.
                afiliadoValidadoBduaVO.validarDiferencias();
            }
        }
        // Never null. Skipped and not-found cases return foundInBduaDB false with DO_NOTHING.
        return afiliadoValidadoBduaVO;
    }
}
