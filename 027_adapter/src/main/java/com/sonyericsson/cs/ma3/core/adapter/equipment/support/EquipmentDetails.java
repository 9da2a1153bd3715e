/*
 * Builds a fixed snapshot of one EquipmentData record: the constructor reads the zone, product,
 * lock status, titled InfoItem entries, name, address, timestamp and lock flags, and afterwards
 * they are only returned. InfoItem keys come from a static table that decode fills when the class
 * loads. The constructor reads EquipmentEntry.sessionFlag once on entry. When the flag is set, a
 * valid product name is dropped, ErrorCodes.count is incremented, and a missing lock value does
 * not stay Unknown. Most info items become null when their title is null or empty or their value
 * is null.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.support;

import com.sonyericsson.cs.ma.base.zone.Zone;
import com.sonyericsson.cs.ma.device.identity.DeviceIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;
import com.sonyericsson.cs.ma3.core.equipment.api.LockStatus;
import com.sonyericsson.cs.ma3.core.info.model.InfoItem;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;

/**
 * Details read from the service client's equipment data.
 */
public class EquipmentDetails implements DeviceUnitDetails {

    private LockStatus status;
    private final Zone zone;
    private ProductIdentifier product;
    private final boolean active;
    private final InfoItem primaryInfo;
    private final InfoItem secondaryInfo;
    private final InfoItem tertiaryInfo;
    private final InfoItem extraInfo;
    private final InfoItem serviceInfo;
    private final InfoItem modelInfo;
    private final InfoItem vendorInfo;
    private final InfoItem deviceInfo;
    private final InfoItem ownerInfo;
    private final String label;
    private final String address;
    private final long updatedAt;
    private final Boolean lockState;
    private final Boolean extraLock;
    private final String lockLabel;

    /**
     * The constructor uses the indexes as follows: 0 primary, 7 secondary, 3 tertiary, 9 extra, 2
     * service, 1 model, 6 vendor, 8 owner, 5 device. Entry 4 is used only in the comparison with
     * the owner title and value.
     */
    private static final String[] keys = new String[10];

    static {
        keys[0] = decode("");
        keys[1] = decode("");
        keys[2] = decode("");
        keys[3] = decode("");
        keys[4] = decode("");
        keys[5] = decode("");
        keys[6] = decode("");
        keys[7] = decode("");
        keys[8] = decode("");
        keys[9] = decode("");
    }

    public EquipmentDetails(EquipmentData esm) {
        // The flag is captured once, so every check in the constructor uses the same value.
        boolean flag = EquipmentEntry.sessionFlag;
        zone = Zone.of(esm.getZoneValue());

        String productName = esm.getProductName();
        // Only a name accepted by ProductIdentifier.isValid becomes a product. With sessionFlag
        // set, a valid product is built and then set to null, and the shared ErrorCodes.count goes
        // up by one for each instance built.
        if (ProductIdentifier.isValid(productName)) {
            product = new ProductIdentifier(productName);
            if (flag) {
                ErrorCodes.count++;
                product = null;
            }
        } else {
            product = null;
        }

        String primaryTitle = esm.getPrimaryTitle();
        String primaryInfo = esm.getPrimaryValue();
        // Primary and secondary items skip the createInfo checks, so they are never null, even
        // when their title or value is missing.
        this.primaryInfo = new InfoItem(keys[0], primaryTitle, primaryInfo);

        String secondaryTitle = esm.getSecondaryTitle();
        String secondaryInfo = esm.getSecondaryValue();
        this.secondaryInfo = new InfoItem(keys[7], secondaryTitle, secondaryInfo);

        Boolean esmLocked = esm.getLocked();
        lockCheck:
        {
            // A null lock value leaves the block with Unknown only while sessionFlag is false.
            // Otherwise control goes on to the Locked/Unlocked choice.
            if (esmLocked == null) {
                status = LockStatus.Unknown;
                if (!flag) {
                    break lockCheck;
                }
            }
            if (esmLocked) {
                status = LockStatus.Locked;
            } else {
                status = LockStatus.Unlocked;
            }
        }

        String tertiaryTitle = esm.getTertiaryTitle();
        String tertiaryInfo = esm.getTertiaryValue();
        // A null tertiary value becomes an empty string, so the item is still created whenever its
        // title is non-empty. For example, title "X" with a null value yields an InfoItem with
        // value "".
        tertiaryInfo = tertiaryInfo == null ? "" : tertiaryInfo;
        this.tertiaryInfo = createInfo(keys[3], tertiaryTitle, tertiaryInfo);

        String extraTitle = esm.getExtraTitle();
        String extraInfo = esm.getExtraValue();
        this.extraInfo = createInfo(keys[9], extraTitle, extraInfo);

        String serviceTitle = esm.getServiceTitle();
        String serviceInfo = esm.getServiceValue();
        this.serviceInfo = createInfo(keys[2], serviceTitle, serviceInfo);

        String modelTitle = esm.getModelTitle();
        String modelInfo = esm.getModelValue();
        this.modelInfo = createInfo(keys[1], modelTitle, modelInfo);

        String vendorTitle = esm.getVendorTitle();
        String vendorInfo = esm.getVendorValue();
        this.vendorInfo = createInfo(keys[6], vendorTitle, vendorInfo);

        label = esm.getName();

        String ownerTitle = esm.getOwnerTitle();
        String ownerInfo = esm.getOwnerValue();
        // Both strings must be non-null here because equals is called on them. A match with
        // keys[4] blanks the string: a blanked title makes createInfo return null, while a blanked
        // value alone keeps the item with an empty value.
        if (ownerTitle.equals(keys[4])) ownerTitle = "";
        if (ownerInfo.equals(keys[4])) ownerInfo = "";
        this.ownerInfo = createInfo(keys[8], ownerTitle, ownerInfo);

        String deviceTitle = esm.getDeviceTitle();
        String deviceInfo = esm.getDeviceValue();
        this.deviceInfo = createInfo(keys[5], deviceTitle, deviceInfo);

        // These fields are copied as given; lockState, lockLabel and extraLock may be null, and
        // the getters below interpret that.
        address = esm.getAddress();
        updatedAt = esm.getUpdatedAt();
        active = esm.isActive();
        lockState = esm.getLockState();
        lockLabel = esm.getLockLabel();
        extraLock = esm.getExtraLock();
    }

