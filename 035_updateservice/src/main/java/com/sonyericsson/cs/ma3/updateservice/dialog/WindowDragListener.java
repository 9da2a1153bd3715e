package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An adapter that allows users to drag the window around by its title bar.
 */
class WindowDragListener extends MouseAdapter {
	private boolean dragging = false;
	private int pressX = 0;
	private int pressY = 0;
	final BorderlessDialog window;

	/**
	 * A mouse listener that takes the motion of the mouse and moves the provided window accordingly.
	 *
	 * @param parentFrame
	 *            The window that is to be moved
	 */
	WindowDragListener(final BorderlessDialog parentFrame) {
		super();
		window = parentFrame;
	}

	/**
	 * Alerts the listener that a mouse press occured and determines whether is should initiate a drag or not.
	 *
	 * @param e
	 *            The MouseEvent corresponding to the mouse press that occured
	 */
	@Override
	public void mousePressed(final MouseEvent e) {
		// Ignore anything but left-button clicks
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}

		if (BorderlessDialog.getTitleBarBounds(window).contains(e.getPoint())) {
			// Ignore presses that the frame border takes for itself
			if (FrameBorder.handleMouse(BorderlessDialog.getFrameBorder(window), e)) {
				return;
			}

			dragging = true;
			pressX = e.getX();
			pressY = e.getY();
		}
	}

	/**
	 * Alerts the listener of a mouse drag. If a drag is in progress, the window is moved to follow the mouse.
	 *
	 * @param e
	 *            The MouseEvent object corresponding to the drag event
	 */
	@Override
	public void mouseDragged(final MouseEvent e) {
		if (dragging) {
			final Component source = (Component) e.getSource();
			final Point p = source.getLocationOnScreen();
			final int x = p.x + e.getX() - pressX;
			final int y = p.y + e.getY() - pressY;
			window.setLocation(x, y);
		}
	}

	/**
	 * Alerts the window that a mouse release occured. If it was the end of a drag, it is marked as such.
	 *
	 * @param e
	 *            The MouseEvent object corresponding to the release event
	 */
	@Override
	public void mouseReleased(final MouseEvent e) {
		// Ignore anything but left-button clicks
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}

		if (dragging) {
			dragging = false;
		}
	}
}
