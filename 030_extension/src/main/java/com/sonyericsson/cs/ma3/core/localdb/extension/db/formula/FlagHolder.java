package com.sonyericsson.cs.ma3.core.localdb.extension.db.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

/**
 * The identifiers of one stored product, keyed by the product's local id, to be matched against its
 * identification formula.
 */
public class FlagHolder {

    private final long id;

    private final long version;

    private final DataIdentifier[] identifiers;

    public FlagHolder(long id, long version, DataIdentifier[] identifiers) {
        this.id = id;
        this.version = version;
        this.identifiers = identifiers;
    }

    public long getId() {
        return id;
    }

    public DataIdentifier[] getIdentifiers() {
        return identifiers;
    }

    /**
     * @return the product's id and version, for messages
     */
    public String getName() {
        return id + "/" + version;
    }
}
