/*
 * A checked exception that holds only the message passed to its constructor, with no cause
 * attached.
 */
package com.zennovel.arboldesiciones.exception;

public class BuildTreeRootException extends Exception
{

    private static final long serialVersionUID = -3079731575305240798L;

    public BuildTreeRootException(String pMessage)
    {
        super(pMessage);
    }

}
