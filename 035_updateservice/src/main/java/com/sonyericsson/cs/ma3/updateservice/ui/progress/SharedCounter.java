package com.sonyericsson.cs.ma3.updateservice.ui.progress;

/**
 * Counter shared by the settings classes.
 */
public final class SharedCounter {

    public static int sharedAccessCount;

    private SharedCounter() {
    }
}
