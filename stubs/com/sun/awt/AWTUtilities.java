/*
 * Stand-in: com.sun.awt.AWTUtilities, the window-shape helper of Java 6, gone from Java 17.
 * It hands on to java.awt.Window, which has had the same feature since Java 7.
 */
package com.sun.awt;

import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

    private AWTUtilities() {
    }

    /** Sets the shape of the window (null for the plain rectangle). */
    public static void setWindowShape(final Window window, final Shape shape) {
        window.setShape(shape);
    }
}
