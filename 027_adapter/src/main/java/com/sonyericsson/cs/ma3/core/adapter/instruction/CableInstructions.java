/*
 * Builds the two cable-update instruction guides, which differ only in the two cable messages
 * passed in. Both public getters go through cableInstructions, which assembles four step lists
 * with InstructionListFactory and wraps them with the USB connector type in an InstructionSet. The
 * connection steps tell the user to turn the phone off and hold the buttons before either cable
 * message. That list object is also passed as the set's last argument, so the same instance fills
 * two positions. Each call builds new lists and a new set, so callers share no state.
 */
package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;

import java.util.List;

/**
 * Instructions for phones updated over a plain data cable with the synchronization software
 * installed: X1 phones take a mini-USB cable, X2 phones a micro-USB cable.
 */
class CableInstructions {

    /** The instruction sets' names are kept hidden like the other sets' names. */
    private static final String X1_NAME = "";

    private static final String X2_NAME = "";

    static InstructionGuide getX1Instructions() {
        return cableInstructions(X1_NAME, InstructionMessages.ConnectMiniUsbCableToPhone,
                InstructionMessages.ConnectMiniUsbCableToPc);
    }

    static InstructionGuide getX2Instructions() {
        return cableInstructions(X2_NAME, InstructionMessages.ConnectMicroUsbCableToPhone,
                InstructionMessages.ConnectMicroUsbCableToPc);
    }

    /**
     * The two cable messages fill the last two places of the connection steps, after the button
     * steps, so the same sequence serves both phone kinds.
     */
    private static InstructionGuide cableInstructions(String name, String cableToPhone, String cableToPc) {
        List<Instruction> preparationSteps = InstructionListFactory
                .createInstructions(InstructionMessages.InstallActiveSync);
        List<Instruction> connectionSteps = InstructionListFactory.createInstructions(
                InstructionMessages.TurnOffPhone, InstructionMessages.PressVolumeAndPowerButtons,
                InstructionMessages.ContinueHoldingButtons, cableToPhone, cableToPc);
        List<Instruction> waitSteps = InstructionListFactory.createInstructions(InstructionMessages.WaitForLogo);
        List<Instruction> completionSteps = InstructionListFactory.createInstructions(
                InstructionMessages.DisconnectPhone, InstructionMessages.StartPhoneAfterUpdate);
        // The connection-step list is passed twice, as the fourth and last arguments, so both
        // places refer to one list.
        return new InstructionSet(ConnectorType.USB, name, preparationSteps, connectionSteps, waitSteps,
                completionSteps, connectionSteps);
    }
}
