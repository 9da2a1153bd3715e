/*
 * Serializable base type for the credentials a ClientRequest carries; it holds no state of its
 * own.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

/**
 * Authentication for clients.
 */
public class Authentication implements Serializable {
    private static final long serialVersionUID = 1L;
}
