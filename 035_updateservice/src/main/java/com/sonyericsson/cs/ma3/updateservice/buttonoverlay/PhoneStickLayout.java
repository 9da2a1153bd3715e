/*
 * Positions the highlight for the stick phone layout, with points for keys 2, 5, C and QwertyC.
 * The constructor hands a class-level name and the socket type, placement and button to
 * ButtonOverlay, and getPosition maps the button to a point.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import java.awt.Point;

import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;

class PhoneStickLayout extends ButtonOverlay {

    /**
     * Computed once in the static block at class initialisation, so all instances pass the same
     * name to ButtonOverlay.
     */
    private static final String layoutName;

    static {
        // the name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        // The keys here are 27-free: 31, 47, 23, 53 and 102, chosen by index modulo 5, so index 5
        // wraps back to 31.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        layoutName = new String(chars).intern();
    }

    PhoneStickLayout(SocketType model, SocketPlacement variant, FlashModeButton button) {
        super(layoutName, model, variant, button);
    }

    /**
     * Key 5 is 14 pixels below key 2 at the same x; unlisted buttons give null, and a null from
     * getButton throws NullPointerException at the switch.
     */
    @Override
    public Point getPosition() {
        // get the coordinates of the button
        switch (getButton()) {
            case Button_2: {
                return new Point(30, 160);
            }
            case Button_5: {
                return new Point(30, 174);
            }
            case Button_C: {
                return new Point(67, 143);
            }
            case Button_QwertyC: {
                return new Point(25, 198);
            }
            default: {
                return null;
            }
        }
    }
}
