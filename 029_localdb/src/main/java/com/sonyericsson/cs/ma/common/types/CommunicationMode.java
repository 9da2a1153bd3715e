package com.sonyericsson.cs.ma.common.types;

/**
 * How the phone is connected for service (the constants the update wizard knows). Values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum CommunicationMode {
    USB, UART;
}
