package com.sonyericsson.cs.ma3.updateservice.animation;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;

/**
 * A single image that can be animated.
 *
 * Sprites can have their position and alpha animated over time, but nothing
 * else.
 */
public class Sprite {
    private final Image image;
    private final Point position;
    private float alpha;
    private final String name;
    private boolean translucent;

    /**
	 * Create a new sprite.
	 *
	 * @param name
	 *            the internal name of the sprite.
	 * @param image
	 *            the actual image of the sprite
	 * @param p
	 *            the initial position
	 */
    public Sprite(final String name, final Image image, final Point p) {
        this.image = image;
        this.position = new Point(p);
        this.name = name;
        setAlpha(1.0f);
    }

    /**
	 * Sets the alpha value of this sprite.
	 *
	 * This method is typically called from a TimingTarget.
	 *
	 * @param alpha
	 *            the alpha value to set
	 */
    public void setAlpha(final float alpha) {
        this.alpha = alpha;
        translucent = alpha < 1;
    }

    /**
	 * Sets the position of this sprite.
	 *
	 * This method will change the position of this sprite by changing the
	 * coordinates of the Point this sprite was initially constructed with.
	 *
	 * @param p
	 *            the new position
	 */
    public void setPosition(final Point p) {
        position.setLocation(p);
    }

    /*
	 * Returns the live position point of this sprite; changing it moves the
	 * sprite.
	 */
    Point getPosition() {
        return position;
    }

    /**
	 * Actually draws the image to a graphics context.
	 *
	 * @param g2
	 *            the Graphics2D to draw on, with proper rendering hints set up
	 *            already.
	 */
    void draw(final Graphics2D g2) {
        if (translucent) {
            final Composite oldComposite = g2.getComposite();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g2.drawImage(image, position.x, position.y, null);
            g2.setComposite(oldComposite);
        } else {
            g2.drawImage(image, position.x, position.y, null);
        }
    }

    /**
	 * The toString method.
	 *
	 * @return a string representation of the sprite.
	 */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(PREFIX);
        sb.append(name);
        sb.append(X);
        sb.append(position.x);
        sb.append(Y);
        sb.append(position.y);
        if (translucent) {
            sb.append(A);
            sb.append(alpha);
        }
        return sb.toString();
    }

    private static final String[] strings;
    static {
        // The labels are stored XOR-encoded.
        final String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char key[];
            char v;
            key = encoded[n].toCharArray();
            for (int i = 0; i < key.length; ++i) {
                v = key[i];
                switch (i % 5) {
                    case 0:
                        v ^= 6;
                        break;
                    case 1:
                        v ^= 70;
                        break;
                    case 2:
                        v ^= 51;
                        break;
                    case 3:
                        v ^= 19;
                        break;
                    default:
                        v ^= 37;
                }
                key[i] = (char)v;
            }
            strings[n] = new String(key).intern();
        }
    }

    private static final String PREFIX = strings[2];
    private static final String X = strings[3];
    private static final String Y = strings[1];
    private static final String A = strings[0];

}
