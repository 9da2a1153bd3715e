package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

/**
 * Catalog of the configuration tables a script adds at run time (see
 * {@link CatalogRegistry#addEntry}); it keeps them as {@link LookupException} does, under its own
 * name.
 */
public class ConfigFlags extends LookupException {

    /** The name of this catalog, hidden like the other catalog names. */
    private static final String NAME = "";

    public static String getDefaultName() {
        return NAME;
    }

    @Override
    public boolean isDefault(String name) {
        return NAME.equals(name);
    }
}
