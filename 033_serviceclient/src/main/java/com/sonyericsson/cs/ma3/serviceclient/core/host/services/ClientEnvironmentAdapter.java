package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.ClientEnvironment;

/**
 * The client environment a service is given: this client.
 */
public class ClientEnvironmentAdapter implements ClientEnvironment {
}
