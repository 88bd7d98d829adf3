/*
 * Holds a main method that takes any arguments and does nothing.
 */
package com.zennovel.aportes;

public class CalculadorTester {
    public static void main(String ... args){
    }
}
