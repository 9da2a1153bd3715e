package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;

import java.util.List;

/**
 * Defines models connection instructions.
 * 
 */
class ConnectionInstructions {

    static InstructionGuide fastPortInstructions(String pressButton, String holdButton, String releaseButton) {

        List<Instruction> connectionSteps = InstructionListFactory
                .createInstructions(InstructionMessages.TurnOffPhoneAndWait,
                        InstructionMessages.ConnectUsbCableToPc, pressButton,
                        holdButton);
        List<Instruction> connectionFailed = InstructionListFactory.createInstructions(releaseButton);
        List<Instruction> completionSteps = InstructionListFactory.createInstructions(
                InstructionMessages.DisconnectPhone, InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> finishSteps = InstructionListFactory.createInstructions(
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.ConnectUsbCableToPc, InstructionMessages.TurnOffPhoneAndWait,
                pressButton);
        return new InstructionSet(ConnectorType.USB, FAST_PORT_NAME, null, connectionSteps,
                connectionFailed, completionSteps, finishSteps);
    }

    static InstructionGuide usbInstructions(String pressButton, String holdButton,
            String releaseButton) {

        List<Instruction> connectionSteps = InstructionListFactory
                .createInstructions(InstructionMessages.TurnOffPhone,
                        InstructionMessages.RemoveAndReinsertBattery,
                        InstructionMessages.ConnectUsbCableToPc, pressButton, holdButton);
        List<Instruction> connectionFailed = InstructionListFactory.createInstructions(releaseButton);
        List<Instruction> completionSteps = InstructionListFactory.createInstructions(
                InstructionMessages.DisconnectPhone, InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> finishSteps = InstructionListFactory.createInstructions(
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.ConnectUsbCableToPc, InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery, pressButton);
        return new InstructionSet(ConnectorType.USB, USB_NAME, null, connectionSteps,
                connectionFailed, completionSteps, finishSteps);
    }

    static InstructionGuide microUsbInstructions(String pressButton, String holdButton,
            String releaseButton) {

        List<Instruction> connectionSteps = InstructionListFactory
                .createInstructions(InstructionMessages.TurnOffPhone,
                        InstructionMessages.RemoveAndReinsertBattery,
                        InstructionMessages.ConnectMicroUsbCableToPc, pressButton,
                        holdButton);
        List<Instruction> connectionFailed = InstructionListFactory.createInstructions(releaseButton);
        List<Instruction> completionSteps = InstructionListFactory.createInstructions(
                InstructionMessages.DisconnectPhone, InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> finishSteps = InstructionListFactory.createInstructions(
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.ConnectMicroUsbCableToPc, InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery, pressButton);
        return new InstructionSet(ConnectorType.USB, MICRO_USB_NAME, null, connectionSteps,
                connectionFailed, completionSteps, finishSteps);
    }

    static InstructionGuide deskstandInstructions() {
        List<Instruction> preparationSteps = InstructionListFactory
                .createInstructions(InstructionMessages.ConnectDeskstandToPc);
        List<Instruction> connectionSteps = InstructionListFactory
                .createInstructions(InstructionMessages.RemoveAndReinsertBattery,
                        InstructionMessages.PlacePhoneInDeskstand);

        List<Instruction> connectionFailed = InstructionListFactory.createInstructions(InstructionMessages.PleaseWait);
        List<Instruction> completionSteps = InstructionListFactory.createInstructions(
                InstructionMessages.DisconnectPhone, InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.StartPhoneAfterUpdate);

        return new InstructionSet(ConnectorType.MIS, DESKSTAND_NAME, preparationSteps, connectionSteps,
                connectionFailed, completionSteps, connectionSteps);
    }

    static InstructionGuide pcCardInstructions() {
        List<Instruction> connectionSteps = InstructionListFactory
                .createInstructions(InstructionMessages.PcCardOtherInternetConnection,
                        InstructionMessages.CloseWirelessManager,
                        InstructionMessages.RemoveSimFromPcCard, InstructionMessages.InsertPcCard);
        List<Instruction> completionSteps = InstructionListFactory
                .createInstructions(InstructionMessages.RemovePcCard,
                        InstructionMessages.InsertSimInPcCard, InstructionMessages.InsertPcCard);

        return new InstructionSet(ConnectorType.USB, PC_CARD_NAME, null, connectionSteps, null,
                completionSteps, null);
    }

    private static final String FAST_PORT_NAME = "\u0014\u0013)k+m-\"i(a\u001e`&\"oj0-6";

    private static final String USB_NAME = "\u0001\u000e\u000f\u0019r 69-$\u000e$$$6*\u0010";

    private static final String MICRO_USB_NAME = "1('\ni\b\r&iez\u000e%\u000b";

    private static final String DESKSTAND_NAME = "";

    private static final String PC_CARD_NAME = "\u001b\u001b;\u000b#\u001b/n\u000b>/\u001c.\u001b\t.'\u00157\u000b";
}
