/*
 * Bundle start-up for the logging layer. start installs a new logger factory and keeps its logger
 * in the static aLogger. It then initializes the configs from LogConfig.listConfigs() through an
 * ActivatorInformer that writes into that logger, and registers a LogManager MBean with the
 * platform MBean server. An IllegalArgumentException or IllegalAccessException from the preference
 * step is logged at debug, and any registration failure at warn, so start goes on past them. stop
 * does nothing.
 */
package com.sonyericsson.cs.logging.internal;

import com.sonyericsson.cs.preferences.PreferenceInitializer;
import com.sonyericsson.cs.preferences.Reporter;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogConfig;
import com.sonyericsson.cs.logging.LogManager;
import com.sonyericsson.cs.logging.Logger;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Initializes the logger interface at startup.
 */
public class Activator implements BundleActivator {

    static Logger aLogger;

    public void start(BundleContext context) throws Exception {
        boolean flag = InternalErrorCodes.flag;
        LoggerFactory.setFactory( LoggerFactory.createFactory() );
        // Must be assigned before the informer below is used, because ActivatorInformer.inform
        // reads this static field directly.
        aLogger = LoggerFactory.getLogger();
        Reporter informer = new ActivatorInformer(this);
        try {
            // Initialize LogConfigs with a logging informer
            PreferenceInitializer.initialize(LogConfig.listConfigs(), informer);
        } catch (IllegalArgumentException e) {
            aLogger.debug(strings[2] + e.getMessage());
        } catch (IllegalAccessException e) {
            aLogger.debug(strings[2] + e.getMessage());
        }

        // Register the log manager as an MBean
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            // A malformed name or an MBean already registered under it throws, and the catch below
            // only logs a warning instead of failing bundle start.
            ObjectName name = new ObjectName(strings[1]);
            LogManager mbean = new LogManager();
            mbs.registerMBean(mbean, name);
        } catch (Exception e) {
            aLogger.warn(strings[0] + e);
        }
        if (LoggerFactory.toggle) {
            InternalErrorCodes.flag = !flag;
        }
    }
    
    private static final String[] strings;
    static {
        String[] decryptedStrings = new String[3];
        decryptedStrings[0] = decrypt("");
        decryptedStrings[1] = decrypt("");
        decryptedStrings[2] = decrypt("");
        strings = decryptedStrings;
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats with period five over the index; for example, index 7 gives 7 % 5 =
            // 2 and key 70. XOR with the same key restores a character, so one routine serves both
            // directions.
            switch (index % 5) {
            case 0:
                key = 125;
                break;
            case 1:
                key = 111;
                break;
            case 2:
                key = 70;
                break;
            case 3:
                key = 101;
                break;
            default:
                key = 127;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void stop(BundleContext context) throws Exception {

    }

}
