/*
 * Possible outcomes of checking an affiliate against its BDUA record.
 */
package net.dordelix.pila.validadores;

public enum BduaAction {

    DO_NOTHING,
    OPTIONAL_CHANGES,
    MANDATORY_CHANGES,
    INFORMATION_ONLY;

}
