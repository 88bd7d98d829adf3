/*
 * Builds text of the form "[ERROR F001] message", filling the template placeholders through
 * MessageFormat only when arguments are given.
 */
package com.zennovel.util;

import java.text.MessageFormat;

public class ReliquidadorErrorMsg {

	public static String getErrorMsg(ReliquidadorError INTERSSI_ERROR, Object... args) {

		String msgError;

		
		if (args == null || args.length == 0) {
			msgError = INTERSSI_ERROR.getErrorMsg();
		} else {
			msgError = MessageFormat.format(INTERSSI_ERROR.getErrorMsg(), args);
		}
		
		return "[ERROR " + INTERSSI_ERROR.name() + "] " + msgError;
		
	}
}
