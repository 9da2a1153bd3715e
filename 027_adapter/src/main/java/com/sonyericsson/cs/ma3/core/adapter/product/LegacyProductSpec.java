package com.sonyericsson.cs.ma3.core.adapter.product;

import com.sonyericsson.cs.ma.common.EnumConverter;
import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

/**
 * The connection data of a product whose server data predates the full hardware data: the
 * instruction type is the value of the product's instruction identifier and the form factor its
 * form-factor tag (both by name); the rest is not known.
 */
class LegacyProductSpec {

    private final ConnectionInfo hardwareSpec;

    private final FormFactor formFactor;

    LegacyProductSpec(final DataProduct product) {
        InstructionType instructionType = product.getInstructionType();
        if (instructionType == null && product.aInstructionIdentifier != null) {
            instructionType = EnumConverter.fromName(InstructionType.class, product.aInstructionIdentifier.getValue());
        }
        hardwareSpec = new ConnectionInfo(instructionType, product.getCommunicationMode(), product.getPhysicalLayout(),
                product.getSocketType(), product.getSocketPlacement(), product.getFlashModeButton());
        final FormFactor given = product.getFormFactor();
        formFactor = given != null ? given : EnumConverter.fromName(FormFactor.class, product.aFormFactorTag);
    }

    ConnectionInfo getHardwareSpec() {
        return hardwareSpec;
    }

    FormFactor getFormFactor() {
        return formFactor;
    }
}
