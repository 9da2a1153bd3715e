package com.sonyericsson.cs.winmobile.a;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the Windows Mobile service.
 */
public enum WinMobileError implements LogMarker {
    EC_C3_010, EC_C3_011;
}
