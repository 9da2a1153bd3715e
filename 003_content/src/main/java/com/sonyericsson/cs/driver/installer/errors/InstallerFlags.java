package com.sonyericsson.cs.driver.installer.errors;

/**
 * Switches of the driver installer.
 */
public final class InstallerFlags {

    /** Trace mode. */
    public static boolean traceMode;

    private InstallerFlags() {
    }
}
