/*
 * Orders LocaleName values by name alone, using case-sensitive String.compareTo, so two locales
 * with the same name tie.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import java.util.Comparator;

class LocaleNameComparator implements Comparator<LocaleName> {

    @Override
    public int compare(final LocaleName localeName1,
            final LocaleName localeName2) {

        return localeName1.getName().compareTo(localeName2.getName());
    }

}
