package com.sonyericsson.cs.ma3.common.identifier;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

/**
 * Looks for an identifier among others.
 */
public final class IdentifierMatcher {

    private IdentifierMatcher() {
    }

    /**
     * @return true when one of the identifiers has the category and the value
     */
    public static boolean contains(final String category, final String value, final DataIdentifier[] identifiers) {
        if (identifiers != null) {
            for (DataIdentifier identifier : identifiers) {
                if (category.equals(identifier.getCategory()) && value.equals(identifier.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }
}
