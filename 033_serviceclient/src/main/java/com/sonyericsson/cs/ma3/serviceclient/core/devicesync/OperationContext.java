package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DiagnosticTestCaseResult;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ProductListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What one service run on a phone found and did: its result code, the phone's IMEI, model and
 * software, the script that ran and the row it failed on, and free text for the statistics.
 */
public class OperationContext implements ProductListener {

    /** Software type of the auxiliary software parts. */
    private static final String AUXILIARY = "";

    private int result;

    private String imei;

    private String model;

    private DataScript script;

    private long errorRow = -1;

    private final List<String> otherInformation = new ArrayList<String>();

    private final List<DataScriptRow> failedRows = new ArrayList<DataScriptRow>();

    /** Holds the software parts read before and after the update. */
    private final DataStatisticExecution software = new DataStatisticExecution(null, null, false, 0, 0, null, 0, 0,
            null, 0, 0, null, null, null, null, null, 0, null, null);

    public OperationContext(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * @return true while no error result is set (results below zero are errors)
     */
    public boolean isOk() {
        return result >= 0;
    }

    public void addOtherInformation(String information) {
        otherInformation.add(information);
    }



    public void setIMEI(String imei) {
        this.imei = imei;
    }


    public void setModel(String model) {
        this.model = model;
    }


    public void setScript(DataScript script) {
        this.script = script;
    }

    /**
     * @param index the software part
     * @param beforeUpdate true for the software read before the update
     */
    public DeviceSoftwareInfo getSoftwareInfo(int index, boolean beforeUpdate) {
        return software.getDeviceSoftwareInfo(index, null, beforeUpdate, true);
    }

    public DeviceSoftwareInfo getAuxiliarySoftwareInfo(int index, boolean beforeUpdate) {
        return software.getDeviceSoftwareInfo(index, AUXILIARY, beforeUpdate, true);
    }

    /**
     * Records the row of the top-level script that ended the run.
     */
    public void markFailedRow(DataScript script, DataScriptRow row) {
        this.script = script;
        failedRows.add(row);
    }

    /**
     * Records the row of a sub script that ended it.
     */
    public void markFailedSubScriptRow(DataScript subScript, DataScriptRow row) {
        failedRows.add(row);
    }



    public void setErrorOnRow(long rowNumber) {
        this.errorRow = rowNumber;
    }

    /**
     * Records the error message of a failed row and the row.
     */
    public void log(String message, int rowNumber) {
        setErrorMessage(message);
        setErrorOnRow(rowNumber);
    }

    // --- the state of the service run, as the service host and its steps record it ---

    private int state = -1;

    private String status;

    private long scriptId;

    private String errorMessage;

    private Long productId;

    private ServiceResult serviceResult;

    /** Sets the result unless an error is already recorded. */
    public void updateResult(int result) {
        if (isOk()) {
            this.result = result;
        }
    }

    /** Records the state the service host is in. */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** Records how the run ends if it ends now. */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setScriptId(long scriptId) {
        this.scriptId = scriptId;
    }

    public long getScriptId() {
        return scriptId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Told whether the device needs an update; nothing asks for it, so it is not kept. */
    public void setUpdateRequired(boolean updateRequired) {
    }

    @Override
    public void productIdentified(Long productId) {
        this.productId = productId;
    }

    public Long getProductId() {
        return productId;
    }

    /** @return the result a service reported into this run, or null */
    public ServiceResult getServiceResult() {
        return serviceResult;
    }

    /** Told of a service composition run on the device; nothing asks for it, so it is not kept. */
    public void addConfiguration(DataServiceComposition composition) {
    }

    /** Told of the results of diagnostic test cases; nothing asks for them, so they are not kept. */
    public void reportTestResults(List<DiagnosticTestCaseResult> results) {
    }
}
