/*
 * Carries one product as sent by the server, using two styles of field. The a-prefixed fields are
 * public and mutable and hold keys, names, identifiers and tags. The hardware description lives in
 * private final fields that only the constructor sets and only the getters read. Nothing is
 * checked or copied on construction, so null references and shared arrays or lists pass straight
 * through.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.common.types.PhysicalLayout;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.common.types.SocketType;

import java.io.Serializable;
import java.util.List;

/**
 * A product (phone model): its keys, names, identifiers, TAC8 codes and hardware description.
 */
public class DataProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id, version number and last update time are the same three values that DataGetProductKey
     * carries for fetching this product.
     */
    public long aId;

    public long aProductVersionNumber;

    public long aProductLastUpdated;

    public String aDisplayName;

    public long aIconId;

    /**
     * Stored as the caller's array, so changes made to it after construction are seen here.
     */
    public DataIdentifier[] aModelIdentifiers;

    public DataIdentifier aInstructionIdentifier;

    public String aProductTypeTag;

    public String aFormFactorTag;

    public long aRTLDate;

    /**
     * Read only through getName, and unlike aDisplayName it cannot be changed after construction.
     */
    private final String name;

    /**
     * Held as the list passed in, so getTAC8List hands out that same list, and a caller that
     * changes it changes this product's list too.
     */
    private final List<String> tac8List;

    /**
     * The hardware fields from here on use types from com.sonyericsson.cs.ma.common.types, and
     * each may be null because the constructor checks none of them.
     */
    private final CommunicationMode communicationMode;

    private final FlashModeButton flashModeButton;

    private final FormFactor formFactor;

    private final SocketPlacement socketPlacement;

    private final SocketType socketType;

    private final PhysicalLayout physicalLayout;

    private final InstructionType instructionType;

    private final boolean exchangeUnitRequiredBeforeCustomization;

    /**
     * Parameter order differs from field order: name comes second, right after aId, and tac8List
     * follows aRTLDate ahead of the hardware values.
     */
    public DataProduct(long aId, String name, long aProductVersionNumber, long aProductLastUpdated,
            String aDisplayName, long aIconId, DataIdentifier[] aModelIdentifiers,
            DataIdentifier aInstructionIdentifier, String aProductTypeTag, String aFormFactorTag, long aRTLDate,
            List<String> tac8List, CommunicationMode communicationMode, FlashModeButton flashModeButton,
            FormFactor formFactor, SocketPlacement socketPlacement, SocketType socketType,
            PhysicalLayout physicalLayout, InstructionType instructionType,
            boolean exchangeUnitRequiredBeforeCustomization) {
        this.aId = aId;
        this.name = name;
        this.aProductVersionNumber = aProductVersionNumber;
        this.aProductLastUpdated = aProductLastUpdated;
        this.aDisplayName = aDisplayName;
        this.aIconId = aIconId;
        this.aModelIdentifiers = aModelIdentifiers;
        this.aInstructionIdentifier = aInstructionIdentifier;
        this.aProductTypeTag = aProductTypeTag;
        this.aFormFactorTag = aFormFactorTag;
        this.aRTLDate = aRTLDate;
        this.tac8List = tac8List;
        this.communicationMode = communicationMode;
        this.flashModeButton = flashModeButton;
        this.formFactor = formFactor;
        this.socketPlacement = socketPlacement;
        this.socketType = socketType;
        this.physicalLayout = physicalLayout;
        this.instructionType = instructionType;
        this.exchangeUnitRequiredBeforeCustomization = exchangeUnitRequiredBeforeCustomization;
    }

    public String getName() {
        return name;
    }

    public List<String> getTAC8List() {
        return tac8List;
    }

    public CommunicationMode getCommunicationMode() {
        return communicationMode;
    }

    public FlashModeButton getFlashModeButton() {
        return flashModeButton;
    }

    public FormFactor getFormFactor() {
        return formFactor;
    }

    public SocketPlacement getSocketPlacement() {
        return socketPlacement;
    }

    public SocketType getSocketType() {
        return socketType;
    }

    public PhysicalLayout getPhysicalLayout() {
        return physicalLayout;
    }

    public InstructionType getInstructionType() {
        return instructionType;
    }

    public boolean isExchangeUnitRequiredBeforeCustomization() {
        return exchangeUnitRequiredBeforeCustomization;
    }
}
