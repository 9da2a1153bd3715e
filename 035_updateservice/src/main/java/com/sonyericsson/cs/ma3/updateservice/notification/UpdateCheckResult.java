package com.sonyericsson.cs.ma3.updateservice.notification;

import com.sonyericsson.cs.ma3.core.update.UpdateCheckCallback;

/**
 * Takes every newer version of the application found at start-up and tells whether one was
 * installed, in which case the application ends so the new version is used at the next start.
 */
public class UpdateCheckResult implements UpdateCheckCallback {

    private volatile boolean installed;

    @Override
    public boolean updateFound(final String version) {
        return true;
    }

    @Override
    public void updateInstalled(final String version) {
        installed = true;
    }

    /**
     * Returns true if the application must end because a newer version was installed.
     *
     * @return whether to exit
     */
    public boolean shouldExit() {
        return installed;
    }
}
