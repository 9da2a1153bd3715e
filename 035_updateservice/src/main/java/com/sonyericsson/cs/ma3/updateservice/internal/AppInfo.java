package com.sonyericsson.cs.ma3.updateservice.internal;

/**
 * Identifies the application: the window title and the welcome text show it, and the
 * single-instance check is held per application.
 */
public enum AppInfo {
    UpdateService;
}
