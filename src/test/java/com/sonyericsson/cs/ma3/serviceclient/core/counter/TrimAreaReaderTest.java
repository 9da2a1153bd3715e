package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.protocol.a2.A2Protocol;
import com.sonyericsson.cs.ma.protocol.codec.values.ModeValue;
import com.sonyericsson.cs.ma.protocol.frame.Frame;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.StringResult;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeSession;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The A2 table's trim-area read, its handler joined to the A2 protocol as the catalogue's
 * buildTable joins them (the hidden, empty method names leave one handler per table, so the table
 * itself does not hold it). The partition and row names are hidden too: the empty partition is TA.
 */
class TrimAreaReaderTest {

    @Test
    void a2ReadsThePhonesTrimAreaRecords() throws Exception {
        FakeRegistry.install();
        FakeSession.loadMessages();
        byte[] records = { 0, 0, 0x07, (byte) 0xda, 0, 0, 0, 3, 5, 6, 7 };
        Iterator<byte[]> answers = List.of(new Frame(9, false, false, false, new byte[0]).toBytes(),
                new Frame(18, false, false, false, records).toBytes()).iterator();
        FakeDevice phone = new FakeDevice(w -> answers.next());
        DataScriptRow row = new DataScriptRow("row", "", 1, true, "",
                new DataScriptRowParamValue[] { new DataScriptRowParamValue("", "") });

        // The phone's records are read; the backup then has no server to go to.
        assertFalse(new TrimAreaReader(new A2Protocol()).run(FakeSession.create(new HashMap<>(),
                name -> new StringResult("phone", new Diagnostic[0])), row, phone, null));
        assertEquals(2, phone.writes().size());
        Frame selection = Frame.read(new FakeDevice(w -> null).send(phone.writes().get(0)), 4096);
        assertArrayEquals(new ModeValue(ModeValue.MODE_ONE).getData(), selection.getPayload());
        assertThrows(EOFException.class, () -> phone.readBytes(1));
    }
}
