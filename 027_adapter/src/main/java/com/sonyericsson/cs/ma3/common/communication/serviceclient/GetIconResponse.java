/*
 * Wraps one DataIcon set in the constructor and returned as the same reference by getIconData;
 * null is not rejected.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

/**
 * An icon.
 */
public class GetIconResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataIcon aIconData;

    public GetIconResponse(DataIcon iconData) {
        aIconData = iconData;
    }

    public DataIcon getIconData() {
        return aIconData;
    }
}
