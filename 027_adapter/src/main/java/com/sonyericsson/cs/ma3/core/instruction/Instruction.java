package com.sonyericsson.cs.ma3.core.instruction;

/**
 * One step of a connection instruction, as text for the user.
 */
public interface Instruction {

    /** @return the step's text */
    String getText();
}
