package com.sonyericsson.cs.ma3.core.registration;

/**
 * Registers users with the server; the core registers it as a service for other bundles.
 */
public interface RegistrationService {
}
