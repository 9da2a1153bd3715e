package com.sonyericsson.cs.ma3.core.localdb.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.util.Map;

/**
 * The ProdIdentFormula data holds the formula, ready for execution. Each term
 * holds its categories, and each category the identifier values collected for
 * it.
 *
 */

public class ProdIdentFormula implements Cloneable {

    private FormulaTerm[] terms;

    /**
     * Indicator variable that query is still unresolved.
     */
    public static final int NO_MATCH = -1;

    /**
     * Private constructor for cloning.
     */
    private ProdIdentFormula() {
    }

    /**
     * Constructor building math object.
     *
     * @param aProdIdentDF
     *            DataProdIdentFormula
     */
    public ProdIdentFormula(DataProdIdentificationFormula aProdIdentDF) {
        this.terms = new FormulaTerm[aProdIdentDF.aTerms.length];
        for (int i = 0; i < this.terms.length; i++) {
            this.terms[i] = new FormulaTerm(aProdIdentDF.aTerms[i]);
        }
    }

    /**
     * Getter for terms.
     *
     * @return FormulaTerm[]
     */
    public FormulaTerm[] getTerms() {
        return this.terms;
    }

    /**
     * Setter for terms.
     *
     * @param aTerms
     *            FormulaTerm[]
     */
    public void setTerms(FormulaTerm[] aTerms) {
        this.terms = aTerms;
    }

    /**
     * Transfers the identifiers of the given set to the terms.
     *
     * @param aSet -
     *            IdentifierSet
     */
    public void applyIdentifiers(IdentifierSet aSet) {
        if (this.terms != null) {
            DataIdentifier[] entries = aSet.toIdentifierArray();
            for (FormulaTerm t : this.terms) {
                t.applyIdentifiers(entries);
            }
        }
    }

    /**
     * Checks if any of the terms of the formula matches the Sets. If yes,
     * returns the highest matching priority, or NO_MATCH otherwise.
     *
     * @param aSets
     *            The set(s) to check for
     * @return priority of matching term or NO_MATCH
     */
    public int matchPriority(Map<String, String> aSets) {
        int priority = NO_MATCH;
        if (this.terms != null) {
            for (int j = 0; j < this.terms.length; j++) {
                if (this.terms[j].matches(aSets)) {
                    priority = Math.max(priority, this.terms[j].getPriority());
                }
            }
        }
        return priority;
    }

    /**
     * Clone the object without superfluous conversions.
     *
     * @return Deep copy of object
     */
    @Override
    public Object clone() {
        ProdIdentFormula t = new ProdIdentFormula();
        t.terms = new FormulaTerm[this.terms.length];
        for (int i = 0; i < t.terms.length; i++) {
            t.terms[i] = (FormulaTerm) this.terms[i].clone();
        }
        return t;
    }

}
