package com.sonyericsson.cs.ma3.core.update.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the client update.
 */
public enum UpdateErrorCodes implements LogMarker {
    EC_B3_005, EC_B3_006;
}
