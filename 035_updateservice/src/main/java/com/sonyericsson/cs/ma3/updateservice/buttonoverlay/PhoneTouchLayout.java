/*
 * Positions the highlight for the touch phone layout. Unlike the keypad layouts it marks the Call
 * and Back buttons. The constructor forwards a class-level name and the socket type, placement and
 * button to ButtonOverlay, and getPosition turns the button into a point.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import java.awt.Point;

import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;

class PhoneTouchLayout extends ButtonOverlay {

    /**
     * Set once in the static block and shared by every instance.
     */
    private static final String layoutName;

    static {
        // the name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        // Per-character XOR with keys 87, 23, 27, 102 and 114 picked by index modulo 5; index 2
        // uses 27.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        layoutName = new String(chars).intern();
    }

    PhoneTouchLayout(SocketType model, SocketPlacement variant, FlashModeButton button) {
        super(layoutName, model, variant, button);
    }

    /**
     * Uses == comparisons, so any other button, and null, yields null without throwing.
     */
    @Override
    public Point getPosition() {
        // get the coordinates of the button
        if (getButton() == FlashModeButton.Button_Call) {
            return new Point(5, 200);
        } else if (getButton() == FlashModeButton.Button_Back) {
            return new Point(70, 190);
        }
        return null;
    }
}
