package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma.common.types.SocketPlacement;

/**
 * The edge of the phone picture the key hint points from: the edge the socket is on.
 */
public enum Keypad {
    TOP, BOTTOM, LEFT, RIGHT;

    /**
     * @param anchor where the socket is placed
     * @return the edge that place is on
     */
    static Keypad fromAnchor(final SocketPlacement anchor) {
        switch (anchor) {
        case TOP_LEFT:
        case TOP_MIDDLE:
        case TOP_RIGHT:
            return TOP;
        case LEFT_TOP:
        case LEFT_MIDDLE:
        case LEFT_BOTTOM:
            return LEFT;
        case RIGHT_TOP:
        case RIGHT_MIDDLE:
        case RIGHT_BOTTOM:
            return RIGHT;
        default:
            return BOTTOM;
        }
    }
}
