package com.sonyericsson.cs.ma3.updateservice.animation;

import java.awt.Point;

import org.jdesktop.animation.timing.TimingTargetAdapter;

/**
 * Resets the sprites of the scene back to their start positions. The scene
 * needs to have a TimingTrigger running that will call this class at the
 * appropriate time, such as on the last timeline's stop event.
 */
class ResetTarget extends TimingTargetAdapter {

	final ScenePanel panel;

	ResetTarget(final ScenePanel panel) {
		this.panel = panel;
	}

	@Override
	public void end() {
		for (int i = 0; i < ScenePanel.getSprites(panel).size(); i++) {
			((Sprite) ScenePanel.getSprites(panel).get(i)).setPosition((Point) ScenePanel.getInitialPositions(panel).get(i));
		}
	}

}
