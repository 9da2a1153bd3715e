package com.sonyericsson.cs.generic.bundle;

import com.sonyericsson.cs.generic.nls.MessageLoader;

import java.util.ResourceBundle;

/**
 * Fills message classes from resource bundles, as {@link MessageLoader}.
 */
public class BundleRegistry {

    private final MessageLoader loader = new MessageLoader();

    /** See {@link MessageLoader#load(Class, ResourceBundle)}. */
    public int register(Class<?> messages, ResourceBundle bundle) {
        return loader.load(messages, bundle);
    }
}
