/*
 * Drives one Timeline from its Animator, repainting after each step: begin lets the effects record
 * their starting state and switches the panel to buffered drawing, each timing event applies the
 * progress fraction, and end lets the effects finish.
 */
package com.sonyericsson.cs.ma3.updateservice.animation;

import org.jdesktop.animation.timing.TimingTargetAdapter;

/**
 * A TimingTarget that runs a timeline.
 */
class TimelineTarget extends TimingTargetAdapter {

	private final Timeline timeline;
	final ScenePanel panel;

	TimelineTarget(final ScenePanel panel, final Timeline t) {
		this.panel = panel;
		timeline = t;
	}

	@Override
	public void begin() {
		timeline.start();
		panel.playing = true;
		panel.repaint();
	}

	@Override
	public void end() {
		timeline.end();
		panel.repaint();
	}

	@Override
	public void timingEvent(final float f) {
		timeline.apply(f);
		panel.repaint();
	}
}
