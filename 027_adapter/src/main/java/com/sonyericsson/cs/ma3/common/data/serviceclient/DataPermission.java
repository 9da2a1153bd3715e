package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A permission of the user: the element it covers and the action allowed on it.
 */
public class DataPermission implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aElementTag;

    public String aActionTag;

    public DataPermission(String aElementTag, String aActionTag) {
        this.aElementTag = aElementTag;
        this.aActionTag = aActionTag;
    }

    public String getElementTag() {
        return aElementTag;
    }

    public String getActionTag() {
        return aActionTag;
    }
}
