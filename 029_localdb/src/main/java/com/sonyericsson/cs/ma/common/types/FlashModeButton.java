package com.sonyericsson.cs.ma.common.types;

/**
 * The button held to put the phone in flash mode (the constants the update wizard knows). Values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum FlashModeButton {
    Button_2, Button_5, Button_C, Button_QwertyC, Button_Call, Button_Back;
}
