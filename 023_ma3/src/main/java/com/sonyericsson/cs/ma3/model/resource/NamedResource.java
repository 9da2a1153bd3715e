/*
 * Resource contract adding a rank, a label and a string-to-label lookup.
 */
package com.sonyericsson.cs.ma3.model.resource;

public interface NamedResource extends TypedResource {
    int getRank();

    String getLabel();

    String resolveLabel(String str);
}
