package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import java.io.File;

/**
 * The application installed for a kind of service device: its version and the folder it lives
 * in. A device whose application is installed is handed over to it.
 */
public class DeviceConnection {

    private final String version;

    private final File workingDirectory;

    public DeviceConnection(String version, File workingDirectory) {
        this.version = version;
        this.workingDirectory = workingDirectory;
    }

    public String getVersion() {
        return version;
    }

    public File getWorkingDirectory() {
        return workingDirectory;
    }
}
