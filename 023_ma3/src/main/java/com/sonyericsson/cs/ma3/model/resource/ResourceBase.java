/*
 * Empty marker interface that Resource and TypedResource both extend.
 */
package com.sonyericsson.cs.ma3.model.resource;

public interface ResourceBase {
}
