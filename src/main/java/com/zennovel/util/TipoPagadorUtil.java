/*
 * Reports whether a payer type code counts as active: codes 1 to 4 give true, and any other code
 * gives false.
 */
package com.zennovel.util;

public class TipoPagadorUtil {
    
    public static boolean isActivo(int tipoPagador){
        boolean activo=false;
        
        switch (tipoPagador){
                case 1: activo=true;
                case 2: activo=true;
                case 3: activo=true;
                case 4: activo=true;
        }        
        return activo;    
    }
}
