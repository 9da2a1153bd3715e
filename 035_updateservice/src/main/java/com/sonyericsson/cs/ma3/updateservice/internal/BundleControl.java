package com.sonyericsson.cs.ma3.updateservice.internal;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * How the application's message bundles are found: properties files only, and for a language
 * without a file the base file, not the file of the computer's default language.
 */
public class BundleControl extends ResourceBundle.Control {

    @Override
    public List<String> getFormats(final String baseName) {
        return FORMAT_PROPERTIES;
    }

    @Override
    public Locale getFallbackLocale(final String baseName, final Locale locale) {
        return null;
    }
}
