package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function;

/**
 * Decodes one or more byte values to a string,
 * at the first occurrence of \u0000 the string is truncated.
 *
 */
public class NulTerminatedDecoder extends StringDecoder {

    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public NulTerminatedDecoder(String symbol, String name) {
        super(symbol, name);
    }

    @Override
    public String transform(String s) {
        int index = s.indexOf(0);
        if (index >= 0) {
            return s.substring(0, index);
        }
        return s;
    }
}
