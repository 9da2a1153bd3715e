package com.sonyericsson.cs.ma3.core.adapter.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;
import com.sonyericsson.cs.ma3.core.instruction.InstructionSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InstructionProviderTest {

    /** The texts' bundle is not shipped: each text is set to its key, as a loaded bundle would set it. */
    @BeforeAll
    static void loadTexts() throws Exception {
        for (final Field field : InstructionMessages.class.getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers()) && field.getType() == String.class) {
                field.set(null, field.getName());
            }
        }
    }

    private static Product product(final InstructionType type) {
        return new Product(1L, "model", Collections.<MarketName>emptyList(), Collections.emptyList(), new Date(0),
                Collections.emptyList(), null, null, new ConnectionInfo(type, null, null, null, null, null), false);
    }

    private static List<String> texts(final List<Instruction> steps) {
        final List<String> texts = new ArrayList<String>();
        for (final Instruction step : steps) {
            texts.add(step.getText());
        }
        return texts;
    }

    @Test
    void microUsbCPhonesAreToldToPressC() {
        final InstructionSource source = new InstructionProvider();

        final InstructionGuide guide = source.findProcedure(product(InstructionType.MICRO_USB_C));

        assertEquals(ConnectorType.USB, guide.getConnectorType());
        assertEquals(List.of("TurnOffPhone", "RemoveAndReinsertBattery", "ConnectMicroUsbCableToPc",
                "PressCAndConnectUsbCable", "ContinueHoldingCButton"), texts(guide.getConnectionSteps()));
        assertEquals(List.of("ReleaseCButton"), texts(guide.getWaitSteps()));
    }

    @Test
    void aDeskstandPhoneGoesOnTheMisConnector() {
        final InstructionGuide guide = new InstructionProvider().findProcedure(product(InstructionType.MIS_NO_BUTTON));

        assertEquals(ConnectorType.MIS, guide.getConnectorType());
        assertEquals(List.of("ConnectDeskstandToPc"), texts(guide.getPreparationSteps()));
    }

    @Test
    void aMissingTextIsSkippedOnceTheMessagesAreLoaded() {
        InstructionMessages.loaded = true;
        try {
            assertEquals(List.of("PleaseWait"), texts(InstructionListFactory.createInstructions("PleaseWait", null)));
        } finally {
            InstructionMessages.loaded = false;
        }
    }

    @Test
    void aProductWithoutInstructionTypeHasNoInstructions() {
        assertNull(new InstructionProvider().findProcedure(product(null)));
    }
}
