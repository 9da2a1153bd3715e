/*
 * Serves as the update condition that UpdateFiles attaches to UpdateInfo: an update counts as
 * allowed only when a DriverStatus, created anew on every call, reports the driver installed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.driver.installer.status.DriverStatus;
import com.sonyericsson.cs.ma3.core.update.UpdateCondition;

public class UpdateChecker implements UpdateCondition {
    
    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.core.update.UpdateCondition#checkUpdate()
     */
    @Override
    public boolean checkUpdate() {
    	DriverStatus variant = new DriverStatus();
    	
        return variant.isInstalled();
    }

}
