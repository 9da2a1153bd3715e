/*
 * Draws an image-based close button near the right edge of a host component and tracks its hover
 * and pressed state. The constructor registers a listener for mouse and motion events and loads
 * three images from a static name table. paint places the hit area from the current width and
 * picks the image, while hitTest limits clicks to that area. Package-level static accessors expose
 * the press and hover flags, the repaint call and the closer to other classes.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;

/**
 * Graphical representation of a close button painted near the right edge of a component.
 * Supports hover state and click.
 *
 */
class CloseButton {

    private final Component component;
    private final ApplicationCloser closer;
    private final Image normalImage;
    private final Image pressedImage;
    private final Image hoverImage;
    private final Rectangle bounds;
    private boolean enabled = false;
    private boolean hovered = false;
    private boolean pressed = false;

    CloseButton(Component component, ApplicationCloser newCloser) {
        // The x of -100 keeps the hit area off the component until the first paint moves it next
        // to the right edge.
        this.bounds = new Rectangle(-100, 3, 18, 18);
        this.component = component;
        this.closer = newCloser;

        final CloseButtonListener listener = new CloseButtonListener(this);
        this.component.addMouseMotionListener(listener);
        this.component.addMouseListener(listener);

        this.normalImage = ImageLoader.loadImage(strings[0]);
        this.pressedImage = ImageLoader.loadImage(strings[2]);
        this.hoverImage = ImageLoader.loadImage(strings[1]);
    }

    void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    void paint(Graphics2D g2d, int width) {
        boolean debugMode = DialogButton.debugMode;
        final int fixedY = 3;
        // Right-aligned with a 9 pixel margin: for width 300 the button starts at x 273 and covers
        // 273 up to 291.
        int buttonX = width - 9 - bounds.width;

        if (buttonX != bounds.x) {
            bounds.x = buttonX;
        }

        // The bounds are updated before this check, so the hit area stays current even while the
        // button is disabled.
        if (!enabled) {
            return;
        }

        Image imgStyle;

        // In debug mode the normal image is always drawn, whatever the mouse state.
        if (pressed && !debugMode) {
            imgStyle = pressedImage;
        } else if (hovered && !debugMode) {
            imgStyle = hoverImage;
        } else {
            imgStyle = normalImage;
        }

        g2d.drawImage(imgStyle, buttonX, fixedY, null);

        // The passed context is disposed after drawing, but not on the disabled early return.
        g2d.dispose();
    }

    /**
     * A disabled button never reports a hit, so it ignores the mouse.
     */
    boolean hitTest(MouseEvent me) {
        if (enabled) {
            Point point = me.getPoint();
            return bounds.contains(point);
        } else {
            return false;
        }
    }

    /**
     * Repaints only the button rectangle rather than the whole component.
     */
    private void repaintBounds() {
        component.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    static boolean isPressed(CloseButton closeButton) {
        return closeButton.pressed;
    }

    static void setPressed(CloseButton closeButton, boolean newPressed) {
        closeButton.pressed = newPressed;
    }

    static void repaintButton(CloseButton closeButton) {
        closeButton.repaintBounds();
    }

    static ApplicationCloser getCloser(CloseButton closeButton) {
        return closeButton.closer;
    }

    static boolean isHovered(CloseButton closeButton) {
        return closeButton.hovered;
    }

    static void setHovered(CloseButton closeButton, boolean newHovered) {
        closeButton.hovered = newHovered;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }

    /**
     * XORs each character with a mask picked by its index modulo 5, so applying it twice returns
     * the input; results are interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 95;
                break;
            case 1:
                mask = 95;
                break;
            case 2:
                mask = 9;
                break;
            case 3:
                mask = 65;
                break;
            default:
                mask = 8;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
