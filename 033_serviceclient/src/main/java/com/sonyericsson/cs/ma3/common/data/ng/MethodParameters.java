package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The parameters of a server method called by URL.
 */
public class MethodParameters extends RequestParameters {
}
