/*
 * Stand-in: the Windows driver installation framework (driver store and driver package checks),
 * which is not available here. It verifies no bundle.
 */
package com.sonyericsson.cs.driver.installer.target;

import java.io.File;

public class NativeInstallTarget implements InstallTarget {

    public NativeInstallTarget(final File workFolder) {
    }

    @Override
    public int open(final String name) {
        return 0;
    }

    @Override
    public boolean verify(final File extractedBundle, final String bundleName) {
        return false;
    }

    @Override
    public boolean verifyAlternative(final File extractedBundle, final String bundleName) {
        return false;
    }

    @Override
    public void close(final int index) {
        // nothing was opened
    }
}
