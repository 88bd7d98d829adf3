/*
 * Computes contribution rates for CCF, SENA and ICBF as maps keyed by those names, and decides
 * whether a contributor is exonerated. Both rate methods take an exoneration flag, such as
 * validarCotizanteExonerado returns, and hand it to obtenerTarifasParafiscalesCotizanteExonerado,
 * which zeroes SENA and ICBF. obtenerTarifasParafiscalesAportante picks a fixed table from a years
 * count, which obtenerCantidadAnosC can derive from a registration year in registrados_pymes.
 * obtenerTarifasParafiscalesAportanteClaseD scales caller-supplied base rates by a percentage that
 * grows with years since a given date. Both rate methods then zero SENA for public institutions in
 * periods after June 2017.
 */
package com.zennovel.validadores;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/***
 * validador de Beneficios del aportante
 */
public class ValidadorBeneficiosAportante {
    /**
     * Both one- and two-digit forms are listed because types are compared as exact strings.
     */
    private static final Set<String> COTIZANTES_EXONERACION_PERMITIDA = new HashSet<>(
            Arrays.asList("1", "01", "2", "02", "20", "22", "30"));

    /**
     * Only these types get the reduced yearly tables and the graduated class D percentage.
     */
    private static final Set<String> COTIZANTES_BENEFICIOS_TARIFAS_PARAFISCALES = new HashSet<>(Arrays.asList("1","01"));


    /**
     * Valida si el cotizante esta exonerado de parafiscales y salud
     *
     * @param tipoCotizante
     * @param aportanteExonerado
     * @param cotizanteExonerado
     * @param ibcSaludIgualOMayor10SMLV
     * @return
     */
    public boolean validarCotizanteExonerado(String tipoCotizante,
                                             String aportanteExonerado, String cotizanteExonerado, boolean ibcSaludIgualOMayor10SMLV) {
        // True only when all conditions hold: the type is in the allowed set, both flags are "S"
        // or "X", and the IBC flag is false. A null flag counts as not exonerated.
        boolean cotizanteExoneradoParafSalud = false;
        if (COTIZANTES_EXONERACION_PERMITIDA.contains(tipoCotizante)) {
            if (aportanteExonerado != null && (aportanteExonerado.equals("S") || aportanteExonerado.equals("X"))) {
                if ((cotizanteExonerado != null && (cotizanteExonerado.equals("S") || cotizanteExonerado.equals("X")))) {
                    if (!ibcSaludIgualOMayor10SMLV) {
                        cotizanteExoneradoParafSalud = true;
                    }
                }
            }
        }
        return cotizanteExoneradoParafSalud;
    }

    /**
     * Builds rates in three ordered steps: the base table, then exoneration zeroing SENA and ICBF,
     * then the public-institution SENA rule. Later steps overwrite the table's values.
     */
    public Map<String, BigDecimal> obtenerTarifasParafiscalesAportante(String tipoCotizante, boolean cotizanteExonerado,
                                                                       String claseAportante,int anoPension, int mesPension, int cantidadAnios, boolean tarifaSenaInstitucionPublica) {
        Map<String, BigDecimal> tarifasParafiscales = new HashMap<String, BigDecimal>();
        int cantidadAnos = 0;
        // The years count applies only to class "C"; any other class, including null, uses 0 and
        // falls to the general tables.
        if (claseAportante != null && claseAportante.equals("C")) {
            cantidadAnos = cantidadAnios;
        }
        // Years 1, 2 and 3 give 25%, 50% and 75% of the general 4%, 2% and 3%, e.g. year 2 yields
        // CCF 0.02, SENA 0.01 and ICBF 0.015. A count of 0 or 4 and up falls through.
        if (cantidadAnos == 1 && COTIZANTES_BENEFICIOS_TARIFAS_PARAFISCALES.contains(tipoCotizante)) {
            tarifasParafiscales.put("CCF", new BigDecimal("0.0100000"));
            tarifasParafiscales.put("SENA", new BigDecimal("0.0050000"));
            tarifasParafiscales.put("ICBF", new BigDecimal("0.0075000"));
        } else {
            if (cantidadAnos == 2 && COTIZANTES_BENEFICIOS_TARIFAS_PARAFISCALES.contains(tipoCotizante)) {
                tarifasParafiscales.put("CCF", new BigDecimal("0.0200000"));
                tarifasParafiscales.put("SENA", new BigDecimal("0.0100000"));
                tarifasParafiscales.put("ICBF", new BigDecimal("0.0150000"));
            } else {
                if (cantidadAnos == 3 && COTIZANTES_BENEFICIOS_TARIFAS_PARAFISCALES.contains(tipoCotizante)) {
                    tarifasParafiscales.put("CCF", new BigDecimal("0.0300000"));
                    tarifasParafiscales.put("SENA", new BigDecimal("0.0150000"));
                    tarifasParafiscales.put("ICBF", new BigDecimal("0.0225000"));
                } else {
                    // tipoCotizante must be non-null here since equals is called on it. These
                    // types get CCF 0.6% plus the keys CCF_1 and CCF_2, which no other branch
                    // sets.
                    if (tipoCotizante.equals("3") || tipoCotizante.equals("03") || tipoCotizante.equals("4")
                            || tipoCotizante.equals("04") || tipoCotizante.equals("16") || tipoCotizante.equals("34")
                            || tipoCotizante.equals("35") || tipoCotizante.equals("36") || tipoCotizante.equals("53")
                            || tipoCotizante.equals("57") || tipoCotizante.equals("59")) {
                        tarifasParafiscales.put("CCF", new BigDecimal("0.0060000"));
                        tarifasParafiscales.put("CCF_1", new BigDecimal("0.0200000"));
                        tarifasParafiscales.put("CCF_2", new BigDecimal("0"));
                        tarifasParafiscales.put("SENA", new BigDecimal("0.0200000"));
                        tarifasParafiscales.put("ICBF", new BigDecimal("0.0300000"));
                    } else {
                        tarifasParafiscales.put("CCF", new BigDecimal("0.0400000"));
                        tarifasParafiscales.put("SENA", new BigDecimal("0.0200000"));
                        tarifasParafiscales.put("ICBF", new BigDecimal("0.0300000"));
                    }
                }
            }
        }
        tarifasParafiscales = obtenerTarifasParafiscalesCotizanteExonerado(tarifasParafiscales,
                cotizanteExonerado);
        // SENA is zeroed from July 2017 on: 2017 with month 7, or any later year, qualifies, while
        // 2017 with month 6 does not.
        if(tarifaSenaInstitucionPublica && (anoPension>2017 || (anoPension==2017 && mesPension>6))){
            tarifasParafiscales.put("SENA", new BigDecimal(0));
        }
        return tarifasParafiscales;
    }

