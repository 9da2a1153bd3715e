package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

/**
 * The user interface the device management reports to: device arrival and removal, the service
 * UI and script-method UI of each device, and notes for the user.
 */
public interface LegacyDeviceUi {

    /** @return told when devices come and go */
    LegacyDeviceNotificationListener getLegacyDeviceNotificationListener();

    /** @return the UI of the service run on the device, or null */
    ServiceUi getServiceUI(ComponentHandle device);

    /** @return the UI of the script methods run on the device, or null */
    ScriptMethodUI getScriptMethodUI(ComponentHandle device);

    /** @return where notes for the user go */
    NotificationUI getNotificationUI();
}
