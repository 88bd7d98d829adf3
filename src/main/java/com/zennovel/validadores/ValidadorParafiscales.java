package com.zennovel.validadores;

import java.math.BigDecimal;

/**
 * Clase que se encarga de cada uno de los aspectos concernientes al pago de los
 * parafiscales (SENA, ICBF, ESAP, MIN)
 */
public class ValidadorParafiscales {

    /**
     * Método que se llama para aplicar las reglas de parafiscales cuando se
     * están validando el cargue normal.
     * A continuación se detallan paso a paso las validaciones.
     *
     * @param tipoEntidad Indica el tipo de entidad que se esta analizando.
     * @param tipoCotizante Tipodo de cotizante
     * @param aportaEM Indica si la empresa esta aportando Caja de
     * compensación familiar.
     * @param aportaParafiscales Indica si la empresa aporta para los
     * parafiscales
     * @param IBCCampoArchivoParafiscales IBC por el cual se aportaran los
     * parafiscales
     * @param IBCCampoArchivoCajas IBC para el cual se realizó el aporte a Caja
     * @param sistema Indica el nombre del parafiscal que se esta validando
     *
     * @return una cadena con el IBC sobre el cual se calculara el aporte
     * parafiscal (IBC, o 0)
     */
    public static String validarCargueNormal(String tipoEntidad, int tipoCotizante, String aportaEM, String aportaParafiscales, String IBCCampoArchivoParafiscales, String IBCCampoArchivoCajas, String sistema) {
        // Every path assigns a value, so the empty string is never returned: types 31 and 20 are
        // set in the final block, all other types in one of the entity branches.
        String valores = "";

        /* Validación sobre el tipo de entidad */
        if (tipoEntidad.equals("1")) {

            /* Validacion sobre si el tipo de cotizante es igual a 31 o 20 */
            if (tipoCotizante != 31 && tipoCotizante != 20) {

                /* Validacion sobre los IBC que aportan las parafiscales vs los IBC cotizantes */
                if ((!IBCCampoArchivoParafiscales.equals(IBCCampoArchivoCajas)) && (!IBCCampoArchivoParafiscales.equals("000000000"))) {

                    /* Se pone directamente los parafiscales en esta casilla para que luego se analice y se genere el error. */
                    valores = "IBCParafiscales";
                } /* Para los sistemas distintos de SENA e ICBF se revisa el aporte a EM */ 
                else if ((!(sistema.equals("Sena")) && (!(sistema.equals("Icbf"))))) {

                    /* Si la empresa aporto a EM se pone el IBC por el que se aportaria, si no lleva un 0 para el parafiscal */
                    if (aportaEM.equals("S")) {
                        // The IBC text is returned exactly as received, including any padding in
                        // the field.
                        valores = IBCCampoArchivoParafiscales;
                    } else {
                        valores = "0";
                    }

                } /* Si la empresa no debe aportar parafiscales se pone un 0 */ 
                else if (aportaParafiscales.equals("N")) {
                    // Here aportaParafiscales equal to "N" returns the IBC. Any other value,
                    // including "n" or an empty string, gives "0".
                    valores = IBCCampoArchivoParafiscales;
                } else {
                    valores = "0";
                }

            }

        } else {

            // Same rules as for entity type 1. Only the exact text "1" selects the first branch,
            // and a null tipoEntidad throws NullPointerException before this point.
            if (tipoCotizante != 31 && tipoCotizante != 20) {
                // The comparison is textual. "001000000" and "1000000" count as different IBCs,
                // and only the exact nine-zero text counts as zero, so "0" with a different Cajas
                // IBC still yields the "IBCParafiscales" marker.
                if ((!IBCCampoArchivoParafiscales.equals(IBCCampoArchivoCajas)) && (!IBCCampoArchivoParafiscales.equals("000000000"))) {
                    /* Se pone directamente los parafiscales en esta casilla para que luego se analice */
                    valores = "IBCParafiscales";
                } else if (!(sistema.equals("Sena")) && (!(sistema.equals("Icbf")))) {
                    // Every sistema other than "Sena" and "Icbf" is decided by aportaEM alone,
                    // whether it is Esap, Min or any other name. The name match is case-sensitive.
                    if (aportaEM.equals("S")) {
                        valores = IBCCampoArchivoParafiscales;
                    } else {
                        valores = "0";
                    }
                } // si la empresa no debe aportar parafiscales se pone un 0 
                else if (aportaParafiscales.equals("N")) {
                    valores = IBCCampoArchivoParafiscales;
                } else {
                    valores = "0";
                }
            }
        }

        // Types 31 and 20 skip the IBC comparison, so they never get the "IBCParafiscales" marker.
        // Both entity branches leave valores empty for them, so this block alone decides their
        // result.
        if (tipoCotizante == 31 || tipoCotizante == 20) {
            if (!(sistema.equals("Sena")) && (!(sistema.equals("Icbf")))) {
                if (aportaEM.equals("S")) {
                    valores = IBCCampoArchivoParafiscales;
                } else {
                    valores = "0";
                }
            } // si la empresa no debe aportar parafiscales se pone un 0 
            else if (aportaParafiscales.equals("N")) {
                valores = IBCCampoArchivoParafiscales;
            } else {
                valores = "0";
            }
        }

        return valores;

    }

