/*
 * Carries what a phone identification found, for display: pairs of title and value, lock states
 * and a few numbers. Only four fields can differ between instances: product name, model value,
 * vendor value and device value, all set by the constructor that takes device information. Every
 * other field is final with a fixed initializer, so every other getter returns the same constant
 * for every instance. Without device information, the texts stay empty, and the product name and
 * the lock states stay null.
 */
package com.sonyericsson.cs.ma3.serviceclient.model;

import com.sonyericsson.cs.ma.identification.DeviceInfo;

/**
 * What an identification of a phone found out, as pairs of title and value, plus its lock state.
 * One made without the identification's device information holds nothing: empty texts and
 * unknown states.
 */
public class EquipmentData {

    /**
     * Final and initialized to 0, so getZoneValue always returns 0.
     */
    private final int zoneValue = 0;
    private String productName = null;
    private final String primaryTitle = "";
    private final String primaryValue = "";
    private final String secondaryTitle = "";
    private final String secondaryValue = "";
    /**
     * A Boolean rather than a boolean, so null can stand for an unknown state. Unboxing a null
     * Boolean throws a NullPointerException, so callers must check for null first.
     */
    private final Boolean locked = null;
    private final String tertiaryTitle = "";
    private final String tertiaryValue = "";
    private final String extraTitle = "";
    private final String extraValue = "";
    private final String serviceTitle = "";
    private final String serviceValue = "";
    private final String modelTitle = "";
    private String modelValue = "";
    private final String vendorTitle = "";
    private String vendorValue = "";
    private final String name = null;
    private final String ownerTitle = "";
    private final String ownerValue = "";
    private final String deviceTitle = "";
    private String deviceValue = "";
    private final String address = null;
    /**
     * Final and initialized to 0, so getUpdatedAt always returns 0.
     */
    private final long updatedAt = 0L;
    private final boolean active = false;
    private final Boolean lockState = null;
    private final String lockLabel = null;
    private final Boolean extraLock = null;

    /**
     * Leaves every field at its initializer: empty titles and values, a null product name and null
     * lock states.
     */
    public EquipmentData() {
    }

    /**
     * Keeps what the identification read from the phone: its model (also the product's name),
     * its vendor and its IMEI.
     */
    public EquipmentData(final DeviceInfo info) {
        // A null info keeps the defaults, the same as the no-argument constructor.
        if (info != null) {
            // The model fills both the product name and the model value, so both getters return
            // the same text.
            productName = info.getModel();
            modelValue = info.getModel();
            vendorValue = info.getVendor();
            // The fields take exactly what DeviceInfo returns. If it returns null, a value that
            // defaulted to an empty text becomes null.
            deviceValue = info.getImei();
        }
    }

    public int getZoneValue() {
        return zoneValue;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrimaryTitle() {
        return primaryTitle;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public Boolean getLocked() {
        return locked;
    }

    public String getTertiaryTitle() {
        return tertiaryTitle;
    }

    public String getTertiaryValue() {
        return tertiaryValue;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public String getServiceValue() {
        return serviceValue;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public String getModelValue() {
        return modelValue;
    }

    public String getVendorTitle() {
        return vendorTitle;
    }

    public String getVendorValue() {
        return vendorValue;
    }

    public String getName() {
        return name;
    }

    public String getOwnerTitle() {
        return ownerTitle;
    }

    public String getOwnerValue() {
        return ownerValue;
    }

    public String getDeviceTitle() {
        return deviceTitle;
    }

    public String getDeviceValue() {
        return deviceValue;
    }

    public String getAddress() {
        return address;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Like getLocked and getExtraLock, this always returns null, because the field is final and
     * initialized to null.
     */
    public Boolean getLockState() {
        return lockState;
    }

    public String getLockLabel() {
        return lockLabel;
    }

    public Boolean getExtraLock() {
        return extraLock;
    }
}
