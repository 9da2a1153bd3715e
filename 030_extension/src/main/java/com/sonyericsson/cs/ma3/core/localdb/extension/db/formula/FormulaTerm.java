/*
 * Represents one formula term: an AND of categories plus a priority. applyIdentifiers fills each
 * category's values, matches succeeds only if every category matches, and FormulaGroup keeps the
 * highest priority among matching terms.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.util.Map;

public class FormulaTerm implements Cloneable {
    private FormulaCategory[] categories;
    private int priority;

    private FormulaTerm() {
    }

    /**
     * Pairs each category name with the negation flag at the same index, so aNot must be at least
     * as long as aCategories.
     */
    public FormulaTerm(DataProdIdentificationFormulaTerm term) {
        priority = term.aPriority;
        categories = new FormulaCategory[term.aCategories.length];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = new FormulaCategory(term.aCategories[i], term.aNot[i]);
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public FormulaCategory[] getCategories() {
        return categories;
    }

    public void setCategories(FormulaCategory[] categories) {
        this.categories = categories;
    }

    public void applyIdentifiers(DataIdentifier[] identifiers) {
        if (categories != null) {
            for (FormulaCategory cat : categories) {
                cat.collectValues(identifiers);
            }
        }
    }

    /**
     * A term with no categories, or a null array, matches any map.
     */
    public boolean matches(Map<String, String> identificationCategories) {
        if (categories != null) {
            for (FormulaCategory category : categories) {
                if (!category.matches(identificationCategories)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The copied categories come without collected values, so applyIdentifiers must run on the
     * clone before matches.
     */
    @Override
    public Object clone() {
        FormulaTerm result = new FormulaTerm();

        result.categories = new FormulaCategory[categories.length];
        for (int i = 0; i < categories.length; i++) {
            result.categories[i] = (FormulaCategory) categories[i].clone();
        }
        result.priority = priority;

        return result;
    }
}
