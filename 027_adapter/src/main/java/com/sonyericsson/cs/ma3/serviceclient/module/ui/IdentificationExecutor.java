package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;

/**
 * Runs the identification of a device.
 */
public interface IdentificationExecutor {

    /**
     * @param channel progress of the identification
     * @return what the identification found out
     */
    EquipmentData execute(Channel channel);
}
