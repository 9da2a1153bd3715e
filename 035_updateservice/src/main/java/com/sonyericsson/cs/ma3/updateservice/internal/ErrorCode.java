/*
 * Error codes the application logs. Each constant implements LogMarker, so it can be passed
 * wherever the logging library takes a marker. The constants carry no fields or methods of their
 * own.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the update service application.
 */
public enum ErrorCode implements LogMarker {
    EC_B6_000, EC_B6_002, EC_B6_003, EC_B6_004, EC_B6_005, EC_B6_006, EC_B6_008, EC_B6_009, EC_B6_00A,
    EC_B6_00B, EC_B6_00C, EC_B6_00D, EC_B6_00E, EC_B6_00F, EC_B6_010, EC_B6_011, EC_B6_012, EC_B6_013,
    EC_B6_014, EC_B6_015, EC_B6_016, EC_B6_017, EC_B6_018, EC_B6_019, EC_B6_01A, EC_B6_01B, EC_B6_01C,
    EC_B6_01D, EC_B6_01E, EC_B6_01F, EC_B6_02A, EC_B6_02D, EC_B6_02E, EC_B6_02F, EC_B6_030, EC_B6_031,
    EC_B6_032;
}
