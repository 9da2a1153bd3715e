package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A typed value of a product configuration, stored under a key.
 */
public abstract class DataConfigurationAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @return the value the attribute carries
     */
    public abstract Object getAttributeValue();
}
