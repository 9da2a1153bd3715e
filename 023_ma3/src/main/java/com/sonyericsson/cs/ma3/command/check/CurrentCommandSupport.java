package com.sonyericsson.cs.ma3.command.check;

/**
 * The command set of current phones, used for every phone kind the table does not name: all
 * commands are supported.
 */
public class CurrentCommandSupport implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {
		return command != null;
	}

}
