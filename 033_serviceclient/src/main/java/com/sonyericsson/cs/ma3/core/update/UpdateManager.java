/*
 * Lazily built singleton that answers lookups of installed application files by handing them to
 * one XmlApplicationFileStore over the self-update file.
 */
package com.sonyericsson.cs.ma3.core.update;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.serviceclient.core.config.UpdateFiles;
import com.sonyericsson.cs.ma3.targetapps.AppFileException;
import com.sonyericsson.cs.ma3.targetapps.XmlApplicationFileStore;

import java.util.Collection;

/**
 * The application files installed, as listed in the self-update file.
 */
public final class UpdateManager {

    private static UpdateManager instance;

    /**
     * Built with the instance, so UpdateFiles.getUpdateFile() is called only once, on the first
     * getInstance call.
     */
    private final XmlApplicationFileStore store = new XmlApplicationFileStore(UpdateFiles.getUpdateFile());

    private UpdateManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UpdateManager getInstance() {
        return instance == null ? (instance = new UpdateManager()) : instance;
    }

    /**
     * Failures of the store reach the caller as AppFileException.
     */
    public DataApplicationFile getApplicationFile(String name, String path) throws AppFileException {
        return store.findApplicationFile(name, path);
    }

    public Collection<DataApplicationFile> getApplicationFiles() throws AppFileException {
        return store.getApplicationFiles();
    }
}
