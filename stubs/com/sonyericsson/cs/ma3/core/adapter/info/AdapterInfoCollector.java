package com.sonyericsson.cs.ma3.core.adapter.info;

import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;

/**
 * Stand-in: the collector of what the content service (outside this program) tells about a product
 * once it is updated. The service is not to be had here, so the collector is never available and
 * collects nothing.
 */
public class AdapterInfoCollector {

    /** @return false: the service is not to be had */
    public boolean isAvailable() {
        return false;
    }

    /**
     * @param session the session of the updated product
     * @return nothing: the service is not to be had
     */
    public AdapterInfo collect(final DeviceUnitSession session) {
        throw new IllegalStateException("content service not available");
    }
}
