package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

/**
 * The formats server content can be read in, chosen by name in the preferences.
 */
public enum ObjectifierType {

    /** XML as XStream writes it. */
    XML;

    /**
     * @return a reader of the format
     */
    public Objectifier createObjectifier() {
        return new Objectifier() {
        };
    }
}
