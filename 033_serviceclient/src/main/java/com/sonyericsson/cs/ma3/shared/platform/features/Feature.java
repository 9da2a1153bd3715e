package com.sonyericsson.cs.ma3.shared.platform.features;

/**
 * What a phone platform's protocol can do beyond sending files: authenticate its SECS
 * partition (22 or 96), change the channel's baud rate, report its software id.
 */
public enum Feature {
    PART22AUTHENTICATION, PART96AUTHENTICATION, SETBAUDRATE, SOFTWAREID
}
