/*
 * Wraps one non-null message string as an Instruction. The constructor rejects null with
 * IllegalArgumentException, and toString returns the same text, so lists of these print as their
 * messages.
 */
package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.ma3.core.instruction.Instruction;

class TextInstruction implements Instruction {

    private static final String NULL_TEXT_MESSAGE = "485\u001e295";

    /**
     * Create instruction.
     * 
     * @param textVal the text
     * @throws IllegalArgumentException if textVal is <code>null</code>.
     */
    TextInstruction(String textVal) throws IllegalArgumentException {
        if (textVal == null) {
            throw new IllegalArgumentException(NULL_TEXT_MESSAGE);
        }
        this.text = textVal;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Final and checked in the constructor, so getText never returns null.
     */
    private final String text;

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return getText();
    }
}
