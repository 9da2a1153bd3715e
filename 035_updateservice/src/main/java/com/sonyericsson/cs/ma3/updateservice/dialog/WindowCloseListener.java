package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A listener class that receives notification from OS windowing upon the closing of the window. If the frame is
 * highlighted the application is closed, otherwise the attempt is logged.
 */
class WindowCloseListener extends WindowAdapter {
	final FrameBorder frame;

	private static final String message;

	static {
		// The string is stored XOR-encoded and decoded once when the class loads
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 5) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 122;
					break;
				default:
					mask = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		message = new String(chars).intern();
	}

	/**
	 * A listener class that receives notification from OS windowing upon the closing of the window.
	 *
	 * @param frame
	 *            the frame border of the window
	 */
	WindowCloseListener(final FrameBorder frame) {
		super();
		this.frame = frame;
	}

	/**
	 * Upon the close event, alert the frame that the close button on the OS window has been clicked
	 *
	 * @param we
	 *            the window event
	 */
	@Override
	public void windowClosing(final WindowEvent we) {
		// If the frame is highlighted, close down
		if (FrameBorder.isHighlighted(frame)) {
			frame.closeApplication();
		}
		else {
			BorderlessDialog.getLogger().log(message);
		}
	}

}
