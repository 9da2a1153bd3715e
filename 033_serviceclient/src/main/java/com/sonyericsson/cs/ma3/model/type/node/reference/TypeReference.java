package com.sonyericsson.cs.ma3.model.type.node.reference;

/**
 * A type that stands for another type, given by its class.
 */
public interface TypeReference {

    Class<?> getTypeClass();
}
