/*
 * Holds an affiliate's declared identity and health data next to the BDUA record found for it, and
 * turns their comparison into per-field equality flags plus a BDUA action. The caller attaches the
 * record, through the second constructor or setAfiliadoBduaVO, and then calls validarDiferencias.
 * The flags and both existenDiferencias checks read only what the last such call left, and the
 * flags stay false until it runs. foundInBduaDB gates both checks, so an affiliate not found never
 * reports differences.
 */
package net.dordelix.pila.validadores;

public class AfiliadoValidadoBduaVO {

    private String tipoDocumento;
    private String nroDocumento;
    private String primerNombre;
    private String segundoNombre;
    private String primerApellido;
    private String segundoApellido;
    private String codigoEPS;
    private int upcAdicional;
    private int tipoCotizante;

    /**
     * Equality flags start false and only validarDiferencias raises them, so false means either a
     * mismatch or that no comparison has run yet.
     */
    private boolean primerNombreIgual = Boolean.FALSE;
    private boolean segundoNombreIgual = Boolean.FALSE;
    private boolean primerApellidoIgual = Boolean.FALSE;
    private boolean segundoApellidoIgual = Boolean.FALSE;
    private boolean codigoEpsIgual = Boolean.FALSE;
    private boolean upcAdicionalIgual = Boolean.FALSE;

    /**
     * Set by the second constructor or setFoundInBduaDB, never by validarDiferencias; while it is
     * false, both existenDiferencias checks return false whatever the flags hold.
     */
    private boolean foundInBduaDB;

    private AfiliadoBduaVO afiliadoBduaVO;
    private BduaAction bduaAction;
    /**
     * Starts with DO_NOTHING, not found and no BDUA record, so a later validarDiferencias clears
     * every flag unless setAfiliadoBduaVO is called first.
     */
    public AfiliadoValidadoBduaVO(String tipoDocumento, String nroDocumento, String primerNombre, String segundoNombre, String primerApellido,
            String segundoApellido, String codigoEPS, int upcAdicional, int tipoCotizante) {
        this.bduaAction = BduaAction.DO_NOTHING;
        foundInBduaDB = Boolean.FALSE;
        this.tipoDocumento = tipoDocumento;
        this.nroDocumento = nroDocumento;
        this.primerNombre = primerNombre;
        this.segundoNombre = segundoNombre;
        this.primerApellido = primerApellido;
        this.segundoApellido = segundoApellido;
        this.codigoEPS = codigoEPS;
        this.upcAdicional = upcAdicional;
        this.tipoCotizante = tipoCotizante;
    }

    /**
     * Unboxes currentUpcAdcional and tipoCotizante, so a null in either throws
     * NullPointerException before the affiliate is marked as found.
     */
    public AfiliadoValidadoBduaVO(String tipoIdentificacion, String nroIdentificacion, String currentPrimerNombre, String currentSegundoNombre, String currentPrimerApellido, String currentSegundoApellido, String currentCodigoEPS, Integer currentUpcAdcional, Integer tipoCotizante, AfiliadoBduaVO afiliadoBduaVO) {
        this(tipoIdentificacion, nroIdentificacion, currentPrimerNombre, currentSegundoNombre, currentPrimerApellido, currentSegundoApellido, currentCodigoEPS,
                currentUpcAdcional.intValue(), tipoCotizante.intValue());
        // Must come after the delegated constructor, which sets foundInBduaDB to false.
        foundInBduaDB = Boolean.TRUE;
        this.afiliadoBduaVO = afiliadoBduaVO;
    }

    public boolean isFoundInBduaDB() {
        return foundInBduaDB;
    }

    public void setFoundInBduaDB(boolean foundInBduaDB) {
        this.foundInBduaDB = foundInBduaDB;
    }

    public AfiliadoBduaVO getAfiliadoBduaVO() {
        return afiliadoBduaVO;
    }

    public void setAfiliadoBduaVO(AfiliadoBduaVO afiliadoBduaVO) {
        this.afiliadoBduaVO = afiliadoBduaVO;
    }