    /**
     * Returns anoPension minus the registration year plus one, e.g. fecinst "2021-03-15" with
     * anoPension 2023 gives 3. With no row or an empty fecinst the start year stays 0, so the
     * result is anoPension + 1.
     */
    public int obtenerCantidadAnosC(Connection conexionInterssi, String tipoIdeAportante, String numeroIdeAportante,
                                    int anoPension, boolean cierreConexion) {
        try {
            int cantidadAnos = 0;
            PreparedStatement enunciado = null;
            try {
                enunciado = conexionInterssi
                        .prepareStatement("select fecinst from registrados_pymes where tipo_ide = ?  and numero_ide = ?");
                int anoInicio = 0;
                enunciado.setString(1, tipoIdeAportante);
                enunciado.setString(2, numeroIdeAportante);
                ResultSet resultado = enunciado.executeQuery();
                if (resultado.next() && resultado.getString("fecinst") != null
                        && !resultado.getString("fecinst").isEmpty()) {
                    // Only the text before the first hyphen is used, as the year; a non-numeric
                    // prefix throws NumberFormatException.
                    String[] elementos = resultado.getString(1).split("-");
                    anoInicio = Integer.parseInt(elementos[0]);
                }
                resultado.close();
                cantidadAnos = anoPension - anoInicio + 1;
            } finally {
                if (enunciado != null) {
                    enunciado.close();
                }
                // When cierreConexion is true, the caller's connection is closed here even if the
                // query failed, so it must not be used afterwards.
                if (cierreConexion) {
                    conexionInterssi.close();
                }
            }
            return cantidadAnos;
        } catch (SQLException e) {
            // SQL errors are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }

    }

    /**
     * Metodo para obtener tarifa de parafiscales clase D
     *
     * @param tipoCotizante
     * @param cotizanteExonerado
     * @param beneficioLey1429
     * @param departamento
     * @param fecha
     * @param anoSalud
     * @param tarifaCCF
     * @param tarifaSENA
     * @param tarifaICBF
     * @param tarifaSenaInstitucionPublica
     * @param anoPension
     * @param mesPension
     * @return parafiscales
     */
    public Map<String, BigDecimal> obtenerTarifasParafiscalesAportanteClaseD(String tipoCotizante,
                                                                             boolean cotizanteExonerado, String beneficioLey1429, int departamento, String fecha, int anoSalud,
                                                                             BigDecimal tarifaCCF, BigDecimal tarifaSENA, BigDecimal tarifaICBF,boolean tarifaSenaInstitucionPublica, int anoPension, int mesPension) {
        Map<String, BigDecimal> tarifasParafiscales = new HashMap<String, BigDecimal>();
        // The percentage depends on years since the date in fecha; it is 1 for types outside the
        // benefit set, which leaves the rates unscaled.
        double porcentajeTarifasClaseD = obtenerPorcentajeTarifasD(fecha, departamento, anoSalud, tipoCotizante);
        // setScale(7, 6) rounds to seven decimals half-even. The possible percentages 0, 0.25,
        // 0.5, 0.75 and 1 are exact as doubles, so new BigDecimal adds no error; ICBF 0.03 at 0.5
        // gives 0.0150000.
        BigDecimal tarifaIcbf = tarifaICBF.multiply(new BigDecimal(porcentajeTarifasClaseD)).setScale(7,6);
        BigDecimal tarifaSena = tarifaSENA.multiply(new BigDecimal(porcentajeTarifasClaseD)).setScale(7,6);
        BigDecimal tarifaCcf = tarifaCCF;

        // CCF is scaled only when beneficioLey1429 is "X" or "S"; otherwise the caller's value
        // goes in unchanged and unrounded.
        if (beneficioLey1429 != null && (beneficioLey1429.equals("X") || beneficioLey1429.equals("S"))) {
            tarifaCcf = tarifaCCF.multiply(new BigDecimal(porcentajeTarifasClaseD)).setScale(7,6);
        }

        tarifasParafiscales.put("CCF", tarifaCcf);
        tarifasParafiscales.put("SENA", tarifaSena);
        tarifasParafiscales.put("ICBF", tarifaIcbf);
        tarifasParafiscales = obtenerTarifasParafiscalesCotizanteExonerado(tarifasParafiscales,
                cotizanteExonerado);
        if(tarifaSenaInstitucionPublica && (anoPension>2017 || (anoPension==2017 && mesPension>6))){
            tarifasParafiscales.put("SENA", new BigDecimal(0));
        }
        return tarifasParafiscales;
    }

    /**
     * Metodo para obtener tarifa de parafiscales para cotizantes exonerados
     *
     * @param tarifasParafiscales
     * @param cotizanteExonerado
     */
    private Map<String, BigDecimal> obtenerTarifasParafiscalesCotizanteExonerado(Map<String, BigDecimal> tarifasParafiscales,
                                                                                 boolean cotizanteExonerado) {
        // Mutates and returns the same map; CCF is left as it is.
        if (cotizanteExonerado) {
            tarifasParafiscales.put("SENA", new BigDecimal(0));
            tarifasParafiscales.put("ICBF", new BigDecimal(0));
        }
        return tarifasParafiscales;
    }

    /**
     * Metodo para obtener el porcentaje a multiplicar cada parafiscal clase D
     *
     * @param fechaMM
     * @param departamento
     * @param anoSalud
     * @param tipoCotizante
     * @return porcentajeTarifasClaseD
     */
    private double obtenerPorcentajeTarifasD(String fechaMM, int departamento, int anoSalud, String tipoCotizante) {
        // fechaMM must start with a year before its first hyphen. The count includes the start
        // year, so 2020 with anoSalud 2023 gives 4.
        String[] fechaMatricula = fechaMM.split("-");
        int cantidadAnos = anoSalud - Integer.parseInt(fechaMatricula[0]) + 1;
        // A negative count, from a date after anoSalud, matches no branch below and keeps this
        // default of 1.
        double porcentajeTarifasClaseD = 1;
        if (!COTIZANTES_BENEFICIOS_TARIFAS_PARAFISCALES.contains(tipoCotizante)) {
            return porcentajeTarifasClaseD;
        } else {
            // For departamento 91, 94 or 97 the scale is 0 through 8 years, 0.5 at 9, 0.75 at 10
            // and 1 from 11. Elsewhere it is 0 through 2 years, then 0.25, 0.5 and 0.75 at 3, 4
            // and 5, and 1 from 6; 4 years elsewhere gives 0.5.
            if (departamento == 91 || departamento == 94 || departamento == 97) {
                if (cantidadAnos >= 0 && cantidadAnos <= 8) {
                    porcentajeTarifasClaseD = 0;
                } else {
                    if (cantidadAnos > 8 && cantidadAnos <= 9) {
                        porcentajeTarifasClaseD = 0.50;
                    } else if (cantidadAnos > 9 && cantidadAnos <= 10) {
                        porcentajeTarifasClaseD = 0.75;
                    } else {
                        if (cantidadAnos >= 11) {
                            porcentajeTarifasClaseD = 1;
                        }
                    }
                }
            } else {
                if (cantidadAnos >= 0 && cantidadAnos <= 2) {
                    porcentajeTarifasClaseD = 0;
                } else {
                    if (cantidadAnos > 2 && cantidadAnos <= 3) {
                        porcentajeTarifasClaseD = 0.25;
                    } else if (cantidadAnos > 3 && cantidadAnos <= 4) {
                        porcentajeTarifasClaseD = 0.50;
                    } else if (cantidadAnos > 4 && cantidadAnos <= 5) {
                        porcentajeTarifasClaseD = 0.75;
                    } else {
                        if (cantidadAnos > 5) {
                            porcentajeTarifasClaseD = 1;
                        }
                    }
                }
            }
        }
        return porcentajeTarifasClaseD;
    }
}
