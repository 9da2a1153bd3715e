package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;

import java.util.List;

/**
 * Finds the services (scripts) that match an identified device.
 */
public interface MatchingScriptFinder {

    /** @return the update the server offers the device, or null */
    ScriptUpdate getAvailableUpdates() throws ScriptSyncFailedException;

    /** @return the matching services in the local database */
    List<RemoteScript> getAvailableLocalScripts();

    /** @return whether the server can be asked for services */
    boolean isGetAvailableRemoteScriptsPossible();

    /** @return the matching services on the server */
    List<RemoteScript> getAvailableRemoteScripts() throws ScriptSyncFailedException;
}
