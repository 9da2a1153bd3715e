package com.sonyericsson.cs.ma3.core.localdb.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.Map;

/**
 * The TermCategory object consists of a category name and an array of values.
 * Values always represent OR clauses. A matches is true when at least one of
 * the values matches.
 * <p>
 * Implements Cloneable for format of making separate similar objects.
 *
 */
public class TermCategory implements Cloneable {

    private boolean negated;

    private String name;

    private String[] values;

    /**
     * Constructor setting category name.
     *
     * @param aName
     *            Category name
     * @param aNegated
     *            Flag if category is an exclusion
     */
    public TermCategory(String aName, boolean aNegated) {
        this.negated = aNegated;
        this.name = aName;
    }

    /**
     * Collects the values of all identifiers of this category. After the
     * operation, the values are set.
     *
     * @param aSet
     *            The set of identifiers to check for.
     */
    public void collectValues(DataIdentifier[] aSet) {
        ArrayList<String> categoryValues = new ArrayList<String>();
        if (aSet != null) {
            for (int i = 0; i < aSet.length; i++) {
                if (aSet[i].aIdentifierCategory.equals(this.name)
                        && aSet[i].aIdentifierValue != null) {
                    categoryValues.add(aSet[i].aIdentifierValue);
                }
            }
        }
        this.values = new String[categoryValues.size()];
        if (this.values.length > 0) {
            this.values = categoryValues.toArray(this.values);
        }
    }

    /**
     * Checks if category (exclusive) matches in values.
     *
     * @param aSets
     *            identifiers to check for
     * @return If the term category matches
     */
    public boolean matches(Map<String, String> aSets) {
        String set = aSets.get(this.name);
        if (set == null) {
            return false;
        }
        // Excluded: no matches allowed
        if (this.negated) {
            for (int i = 0; i < this.values.length; i++) {
                if (this.values[i].equals(set)) {
                    return false;
                }
            }
            return true;
        } else {
            // OR: one of the expected values should match
            for (int i = 0; i < this.values.length; i++) {
                if (this.values[i].equals(set)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Clone the object without superfluous conversions.
     *
     * @return Copy with name and negation flag; values are not copied
     */
    @Override
    public Object clone() {
        return new TermCategory(this.name, this.negated);
    }

}
