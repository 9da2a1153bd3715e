/*
 * Maps a product's connection type to a ready-made instruction guide and manages the locale of the
 * shared message texts. findProcedure reads the InstructionType from the product's connection info
 * and passes it to createInstruction. That method picks a builder in ConnectionInstructions,
 * UsbInstructions or CableInstructions and supplies the key-specific press, hold and release
 * messages. Failures on this path are logged with an error code and returned as null. Locale state
 * lives in InstructionMessages, so setLocale changes the texts used by guides built afterwards.
 */
package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;
import com.sonyericsson.cs.ma3.core.instruction.InstructionSource;

import java.util.Locale;

/**
 * Static instruction provider. Provides instruction sets for different products depending on the product type.
 * 
 */
public class InstructionProvider implements InstructionSource {

    private static final String MISSING_CONNECTION_TYPE_MESSAGE = "_$][_'{`{W`'VSXN\\9";

    private static final String INSTRUCTION_CREATION_FAILED_MESSAGE = "QW_._{aoWaCPXUW,Y,l_9'I";

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * {@inheritDoc}
     */
    @Override
    public Locale setLocale(Locale locale) {
        // Only switches when the requested locale differs, so an equal locale leaves
        // InstructionMessages untouched; the result is read back from InstructionMessages rather
        // than echoing the argument.
        if (InstructionMessages.getLocale().equals(locale) == false) {
            InstructionMessages.setLocale(locale);
        }

        return getLocale();
    }

    /**
     * Gets the currently used locale.
     * 
     * @return The locale.
     */
    @Override
    public Locale getLocale() {
        return InstructionMessages.getLocale();
    }

    InstructionGuide createInstruction(InstructionType connectionType) {

        // Each FAST_PORT_ variant except the fixed-battery one uses the battery-removal USB
        // sequence. The three messages differ only in the key the user presses; for example,
        // FAST_PORT_5 gets the 5-button press, hold and release texts.
        switch (connectionType) {
        // USB instructions
        case FAST_PORT_2:
            return ConnectionInstructions.usbInstructions(
                    InstructionMessages.Press2AndConnectUsbCable,
                    InstructionMessages.ContinueHolding2Button, InstructionMessages.Release2Button);
        case FAST_PORT_5:
            return ConnectionInstructions.usbInstructions(
                    InstructionMessages.Press5AndConnectUsbCable,
                    InstructionMessages.ContinueHolding5Button, InstructionMessages.Release5Button);
        case FAST_PORT_C:
            return ConnectionInstructions.usbInstructions(
                    InstructionMessages.PressCAndConnectUsbCable,
                    InstructionMessages.ContinueHoldingCButton, InstructionMessages.ReleaseCButton);
        case FAST_PORT_CALL:
            return ConnectionInstructions.usbInstructions(
                    InstructionMessages.PressCallAndConnectUsbCable,
                    InstructionMessages.ContinueHoldingCallKey, InstructionMessages.ReleaseCallKey);
        case X10:
            return UsbInstructions.getUsbInstructions();

        // Cable instructions
        case X1:
            return CableInstructions.getX1Instructions();
        case X2:
            return CableInstructions.getX2Instructions();

        // FPC instructions
        case FAST_PORT_C_FIXED_BATTERY:
            return ConnectionInstructions.fastPortInstructions(
                    InstructionMessages.PressCAndConnectUsbCable,
                    InstructionMessages.ContinueHoldingCButton, InstructionMessages.ReleaseCButton);

        // Micro USB instructions
        case MICRO_USB_C:
            return ConnectionInstructions.microUsbInstructions(
                    InstructionMessages.PressCAndConnectUsbCable,
                    InstructionMessages.ContinueHoldingCButton, InstructionMessages.ReleaseCButton);
        case MCIRO_USB_CALL:
            return ConnectionInstructions.microUsbInstructions(
                    InstructionMessages.PressCallAndConnectUsbCable,
                    InstructionMessages.ContinueHoldingCallKey,
                    InstructionMessages.ReleaseCallKey);

        case CARD_SLOT:
            return ConnectionInstructions.pcCardInstructions();

        // Deskstand instructions
        case MIS_NO_BUTTON:
            return ConnectionInstructions.deskstandInstructions();

        // Types without a case here yield null, which findProcedure returns unchanged.
        default:
            return null;

        }
    }

    @Override
    public InstructionGuide findProcedure(Product product) {

        InstructionType connectionType = product.getConnectionInfo().getInstructionType();

        // A missing type is logged with the product's text appended to a fixed prefix.
        if (connectionType == null) {
            logger.error(ErrorCodes.EC_B5_05F,
                    new StringBuilder(MISSING_CONNECTION_TYPE_MESSAGE).append(product)
                            .toString());
            // Null is returned at once only while the messages are not loaded. Otherwise the null
            // type reaches the switch in createInstruction, which throws NullPointerException; the
            // catch below logs it, and the method then returns null.
            if (!InstructionMessages.loaded) {
                return null;
            }
        }

        // Exceptions raised while building a guide, such as an IllegalArgumentException from the
        // InstructionSet constructor, are logged with their message and stack trace instead of
        // propagating.
        try {
            return createInstruction(connectionType);
        } catch (Exception e) {
            logger.error(ErrorCodes.EC_B5_060,
                    new StringBuilder(INSTRUCTION_CREATION_FAILED_MESSAGE).append(e.getMessage())
                            .toString(), e);
        }
        return null;
    }
}
