/*
 * Error codes with MessageFormat templates; F001 takes the rejected date text as {0} and the
 * required format as {1}.
 */
package com.zennovel.util;

public enum ReliquidadorError {

	F001("La fecha \"{0}\" no tiene el formato de fecha requirido para realizar la conversi\u00f3n ({1})"), ;

	private final String errorMsg;

	ReliquidadorError(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	protected String getErrorMsg() {
		return errorMsg;
	}
}
