package com.sonyericsson.cs.ma3.core.message;

/**
 * The kind of a message the core shows the user.
 */
public enum MessageType {
    ERROR, INFORMATION;
}
