/*
 * A checked exception that holds only the message given to its single constructor, with no cause
 * or extra fields.
 */
package com.zennovel.arboldesiciones.exception;

public class NodeCouldNotBeResolvedException extends Exception
{

    private static final long serialVersionUID = -1999219520452858911L;

    public NodeCouldNotBeResolvedException(String pMessage)
    {
        super(pMessage);
    }

}
