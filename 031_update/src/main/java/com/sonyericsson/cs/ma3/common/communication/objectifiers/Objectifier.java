package com.sonyericsson.cs.ma3.common.communication.objectifiers;

/**
 * Marks the readers that turn a server response into the objects it describes.
 */
public interface Objectifier {
}
