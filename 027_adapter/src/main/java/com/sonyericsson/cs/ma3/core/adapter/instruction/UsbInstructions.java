/*
 * Builds the USB instruction guide from InstructionMessages texts, grouped into steps before and
 * during an update, after a successful one, and a separate list for a failed one, labelled with a
 * name unmasked once in the static initializer.
 */
package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;

import java.util.List;

class UsbInstructions {

private static final String name;

// The name is stored XOR-masked with a five-character key.
static
{
    String s = "";
    // Unmasked in place with the same scheme as InstructionMessages: each position picks one of
    // five key characters by its index modulo 5 and is XORed with it.
    char ac[] = s.toCharArray();
    for (int j1 = 0; j1 < ac.length; j1++)
    {
        char c;
        switch (j1 % 5)
        {
        default:
            c = '2';
            break;

        case 0: // '\0'
            c = '}';
            break;

        case 1: // '\001'
            c = 'A';
            break;

        case 2: // '\002'
            c = '*';
            break;

        case 3: // '\003'
            c = '5';
            break;
        }
        ac[j1] = (char)(ac[j1] ^ c);
    }
    name = (new String(ac)).intern();
}

    /**
     * Returns a set of instructions for usb.
     * 
     * @return The instructions.
     */
    static InstructionGuide getUsbInstructions() {
        // A new guide and new lists are built on every call, and each message field is read at
        // call time, so the guide holds whatever text those fields contain at that moment.
        List preparation = InstructionListFactory.createInstructions(InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveWaitAndReinsertBattery, InstructionMessages.ConnectMicroUsbCableToPc,
                InstructionMessages.PressBackAndConnectUsbCable, InstructionMessages.ContinueHoldingBackButton);
        List during = InstructionListFactory.createInstructions(InstructionMessages.ReleaseBackButton);
        List afterSucceeded = InstructionListFactory.createInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.StartPhoneAfterUpdate);
        // The failure list reuses the cable, power-off, battery and Back-button steps from
        // preparation, and adds the battery-charge reminder.
        List afterFailed = InstructionListFactory.createInstructions(
                InstructionMessages.ConnectMicroUsbCableToPc,
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveWaitAndReinsertBattery,
                InstructionMessages.PressBackAndConnectUsbCable);
        // The guide is tagged with ConnectorType.USB; the third constructor argument is passed as
        // null.
        return new InstructionSet(ConnectorType.USB, name, null, preparation, during, afterSucceeded, afterFailed);
    }
}
