package com.sonyericsson.cs.ma3.core.equipment.api;

/**
 * Whether a phone is locked to a network.
 */
public enum LockStatus {
    Unknown, Locked, Unlocked;
}
