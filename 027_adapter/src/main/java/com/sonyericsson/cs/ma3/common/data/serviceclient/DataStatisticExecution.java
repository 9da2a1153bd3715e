/*
 * Records one script run on a phone for a usage statistics session. The run's data is fixed by the
 * constructor, while the client creation time and the software infos are added later.
 * getDeviceSoftwareInfo finds an info by sequence number, software type and phase, and on request
 * appends a new empty one to swInfoList. The caller then fills that info through setSwNumber and
 * setSwVersion. getAllSwInfoList hands out that same list, so infos appear in the order they were
 * first created.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One script execution of a usage statistics session, with the phone's software before and after it.
 */
public class DataStatisticExecution implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String communicatorType;

    private final String imei;

    private final boolean sent;

    private final int result;

    private final int state;

    private final String otherInformation;

    private final long scriptId;

    private final long domainId;

    private final String model;

    private final long scriptVersion;

    private final long scriptErrorRowNumber;

    private final String dongleId;

    private final String cid;

    private final String otpCid;

    private final String salesItemId;

    private final String exitState;

    private final int localDbId;

    private final List<DiagnosticTestCaseResult> diagnosticTestResults;

    private final Long productId;

    /**
     * Created with the object and never replaced. getAllSwInfoList returns this very list, so
     * changes made through it are seen by getDeviceSoftwareInfo.
     */
    private final List<DeviceSoftwareInfo> swInfoList = new ArrayList<DeviceSoftwareInfo>();

    /**
     * Stays 0, as does the offset below, until setCreatedOnClientDate is called.
     */
    private long creationDate;

    private int createdOnClientTimeZoneOffset;

    public DataStatisticExecution(String communicatorType, String imei, boolean sent, int result, int state,
            String otherInformation, long scriptId, long domainId, String model, long scriptVersion,
            long scriptErrorRowNumber, String dongleId, String cid, String otpCid, String salesItemId,
            String exitState, int localDbId, List<DiagnosticTestCaseResult> diagnosticTestResults,
            Long productId) {
        this.communicatorType = communicatorType;
        this.imei = imei;
        this.sent = sent;
        this.result = result;
        this.state = state;
        this.otherInformation = otherInformation;
        this.scriptId = scriptId;
        this.domainId = domainId;
        this.model = model;
        this.scriptVersion = scriptVersion;
        this.scriptErrorRowNumber = scriptErrorRowNumber;
        this.dongleId = dongleId;
        this.cid = cid;
        this.otpCid = otpCid;
        this.salesItemId = salesItemId;
        this.exitState = exitState;
        this.localDbId = localDbId;
        // The list is kept as passed, not copied, so later changes by the caller show through
        // getDiagnosticTestResults.
        this.diagnosticTestResults = diagnosticTestResults;
        this.productId = productId;
    }

    public String getCommunicatorType() {
        return communicatorType;
    }

    public String getIMEI() {
        return imei;
    }

    public int getResult() {
        return result;
    }

    public int getState() {
        return state;
    }

    public String getOtherInformation() {
        return otherInformation;
    }

    public long getScriptId() {
        return scriptId;
    }

    public long getDomainId() {
        return domainId;
    }

    public String getModel() {
        return model;
    }

    public long getScriptVersion() {
        return scriptVersion;
    }

    public long getScriptErrorRowNumber() {
        return scriptErrorRowNumber;
    }

    public String getDongleId() {
        return dongleId;
    }

    public String getCid() {
        return cid;
    }

    public String getOtpCid() {
        return otpCid;
    }

    public String getSalesItemId() {
        return salesItemId;
    }

    public String getExitState() {
        return exitState;
    }

    public int getLocalDbId() {
        return localDbId;
    }

    public List<DiagnosticTestCaseResult> getDiagnosticTestResults() {
        return diagnosticTestResults;
    }

    public Long getProductId() {
        return productId;
    }

    /**
     * Sets when the execution was created on the client, and the client's time zone offset then.
     */
    public void setCreatedOnClientDate(long date, int timeZoneOffset) {
        // Date and offset are written together here, so they describe the same moment.
        this.creationDate = date;
        this.createdOnClientTimeZoneOffset = timeZoneOffset;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public int getCreatedOnClientTimeZoneOffset() {
        return createdOnClientTimeZoneOffset;
    }

    public List<DeviceSoftwareInfo> getAllSwInfoList() {
        return swInfoList;
    }

    /**
     * Finds the software info of the given sequence number, type and phase (before or after the
     * update).
     *
     * @param create whether to add a new, empty info when none is found
     * @return the info, or null if none is found and create is false
     */
    public DeviceSoftwareInfo getDeviceSoftwareInfo(int sequenceNumber, String swType, boolean beforeUpdate,
            boolean create) {
        // Linear search over the infos in list order. The first one matching all three keys wins,
        // so if equal entries were ever added through the live list, only the earliest is
        // returned.
        for (DeviceSoftwareInfo info : swInfoList) {
            // swType is compared null-safely, so a null type matches only an info whose type is
            // also null. For example, asking for (1, "BASEBAND", true) does not find (1,
            // "BASEBAND", false), because the phase differs.
            if (info.sequenceNumber == sequenceNumber && info.beforeUpdate == beforeUpdate
                    && (swType == null ? info.swType == null : swType.equals(info.swType))) {
                return info;
            }
        }
        // Without create the lookup changes nothing, and a miss gives null.
        if (!create) {
            return null;
        }
        // The new info has no number and no version yet, so its isEmpty is true until the caller
        // sets one. Because it is added to the list here, the next lookup with the same keys
        // returns this same object.
        DeviceSoftwareInfo info = new DeviceSoftwareInfo(sequenceNumber, swType, beforeUpdate);
        swInfoList.add(info);
        return info;
    }

    /**
     * Number and version of one software of the phone, before or after the update.
     */
    public static class DeviceSoftwareInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private final int sequenceNumber;

        private final String swType;

        private final boolean beforeUpdate;

        private String swNumber;

        private String swVersion;

        /**
         * Package-private, so code outside this package gets new infos only through
         * getDeviceSoftwareInfo.
         */
        DeviceSoftwareInfo(int sequenceNumber, String swType, boolean beforeUpdate) {
            this.sequenceNumber = sequenceNumber;
            this.swType = swType;
            this.beforeUpdate = beforeUpdate;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public String getSwType() {
            return swType;
        }

        public boolean isBeforeUpdate() {
            return beforeUpdate;
        }

        public String getSwNumber() {
            return swNumber;
        }

        public void setSwNumber(String swNumber) {
            this.swNumber = swNumber;
        }

        public String getSwVersion() {
            return swVersion;
        }

        public void setSwVersion(String swVersion) {
            this.swVersion = swVersion;
        }

        /**
         * @return true when neither number nor version is known
         */
        public boolean isEmpty() {
            // An empty string counts as unknown just like null, and the info is empty only when
            // both fields are unknown. For example, number "" and version null gives true, while
            // number "A" gives false.
            return (swNumber == null || swNumber.length() == 0) && (swVersion == null || swVersion.length() == 0);
        }
    }
}
