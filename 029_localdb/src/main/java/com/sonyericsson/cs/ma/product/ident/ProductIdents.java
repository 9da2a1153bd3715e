package com.sonyericsson.cs.ma.product.ident;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for phone identifiers.
 */
public final class ProductIdents {

    private ProductIdents() {
    }

    /**
     * @return the values of the identifiers keyed by their categories; of several identifiers of one
     *         category the last one counts
     */
    public static Map<String, String> toMap(Collection<ProductIdent> idents) {
        Map<String, String> map = new HashMap<String, String>();
        for (ProductIdent ident : idents) {
            map.put(ident.getCategory(), ident.getValue());
        }
        return map;
    }
}
