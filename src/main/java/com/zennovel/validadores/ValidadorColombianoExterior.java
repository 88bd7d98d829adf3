/*
 * Checks one Colombian-abroad contributor row and returns every rule it breaks as a three-element
 * array of document type, document number and message. validarColombianoEnElExterior applies the
 * full rule set: tariff, contribution and EPS code by entity type and contributor type, then the
 * fund and territory pairing, then the document type.
 * validarColombianoEnElExteriorCargueEmpleadosMasivo applies only the tariff and EPS part. Both
 * variants gate the tariff checks on the period and consult the shared cotizantesTarifaMin set.
 * They also call validarAdmEpsColExt, which compares a code against the
 * "colombianoExteriorPublico" entry of ParametrosInterssi. The other static helpers each answer a
 * single yes/no question about a document type or an EPS code.
 */
package com.zennovel.validadores;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennovel.util.ParametrosInterssi;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValidadorColombianoExterior {

    /**
     * Contributor types that may carry a nonzero tariff under entity type "1". Both "1" and "01"
     * are listed so either form of type one matches. Matching is exact, so " 1" would not match.
     */
    private static final Set<String> cotizantesTarifaMin = new HashSet<String>(Arrays.asList("1", "01", "18", "22", "30", "47"));

    public static Connection conexionBD;

    /**
     * Serializes the set with Jackson as a JSON array of strings, in HashSet iteration order
     * rather than insertion order. On a serialization failure the stack trace is printed and null
     * is returned, so callers must handle null.
     */
    public static synchronized String getCotizantesTarifaMinJS() {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String strjson = mapper.writeValueAsString(cotizantesTarifaMin);

            return strjson;

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Prints the set and whether type "12" belongs to it. "12" is not listed, so the second line
     * prints false.
     */
    public static void main(String[] args) {
        String tipoCotizante = "12";

        ValidadorColombianoExterior.cotizantesTarifaMin.contains(tipoCotizante);

        System.out.println(ValidadorColombianoExterior.cotizantesTarifaMin);
        System.out.println(ValidadorColombianoExterior.cotizantesTarifaMin.contains(tipoCotizante));
    }

    /**
     * Every numeric string is parsed up front, so a non-numeric tarifaeps, aporteSalud, anioSalud
     * or mesSalud throws NumberFormatException instead of producing an error row. existeBDUA must
     * be non-null because it is unboxed. Errors accumulate, so one row can yield several messages.
     */
    public static List<String[]> validarColombianoEnElExterior(String tipoIde, String numIde, String tipoEntidad, String anioSalud, String mesSalud, String codigoEPS, String tarifaeps, String aporteSalud, String codigoCCF, String departamento, String municipio,String tipoCotizante,Boolean existeBDUA) {
        List<String[]> errores = new ArrayList<String[]>();
        Float tarifa = Float.parseFloat(tarifaeps);
        long aportel = Long.parseLong(aporteSalud);
        // Tariff rules apply from December 2015 onward. Year "2015" with month "12" passes, while
        // year "2015" with month "11" skips straight to the fund and document checks.
        if (Integer.parseInt(anioSalud) > 2015 || (Integer.parseInt(anioSalud) == 2015 && Integer.parseInt(mesSalud) == 12)) {
            // Any entity type other than "1" accepts only a zero tariff.
            if (!tipoEntidad.equals("1")) {
                if (tarifa == 0) {
                    if (aportel != 0) {
                        errores.add(new String[]{tipoIde, numIde, "La tarifa para el cotizante es 0 por lo tanto no debe llevar aporte."});
                    }

                    // MIN003 is demanded only when the person is absent from BDUA. With existeBDUA
                    // true, any EPS code passes here.
                    if (tarifa == 0 && !existeBDUA) {
                        if (!codigoEPS.equals("MIN003"))
                            errores.add(new String[]{tipoIde, numIde, "Por ser residente en el Exterior con tarifa de 0.0, la Administradora valida es: MIN003"});
                    }
                } else {
                    errores.add(new String[]{tipoIde, numIde, "La tarifa no es valida para la condicion del cotizante Colombiano en el Exterior, debido a que el tipo de la Entidad no es Publica."});
                }

            } else {
                // Listed types under entity "1" may use tariff 0 or 0.015. Any other tariff in
                // this branch adds no error.
                if (cotizantesTarifaMin.contains(tipoCotizante)) {
                    // EPS establecida para colombianos en el exterior en caso de sector público
                    String epsValidaColExterior  = (ParametrosInterssi.getMapaParametros().get("colombianoExteriorPublico")).toString();

                    if (tarifa == 0) {
                        if (aportel != 0) {
                            errores.add(new String[]{tipoIde, numIde, "La tarifa para el cotizante es 0 por lo tanto no debe llevar aporte."});
                        }

                        if (!existeBDUA) {
                            if (!codigoEPS.equals("MIN003"))
                                errores.add(new String[]{tipoIde, numIde, "Por ser residente en el Exterior con tarifa de 0.0, la Administradora valida es: MIN003"});
                        }
                    } else if (tarifa == 0.015f && !validarAdmEpsColExt(codigoEPS)) {
                        // The match uses float equality: "0.015" and "0.0150" parse to the same
                        // float and reach this check, while "0.0151" falls through with no error.
                        // The message names the configured EPS code, not MIN003.
                        errores.add(new String[]{tipoIde, numIde, "Por ser residente en el Exterior con tarifa de 0.015, la Administradora valida es: " + epsValidaColExterior});
                    }
                } else {
                    // Unlisted types under entity "1" must have a zero tariff. After that, the
                    // same MIN003 rule for people absent from BDUA applies.
                    if (tarifa != 0) {
                        errores.add(new String[]{tipoIde, numIde, "La tarifa no es valida para la condicion del cotizante Colombiano en el Exterior"});
                    }

                    if (tarifa == 0 && !existeBDUA) {
                        if (!codigoEPS.equals("MIN003"))
                            errores.add(new String[]{tipoIde, numIde, "Por ser residente en el Exterior con tarifa de 0.0, la Administradora valida es: MIN003"});
                    }
                }
            }
        }

        // Fund and territory must agree. A fund code other than blank or "SINCCF" needs both
        // departamento and municipio different from "0". A blank or "SINCCF" code needs both equal
        // to "0", so "SINCCF" with departamento "0" and municipio "5" fails.
        if (!codigoCCF.trim().isEmpty() && !codigoCCF.equals("SINCCF")) {
            if (departamento.equals("0") || municipio.equals("0")) {
                errores.add(new String[]{tipoIde, numIde, "El codigo municipio y departamento no son validos para el cotizante Colombiano en el Exterior, ya que selecciono Caja."});
            }
        } else if (codigoCCF.trim().isEmpty() || codigoCCF.equals("SINCCF")) {
            if (!departamento.equals("0") || !municipio.equals("0")) {
                errores.add(new String[]{tipoIde, numIde, "El codigo municipio y departamento no son validos para el cotizante Colombiano en el Exterior, ya que no selecciono Caja."});
            }
        }

        // Uses an exact, case-sensitive comparison, unlike tipoDocumentoValido, which trims and
        // upper-cases first. So " cc" fails here but passes there.
        if (!(tipoIde.equals("CC") || tipoIde.equals("TI"))) {
            errores.add(new String[]{tipoIde, numIde, "El tipo de Documento no es Valido para la condicion de Colombiano en el Exterior."});
        }

        return errores;
    }

    /**
     * Trims and upper-cases the value before matching it against CC and TI. A null argument throws
     * NullPointerException.
     */
    public static boolean tipoDocumentoValido(String tipoDocumento) {
        String _tipoDocumento = tipoDocumento.trim().toUpperCase();
        List<String> _tiposDocumentoTrabajadorValidos = Arrays.asList("CC", "TI");
        return _tiposDocumentoTrabajadorValidos.contains(_tipoDocumento);
    }

    /**
     * Bulk-load variant with the same period gate and entity and type branches. It has no BDUA
     * flag, no MIN003 requirement, and no fund, territory or document checks.
     */
    public static List<String[]> validarColombianoEnElExteriorCargueEmpleadosMasivo(String tipoIde, String numIde, String tipoEntidad, String anioSalud, String mesSalud, String codigoEPS, String tarifaeps, String aporteSalud, String codigoCCF, String departamento, String municipio,String tipoCotizante) {
        List<String[]> errores = new ArrayList<String[]>();
        Float tarifa = Float.parseFloat(tarifaeps);
        long aportel = Long.parseLong(aporteSalud);
        if (Integer.parseInt(anioSalud) > 2015 || (Integer.parseInt(anioSalud) == 2015 && Integer.parseInt(mesSalud) == 12)) {
            if (!tipoEntidad.equals("1")) {
                if (tarifa == 0) {
                    if (aportel != 0) {
                        errores.add(new String[]{tipoIde, numIde, "La tarifa para el cotizante es 0 por lo tanto no debe llevar aporte."});
                    }
                } else {
                    errores.add(new String[]{tipoIde, numIde, "La tarifa no es valida para la condicion del cotizante Colombiano en el Exterior."});
                }
            } else {
                if (cotizantesTarifaMin.contains(tipoCotizante)) {
                    // EPS establecida para colombianos en el exterior en caso de sector público
                    String epsValidaColExterior  = (ParametrosInterssi.getMapaParametros().get("colombianoExteriorPublico")).toString();

                    if (tarifa == 0) {
                        if (aportel != 0) {
                            errores.add(new String[]{tipoIde, numIde, "La tarifa para el cotizante es 0 por lo tanto no debe llevar aporte."});
                        }
                    } else if (tarifa == 0.015f && !validarAdmEpsColExt(codigoEPS)) {
                        errores.add(new String[]{tipoIde, numIde, "Por ser residente en el Exterior con tarifa de 0.015, la Administradora valida es: " + epsValidaColExterior});
                    }
                } else if ((tarifa != 0 && tarifa != 0.015f) || codigoEPS.equals("SINEPS")) {
                    // For unlisted types under entity "1", tariffs 0 and 0.015 are both accepted
                    // here. The exception is an EPS code of "SINEPS", which fails regardless of
                    // tariff.
                    errores.add(new String[]{tipoIde, numIde, "La tarifa y EPS no son correctos para la condicion del cotizante Colombiano en el Exterior"});
                }
            }
        }

        return errores;
    }

    /**
     * True only for a code that is not blank after trimming, is not "SINEPS" and does not start
     * with "MIN". The "MIN" prefix test is case-sensitive.
     */
    public static boolean validarAdmEPSValidaNoPublica(String codigoEPS) {
        boolean validacion = false;

        if (!codigoEPS.trim().isEmpty() && !codigoEPS.equals("SINEPS") && !codigoEPS.startsWith("MIN"))
            validacion = true;

        return validacion;
    }

    /**
     * True exactly when the code starts with the upper-case prefix "MIN".
     */
    public static boolean validarAdmEpsMin(String codigoEPS) {
        boolean validacion = true;
        if (!(codigoEPS.startsWith("MIN")))
            validacion = false;

        return validacion;
    }

    /**
     * Reads the configured code from the parameter map on every call and compares it ignoring
     * case. A code that differs from the configured one only in letter case still passes.
     */
    public static boolean validarAdmEpsColExt(String codigoEPS) {
        boolean validacion = true;


        String epsValidaColExterior  = (ParametrosInterssi.getMapaParametros().get("colombianoExteriorPublico")).toString();

        if (!codigoEPS.equalsIgnoreCase(epsValidaColExterior))
            validacion = false;

        return validacion;
    }

}
