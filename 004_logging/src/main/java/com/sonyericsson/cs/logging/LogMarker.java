/*
 * Empty type that Logger methods accept to tag a single log call.
 */
package com.sonyericsson.cs.logging;

public interface LogMarker {
}
