package com.sonyericsson.cs.ma3.command.check;

/**
 * Supports the commands that set the phone configuration, and SHUTDOWN.
 */
public class ConfigCommandFilter implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {
		switch (command) {
		case SETBOOTLOADERFLAG:
		case SETECCMODE:
		case SETFLASHPROPERTIES:
		case SETMEMORYCARDID:
		case SETMEMORYCARDVERSION:
		case SETSTARTUPINSERVICEMODE:
		case SHUTDOWN:
			return true;
		default:
			return false;
		}
	}

}
