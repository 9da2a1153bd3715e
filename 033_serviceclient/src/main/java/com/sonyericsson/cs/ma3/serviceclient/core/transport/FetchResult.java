package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

/**
 * A representation of the result from a UrlFetchTask.
 * Combines a fetched value with a timestamp.
 *
 * @param <T> The fetched object
 */
public class FetchResult<T extends Binarifiable> {

    private final T value;
    private final long timestamp;
    /**
     * Create a FetchResult
     *
     * @param value The fetched object
     * @param timestamp Last modification time from HTTP header
     */
    public FetchResult(final T value, final long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    /**
     * Get the value
     * @return The fetched object
     */
    public T getValue() {
        return this.value;
    }

    /**
     * Get the timestamp
     * @return the timestamp
     */
    public long getTimestamp() {
        return this.timestamp;
    }
}
