/*
 * Carries one service's configuration as read: its name, its version as text, an encryption flag
 * and its settings, each a ServiceSetting keyed by service id. All fields are fixed at
 * construction, and the settings list is kept as passed.
 */
package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * The configuration of one service: name, version, whether it is encrypted and its settings.
 */
public class ServiceConfig {

    private final String name;

    private final String version;

    private final boolean encrypted;

    private final List<ServiceSetting> settings;

    public ServiceConfig(String name, String version, boolean encrypted, List<ServiceSetting> settings) {
        this.name = name;
        this.version = version;
        this.encrypted = encrypted;
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public List<ServiceSetting> getSettings() {
        return settings;
    }
}
