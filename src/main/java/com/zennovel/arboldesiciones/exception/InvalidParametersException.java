/*
 * A checked exception that holds only a caller-supplied message; throwing methods must declare it.
 */
package com.zennovel.arboldesiciones.exception;

public class InvalidParametersException extends Exception
{
    private static final long serialVersionUID = 1138518075128427092L;

    public InvalidParametersException(String pMessage)
    {
        super(pMessage);
    }
}
