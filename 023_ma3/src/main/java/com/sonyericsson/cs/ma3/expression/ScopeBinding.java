package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * A value template paired with the variable kind (one of the ExpressionSpec KIND constants).
 */
class ScopeBinding {

    final ValueNode scope;

    final int index;

    ScopeBinding(ValueNode scope, int index) {
        this.scope = scope;
        this.index = index;
    }
}
