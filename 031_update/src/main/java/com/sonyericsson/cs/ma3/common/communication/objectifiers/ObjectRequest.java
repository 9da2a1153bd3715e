package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.UrlFetchTask;

import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Fetches the object a content URL holds, whatever its date.
 *
 * @param <T> the type of the object
 */
public class ObjectRequest<T extends Binarifiable> implements Callable<T> {

    private final UrlFetchTask<T> task;

    /**
     * @param url where the object is
     * @param objectifier reads the answer
     * @param type the type of the object
     * @param gzipped whether the answer comes compressed
     */
    public ObjectRequest(final URL url, final Objectifier objectifier, final Class<T> type, final boolean gzipped) {
        this.task = new UrlFetchTask<T>(url, objectifier, type, gzipped, -1L, false);
    }

    @Override
    public T call() throws Exception {
        return task.call().getValue();
    }

    @Override
    public String toString() {
        return task.toString();
    }
}
