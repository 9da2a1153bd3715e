package com.sonyericsson.cs.ma3.command.check;

/**
 * Supports only the commands of the loader stage.
 */
public class LoaderCommandFilter implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {
		switch (command) {
		case READYTORECEIVELOADER:
		case GETLOADERVERSION:
		case GETLOADERAID:
		case GETLOADERROOT:
		case SETBOOTLOADERFLAG:
			return true;
		default:
			return false;
		}
	}

}
