package com.sonyericsson.cs.ma3.core.localdb.extension.db.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the extension database.
 */
public enum DbErrorCode implements LogMarker {
    EC_D1_008, EC_D1_009, EC_D1_00A;
}
