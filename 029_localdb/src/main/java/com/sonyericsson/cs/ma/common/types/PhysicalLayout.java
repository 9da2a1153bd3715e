package com.sonyericsson.cs.ma.common.types;

/**
 * The phone's physical layout (the constants the update wizard knows). Values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum PhysicalLayout {
    PHONE_GENERIC, PHONE_STICK, PHONE_SLIDER, PHONE_SLIDER_OPEN, PHONE_TOUCH, PHONE_CLAM_SHELL;
}
