/*
 * Response with no fields beyond those ServerResponse defines.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class SleepResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

}
