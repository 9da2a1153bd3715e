package com.sonyericsson.cs.ma3.updateservice.animation;

import java.util.LinkedList;
import java.util.List;

/**
 * A timeline is a list of effects along with a duration. A scene may have any
 * number of timelines.
 */
public class Timeline {

    private final List<Effect> effects;
    private final int duration;

    /**
	 * Constructs a new Timeline. Effects are not added at construction.
	 *
	 * @param duration
	 *            the duration of the animation, in milliseconds.
	 */
    public Timeline(final int duration) {
        this.duration = duration;
        effects = new LinkedList<Effect>();
    }

    /**
	 * Adds an effect to the timeline.
	 *
	 * @param e
	 *            the effect to add
	 */
    public void addEffect(final Effect e) {
        effects.add(e);
    }

    public void addEffects(final Effect... el) {
        for (final Effect e : el) {
            addEffect(e);
        }
    }

    /*
	 * Returns the live list of effects of this timeline.
	 */
    List<Effect> getEffects() {
        return effects;
    }

    /**
	 * Retrieve the duration of the animation.
	 *
	 * @return the duration in milliseconds.
	 */
    public int getDuration() {
        return duration;
    }

    /**
	 * Called when the timeline begins to signal to all effects that they
	 * should do preparations.
	 */
    void start() {
        for (final Effect e : effects) {
            e.start();
        }
    }

    /**
	 * Called when the timeline ends to signal to all effects that the run is
	 * complete.
	 */
    void end() {
        for (final Effect e : effects) {
            e.end();
        }
    }

    /**
	 * Tell all effects to apply.
	 *
	 * @param progress
	 *            a float between 0 and 1.
	 */
    void apply(final float progress) {
        for (final Effect e : effects) {
            e.apply(progress);
        }
    }
}
