package com.sonyericsson.cs.ma.identification;

/**
 * The way a connected device is to be identified, as chosen by probing it.
 */
public interface Identification extends Identifier {
}
