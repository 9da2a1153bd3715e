/*
 * Passes each hyperlink event on to the listener its LinkPanel holds at that moment, and drops the
 * event when no listener is set.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class LinkForwarder implements HyperlinkListener {
	final LinkPanel panel;

	LinkForwarder(final LinkPanel panel) {
		this.panel = panel;
	}

	@Override
	public void hyperlinkUpdate(final HyperlinkEvent e) {
		if (LinkPanel.getHyperlinkListener(panel) != null) {
			LinkPanel.getHyperlinkListener(panel).hyperlinkUpdate(e);
		}
	}

}
