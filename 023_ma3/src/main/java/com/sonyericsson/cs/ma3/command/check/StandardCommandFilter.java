/*
 * Accepts a fixed set of seventeen commands and rejects all others.
 */
package com.sonyericsson.cs.ma3.command.check;

public class StandardCommandFilter implements CommandSupport {

	@Override
	public boolean isSupported(Command command) {
		switch (command) {

		case GETCUSTOMIZATIONVARIANT:
		case GETCUSTOMIZATIONVERSION:
		case GETCUSTOMIZATIONID:
		case GETSOFTWAREVERSION:
		case GETSOFTWAREID:
		case GETPHONENAME:
		case GETSIMLOCKSTATUS:
		case STARTUP:
		case RESET:
		case SHUTDOWN:
		case WRITEGDFS:
		case READGDFS:
		case GETLOADERVERSION:
		case GETIMEI:
		case GETSECMODE:
		case RESETCOUNTERS:
		case GETDRMSTATUS:
			return true;
		// PHONERESET lands here although ResetCommandFilter accepts it; a null command throws
		// NullPointerException at the switch.
		default:
			return false;
		}
	}

}
