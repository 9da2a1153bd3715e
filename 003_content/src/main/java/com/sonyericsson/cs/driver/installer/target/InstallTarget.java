package com.sonyericsson.cs.driver.installer.target;

import java.io.File;

/**
 * Where driver bundles are installed and checked.
 */
public interface InstallTarget {

    /**
     * Opens a session on the target.
     *
     * @param name session name
     * @return the index to hand to {@link #close(int)}
     */
    int open(String name);

    /**
     * @param extractedBundle folder with the extracted driver bundle
     * @param bundleName name of the bundle, or null
     * @return true if the bundle is valid for the target
     */
    boolean verify(File extractedBundle, String bundleName);

    /**
     * As {@link #verify(File, String)}, for the alternative (64-bit) drivers.
     *
     * @param extractedBundle folder with the extracted driver bundle
     * @param bundleName name of the bundle, or null
     * @return true if the bundle is valid for the target
     */
    boolean verifyAlternative(File extractedBundle, String bundleName);

    /**
     * @param index the index {@link #open(String)} returned
     */
    void close(int index);
}
