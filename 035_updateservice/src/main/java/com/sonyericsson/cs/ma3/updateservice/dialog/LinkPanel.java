/*
 * Shows one or more read-only HtmlTextPane items in a MigLayout panel and numbers them with circle
 * badges when there is more than one. setTexts and setEntries rebuild the content. Every pane
 * reports link events through one shared LinkForwarder, which reads the listener stored by
 * setHyperlinkListener only when an event fires, so a listener set later also covers panes already
 * shown.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkListener;

import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that can be assigned lines of text and display them as labels.
 */
public class LinkPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] strings;

	static {
		// The strings are stored XOR-encoded and decoded once when the class loads
		final String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 5) {
					case 0:
						mask = 112;
						break;
					case 1:
						mask = 47;
						break;
					case 2:
						mask = 4;
						break;
					case 3:
						mask = 59;
						break;
					default:
						mask = 6;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * Built once in the constructor and added to every pane that setTexts creates.
	 */
	private final HyperlinkListener linkHandler;
	private HyperlinkListener hyperlinkListener;

	public LinkPanel() {
		super(new MigLayout(strings[2], strings[1], strings[0]));

		setBackground(Colors.mistGray);

		linkHandler = new LinkForwarder(this);
	}

	public void setHyperlinkListener(final HyperlinkListener hyperlinkListener) {
		this.hyperlinkListener = hyperlinkListener;
	}

	/**
	 * Existing children are removed first, so a repeated call replaces the content rather than
	 * appending to it. With three texts each item gets badge 1, 2 or 3 and one constraint, while a
	 * single text gets no badge and the other constraint. An empty call leaves the panel empty.
	 */
	public void setTexts(final String... texts) {
	    removeAll();

	    int counter = 1;
	    final boolean useBadges = texts.length > 1 ? true : false;

		for (final String text : texts) {
			final JTextPane htmlHolder = new HtmlTextPane(text);
			htmlHolder.addHyperlinkListener(linkHandler);
			htmlHolder.setFocusable(false);

			if (useBadges) {
		        // The number badge that appears in front of items in a list.
		        add(new CircleBadge(Integer.toString(counter)));
		        add(htmlHolder, strings[4]);
			}
			else {
		        add(htmlHolder, strings[3]);
			}

		    counter++;
		}

		revalidate();
		repaint();
	}

	/**
	 * Copies each instruction's text into an array in list order and hands it to setTexts, so
	 * badge numbers follow the list order.
	 */
	public void setEntries(final List<Instruction> entries) {
		final String[] texts = new String[entries.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = entries.get(i).getText();
		}

		setTexts(texts);
	}

	/**
	 * Read by LinkForwarder on each event, and the result may be null.
	 */
	static HyperlinkListener getHyperlinkListener(final LinkPanel panel) {
		return panel.hyperlinkListener;
	}

}
