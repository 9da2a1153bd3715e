/*
 * Runs IdentifierReader with a DeviceProtocol stub that returns fixed values and records its
 * setVersion, request and endIdentification calls in a list. The identities are expected to
 * include the stub's device id, the first eight characters of the reply to command 2210, and the
 * chipset. The statistics are expected to take the vendor from the device id and the model from
 * that reply prefix. The test also expects a setVersion call with 2, and endIdentification as the
 * last recorded call. The channel is never fed, so any read from it would fail after 50 ms.
 */
package com.sonyericsson.cs.ma.identification.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.identification.IdentificationResult;
import com.sonyericsson.cs.ma.identification.MemoryChannel;
import com.sonyericsson.cs.ma.model.identity.Identity;
import com.sonyericsson.cs.ma.protocol.device.DeviceProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class IdentifierReaderTest {

    @Test
    void identifiersAreReadThroughTheProtocolAndTheSessionEnded() {
        List<String> calls = new ArrayList<>();
        // Both identify arguments are null here, so the reader is expected to work without them.
        IdentificationResult result = new IdentifierReader(new MemoryChannel(null, 50), protocol(calls))
                .identify(null, null);

        // The supplier builds the error text only when the assertion fails.
        assertTrue(result.isSuccess(), () -> String.valueOf(result.getError()));
        List<String> values = new ArrayList<>();
        for (Identity identity : result.getIdentities()) {
            values.add(identity.getValue());
        }
        assertTrue(values.contains("359876543210987"));
        assertTrue(values.contains("AAD38800"));
        assertTrue(values.contains("chip"));
        assertEquals("359876543210987", result.getStatistics().getVendor());
        assertEquals("AAD38800", result.getStatistics().getModel());
        // The last recorded call shows that the session is ended after every other recorded
        // protocol call.
        assertEquals("endIdentification", calls.get(calls.size() - 1));
        assertTrue(calls.contains("setVersion 2"));
    }

    // replies are never empty: the hidden pair delimiter makes an empty reply fail the split
    private static DeviceProtocol protocol(final List<String> calls) {
        return new DeviceProtocol() {
            @Override
            public Reply request(final GenericCommunicationChannel channel, final int command) {
                // Each request is logged with its command number before the reply is chosen.
                calls.add("request " + command);
                // Command 2021 gets a raw byte reply, and 2210 gets a string whose first eight
                // characters are the expected model; every other command gets a two-word reply.
                final byte[] data = command == 2021 ? new byte[] { 0, 0, 0, 0, 4, 101, 2, 'O', 'K' }
                        : (command == 2210 ? "AAD38800123" : "first second").getBytes(StandardCharsets.US_ASCII);
                // Reply is written as a lambda that returns the same chosen bytes on each call.
                return () -> data;
            }

            @Override
            public void setVersion(final GenericCommunicationChannel channel, final int version) {
                calls.add("setVersion " + version);
            }

            @Override
            public String readDeviceId(final GenericCommunicationChannel channel) {
                return "359876543210987";
            }

            @Override
            public String readBrand(final GenericCommunicationChannel channel) {
                return "brand";
            }

            @Override
            public String readModelName(final GenericCommunicationChannel channel) {
                return "model";
            }

            @Override
            public String readRegionCode(final GenericCommunicationChannel channel) {
                return "region";
            }

            @Override
            public String readChipset(final GenericCommunicationChannel channel) {
                return "chip";
            }

            @Override
            public String readSimData(final GenericCommunicationChannel channel) {
                return "operator";
            }

            @Override
            public String readVariantLabel(final GenericCommunicationChannel channel) {
                return "label";
            }

            @Override
            public String readVariantName(final GenericCommunicationChannel channel) {
                return "name";
            }

            @Override
            public boolean readFirstFeatureFlag(final GenericCommunicationChannel channel) {
                return true;
            }

            @Override
            public boolean readSecondFeatureFlag(final GenericCommunicationChannel channel) {
                return false;
            }

            @Override
            public boolean readThirdFeatureFlag(final GenericCommunicationChannel channel) {
                return true;
            }

            @Override
            public void endIdentification(final GenericCommunicationChannel channel) {
                calls.add("endIdentification");
            }
        };
    }
}
