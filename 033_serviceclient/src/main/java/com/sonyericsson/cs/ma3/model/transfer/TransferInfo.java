package com.sonyericsson.cs.ma3.model.transfer;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a transfer row: what to do (action, command, mode, type), what is sent or
 * received (the object, its data source, its size, the blob or file name, its type and id codes)
 * and the script variable that takes the result.
 */
public class TransferInfo extends RowParameters {

    public static final String ACTION_TYPE = "";

    public static final String COMMAND = "";

    public static final String MODE = "";

    public static final String TYPE = "";

    public static final String OBJECT_ID = "";

    public static final String DATA_SOURCE = "";

    public static final String SIZE = "";

    public static final String RESULT_ID = "";

    public static final String NAME = "";

    public static final String BLOB_ID = "";

    public static final String TYPE_CODE = "";

    public static final String ID_CODE = "";

    public TransferInfo(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getActionType() {
        return getValue(ACTION_TYPE);
    }

    public String getCommand() {
        return getValue(COMMAND);
    }

    public String getMode() {
        return getValue(MODE);
    }

    public String getType() {
        return getValue(TYPE);
    }

    public String getObjectId() {
        return getValue(OBJECT_ID);
    }

    public String getDataSource() {
        return getValue(DATA_SOURCE);
    }

    public String getSizeValue() {
        return getValue(SIZE);
    }

    public String getResultId() {
        return getValue(RESULT_ID);
    }

    public String getName() {
        return getValue(NAME);
    }

    public String getBlobId() {
        return getValue(BLOB_ID);
    }

    public String getTypeCode() {
        return getValue(TYPE_CODE);
    }

    public String getIdCode() {
        return getValue(ID_CODE);
    }
}
