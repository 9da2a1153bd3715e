package com.sonyericsson.cs.ma3.core.device.io;

/**
 * The channel of a phone that was connected by hand (over Bluetooth) rather than found on USB.
 */
public interface DeviceCommunicationChannel extends GenericCommunicationChannel {
}
