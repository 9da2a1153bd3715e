package com.sonyericsson.cs.ma3.updateservice.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The languages the application can be shown in: those its messages are translated to, each named
 * in its own language.
 */
public final class SupportedLocales {

    private SupportedLocales() {
    }

    /**
     * Returns the languages that have a message bundle of their own, sorted by name.
     *
     * @return the languages
     */
    public static List<LocaleName> getAll() {
        final List<LocaleName> names = new ArrayList<LocaleName>();
        final BundleControl control = new BundleControl();
        for (final Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().isEmpty()) {
                continue;
            }
            try {
                final ResourceBundle bundle = ResourceBundle.getBundle(USMessages.getBundleName(), locale, control);
                if (locale.equals(bundle.getLocale())) {
                    names.add(new LocaleName(locale, locale.getDisplayName(locale)));
                }
            } catch (final MissingResourceException e) {
                // no messages in this language
            }
        }
        Collections.sort(names, new LocaleNameComparator());
        return names;
    }
}
