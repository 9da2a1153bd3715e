package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * Which of a server method's answers a filter applies to.
 */
public enum FilterScope {
    STANDARD, DATA
}
