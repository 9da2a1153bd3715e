package com.sonyericsson.cs.ma.common.types;

/**
 * Where the phone's socket is placed. Its constants are not known from the tree: values arrive with the server's product data
 * and are stored by name (see EnumConverter).
 */
public enum SocketPlacement {
}
