/*
 * Checks that ProductIdentifier uses the channel's USB vendor and product ids. One id pair is
 * expected to map to a product model in the statistics, and another pair with the same vendor id
 * is expected to map to none.
 */
package com.sonyericsson.cs.ma.identification.product;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.identification.IdentificationResult;
import com.sonyericsson.cs.ma.identification.MemoryChannel;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;

import org.junit.jupiter.api.Test;

class ProductIdentifierTest {

    @Test
    void knownUsbIdsHaveAProductAndOthersNone() {
        IdentificationResult known = new ProductIdentifier(new MemoryChannel(VidPid.create(0x0FCE, 0xD0A0), 50))
                .identify(null, null);
        // The vendor id is the same and only the product id differs, so that is what separates the
        // two outcomes here.
        IdentificationResult unknown = new ProductIdentifier(new MemoryChannel(VidPid.create(0x0FCE, 0x0001), 50))
                .identify(null, null);
        assertTrue(known.isSuccess());
        // the product names are hidden (empty), but a known id still has one
        assertNotNull(known.getStatistics().getModel());
        assertNull(unknown.getStatistics().getModel());
    }
}
