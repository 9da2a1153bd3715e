package com.sonyericsson.cs.ma3.core.localdb.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.util.Map;

/**
 * Data class for product identification terms. A formula consists of one or
 * more terms. If one of the terms matches all categories given, it determines
 * the product.
 * <p>
 * Implements Cloneable for save of making separate similar objects.
 *
 */
public class FormulaTerm implements Cloneable {

    private int priority;

    private TermCategory[] categories;

    /**
     * Private constructor for cloning.
     */
    private FormulaTerm() {
    }

    /**
     * Constructor for message received from service client.
     *
     * @param aProdIdentDF
     *            {@link DataProdIdentificationFormulaTerm}
     */
    public FormulaTerm(DataProdIdentificationFormulaTerm aProdIdentDF) {
        this.priority = aProdIdentDF.aPriority;
        this.categories = new TermCategory[aProdIdentDF.aCategories.length];
        for (int i = 0; i < this.categories.length; i++) {
            this.categories[i] = new TermCategory(aProdIdentDF.aCategories[i],
                    aProdIdentDF.aNot[i]);
        }
    }

    /**
     * GETTER for priority.
     *
     * @return int priority
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * SETTER for priority.
     *
     * @param priority int
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * GETTER for categories.
     *
     * @return TermCategory array
     */
    public TermCategory[] getCategories() {
        return this.categories;
    }

    /**
     * SETTER for categories.
     *
     * @param categories TermCategory array
     */
    public void setCategories(TermCategory[] categories) {
        this.categories = categories;
    }

    /**
     * Collects the values of each category from the given identifiers.
     *
     * @param aSet -
     *            identifiers
     */
    public void applyIdentifiers(DataIdentifier[] aSet) {
        if (this.categories != null) {
            for (int j = 0; j < this.categories.length; j++) {
                this.categories[j].collectValues(aSet);
            }
        }
    }

    /**
     * Check if formula term matches set of given identifiers.
     * @param aSets
     *            identifiers to check for
     * @return True if they match all our terms
     */
    public boolean matches(Map<String, String> aSets) {
        if (this.categories != null) {
            for (int j = 0; j < this.categories.length; j++) {
                if (!this.categories[j].matches(aSets)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clone the object without superfluous conversions.
     *
     * @return Deep copy of object
     */
    @Override
    public Object clone() {
        FormulaTerm t = new FormulaTerm();
        t.categories = new TermCategory[this.categories.length];
        for (int i = 0; i < t.categories.length; i++) {
            t.categories[i] = (TermCategory) this.categories[i].clone();
        }
        t.priority = this.priority;
        return t;
    }

}
