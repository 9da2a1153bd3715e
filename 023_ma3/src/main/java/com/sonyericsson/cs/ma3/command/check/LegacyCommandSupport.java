package com.sonyericsson.cs.ma3.command.check;

/**
 * Legacy phones answer the standard command set only.
 */
public class LegacyCommandSupport implements CommandSupport {

	private final CommandSupport standard = new StandardCommandFilter();

	@Override
	public boolean isSupported(Command command) {
		return standard.isSupported(command);
	}

}
