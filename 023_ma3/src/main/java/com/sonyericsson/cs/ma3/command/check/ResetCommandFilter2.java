package com.sonyericsson.cs.ma3.command.check;

/**
 * Like {@link ResetCommandFilter}, but RESET is supported too.
 */
public class ResetCommandFilter2 extends ResetCommandFilter {

	@Override
	public boolean isSupported(Command command) {
		return command == Command.RESET || super.isSupported(command);
	}

}
