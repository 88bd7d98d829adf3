/*
 * Five public constants, each carrying a fixed int code from 1 to 5 via getValor.
 */
package com.zennovel.aportes;

public enum Subsistema {
    AFP(1),
    EPS(2),
    ARP(3),
    PARAFISCALES(4),
    SENA_ICBF(5);

    private int valor;

    Subsistema(int valor) {
        this.valor = valor;
    }

    public int getValor() {
        return valor;
    }
}
