/*
 * Stand-in: the driver installer's status of the phone drivers, which asks the Windows device
 * manager; no driver is installed here.
 */
package com.sonyericsson.cs.driver.installer.status;

public class DriverStatus {

    public boolean isInstalled() {
        return false;
    }
}
