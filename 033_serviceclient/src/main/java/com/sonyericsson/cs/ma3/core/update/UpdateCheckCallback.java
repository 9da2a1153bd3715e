package com.sonyericsson.cs.ma3.core.update;

/**
 * Told by the {@link UpdateChecker} what it found.
 */
public interface UpdateCheckCallback {

    /**
     * A newer version of the application was found.
     *
     * @param version the version found
     * @return true to install it
     */
    boolean updateFound(String version);

    /**
     * The newer version was installed: the application must be restarted to use it.
     *
     * @param version the version installed
     */
    void updateInstalled(String version);
}
