package net.dordelix.pila.misc;

/**
 * Representa una enumeración con un valor asignado
 */
public interface EnumValue {
    /**
     * Returns the stored code exactly as written, including any leading zero.
     */
    String getValor();
}
