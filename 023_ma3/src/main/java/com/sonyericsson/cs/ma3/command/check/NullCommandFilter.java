/*
 * Answers false for every command, null included, since the argument is never read.
 */
package com.sonyericsson.cs.ma3.command.check;

/**
 * Supports no command.
 */
public class NullCommandFilter implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {
		return false;
	}

}
