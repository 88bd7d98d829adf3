/*
 * Three package-private constants whose getValor codes run 1 to 3, each one above its ordinal.
 */
package com.zennovel.aportes;

enum TipoCalculo {
    SALARIO_MINIMO(1),
    TOPE_MAXIMO_25(2),
    TOPE_MAXIMO_45(3);

    private int valor;

    TipoCalculo(int valor) {
        this.valor = valor;
    }

    public int getValor() {
        return valor;
    }
}