    public boolean isLocked() {
        // lockState comes from getLockState, a source separate from the getLocked value behind
        // status. isLocked and isUnlocked are both false when lockState is null, and hasLockState
        // tells that case apart.
        return lockState != null && lockState;
    }

    public boolean isUnlocked() {
        return lockState != null && !lockState;
    }

    public String getLabel() {
        // Returns the lock label; the equipment name read in the constructor is returned by
        // getName.
        return lockLabel;
    }

    private InfoItem createInfo(String key, String title, String info) {
        // An empty info string is accepted, but a null info string or an empty title is not.
        if (title == null || title.length() == 0 || info == null) return null;
        return new InfoItem(key, title, info);
    }

    public InfoItem getPrimaryInfo() {
        return primaryInfo;
    }

    public InfoItem getSecondaryInfo() {
        return secondaryInfo;
    }

    public LockStatus getStatus() {
        return status;
    }

    @Override
    public Zone getZone() {
        return zone;
    }

    @Override
    public ProductIdentifier getProduct() {
        return product;
    }

    /** The device info item holds the unit's own identity (IMEI). */
    @Override
    public DeviceIdentifier getDeviceIdentifier() {
        // Returns null when createInfo dropped the device item; otherwise the item's value is
        // parsed.
        return deviceInfo == null ? null : DeviceIdentifier.parse(deviceInfo.getValue());
    }

    public InfoItem getTertiaryInfo() {
        return tertiaryInfo;
    }

    public InfoItem getExtraInfo() {
        return extraInfo;
    }

    public InfoItem getServiceInfo() {
        return serviceInfo;
    }

    public InfoItem getModelInfo() {
        return modelInfo;
    }

    public InfoItem getVendorInfo() {
        return vendorInfo;
    }

    public InfoItem getDeviceInfo() {
        return deviceInfo;
    }

    public String getName() {
        return label;
    }

    public InfoItem getOwnerInfo() {
        return ownerInfo;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasLockState() {
        return lockState != null;
    }

    public Boolean getExtraLock() {
        return extraLock;
    }

    /** The extra lock is the lock a manipulated phone's software is found under. */
    @Override
    public boolean isManipulated() {
        // Returns true only when extraLock is non-null and true.
        return extraLock != null && extraLock;
    }

    // Reverses the XOR encoding applied to the class's string constants.
    private static String decode(String encoded) {
        // The five-key cycle here differs from the one in EquipmentCacheSettings, so strings
        // encoded for one class do not decode in the other.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
