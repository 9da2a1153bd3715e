/*
 * Represents a whole identification formula as an array of terms, built one per term of the source
 * formula. applyIdentifiers pushes the identifiers from a FlagHolder into every term, after which
 * matchPriority scores a map of category values. clone makes the deep copy that FormulaCache hands
 * out.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.util.Map;

public class FormulaGroup implements Cloneable {

    public static final int NO_INDEX = -1;
    private FormulaTerm[] terms;

    private FormulaGroup() {
    }

    public FormulaGroup(DataProdIdentificationFormula formula) {
        terms = new FormulaTerm[formula.aTerms.length];
        for (int i = 0; i < terms.length; i++) {
            terms[i] = new FormulaTerm(formula.aTerms[i]);
        }
    }

    public FormulaTerm[] getTerms() {
        return terms;
    }

    public void setTerms(FormulaTerm[] terms) {
        this.terms = terms;
    }

    public void applyIdentifiers(FlagHolder flagHolder) {
        if (terms != null) {
            DataIdentifier[] identifiers = flagHolder.getIdentifiers();
            for (FormulaTerm term : terms) {
                term.applyIdentifiers(identifiers);
            }
        }
    }

    /**
     * Returns the highest priority among matching terms, or NO_INDEX when none match. Example:
     * terms of priority 3 and 7 that both match give 7; if only the first matches, 3; if none
     * match, -1.
     */
    public int matchPriority(Map<String, String> identificationCategories) {
        int priority = NO_INDEX;
        if (terms != null) {
            for (int i = 0; i < terms.length; i++) {
                if (terms[i].matches(identificationCategories)) {
                    priority = Math.max(priority, terms[i].getPriority());
                }
            }
        }
        return priority;
    }

    /**
     * Clones each term, so the copy's categories collect values independently of the original.
     */
    @Override
    public Object clone() {
        FormulaGroup result = new FormulaGroup();

        result.terms = new FormulaTerm[terms.length];
        for (int i = 0; i < terms.length; i++) {
            result.terms[i] = (FormulaTerm) terms[i].clone();
        }

        return result;
    }
}
