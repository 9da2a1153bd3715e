package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;

import java.util.Collections;
import java.util.List;

class InstructionSet implements InstructionGuide {

    private static final String FINISH_STEPS_LABEL = "\u0016\u0018\b+e.p  m*(::n7;s\u0010";

    private static final String NAME_LABEL = "\u0019\n\u0014\u001fmZ";

    private static final String CONNECTOR_TYPE_LABEL = "4now-}\u0003!9m,\"}y2";

    private static final String PREPARATION_STEPS_LABEL = "31rl58\u00048>l&9e";

    private static final String CONNECTION_STEPS_LABEL = "\t=&.xw\u0011<j7%";

    private static final String WAIT_STEPS_LABEL = "*\"\u0000#+,}\u0003->!'";

    private static final String COMPLETION_STEPS_LABEL = "\\S";

    private static final String INVALID_ARGUMENTS_MESSAGE = "iV>nm?p[";

    InstructionSet(ConnectorType connectorTypeVal, String nameVal,
            List<Instruction> preparationStepsVal, List<Instruction> connectionStepsVal,
            List<Instruction> waitStepsVal, List<Instruction> completionStepsVal,
            List<Instruction> finishStepsVal) {
        if (connectorTypeVal == null || nameVal == null || connectionStepsVal == null) {
            throw new IllegalArgumentException(INVALID_ARGUMENTS_MESSAGE);
        }

        this.name = nameVal;
        this.connectorType = connectorTypeVal;
        this.preparationSteps = orEmpty(preparationStepsVal);
        this.connectionSteps = orEmpty(connectionStepsVal);
        this.waitSteps = orEmpty(waitStepsVal);
        this.completionSteps = orEmpty(completionStepsVal);
        this.finishSteps = orEmpty(finishStepsVal);
    }

    @Override
    public String getName() {
        return name;
    }

    private final String name;

    @Override
    public ConnectorType getConnectorType() {
        return connectorType;
    }

    private final ConnectorType connectorType;

    static List<Instruction> orEmpty(List<Instruction> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }

    @Override
    public List<Instruction> getPreparationSteps() {
        return preparationSteps;
    }

    private final List<Instruction> preparationSteps;

    @Override
    public List<Instruction> getConnectionSteps() {
        return connectionSteps;
    }

    private final List<Instruction> connectionSteps;

    @Override
    public List<Instruction> getWaitSteps() {
        return waitSteps;
    }

    private final List<Instruction> waitSteps;

    @Override
    public List<Instruction> getCompletionSteps() {
        return completionSteps;
    }

    private final List<Instruction> completionSteps;

    @Override
    public List<Instruction> getFinishSteps() {
        return finishSteps;
    }

    private final List<Instruction> finishSteps;

    @Override
    public String toString() {
        StringBuilder instructions = new StringBuilder(NAME_LABEL);
        instructions.append(name);
        instructions.append(CONNECTOR_TYPE_LABEL);
        instructions.append(connectorType);
        instructions.append(PREPARATION_STEPS_LABEL);
        instructions.append(this.getPreparationSteps());
        instructions.append(CONNECTION_STEPS_LABEL);
        instructions.append(this.getConnectionSteps());
        instructions.append(WAIT_STEPS_LABEL);
        instructions.append(this.getWaitSteps());
        instructions.append(COMPLETION_STEPS_LABEL);
        instructions.append(this.getCompletionSteps());
        instructions.append(FINISH_STEPS_LABEL);
        instructions.append(this.getFinishSteps());
        return instructions.toString();
    }
}
