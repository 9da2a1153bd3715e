/*
 * Bundles what one identify call produced: the identities list, the DeviceInfo from getStatistics,
 * and the error if there was one. Success means no error, while cancelled means the error is a
 * WatchdogTimeoutException, which identify creates only after its task timed out.
 */
package com.sonyericsson.cs.ma.identification;

import com.sonyericsson.cs.generic.watchdog.WatchdogTimeoutException;
import com.sonyericsson.cs.ma.model.identity.Identity;

import java.util.List;

public class IdentificationResult {
    private final List<Identity> identities;
    private final DeviceInfo statistics;
    private final Exception error;

    public IdentificationResult(List<Identity> identities, DeviceInfo statistics, Exception error) {
        this.identities = identities;
        this.statistics = statistics;
        this.error = error;
    }

    public List<Identity> getIdentities() {
        return this.identities;
    }

    public DeviceInfo getStatistics() {
        return this.statistics;
    }

    public boolean isSuccess() {
        return this.error == null;
    }

    /**
     * A timed-out run is therefore both cancelled and not successful.
     */
    public boolean isCancelled() {
        return this.error != null && this.error instanceof WatchdogTimeoutException;
    }

    public Exception getError() {
        return this.error;
    }
}
