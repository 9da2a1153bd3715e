/*
 * Base class for button overlays. It holds the button, socket placement and layout, loads the base
 * image once in the constructor, and loads a pressed-state image chosen by button. getPointAt
 * places an item of a given size against the base image by combining horizontalOffset and
 * verticalOffset for the placement. If either offset is negative, getPointAt returns null.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;

import java.awt.Point;
import java.awt.image.BufferedImage;

abstract class ButtonOverlay implements KeyLayoutModel {

    private final FlashModeButton button;
    private final SocketPlacement anchor;
    private final SocketType layout;
    /**
     * Loaded once in the constructor. The offset methods read its width and height, so it must be
     * present for any placement that uses them.
     */
    private final BufferedImage image;
    private static final String[] strings;

    // Image resource names are stored XOR-encoded and decoded once at class load.
    static {
        String[] encoded = {"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key cycles every five chars by index mod 5.
            switch (n % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    ButtonOverlay(String imageName, SocketType layout, SocketPlacement anchor, FlashModeButton button) {
        this.layout = layout;
        this.anchor = anchor;
        this.image = ImageLoader.loadImage(imageName);
        this.button = button;
    }

    @Override
    public BufferedImage getImage() {
        return this.image;
    }

    @Override
    public SocketType getDeviceModel() {
        return this.layout;
    }

    FlashModeButton getButton() {
        return this.button;
    }

    /**
     * Maps each of six buttons to one decoded resource name. Unmapped buttons return null, and
     * getPressedImage then loads nothing.
     */
    static String resourceNameFor(FlashModeButton button) {
        switch (button) {
            case Button_C:
                return strings[1];
            case Button_2:
                return strings[3];
            case Button_5:
                return strings[4];
            case Button_Call:
                return strings[2];
            case Button_Back:
                return strings[5];
            case Button_QwertyC:
                return strings[0];
            default:
                return null;
        }
    }

    @Override
    public BufferedImage getPressedImage() {
        // The pressed image is loaded again on every call; it is not kept in a field.
        String name = resourceNameFor(this.button);
        return name != null ? ImageLoader.loadImage(name) : null;
    }

    @Override
    public Point getPointAt(int size) {
        int x = horizontalOffset(this.anchor, size);
        int y = verticalOffset(this.anchor, size);
        // -1 marks an unknown placement, and 0 is a valid edge, so both offsets must be
        // non-negative. A centered placement can also go negative: an image 100 wide with size 120
        // gives (100 - 120) / 2 = -10, so null is returned.
        if (x > -1 && y > -1) {
            return new Point(x, y);
        }
        return null;
    }

    @Override
    public Keypad getKeypad() {
        return Keypad.fromAnchor(this.anchor);
    }

    /**
     * Left placements sit at x 0 and right placements at the image width, just past its right
     * edge. Top and bottom placements use a 5 px inset or are centered. For an image 100 wide and
     * a width of 20, TOP_MIDDLE gives 40 and TOP_RIGHT gives 100 - 20 - 5 = 75.
     */
    int horizontalOffset(SocketPlacement anchor, int width) {
        switch (anchor) {
            case LEFT_TOP:
            case LEFT_MIDDLE:
            case LEFT_BOTTOM:
                return 0;
            case TOP_LEFT:
            case BOTTOM_LEFT:
                return 5;
            case TOP_MIDDLE:
            case BOTTOM_MIDDLE:
                return (this.image.getWidth() - width) / 2;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                return (this.image.getWidth() - width) - 5;
            case RIGHT_TOP:
            case RIGHT_MIDDLE:
            case RIGHT_BOTTOM:
                return this.image.getWidth();
            default:
                return -1;
        }
    }

    /**
     * Mirrors horizontalOffset on the other axis. Top placements sit at y 0, bottom ones at the
     * image height, and side ones are inset 5 px or centered. For an image 60 high and a height of
     * 20, LEFT_MIDDLE gives 20 and LEFT_BOTTOM gives 35.
     */
    int verticalOffset(SocketPlacement anchor, int height) {
        switch (anchor) {
            case LEFT_TOP:
            case RIGHT_TOP:
                return 5;
            case LEFT_MIDDLE:
            case RIGHT_MIDDLE:
                return (this.image.getHeight() - height) / 2;
            case LEFT_BOTTOM:
            case RIGHT_BOTTOM:
                return (this.image.getHeight() - height) - 5;
            case TOP_LEFT:
            case TOP_MIDDLE:
            case TOP_RIGHT:
                return 0;
            case BOTTOM_LEFT:
            case BOTTOM_MIDDLE:
            case BOTTOM_RIGHT:
                return this.image.getHeight();
            default:
                return -1;
        }
    }
}
