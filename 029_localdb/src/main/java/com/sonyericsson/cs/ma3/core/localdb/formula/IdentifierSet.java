package com.sonyericsson.cs.ma3.core.localdb.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple data struct implementation just grouping all Data entries belonging to
 * the same kind.
 *
 */
public class IdentifierSet {

    private final int kind;

    private final long key;

    private final List<DataIdentifier> identifiers;

    /**
     * Constructor.
     *
     * @param aKind
     *            kind of identifiers
     * @param aKey
     *            Key assigned.
     */
    public IdentifierSet(int aKind, long aKey) {
        this.kind = aKind;
        this.key = aKey;
        this.identifiers = new ArrayList<DataIdentifier>();
    }

    /**
     * GETTER for kind.
     *
     * @return int kind
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * GETTER for key.
     *
     * @return long key
     */
    public long getKey() {
        return this.key;
    }



    /**
     * Converts internal list of identifiers to a more useful array.
     * @return Converted array
     */
    public DataIdentifier[] toIdentifierArray() {
        return this.identifiers.toArray(new DataIdentifier[0]);
    }

    /**
     * Adds identifier to list of identifiers.
     * @param aIdentifier Identifier to add
     */
    public void addIdentifier(DataIdentifier aIdentifier) {
        this.identifiers.add(aIdentifier);
    }

}
