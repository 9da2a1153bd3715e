package com.sonyericsson.cs.ma3.core.instruction;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;

import java.util.List;

/**
 * How to connect a product for an update: the connector and the steps before, while and after.
 */
public interface InstructionGuide {

    String getName();

    /** @return the connector the phone is plugged into */
    ConnectorType getConnectorType();

    List<Instruction> getPreparationSteps();

    List<Instruction> getConnectionSteps();

    /** @return the steps while waiting for the phone, or when it does not show up */
    List<Instruction> getWaitSteps();

    List<Instruction> getCompletionSteps();

    List<Instruction> getFinishSteps();
}
