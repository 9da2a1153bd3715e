package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.model.UpdateState;
import com.sonyericsson.cs.ma3.core.update.UpdateType;

import java.util.Collections;
import java.util.List;

/**
 * The update services that match a phone: the services, the version they bring and whether the
 * phone is up to date.
 */
public class UpdateServices {

    private final List<Request> services;

    private final String version;

    private final UpdateState status;

    /** No update services: the state is unknown. */
    public UpdateServices() {
        this(Collections.<Request>emptyList(), null, UpdateState.UNKOWN);
    }

    /**
     * @param services the matching services
     * @param version the version they bring, or null
     * @param status whether an update is available
     */
    public UpdateServices(final List<Request> services, final String version, final UpdateState status) {
        this.services = services;
        this.version = version;
        this.status = status;
    }

    public List<Request> getServices() {
        return services;
    }

    public String getVersion() {
        return version;
    }

    public UpdateState getStatus() {
        return status;
    }

    /**
     * @param type what the service is to do
     * @return the first service that does it, or null
     */
    public Request getChoice(final UpdateType type) {
        for (final Request service : services) {
            if (service.getUpdateType() == type) {
                return service;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return status + " " + version + " " + services;
    }
}
