package com.sonyericsson.cs.ma.common.types;

/**
 * How the phone is connected for service. Its constants are not known from the tree: values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum CommunicationMode {
}
