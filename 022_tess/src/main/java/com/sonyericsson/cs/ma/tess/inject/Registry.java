package com.sonyericsson.cs.ma.tess.inject;

import java.util.HashMap;

/**
 * Contains registered instances, stored and looked up by a {@link RegistryKey}
 * of type and name.
 */
public class Registry {

    private HashMap<RegistryKey, Object> map;

    public Registry() {
        map = new HashMap<RegistryKey, Object>();
    }

    /**
     * Register an instance (delegates for example) in the registry with the given type and name.
     *
     * @param key Class type and name to store the instnace with
     * @param instance The instance to register in the registry.
     */
    public void register(RegistryKey key, Object instance) {
        map.put(key, instance);
    }

    /**
     * Lookup a registered instance with the give key of type and name.
     *
     * @param key key
     *
     * @return The registered instance or null if no instance was found
     */
    public Object lookup(RegistryKey key) {
        return map.get(key);
    }


}
