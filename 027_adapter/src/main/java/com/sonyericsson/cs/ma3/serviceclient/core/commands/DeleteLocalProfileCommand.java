package com.sonyericsson.cs.ma3.serviceclient.core.commands;

import com.sonyericsson.cs.ma3.serviceclient.core.storage.ProfileStorage;

/**
 * Removes the local profile, e.g. when its first synchronization was cancelled.
 */
public class DeleteLocalProfileCommand {

    private final ProfileStorage storage;

    public DeleteLocalProfileCommand(final ProfileStorage storage) {
        this.storage = storage;
    }

    /** @return whether the profile is gone */
    public boolean execute() {
        return storage.delete();
    }
}
