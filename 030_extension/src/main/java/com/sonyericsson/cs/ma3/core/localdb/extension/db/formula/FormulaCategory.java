/*
 * Holds one category condition of a formula term. collectValues gathers the allowed values for the
 * category from a set of identifiers, and matches tests a value for that category against them,
 * inverted when negated. collectValues must run before matches, because values is set only there.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.Map;

public class FormulaCategory implements Cloneable {
    private String category;
    private boolean negated;
    private String[] values;

    public FormulaCategory(String category, boolean negated) {
        this.negated = negated;
        this.category = category;
    }

    /**
     * Keeps every non-null value whose identifier category equals this one, duplicates included.
     * Null or non-matching input leaves an empty array.
     */
    public void collectValues(DataIdentifier[] identifiers) {
        ArrayList<String> categoryValues = new ArrayList<String>();
        if (identifiers != null) {
            for (int i = 0; i < identifiers.length; i++) {
                if (identifiers[i].aIdentifierCategory.equals(category)
                        && identifiers[i].aIdentifierValue != null) {
                    categoryValues.add(identifiers[i].aIdentifierValue);
                }
            }
        }

        values = new String[categoryValues.size()];
        if (values.length > 0) {
            values = categoryValues.toArray(values);
        }
    }

    /**
     * A missing category fails even when negated. Example with values {a, b}: a mapped value of c
     * gives false, or true when negated; a gives true, or false when negated.
     */
    public boolean matches(Map<String, String> identificationCategories) {
        String valueToMatch = identificationCategories.get(category);
        if (valueToMatch == null) {
            // The identification category is not present, so no match is possible
            return false;
        }

        if (negated) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(valueToMatch)) {
                    return false;
                }
            }

            return true;
        } else {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(valueToMatch)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Copies only the category and the negation flag, so the clone has no values until
     * collectValues runs again.
     */
    @Override
    public Object clone() {
        return new FormulaCategory(category, negated);
    }
}
