package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.expression.EvalException;

/**
 * A hexadecimal literal whose type follows its use: a number where an integer is expected, a byte
 * array where bytes are expected and its literal text otherwise.
 */
public class DeferredValue extends ValueNode {

    public DeferredValue() {
        this("");
    }

    /**
     * @param text the literal: hexadecimal digits after an optional non-digit prefix
     */
    public DeferredValue(String text) {
        this("", text);
    }

    public DeferredValue(String label, String text) {
        super(label, text, label);
        int start = text.length();
        while (start > 0 && Character.digit(text.charAt(start - 1), 16) != -1) {
            start--;
        }
        String digits = text.substring(start);
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        this.value = digits;
    }

    private String digits() {
        return (String) value;
    }

    /**
     * @return true if the digits fit a long.
     */
    public boolean isResolvable() {
        return digits().length() <= 16;
    }

    public boolean isResolved() {
        return isResolvable();
    }

    public long getLongValue() {
        if (digits().length() == 0) {
            return 0L;
        }
        return Long.parseUnsignedLong(digits(), 16);
    }

    public String getText() {
        return getKind();
    }

    /**
     * @return the digits as an array of byte values.
     */
    public ValueArray getTarget() throws EvalException {
        int[] bytes = new int[digits().length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.parseInt(digits().substring(2 * i, 2 * i + 2), 16);
        }
        return new ValueArray(bytes);
    }

    public IntValue toIntValue() {
        return new IntValue(getLongValue());
    }

    public ValueArray toArrayValue() throws EvalException {
        return getTarget();
    }

    @Override
    public Variant getContent() {
        return new Variant(this);
    }

    @Override
    public Variant getAlternate() {
        return new Variant(this);
    }

    @Override
    public String toString() {
        return getText();
    }
}
