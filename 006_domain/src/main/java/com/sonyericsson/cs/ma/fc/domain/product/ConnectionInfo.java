/*
 * Holds the six settings that describe how a product is connected. Each is set once by the
 * constructor and read back unchanged through its own getter. No value is checked or derived, so
 * the getters return exactly what the caller passed, null included. Equality is not overridden, so
 * two instances with the same settings are still unequal.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.common.types.PhysicalLayout;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.common.types.SocketType;

/**
 * How a product is connected: instruction type, communication mode, layout, socket and flash-mode button.
 */
public class ConnectionInfo {

    private final InstructionType instructionType;
    private final CommunicationMode communicationMode;
    private final PhysicalLayout physicalLayout;
    private final SocketType socketType;
    private final SocketPlacement socketPlacement;
    private final FlashModeButton flashModeButton;

    public ConnectionInfo(final InstructionType instructionType, final CommunicationMode communicationMode,
            final PhysicalLayout physicalLayout, final SocketType socketType, final SocketPlacement socketPlacement,
            final FlashModeButton flashModeButton) {
        this.instructionType = instructionType;
        this.communicationMode = communicationMode;
        this.physicalLayout = physicalLayout;
        this.socketType = socketType;
        this.socketPlacement = socketPlacement;
        this.flashModeButton = flashModeButton;
    }

    public InstructionType getInstructionType() {
        return instructionType;
    }

    public CommunicationMode getCommunicationMode() {
        return communicationMode;
    }

    public PhysicalLayout getPhysicalLayout() {
        return physicalLayout;
    }

    public SocketType getSocketType() {
        return socketType;
    }

    public SocketPlacement getSocketPlacement() {
        return socketPlacement;
    }

    public FlashModeButton getFlashModeButton() {
        return flashModeButton;
    }

    @Override
    public String toString() {
        // Joins the six values in field order, separated by single spaces; a null field appears as
        // the word null in its place.
        return instructionType + " " + communicationMode + " " + physicalLayout + " " + socketType + " "
                + socketPlacement + " " + flashModeButton;
    }
}
