package com.sonyericsson.cs.driver.installer;

import com.sonyericsson.cs.driver.installer.target.InstallTarget;
import com.sonyericsson.cs.driver.installer.target.NativeInstallTarget;

import java.io.File;

/**
 * Creates {@link InstallTarget}s.
 */
public final class InstallTargetFactory {

    private InstallTargetFactory() {
    }

    /**
     * @param workFolder the target's work folder
     * @return the install target
     */
    public static InstallTarget create(final File workFolder) {
        return new NativeInstallTarget(workFolder);
    }
}
