package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener designed to detect mouse actions performed on a CloseButton object.
 */
class CloseButtonListener extends MouseAdapter {
	final CloseButton owner;

	CloseButtonListener(final CloseButton owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Detects mouse clicks, checks them for validity, and remembers which ones started on the button.
	 *
	 * @param e
	 *            The MouseEvent object describing the event
	 */
	@Override
	public void mousePressed(final MouseEvent e) {
		// Ignore anything but left-button clicks
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}

		final boolean hitTest = owner.hitTest(e);
		if (hitTest != CloseButton.isPressed(owner)) {
			CloseButton.setPressed(owner, hitTest);
			CloseButton.repaintButton(owner);
		}
	}

	/**
	 * Detects the completion of a click-and-release cycle and closes the application if the release is on the button.
	 *
	 * @param e
	 *            The MouseEvent object describing the event
	 */
	@Override
	public void mouseReleased(final MouseEvent e) {
		if (CloseButton.isPressed(owner)) {
			// Ignore anything but left-button clicks
			if (e.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			CloseButton.setPressed(owner, false);
			CloseButton.repaintButton(owner);

			if (owner.hitTest(e)) {
			    CloseButton.getCloser(owner).closeApplication();
			}
		}
	}

	/**
	 * If the mouse moves over the button, marks the button as hovered and gives feedback.
	 *
	 * @param e
	 *            The MouseEvent object describing the event
	 */
	@Override
	public void mouseMoved(final MouseEvent e) {
		final boolean hitTest = owner.hitTest(e);
		if (hitTest != CloseButton.isHovered(owner)) {
			CloseButton.setHovered(owner, hitTest);
			CloseButton.repaintButton(owner);
		}
	}

}
