package com.sonyericsson.cs.ostools;

import com.sonyericsson.cs.generic.annotation.Keep;

/**
 * Creator class for the instances of {@link OsTools}.
 */
@Keep
public class OsToolsFactory {
    private static final Object lock = new Object();
    private static OsTools instance = null;

    public static boolean rapiToggled = false;

    // Not instantiable, use the static factory methods instead.
    private OsToolsFactory() {
    }

    /**
     * Getter for the shared OsTools instance.
     * @return an instance of OsTools.
     */
    public static OsTools getOsTools() {
        synchronized (lock) {
            if (instance == null) {
                instance = new OsToolsImpl(null);
            }
        }
        return instance;
    }

    /**
     * Creates a new OsTools instance that delegates to the given API.
     * @param nativeApi the API to delegate to
     * @return a new OsTools instance
     */
    public static OsTools getOsTools(final OsToolsApi nativeApi) {
        return new OsToolsImpl(nativeApi);
    }
}
