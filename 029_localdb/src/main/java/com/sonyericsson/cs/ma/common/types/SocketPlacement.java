package com.sonyericsson.cs.ma.common.types;

/**
 * Where the phone's socket is placed (the constants the update wizard knows). Values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum SocketPlacement {
    LEFT_TOP, LEFT_MIDDLE, LEFT_BOTTOM, TOP_LEFT, TOP_MIDDLE, TOP_RIGHT, RIGHT_TOP, RIGHT_MIDDLE, RIGHT_BOTTOM,
    BOTTOM_LEFT, BOTTOM_MIDDLE, BOTTOM_RIGHT;
}
