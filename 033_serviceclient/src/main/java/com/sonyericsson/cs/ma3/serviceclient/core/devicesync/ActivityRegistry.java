package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import java.util.ArrayList;
import java.util.List;

/**
 * The service runs in progress. A run is registered when it starts; the thread that finishes it
 * attaches it and then completes it.
 */
public class ActivityRegistry {

    private static ActivityRegistry instance;

    private final List<OperationContext> active = new ArrayList<OperationContext>();

    private final ThreadLocal<OperationContext> attached = new ThreadLocal<OperationContext>();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public synchronized void register(OperationContext context) {
        if (!active.contains(context)) {
            active.add(context);
        }
    }

    /**
     * Makes the run the current one of the calling thread.
     */
    public void attach(OperationContext context) {
        attached.set(context);
    }

    /**
     * Completes the run attached to the calling thread: it is no longer in progress.
     */
    public void execute() {
        OperationContext context = attached.get();
        attached.remove();
        if (context != null) {
            synchronized (this) {
                active.remove(context);
            }
        }
    }

}
