package com.sonyericsson.cs.ma.common.types;

/**
 * The kind of the phone's socket (the constants the update wizard knows). Values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum SocketType {
    FastPort, USB_Micro, USB_Mini_B;
}
