/*
 * Stand-in: the callback type of the MIS service box native layer (a Windows driver DLL for the MIS hardware).
 * The box never calls back here, as no box is present.
 */
package com.sonyericsson.cs.misnative.api;

public interface MISCallbackHandler {
}
