package com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers;

import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Holds when the left side of the condition is not equal to the right side.
 */
public class NotEqualOperator extends ComparisonOperator {

    public static final String NAME = "";

    public NotEqualOperator(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean execute(String[] left, String[] right) throws DescriptorException {
        return compare(left, right) != 0;
    }
}
