package com.sonyericsson.cs.ma3.updateservice.animation;

/**
 * A very simple effect that sets the visibility of a sprite when the effect
 * ends.
 */
public class VisibilityEffect extends Effect {

    private final boolean visible;

    public VisibilityEffect(final Sprite s, final boolean visible) {
        super(s);
        this.visible = visible;
    }

    @Override
    void apply(final float progress) {
    }

    @Override
    void end() {
        if (visible) {
            sprite.setAlpha(1f);
        } else {
            sprite.setAlpha(0f);
        }
    }

    @Override
    void start() {
        // Nothing to do.
    }

}
