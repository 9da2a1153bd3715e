package com.sonyericsson.cs.ma3.updateservice.animation;

/**
 * A simple fade in/out effect. When fading in, the first frame will be totally
 * transparent and the last frame will be totally visible; fading out runs the
 * other way.
 */
public class FadeEffect extends Effect {

	private final TransitionType direction;

	public FadeEffect(final Sprite sprite, final TransitionType direction) {
		super(sprite);
		this.direction = direction;
	}

	@Override
	void apply(final float progress) {
		if (direction == TransitionType.FadeIn) {
			sprite.setAlpha(progress);
		} else {
			sprite.setAlpha(1.0f - progress);
		}
	}

}
