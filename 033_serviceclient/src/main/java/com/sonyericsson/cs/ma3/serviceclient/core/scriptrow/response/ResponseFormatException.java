/*
 * Subclass of ResponseException with only a message constructor, so any handler catching
 * ResponseException also catches this.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

//==============================================================================
//  ResponseFormatException
//==============================================================================
public class ResponseFormatException extends ResponseException {
  private static final long serialVersionUID = 1L;

  public ResponseFormatException(String message) {
    super(message);
  }
}
