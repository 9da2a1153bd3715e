/*
 * Holds one process-wide UpdateConfig in a static field and exposes three of its values; setConfig
 * must run before those getters, which otherwise dereference null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

public class ConfigRegistry {
    
    private static UpdateConfig config = null;
    
    public static void setConfig(UpdateConfig config) {
        ConfigRegistry.config = config;
    }
    
    public static UpdateConfig getConfig() {
        return config;
    }
    
    public static String getProductName() {
        return config.getProductName();
    }
    
    public static String getVendor() {
        return config.getVendor();
    }
    
    public static String getVersion() {
        return config.getVersion();
    }
}
