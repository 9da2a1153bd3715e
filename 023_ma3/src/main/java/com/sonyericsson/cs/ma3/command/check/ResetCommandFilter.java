/*
 * Accepts only the PHONERESET and SHUTDOWN commands and rejects every other value.
 */
package com.sonyericsson.cs.ma3.command.check;

public class ResetCommandFilter implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {

		switch (command) {

		case PHONERESET:
		case SHUTDOWN:
			return true;
		default:
			return false;

		}
	}

}
