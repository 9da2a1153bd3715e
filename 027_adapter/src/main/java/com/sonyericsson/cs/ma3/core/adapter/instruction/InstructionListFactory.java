/*
 * Turns message strings into a list of TextInstruction objects in argument order, skipping null
 * entries.
 */
package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.ma3.core.instruction.Instruction;

import java.util.LinkedList;
import java.util.List;

class InstructionListFactory {

    static List<Instruction> createInstructions(String... instructionText) {
        List<Instruction> instructions = new LinkedList<Instruction>();

        for (String text : instructionText) {
            // Skipping nulls keeps the TextInstruction constructor from throwing.
            if (text != null) {
                instructions.add(new TextInstruction(text));
            }
        }
        return instructions;
    }
}
