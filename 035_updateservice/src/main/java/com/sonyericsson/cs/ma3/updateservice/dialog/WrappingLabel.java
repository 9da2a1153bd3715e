package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A JLabel with automatic text wrapping.
 */
public class WrappingLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	private final int maxWidth;
	private String text;

	private static final String[] strings;

	static {
		// The strings are stored XOR-encoded and decoded once when the class loads
		final String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 5) {
					case 0:
						mask = 20;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 61;
						break;
					default:
						mask = 53;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}

	public WrappingLabel(final int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public void paint(final Graphics g) {
		// Apply some anti-aliasing to the font when available
		final Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		super.paint(g2d);
	}

	public WrappingLabel(final String text, final int maxWidth) {
		this.maxWidth = maxWidth;
		setText(text);
	}

	@Override
	public void setText(final String given) {
		final String text = given == null ? "" : given;
		this.text = text;
		if (text.toLowerCase().contains(strings[1])) {
			super.setText(text);
		}
		else {
			super.setText(strings[1] + text + strings[0]);
		}
	}

	public void sizeToText() {
		final FontMetrics font = getFontMetrics(getFont());
		int remainingWidth = font.stringWidth(text);
		int lineCount = 1;

		// Count how many lines of the maximum width the text needs
		while (remainingWidth > maxWidth) {
			remainingWidth -= maxWidth;
			lineCount += 1;
		}
		// If the text needs more than one line, resize the component to
		// accommodate the number of lines
		if (lineCount > 1) {
			final int step = font.getHeight();
			final int lines = lineCount;
			int h = step * lines;
			setPreferredSize(new Dimension(maxWidth, h));

			// Align the text to the top
			setVerticalAlignment(SwingConstants.TOP);
		}
	}

}
