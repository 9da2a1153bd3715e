package com.sonyericsson.cs.ma3.core.equipment.unit;

import com.sonyericsson.cs.ma.base.zone.Zone;
import com.sonyericsson.cs.ma.device.identity.DeviceIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;

/**
 * What an identification found out about a device unit.
 */
public interface DeviceUnitDetails {

    /**
     * @return the unit's zone
     */
    Zone getZone();

    /**
     * @return the product the unit reported, or null
     */
    ProductIdentifier getProduct();

    /**
     * @return the unit's own identity (its TAC), or null
     */
    DeviceIdentifier getDeviceIdentifier();

    /**
     * @return when the details were taken, in ms since the epoch
     */
    long getUpdatedAt();

    /**
     * @return whether the unit's software was found manipulated (it then takes no update)
     */
    boolean isManipulated();
}
