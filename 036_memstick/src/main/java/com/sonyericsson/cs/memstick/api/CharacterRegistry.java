/*
 * Keeps one character per device handle in a process-wide map. store and lookup are synchronized
 * on the class, so callers on different threads see each other's writes. Storing a handle again
 * replaces its character.
 */
package com.sonyericsson.cs.memstick.api;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.memstick.impl.Counters;

import java.util.HashMap;

public class CharacterRegistry {

    private static HashMap<ComponentHandle, Character> registry = new HashMap<ComponentHandle, Character>();

    private CharacterRegistry() {
        // hiding a default ctor
    }

    public static synchronized void store(ComponentHandle device, char c) {
        boolean debugEnabled = DataException.debugEnabled;

        registry.put(device, c);

        // The debug flag is read once per call, and only then is the shared counter incremented.
        if (debugEnabled) {
            Counters.debugCount++;
        }
    }

    public static synchronized char lookup(ComponentHandle device) {

        // A handle that was never stored makes get return null, so charValue throws
        // NullPointerException.
        return registry.get(device).charValue();
    }

}
