/*
 * Static on/off switch that only code in this package can set, but any code can read.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

public class DebugFlag {
        
    private static boolean enabled = false;
    
    private DebugFlag() {
        
    }
        
    static void setEnabled(boolean enabled) {
        DebugFlag.enabled = enabled;
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
    
}
