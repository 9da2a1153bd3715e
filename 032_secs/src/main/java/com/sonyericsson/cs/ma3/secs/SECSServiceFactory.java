/*
 * Supplies a SECSService instance to callers through one method.
 */
package com.sonyericsson.cs.ma3.secs;

@com.sonyericsson.cs.generic.annotations.Keep
public interface SECSServiceFactory {
    public SECSService getSECSService();
}
