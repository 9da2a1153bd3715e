package com.sonyericsson.cs.ma.common.types;

/**
 * The phone's form factor (the constants the update wizard knows). Values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum FormFactor {
    Stick, Clamshell, Slider, Pda, PcCard, Swivel, Qwerty;
}
