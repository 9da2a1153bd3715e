package com.sonyericsson.cs.memstick.api;

import com.sonyericsson.cs.ma3.serviceclient.core.Device;
import com.sonyericsson.cs.memstick.impl.Counters;

import java.util.HashMap;

public class CharacterRegistry {

    private static HashMap<Device, Character> registry = new HashMap<Device, Character>();

    private CharacterRegistry() {
        // hiding a default ctor
    }

    public static synchronized void store(Device device, char c) {
        boolean debugEnabled = DataException.debugEnabled;

        registry.put(device, c);

        if (debugEnabled) {
            Counters.debugCount++;
        }
    }

    public static synchronized char lookup(Device device) {

        return registry.get(device).charValue();
    }

}
