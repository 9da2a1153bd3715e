package com.sonyericsson.cs.ma3.engine.expression.tree;

/**
 * Shared state flag of the comparison and logic nodes.
 */
public final class NodeFlags {

    public static boolean enabled;

    private NodeFlags() {
    }
}
