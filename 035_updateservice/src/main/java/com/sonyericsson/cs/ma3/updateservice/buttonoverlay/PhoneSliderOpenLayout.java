/*
 * Positions the highlight for the open slider layout, with points for keys 2, 5 and C. The
 * constructor forwards a class-level name and the socket type, placement and button to
 * ButtonOverlay. Keys 2 and 5 sit 30 pixels lower than on the stick layout, and key 5 stays 14
 * pixels below key 2 as on the other keypads.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import java.awt.Point;

import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;

class PhoneSliderOpenLayout extends ButtonOverlay {

    /**
     * Filled once by the static block below and shared by every instance.
     */
    private static final String layoutName;

    static {
        // the name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by index modulo 5 from 27, 75, 18, 63 and 30;
        // index 4 uses 30.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        layoutName = new String(chars).intern();
    }

    PhoneSliderOpenLayout(SocketType model, SocketPlacement variant, FlashModeButton button) {
        super(layoutName, model, variant, button);
    }

    /**
     * Button_QwertyC has no point here and yields null like any other unlisted button; a null from
     * getButton throws NullPointerException at the switch.
     */
    @Override
    public Point getPosition() {
        // get the coordinates of the button
        switch (getButton()) {
            case Button_2: {
                return new Point(30, 190);
            }
            case Button_5: {
                return new Point(30, 204);
            }
            case Button_C: {
                return new Point(65, 175);
            }
            default: {
                return null;
            }
        }
    }
}
