/*
 * Overlay for a button hint image, whose resource name is decoded once, with fixed pixel positions
 * for three buttons.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.FlashModeButton;

import java.awt.Point;

class ButtonHintOverlay extends ButtonOverlay {
    /**
     * Static initialisation runs before any constructor, so the name is ready when it is passed to
     * super.
     */
    private static final String resourceName = decode("");

    // The image resource name is stored XOR-encoded.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key repeats every five chars, chosen by index mod 5.
            switch (n % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    ButtonHintOverlay(SocketType layout, SocketPlacement anchor, FlashModeButton button) {
        super(resourceName, layout, anchor, button);
    }

    @Override
    public Point getPosition() {
        // Only Button_C, Button_2 and Button_5 have positions; any other button yields null, which
        // callers must handle.
        switch (getButton()) {
            case Button_C:
                return new Point(67, 147);
            case Button_2:
                return new Point(30, 172);
            case Button_5:
                return new Point(30, 190);
            default:
                return null;
        }
    }
}
