package com.sonyericsson.cs.ma3.command.check;

/**
 * Like {@link ResetCommandFilter}, but RESET is supported too.
 */
public class ResetCommandFilter2 implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {

		switch (command) {

		case PHONERESET:
		case SHUTDOWN:
		case RESET:
			return true;
		default:
			return false;

		}
	}

}
