package com.sonyericsson.cs.ma3.core.update;

import com.sonyericsson.cs.generic.channel.Channel;

/**
 * Looks on the server for a newer version of the application and installs it if the callback
 * wants it.
 */
public interface UpdateChecker {

    /**
     * Checks for an update.
     *
     * @param callback told what was found and installed
     * @param monitor reports the progress
     */
    void checkForUpdates(UpdateCheckCallback callback, Channel monitor);
}
