package com.sonyericsson.cs.ma3.updateservice.animation;

import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;

import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

/**
 * A very simple implementation of the Scene interface.
 */
public class SimpleScene implements Scene {

    private final List<Sprite> sprites;
    private final List<Timeline> timelines;

    /**
	 * Constructs a new scene.
	 */
    public SimpleScene() {
        sprites = new LinkedList<Sprite>();
        timelines = new LinkedList<Timeline>();
    }

    /**
	 * Creates and adds a new timeline to the scene.
	 *
	 * @param duration
	 *            the duration of the timeline in milliseconds
	 * @return a pointer to the newly created timeline so effects can be added
	 *         to it afterwards.
	 */
    public Timeline addTimeline(final int duration) {
        final Timeline timeline = new Timeline(duration);
        timelines.add(timeline);
        return timeline;
    }

    /**
	 * Add a sprite from an image. The name of the image, without anything up
	 * to the first slash, is used internally.
	 *
	 * @param imageName
	 *            path and name of the image.
	 * @param x
	 *            start position
	 * @param y
	 *            start position
	 * @return The created sprite
	 */
    public Sprite addSpriteFromResource(final String imageName, final int x, final int y) {
        final BufferedImage image = ImageLoader.loadImage(imageName);
        int pos = imageName.indexOf("/");
        String name = imageName;
        if (pos != -1) {
            name = imageName.substring(pos + 1);
        }
        return addSpriteAt(name, image, x, y);
    }

    public Sprite addSprite(final String name, final Image image, final Point position) {
        final Sprite sprite = new Sprite(name, image, position);
        sprites.add(sprite);
        return sprite;
    }

    /**
	 * A helper method for adding a sprite at a specific position.
	 *
	 * @param name
	 *            an internal name of the sprite
	 * @param image
	 *            the image of it
	 * @param x
	 *            the horizontal starting position
	 * @param y
	 *            the vertical starting position
	 * @return the created sprite
	 */
    public Sprite addSpriteAt(final String name, final Image image, final int x, final int y) {
        return addSprite(name, image, new Point(x, y));
    }

    public void hideSprites(final Sprite... sl) {
        for (final Sprite s : sl) {
            s.setAlpha(0f);
        }
    }

    /**
	 * Adds a fade in/out effect to the specified sprites to a timeline.
	 *
	 * @param timeline
	 *            the timeline to add to.
	 * @param direction
	 *            the direction of the fade
	 * @param slist
	 *            the sprites to fade.
	 */
    public void addFades(final Timeline timeline, final TransitionType direction, final Sprite... slist) {
        for (final Sprite sprite : slist) {
            timeline.addEffect(new FadeEffect(sprite, direction));
        }
    }

    @Override
    public List<Sprite> getSprites() {
        return sprites;
    }

    @Override
    public List<Timeline> getTimelines() {
        return timelines;
    }
}
