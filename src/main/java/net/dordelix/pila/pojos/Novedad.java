/*
 * Holds one Novedad: two type strings, tipoNovedad and tipoNovedadIng, plus a start and end
 * LocalDate. All four are set at construction and can be changed through setters.
 */
package net.dordelix.pila.pojos;

import java.time.LocalDate;

public class Novedad {
    private String tipoNovedad;
    private String tipoNovedadIng;
    private LocalDate fechaNovedad;
    private LocalDate fechaFinNovedad;

    /**
     * The argument order differs from the field order because tipoNovedadIng comes last. Swapping
     * the first and last String arguments still compiles. LocalDate is immutable, so sharing
     * instances with the caller cannot alter the stored dates.
     */
    public Novedad(String tipoNovedad, LocalDate fechaNovedad, LocalDate fechaFinNovedad, String tipoNovedadIng) {
        this.tipoNovedad = tipoNovedad;
        this.fechaNovedad = fechaNovedad;
        this.fechaFinNovedad = fechaFinNovedad;
        this.tipoNovedadIng = tipoNovedadIng;
    }

    public String getTipoNovedad() {
        return tipoNovedad;
    }

    public void setTipoNovedad(String tipoNovedad) {
        this.tipoNovedad = tipoNovedad;
    }

    public LocalDate getFechaNovedad() {
        return fechaNovedad;
    }

    public void setFechaNovedad(LocalDate fechaNovedad) {
        this.fechaNovedad = fechaNovedad;
    }

    public LocalDate getFechaFinNovedad() {
        return fechaFinNovedad;
    }

    public void setFechaFinNovedad(LocalDate fechaFinNovedad) {
        this.fechaFinNovedad = fechaFinNovedad;
    }

    public String getTipoNovedadIng() {
        return tipoNovedadIng;
    }

    public void setTipoNovedadIng(String tipoNovedadIng) {
        this.tipoNovedadIng = tipoNovedadIng;
    }
}
