/*
 * Positions the highlight for the generic phone layout. The constructor passes a class-level name
 * and the socket type, placement and button to ButtonOverlay, and getPosition gives coordinates
 * for the button. Button_C matches the stick layout exactly, while keys 2 and 5 sit two pixels
 * further right and QwertyC differs by a few pixels.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import java.awt.Point;

import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;

class PhoneGenericLayout extends ButtonOverlay {

    /**
     * Assigned once in the static block when the class is initialised, before any constructor can
     * run, so every instance passes the same name to ButtonOverlay.
     */
    private static final String layoutName;
    
    static {
        // the name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5; for example
        // index 6 gives 6 % 5 = 1 and uses 76, so the key pattern repeats every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        layoutName = new String(chars).intern();
    }

    PhoneGenericLayout(SocketType model, SocketPlacement variant, FlashModeButton button) {
        super(layoutName, model, variant, button);
    }

    /**
     * Only Button_2, Button_5, Button_C and Button_QwertyC have coordinates; any other button
     * gives null, and a null from getButton throws NullPointerException at the switch.
     */
    @Override
    public Point getPosition() {
        // get the coordinates of the button
        switch (getButton()) {
            case Button_2: {
                return new Point(32, 160);
            }
            case Button_5: {
                return new Point(32, 174);
            }
            case Button_C: {
                return new Point(67, 143);
            }
            case Button_QwertyC: {
                return new Point(24, 194);
            }
            default: {
                return null;
            }
        }
    }
}
