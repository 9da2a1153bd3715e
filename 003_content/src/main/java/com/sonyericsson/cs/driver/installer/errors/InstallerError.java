package com.sonyericsson.cs.driver.installer.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the driver installer.
 */
public enum InstallerError implements LogMarker {
    EC_D2_003, EC_D2_004, EC_D2_005;
}
