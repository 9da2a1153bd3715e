package com.sonyericsson.cs.ma.tess.api.service;

/**
 * The services a service composition can run. The names are the server's service type names
 * without spaces, upper case.
 */
public enum ServiceType {
    UPDATE,
    CONTENTREFRESH;
}
