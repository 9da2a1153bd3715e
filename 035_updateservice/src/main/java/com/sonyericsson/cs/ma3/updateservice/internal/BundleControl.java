package com.sonyericsson.cs.ma3.updateservice.internal;

/**
 * How the application's message bundles are found: properties files only, and for a language
 * without a file the base file, not the file of the computer's default language.
 */
public class BundleControl extends com.sonyericsson.cs.ma3.core.adapter.instruction.MessageBundleLoader {
}
