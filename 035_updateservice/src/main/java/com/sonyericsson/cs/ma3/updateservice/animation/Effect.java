package com.sonyericsson.cs.ma3.updateservice.animation;

/**
 * An effect that can be run on a sprite during the course of a Timeline
 */
abstract class Effect {

	protected final Sprite sprite;

	Effect(final Sprite sprite) {
		this.sprite = sprite;
	}

	/**
	 * Called when the Effect is about to be applied to a sprite
	 */
	void start() {
		// Default is to do nothing.
	}

	/**
	 * Called when the effect has been applied to a sprite
	 */
	void end() {
		// Default is to do nothing.
	}

	/**
	 * Applies the state the effect should have at the given progress.
	 * 
	 * @param progress
	 *            the progress so far, from 0f to 1f
	 */
	abstract void apply(final float progress);

}
