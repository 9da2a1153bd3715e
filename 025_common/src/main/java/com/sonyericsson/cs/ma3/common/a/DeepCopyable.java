package com.sonyericsson.cs.ma3.common.a;

/**
 * Marks an object whose copies are made deep (see {@link DeepCopy}).
 */
public interface DeepCopyable {
}