    /**
     * Método para calcular los aportes parafiscales y caja de compensación
     * cuando se esta realizando el cargue de las planillas asistidas
     *
     * @param tipoEntidad Indica el tipo de entidad para la cual se esta
     * calculando el aporte
     * @param lineaArchivo Información que contiene el archivo (en el caso de
     * planillas es línea del registro)
     * @param aportaEM Indica si la empresa se encuentra aportando caja de
     * compensación familiar
     * @param sistema Nombre del sistema parafiscal que se esta calculando
     * @return El valor como un BigDecimal del valor del aporte para el
     * parafiscal que se esta calculando.
     */
    public static BigDecimal validarCarguePlanillaM(int tipoEntidad, String lineaArchivo, char aportaEM, String sistema) {

        // This stays null if no branch assigns it, for example with a sistema outside Sena, Icbf,
        // Esap and Min. Callers must handle null as well as -1. lineaArchivo must be at least 673
        // characters long, or the field reads throw StringIndexOutOfBoundsException.
        BigDecimal valores = null;

        /* Validación sobre el tipo de entidad */
        if (tipoEntidad == 1) {

            /* Validación sobre el tipo de cotizante para saber si aplican o no los parafiscales */
            if (!lineaArchivo.substring(25, 27).trim().equals("31")) {

                /* Validación sobre si la empresa aporta Cajas con un mismo IBC que permite saber si puede aportar o no a los parafiscales */
                if ((!lineaArchivo.substring(664, 673).trim().equals(lineaArchivo.substring(228, 237).trim())) && (!(lineaArchivo.substring(664, 673).trim().equals("000000000")))) {

                    // -1 marks that the parafiscales IBC (positions 664-673) differs from the
                    // Cajas IBC (positions 228-237) after trimming, and is not the nine-zero text.
                    valores = new BigDecimal(1).negate(); // se envia menos uno para que indique error
                } /* Si el sistema es el SENA */ 
                else if (sistema.equals("Sena")) {

                    /* Si la empresa puede aportar parafiscales hace el calculo del aporte en la caja de compesación familiar */
                    if (lineaArchivo.substring(505, 506).trim().equals("N")) {

                        // An empty or non-numeric field throws NumberFormatException. It is not
                        // treated as zero.
                        Double aporteSENAArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        Double tarifaSENAArchivo = Double.parseDouble(lineaArchivo.substring(423, 430).trim());
                        // Example: an IBC of 1234500 and a tarifa of 0.01 give 12345.0.
                        Double aporteSENAIBC = aporteSENAArchivo * tarifaSENAArchivo;

                        // Building the BigDecimal from Double.toString keeps the printed decimal
                        // value rather than the full binary expansion of the double.
                        valores = new BigDecimal(Double.toString(aporteSENAIBC));
                        // HALF_UP to whole units: 500000.5 becomes 500001, and 500000.49 becomes
                        // 500000.
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);
                    } else {
                        valores = BigDecimal.ZERO;
                    }
                } else if (sistema.equals("Icbf")) {

                    if (lineaArchivo.substring(505, 506).trim().equals("N")) {

                        Double aporteICBFArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        Double tarifaICBFArchivo = Double.parseDouble(lineaArchivo.substring(439, 446).trim());
                        Double aporteICBFIBC = aporteICBFArchivo * tarifaICBFArchivo;
                        valores = new BigDecimal(Double.toString(aporteICBFIBC));
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                    } else {
                        valores = BigDecimal.ZERO;
                    }
                } else if (sistema.equals("Esap")) {

                    if (aportaEM == 'S') {

                        Double aporteESAPArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        // Each sistema reads its own seven-character tarifa field: SENA 423-430,
                        // ICBF 439-446, ESAP 455-462, MIN 471-478. The IBC field at 664-673 is
                        // shared by all four.
                        Double tarifaESAPArchivo = Double.parseDouble(lineaArchivo.substring(455, 462).trim());
                        Double aporteESAPIBC = aporteESAPArchivo * tarifaESAPArchivo;
                        valores = new BigDecimal(Double.toString(aporteESAPIBC));
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                    } else {
                        valores = BigDecimal.ZERO;
                    }
                } else if (sistema.equals("Min")) {

                    if (aportaEM == 'S') {
                        Double aporteMINArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        Double tarifaMINArchivo = Double.parseDouble(lineaArchivo.substring(471, 478).trim());
                        Double aporteMINIBC = aporteMINArchivo * tarifaMINArchivo;
                        valores = new BigDecimal(Double.toString(aporteMINIBC));
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                    } else {
                        valores = BigDecimal.ZERO;
                    }

                }

            }

        } else {

            /* Validación sobre el tipo de cotizante para saber si aplican o no los parafiscales */
            if (!lineaArchivo.substring(25, 27).trim().equals("31")) {

                /* Validación sobre si la empresa aporta Cajas con un mismo IBC que permite saber si puede aportar o no a los parafiscales */
                if ((!lineaArchivo.substring(664, 673).trim().equals(lineaArchivo.substring(228, 237).trim())) && (!(lineaArchivo.substring(664, 673).trim().equals("000000000")))) {

                    valores = new BigDecimal(1).negate(); // se envia menos uno para que indique error

                } /* Si el sistema es el SENA */
                else if (sistema.equals("Sena")) {

                    /* Si la empresa puede aportar parafiscales hace el calculo del aporte en la caja de compesación familiar */
                    if (lineaArchivo.substring(505, 506).trim().equals("N")) {

                        Double aporteSENAArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        Double tarifaSENAArchivo = Double.parseDouble(lineaArchivo.substring(423, 430).trim());
                        Double aporteSENAIBC = aporteSENAArchivo * tarifaSENAArchivo;

                        valores = new BigDecimal(Double.toString(aporteSENAIBC));
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);
                    } else {
                        valores = BigDecimal.ZERO;
                    }
                } else if (sistema.equals("Icbf")) {

                    if (lineaArchivo.substring(505, 506).trim().equals("N")) {

                        Double aporteICBFArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        Double tarifaICBFArchivo = Double.parseDouble(lineaArchivo.substring(439, 446).trim());
                        Double aporteICBFIBC = aporteICBFArchivo * tarifaICBFArchivo;
                        valores = new BigDecimal(Double.toString(aporteICBFIBC));
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                    } else {
                        valores = BigDecimal.ZERO;
                    }
                } else if (sistema.equals("Esap")) {

                    if (aportaEM == 'S') {

                        Double aporteESAPArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        Double tarifaESAPArchivo = Double.parseDouble(lineaArchivo.substring(455, 462).trim());
                        Double aporteESAPIBC = aporteESAPArchivo * tarifaESAPArchivo;
                        valores = new BigDecimal(Double.toString(aporteESAPIBC));
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                    } else {
                        valores = BigDecimal.ZERO;
                    }

                } else if (sistema.equals("Min")) {

                    if (aportaEM == 'S') {
                        Double aporteMINArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                        Double tarifaMINArchivo = Double.parseDouble(lineaArchivo.substring(471, 478).trim());
                        Double aporteMINIBC = aporteMINArchivo * tarifaMINArchivo;

                        valores = new BigDecimal(Double.toString(aporteMINIBC));
                        valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);
                    } else {
                        valores = BigDecimal.ZERO;
                    }

                }

            }

        }

        /* El tipo de cotizante 31 no pasa por la comparación de IBC: se distribuye según el IBC por los indices leidos previamente del archivo */
        if (lineaArchivo.substring(25, 27).trim().equals("31")) {

            if (sistema.equals("Sena")) {
                if (lineaArchivo.substring(505, 506).trim().equals("N")) {

                    Double aporteSENAArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                    Double tarifaSENAArchivo = Double.parseDouble(lineaArchivo.substring(423, 430).trim());
                    Double aporteSENAIBC = aporteSENAArchivo * tarifaSENAArchivo;

                    valores = new BigDecimal(Double.toString(aporteSENAIBC));
                    valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);
                } else {
                    valores = BigDecimal.ZERO;
                }
            } else if (sistema.equals("Icbf")) {

                if (lineaArchivo.substring(505, 506).trim().equals("N")) {

                    Double aporteICBFArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                    Double tarifaICBFArchivo = Double.parseDouble(lineaArchivo.substring(439, 446).trim());
                    Double aporteICBFIBC = aporteICBFArchivo * tarifaICBFArchivo;
                    valores = new BigDecimal(Double.toString(aporteICBFIBC));
                    valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                } else {
                    valores = BigDecimal.ZERO;
                }
            } else if (sistema.equals("Esap")) {

                if (aportaEM == 'S') {

                    Double aporteESAPArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                    Double tarifaESAPArchivo = Double.parseDouble(lineaArchivo.substring(455, 462).trim());
                    Double aporteESAPIBC = aporteESAPArchivo * tarifaESAPArchivo;
                    valores = new BigDecimal(Double.toString(aporteESAPIBC));
                    valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                } else {
                    valores = BigDecimal.ZERO;
                }
            } else if (sistema.equals("Min")) {

                if (aportaEM == 'S') {
                    Double aporteMINArchivo = Double.parseDouble(lineaArchivo.substring(664, 673).trim());
                    Double tarifaMINArchivo = Double.parseDouble(lineaArchivo.substring(471, 478).trim());
                    Double aporteMINIBC = aporteMINArchivo * tarifaMINArchivo;
                    valores = new BigDecimal(Double.toString(aporteMINIBC));
                    valores = valores.setScale(0, BigDecimal.ROUND_HALF_UP);

                } else {
                    valores = BigDecimal.ZERO;
                }

            }

        }

        return valores;

    }

    /**
     * Método para realizar el cálculo de los parafiscales para los aportes del
     * cargue normal por E
     *
     * @param tipoEntidad Indica el tipo de entidad para la cual se esta
     * calculando el aporte
     * @param tipoCotizante Indica el tipo de cotizante que esta realizando el
     * aporte
     * @param aportaEM Indica si la empresa se encuentra aportando caja de
     * compensación familiar
     * @param aportaParafiscales Indica si la empresa se encuentra aportando
     * para los parafiscales
     * @param IBCCampoArchivoParafiscales IBC por el cual se pagaran los
     * aportes parafiscales
     * @param IBCCampoArchivoCajas IBC para el cual se realizó pago caja de
     * compensación
     * @param tarifa Tarifa del aporte parafiscal que se esta pagando
     * @param sistema Nombre del parafiscal que se esta pagando
     * @return Monto que se debe aportar para el parafiscal (-1 si hay error)
     */
    public static long validarCargueN(int tipoEntidad,
            String tipoCotizante, char aportaEM,
            String aportaParafiscales,
            long IBCCampoArchivoParafiscales,
            long IBCCampoArchivoCajas, double tarifa, String sistema) {

        // 0 is returned as it stands for an unrecognised sistema whose IBCs agree.
        long valores = 0;
        /* Validación sobre el tipo de entidad */
        if (tipoEntidad == 1) {

            /* Validación sobre el tipo de cotizante para determinar si aplican o no aportes parafiscales */
            if (!tipoCotizante.equals("31")) {

                /* Si los IBC para el aporte a Cajas es diferente al IBC para el cálculo de parafiscales se marca el campo con error. */
                if ((IBCCampoArchivoParafiscales != (IBCCampoArchivoCajas)) && (IBCCampoArchivoParafiscales != 0)) {

                    /* Se pone inidicador de error (-1) para que luego se realice el total de los errores */
                    valores = -1;
                } else if (sistema.equals("Sena")) {

                    /* Se verifica si la empresa tiene permitido aportar parafiscales */
                    if (aportaParafiscales.equals("N")) {
                        // The cast truncates toward zero instead of rounding, unlike the HALF_UP
                        // used in validarCarguePlanillaM. For example, 1234567 × 0.02 = 24691.34
                        // gives 24691, and 999 × 0.005 gives 4. A zero parafiscales IBC always
                        // passes the check above and yields 0.
                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                    } else {
                        valores = 0;
                    }
                } else if (sistema.equals("Icbf")) {

                    if (aportaParafiscales.equals("N")) {

                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));

                    } else {
                        valores = 0;
                    }
                } else if (sistema.equals("Esap")) {

                    // As in the other two methods, Esap and Min follow aportaEM: 'S' gives
                    // IBC × tarifa, and anything else gives 0.
                    if (aportaEM == 'S') {
                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                    } else {
                        valores = 0;
                    }
                } else if (sistema.equals("Min")) {

                    if (aportaEM == 'S') {
                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                    } else {
                        valores = 0;
                    }
                }
            }
        } else {

            if (!tipoCotizante.equals("31")) {

                // Same -1 rule as for entity type 1: the IBCs differ and the parafiscales IBC is
                // non-zero.
                if ((IBCCampoArchivoParafiscales != (IBCCampoArchivoCajas)) && (IBCCampoArchivoParafiscales != 0)) {

                    valores = -1; // se envia menos uno para que indique error

                } else if (sistema.equals("Sena")) {

                    if (aportaParafiscales.equals("N")) {
                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                    } else {
                        valores = 0;
                    }

                } else if (sistema.equals("Icbf")) {

                    if (aportaParafiscales.equals("N")) {
                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                    } else {
                        valores = 0;
                    }

                } else if (sistema.equals("Esap")) {

                    if (aportaEM == 'S') {
                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                    } else {
                        valores = 0;
                    }

                } else if (sistema.equals("Min")) {

                    if (aportaEM == 'S') {
                        valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                    } else {
                        valores = 0;
                    }

                }

            }
        }

        // For every entity type, tipoCotizante "31" skips the IBC comparison, so it is never
        // marked -1.
        if (tipoCotizante.equals("31")) {

            if (sistema.equals("Sena")) {
                if (aportaParafiscales.equals("N")) {
                    valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                } else {
                    valores = 0;
                }
            } else if (sistema.equals("Icbf")) {

                if (aportaParafiscales.equals("N")) {
                    valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                } else {
                    valores = 0;
                }
            } else if (sistema.equals("Esap")) {

                if (aportaEM == 'S') {
                    valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                } else {
                    valores = 0;
                }
            } else if (sistema.equals("Min")) {

                if (aportaEM == 'S') {
                    valores = (long) (IBCCampoArchivoParafiscales * (tarifa));
                } else {
                    valores = 0;
                }
            }
        }

        return valores;

    }

}
