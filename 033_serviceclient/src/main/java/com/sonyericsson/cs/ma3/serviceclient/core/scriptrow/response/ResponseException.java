/*
 * Checked exception for response errors; its static toggle, when non-zero, turns off the readers'
 * prefix checks.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

public class ResponseException extends Exception {
  public static int toggle = 0;
  private static final long serialVersionUID = 1L;
  
  public ResponseException(String message) {
    super(message);
  }
}
