/*
 * Extends a script row with the id of the icon it is shown with. The base fields go to the
 * DataScriptRow constructor first.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row shown with an icon.
 */
public class DataScriptRowWithIcon extends DataScriptRow {

    private static final long serialVersionUID = 1L;

    /**
     * Only the id is held here, while the icon's image and update time are carried by DataIcon.
     */
    public long aIconId;

    public DataScriptRowWithIcon(String aScriptRowName, String aDisplayText, long aRowNumber, boolean aExitOnError,
            String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters,
            long aIconId) {
        super(aScriptRowName, aDisplayText, aRowNumber, aExitOnError, aScriptMethodName, aScriptRowParameters);
        this.aIconId = aIconId;
    }
}