    /**
     * With a record attached, a text field matches only when both sides are non-null and equal
     * after trimming and ignoring case, so " ana " matches "ANA" while two null second names do
     * not match. This branch only raises flags and never clears one left true by an earlier call.
     */
    public void validarDiferencias() {
        // No record to compare against, so every flag is reset to false.
        if (afiliadoBduaVO == null) {
            boolean booleanValue = Boolean.FALSE;
            upcAdicionalIgual = booleanValue;
            codigoEpsIgual = booleanValue;
            segundoApellidoIgual = booleanValue;
            primerApellidoIgual = booleanValue;
            segundoNombreIgual = booleanValue;
            primerNombreIgual = booleanValue;
        } else {
            String primerNombreBdua = afiliadoBduaVO.getPrimerNombre();
            String segundoNombreBdua = afiliadoBduaVO.getSegundoNombre();
            String primerApellidoBdua = afiliadoBduaVO.getPrimerApellido();
            String segundoApellidoBdua = afiliadoBduaVO.getSegundoApellido();
            String codigoEpsBdua = afiliadoBduaVO.getCodigoEPS();
            int upcAdicionalBdua = afiliadoBduaVO.getLiquidacionUPC();

            if (primerNombreBdua != null && primerNombre != null && primerNombreBdua.trim().equalsIgnoreCase(primerNombre.trim())) {
                primerNombreIgual = Boolean.TRUE;
            }
            if (segundoNombreBdua != null && segundoNombre != null && segundoNombreBdua.trim().equalsIgnoreCase(segundoNombre.trim())) {
                segundoNombreIgual = Boolean.TRUE;
            }
            if (primerApellidoBdua != null && primerApellido != null && primerApellidoBdua.trim().equalsIgnoreCase(primerApellido.trim())) {
                primerApellidoIgual = Boolean.TRUE;
            }
            if (segundoApellidoBdua != null && segundoApellido != null && segundoApellidoBdua.trim().equalsIgnoreCase(segundoApellido.trim())) {
                segundoApellidoIgual = Boolean.TRUE;
            }

            /**
             * La información de salud no se compara para el tipo de
             * cotizante 40.
             */
            if (tipoCotizante != 40) {
                if (codigoEpsBdua != null && codigoEPS != null && codigoEpsBdua.trim().equalsIgnoreCase(codigoEPS.trim())) {
                    codigoEpsIgual = Boolean.TRUE;
                }
                // Compares the declared extra UPC with the BDUA liquidacionUPC value as plain
                // ints.
                if (upcAdicionalBdua == upcAdicional) {
                    upcAdicionalIgual = Boolean.TRUE;
                }
            } else {
                // Left out of the comparison, so type 40 reports no health differences.
                codigoEpsIgual = Boolean.TRUE;
                upcAdicionalIgual = Boolean.TRUE;
            }
        }
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setUpcAdicionalIgual(Boolean upcAdicionalIgual) {
        this.upcAdicionalIgual = upcAdicionalIgual;
    }

    public boolean isPrimerNombreIgual() {
        return primerNombreIgual;
    }

    public boolean isSegundoNombreIgual() {
        return segundoNombreIgual;
    }

    public boolean isPrimerApellidoIgual() {
        return primerApellidoIgual;
    }

    public boolean isSegundoApellidoIgual() {
        return segundoApellidoIgual;
    }

    public boolean isUpcAdicionalIgual() {
        return upcAdicionalIgual;
    }

    public boolean isCodigoEpsIgual() {
        return codigoEpsIgual;
    }

    /**
     * True only when the affiliate was found and at least one of the six flags is false; for
     * example, a found affiliate whose names match but whose EPS code differs yields true.
     */
    public boolean existenDiferencias() {
        return foundInBduaDB && (!primerNombreIgual || !segundoNombreIgual || !primerApellidoIgual || !segundoApellidoIgual || !codigoEpsIgual || !upcAdicionalIgual);
    }

    /**
     * Looks only at the EPS code and extra UPC flags; for tipoCotizante 40 with a record attached,
     * validarDiferencias sets both true, so this returns false.
     */
    public boolean existenDiferenciasEnInformacionSalud() {
        return foundInBduaDB && (!codigoEpsIgual || !upcAdicionalIgual);
    }

    public String getPrimerApellido() {
        return primerApellido;
    }

    public void setPrimerApellido(String primerApellido) {
        this.primerApellido = primerApellido;
    }


    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public String getNroDocumento() {
        return nroDocumento;
    }

    public String getPrimerNombre() {
        return primerNombre;
    }

    public String getSegundoNombre() {
        return segundoNombre;
    }

    public String getSegundoApellido() {
        return segundoApellido;
    }

    public String getCodigoEPS() {
        return codigoEPS;
    }

    public int getUpcAdicional() {
        return upcAdicional;
    }

    public BduaAction getBduaAction() {
        return bduaAction;
    }

    /**
     * Only this setter changes the action after construction.
     */
    public void setBduaAction(BduaAction bduaAction) {
        this.bduaAction = bduaAction;
    }
}
