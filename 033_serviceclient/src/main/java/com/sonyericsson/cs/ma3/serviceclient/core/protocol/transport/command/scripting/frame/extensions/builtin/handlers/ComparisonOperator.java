package com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers;

import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.CommandHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

import java.math.BigInteger;

/**
 * Base of the comparison operators of a condition: compares the bytes the two sides give as
 * unsigned numbers.
 */
abstract class ComparisonOperator extends CommandHandler {

    ComparisonOperator(String name, ScriptRunner runner) {
        super(name, runner);
    }

    /**
     * @return less than, equal to or more than 0 as the left side is less than, equal to or more
     *         than the right side
     */
    protected int compare(String[] left, String[] right) throws DescriptorException {
        checkArgs(left, right);
        return toNumber(left).compareTo(toNumber(right));
    }

    private BigInteger toNumber(String[] side) throws DescriptorException {
        byte[] bytes = concatBytes(side);
        return bytes == null ? BigInteger.ZERO : new BigInteger(1, bytes);
    }
}
