package com.sonyericsson.cs.ma3.shared.parameters;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a trim area row: the script variable that holds the phone's id (the name of
 * its backup) and the partition.
 */
public class TrimAreaParameters extends RowParameters {

    public static final String PHONE_ID = "";

    public static final String PARTITION = "";

    public TrimAreaParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getPhoneId() {
        return getValue(PHONE_ID);
    }

    public String getPartitionName() {
        return getValue(PARTITION);
    }
}
