package com.sonyericsson.cs.ma.common.types;

/**
 * The kind of connection instruction shown for the phone (the constants the core's instruction
 * provider knows). Values arrive with the server's product data and are stored by name (see
 * EnumConverter).
 */
public enum InstructionType {
    FAST_PORT_2, FAST_PORT_5, FAST_PORT_C, FAST_PORT_CALL, FAST_PORT_C_FIXED_BATTERY, X1, X2, X10, MICRO_USB_C,
    MCIRO_USB_CALL, CARD_SLOT, MIS_NO_BUTTON;
}
