/*
 * The kinds of outcome carried by ServiceResult, whose toString prints the constant's name.
 */
package com.sonyericsson.cs.ma.tess.api.service;

/**
 * How a service ended.
 */
public enum ServiceResultType {
    SUCCESSFUL,
    USER_CANCELED,
    DEVICE_TAMPERED,
    NOT_APPLICABLE,
    NO_MEMCARD,
    HARDWARE_CORRUPT,
    HARDWARE_CORRUPT_TOO_MANY_BAD_BLOCKS;
}
