package com.sonyericsson.cs.ma3.updateservice.dialog;

/**
 * Where a button leads, which its arrow shows: forward, back, or nowhere (stop).
 */
public enum Alignment {
    FORWARD, BACK, STOP;
}
