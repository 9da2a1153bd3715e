package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A configuration attribute value.
 */
public interface DataConfigurationAttribute {

    /**
     * @return the value as it is stored in the database.
     */
    String toDatabaseString();
}
