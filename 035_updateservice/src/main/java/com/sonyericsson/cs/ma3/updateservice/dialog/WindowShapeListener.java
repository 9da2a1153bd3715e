package com.sonyericsson.cs.ma3.updateservice.dialog;

import com.sun.awt.AWTUtilities;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.RoundRectangle2D;

class WindowShapeListener extends ComponentAdapter {
	final BorderlessDialog window;

	WindowShapeListener(final BorderlessDialog parentFrame) {
		super();
		window = parentFrame;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		final int w = window.getWidth();
		final int h = window.getHeight();

		// Create a rounded shape
		final RoundRectangle2D.Double shape = new RoundRectangle2D.Double(0.0, 0.0, w, h, 8.0, 8.0);

		// Keep the title bar as wide as the window
		BorderlessDialog.getTitleBarBounds(window).width = w;

		// Clip the window to the rounded shape
		AWTUtilities.setWindowShape(window, shape);
	}
}
