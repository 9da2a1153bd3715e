/*
 * Builds a read-only, non-focusable, transparent text pane with no border, the shared ink colour
 * and a 13-point plain font. Its content type comes from a constant decoded once when the class
 * loads. The one-argument constructor passes the transparent colour to the two-argument one.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

public class HtmlTextPane extends JTextPane {
	private static final long serialVersionUID = 1L;

	private static final String contentType;

	static {
		// The string is stored XOR-encoded and decoded once when the class loads
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			// The mask repeats every five characters by position, so character 7 (7 % 5 = 2) is
			// XORed with 5 and character 10 with 82 again.
			switch (i % 5) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 86;
					break;
				default:
					mask = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		contentType = new String(chars).intern();
	}

	public HtmlTextPane(final String text) {
		this(text, Colors.transparent);
	}

	public HtmlTextPane(final String text, final Color backgroundColor) {
		super();

		// The content type is set before the text so that setText parses the text under the new
		// editor kit rather than the default one.
		setContentType(contentType);

		setText(text);
		setBorder(BorderFactory.createEmptyBorder());

		setBackground(backgroundColor);
		setForeground(Colors.ink);
		setFont(FontCache.getPlainFont(13));

		setEditable(false);
		setFocusable(false);
		setOpaque(false);
	}

}
