/*
 * Wraps the text of one sales name as a value whose equality and hash follow that text; a null
 * text is allowed.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * A name a product is sold under.
 */
public class MarketName {

    private final String name;

    /**
     * @param name the name
     */
    public MarketName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object obj) {
        // Two null names are equal, and a null name never equals a non-null one.
        return obj instanceof MarketName && (name == null ? ((MarketName) obj).name == null
                : name.equals(((MarketName) obj).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
