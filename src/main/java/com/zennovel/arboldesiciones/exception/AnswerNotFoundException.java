/*
 * A checked exception that holds only the message passed to its constructor; callers must catch or
 * declare it.
 */
package com.zennovel.arboldesiciones.exception;

public class AnswerNotFoundException extends Exception
{

    private static final long serialVersionUID = -3218723425509138471L;

    public AnswerNotFoundException(String pMessage)
    {
        super(pMessage);
    }

}
