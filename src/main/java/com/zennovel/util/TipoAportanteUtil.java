/*
 * Translates contributor type codes between two numbering schemes and classifies them.
 * convertirActivos maps codes 5 to 14 down to 2 to 11, and convertirActivosaInterssi maps them
 * back. The BD pair does the same for codes 5 to 8 only. Any code a method does not list passes
 * through unchanged.
 */
package com.zennovel.util;

public class TipoAportanteUtil {
    //Metodo que devuelve el tipo de aportante activo
    public static int convertirActivos(int tipoAportante) {
        // The else-if chain applies exactly one mapping. With separate ifs, a reassigned value
        // would be tested again, so 6 would become 5 and then 3.
        if (tipoAportante == 5) {
            tipoAportante = 3;
        } else if (tipoAportante == 6) {
            tipoAportante = 5;
        } else if (tipoAportante == 7) {
            tipoAportante = 6;
        } else if (tipoAportante == 8) {
            tipoAportante = 7;
        }else if (tipoAportante == 9) {
            tipoAportante = 2;
        }else if (tipoAportante == 10) {
            tipoAportante = 4;
        }else if (tipoAportante == 11) {
            tipoAportante = 8;
        }else if (tipoAportante == 12) {
            tipoAportante = 9;
        }else if (tipoAportante == 13){
            tipoAportante = 10;
        }else if (tipoAportante == 14){
            tipoAportante = 11;
        }
        // Codes outside 5 to 14 are returned as given: for example, 9 yields 2, while 2 and 3 stay
        // 2 and 3.
        return tipoAportante;
    }
    
    //Metodo que devuelve el tipo de aportante activo para guardar en BD
    public static int convertirActivosParaGuardarBD(int tipoAportante) {
        // Uses the same mapping as convertirActivos, limited to 5 to 8; codes 9 to 14 are returned
        // unchanged.
        if (tipoAportante == 5) {
            tipoAportante = 3;
        } else if (tipoAportante == 6) {
            tipoAportante = 5;
        } else if (tipoAportante == 7) {
            tipoAportante = 6;
        } else if (tipoAportante == 8) {
            tipoAportante = 7;
        }
        return tipoAportante;
    }
    
    //Metodo que devuelve el tipo de aportante activo de interssi bd a interssi
    public static int convertirActivosaInterssiBD(int tipoAportante) {
        // Inverse of convertirActivosParaGuardarBD: 3, 5, 6 and 7 go back to 5, 6, 7 and 8.
        // Because of else-if, a 3 turned into 5 is not tested again and does not go on to 6.
        if (tipoAportante == 3) {
            tipoAportante = 5;
        } else if (tipoAportante == 5) {
            tipoAportante = 6;
        } else if (tipoAportante == 6) {
            tipoAportante = 7;
        } else if (tipoAportante == 7) {
            tipoAportante = 8;
        } 
        return tipoAportante;
    }

    //Metodo que devuelve el tipo de aportante pensionado
    public static int convertirPensionados(int tipoAportante) {
        // Every branch returns the argument as it is, so the result always equals the input.
        if (tipoAportante == 1) {
            return tipoAportante;
        }else if(tipoAportante == 2){
            return tipoAportante;        
        }else if (tipoAportante == 3){
            return tipoAportante;
        }else if (tipoAportante == 4){
            return tipoAportante;
        }else{
            return tipoAportante;
        }    
    }
    
    /**
     * Returns true for 1 and for 5 through 14; 2, 3, 4 and every other value give false.
     */
    public static boolean isActivo(int tipoAportante) {
        if (tipoAportante == 5) {
            return true;
        }else if(tipoAportante == 6){
            return true;
        }else if(tipoAportante == 7){
            return true;
        }else if(tipoAportante == 8){
            return true;
        }else if (tipoAportante == 9){
            return true;
        }else if (tipoAportante == 10){
            return true;
        }else if(tipoAportante ==11 ){
            return true;
        }else if(tipoAportante == 12){
            return true;
        }else if(tipoAportante == 1){
            return true;
        }else if(tipoAportante == 13){
            return true;
        }else if(tipoAportante == 14){
            return true;
        }        
        return false;
    }
    
    //Metodo que devuelve el tipo de aportante activo de interssi bd a interssi
    public static int convertirActivosaInterssi(int tipoAportante) {
        // Inverse of convertirActivos for results 2 to 11, e.g. 3 back to 5 and 11 back to 14.
        if (tipoAportante == 3) {
            tipoAportante = 5;
        } else if (tipoAportante == 5) {
            tipoAportante = 6;
        } else if (tipoAportante == 6) {
            tipoAportante = 7;
        } else if (tipoAportante == 7) {
            tipoAportante = 8;
        } else if (tipoAportante == 2) {
            tipoAportante = 9;
        } else if (tipoAportante == 4) {
            tipoAportante = 10;
        } else if (tipoAportante == 8) {
            tipoAportante = 11;
        } else if (tipoAportante == 9){
            tipoAportante = 12;            
        } else if (tipoAportante == 10){
            tipoAportante = 13;            
        } else if (tipoAportante == 11){
            tipoAportante = 14;
        }
        // Inputs 1, 12, 13 and 14 match no branch here and come back unchanged.
        return tipoAportante;
    }
}
