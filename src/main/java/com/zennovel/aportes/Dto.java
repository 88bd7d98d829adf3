/*
 * Mutable holder of a tarifa double, a diasCotizados count and a long valorEsperado, visible only
 * within com.zennovel.aportes.
 */
package com.zennovel.aportes;

class Dto {
    private double tarifa;
    private int diasCotizados;
    private long valorEsperado;

    /**
     * Argument order is days, rate, expected value, unlike the field order; nothing validates any
     * of them.
     */
    public Dto(int diasCotizados, double tarifa, long valorEsperado) {
        this.tarifa = tarifa;
        this.diasCotizados = diasCotizados;
        this.valorEsperado = valorEsperado;
    }

    public double getTarifa() {
        return tarifa;
    }

    public void setTarifa(double tarifa) {
        this.tarifa = tarifa;
    }

    public int getDiasCotizados() {
        return diasCotizados;
    }

    public void setDiasCotizados(int diasCotizados) {
        this.diasCotizados = diasCotizados;
    }

    public void setValorEsperado(long valorEsperado) {
        this.valorEsperado = valorEsperado;
    }

    public long getValorEsperado() {
        return valorEsperado;
    }
}
