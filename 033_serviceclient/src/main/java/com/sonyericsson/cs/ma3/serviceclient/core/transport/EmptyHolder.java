/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

public class EmptyHolder {
}
