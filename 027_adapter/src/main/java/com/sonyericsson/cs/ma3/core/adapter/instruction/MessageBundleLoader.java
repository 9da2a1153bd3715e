package com.sonyericsson.cs.ma3.core.adapter.instruction;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the instruction texts from properties files only, without falling back to the default
 * locale of the JVM: a language without texts falls back to the base file.
 */
public class MessageBundleLoader extends ResourceBundle.Control {

    @Override
    public List<String> getFormats(final String baseName) {
        return FORMAT_PROPERTIES;
    }

    @Override
    public Locale getFallbackLocale(final String baseName, final Locale locale) {
        return null;
    }
}
