/*
 * Checks that a request setting a product's active status keeps the product id and its record
 * status when it is written with ObjectStreams and read back.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class AdminRequestsTest {

    @Test
    void activeStatusRequestCarriesTheProductAndItsStatusOverTheWire() throws Exception {
        DataProduct product = new DataProduct(7);
        // Set before the request is built; after the round trip, the received request's getStatus
        // must return this same value 2.
        product.aRecordStatusId = 2;
        SetActiveStatusProductRequest request = new SetActiveStatusProductRequest(product);
        assertNotNull(request.getServerContext());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The call passes no temporary file and version byte 0, which is the version the stream
        // tests show being accepted.
        ObjectStreams.writeObjectsEncoded(out, new Object[] {request}, null, false, (byte) 0);
        Object[] read = ObjectStreams.readObjects(new ByteArrayInputStream(out.toByteArray()));

        SetActiveStatusProductRequest received = (SetActiveStatusProductRequest) read[0];
        assertEquals(7, received.getProduct().aId);
        assertEquals(2, received.getStatus());
    }
}
