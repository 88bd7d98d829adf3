/*
 * Prints one fixed five-character field cut from a hard-coded fixed-width text record.
 */
package com.zennovel.arboldesiciones.demo;

public class Main
{

    public static void main(String[] args)
    {
        String linea = "0200001CC256363          0100  11001DIEJI               FIRNIF                        JFROJ                                              X";

        // The end index is exclusive, so characters 2 to 6 are taken and 00001 is printed.
        String sub = linea.substring(2, 7);

        System.out.println(sub);
    }
}
