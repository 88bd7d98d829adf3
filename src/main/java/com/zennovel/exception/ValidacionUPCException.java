/*
 * Checked exception that carries only a message.
 */
package com.zennovel.exception;

public class ValidacionUPCException extends Exception {

	private static final long serialVersionUID = 6057094792722981415L;

	public ValidacionUPCException(String message) {
		super(message);
	}
}
