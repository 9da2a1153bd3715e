package com.sonyericsson.cs.ma3.command.check;

/**
 * Supports only the version response.
 */
public class ResponseCommandFilter implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {
		return command == Command.GETVERSIONRESPONSE;
	}

}
