/*
 * Runs SecsAuthenticator over an S1Protocol against a FakeDevice that replays scripted frames. A
 * SECSService registered through an Equinox bundle context records the IMEI and the challenge data
 * it is asked to sign. The tests expect the signature to be written back as the third frame, and
 * the run to succeed only when the phone's final status word ends in 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.protocol.frame.Frame;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.LongResult;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.expression.StringResult;
import com.sonyericsson.cs.ma3.secs.SECSService;
import com.sonyericsson.cs.ma3.secs.SECSServiceFactory;
import com.sonyericsson.cs.ma3.secs.SECSUnitData;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.SecsServiceTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * The S1 table's SECS authentication, its handler joined to the S1 protocol as the catalogue's
 * buildTable joins them: the phone's challenge is signed by the SECS service of the bundle context
 * and the signature goes back to the phone, whose status word says whether it took it.
 */
class SecsAuthenticatorTest {

    /**
     * This is the challenge as the phone sends it. The signer is expected to receive only the last
     * two bytes, {9, 8}.
     */
    private static final byte[] CHALLENGE = { 0, 0, 0, 0, 9, 8 };

    /**
     * Returned by the registered service, and expected as the exact payload of the third frame the
     * authenticator writes.
     */
    private static final byte[] SIGNATURE = { 7, 6, 5 };

    /**
     * These fields are static because the anonymous service sets them from inside the signing
     * call, and tests read them after run returns. They keep the last call's values across tests.
     */
    private static String signedFor;

    private static byte[] signed;

    @BeforeAll
    static void secsService() throws Exception {
        FakeSession.loadMessages();
        BundleContext context = testsupport.Equinox.start();
        SECSService service = new SECSService() {
            @Override
            public void checkServiceVer2() {
            }

            @Override
            public SECSUnitData[] secsSignature(SECSUnitData[] units, SECSUnitData[] arrays, String imei, int timeout) {
                signedFor = imei;
                signed = units[0].getUnitData();
                return new SECSUnitData[] { new SECSUnitData("signature", SIGNATURE) };
            }

            @Override
            public SECSUnitData[] getS1SIMLockSignature(SECSUnitData[] units, String lockType) {
                // Returns its input unchanged; no test checks this method.
                return units;
            }
        };
        context.registerService(SECSServiceFactory.class, () -> service, null);
        SecsServiceTracker.getInstance().setBundleContext(context);
    }

    private static boolean authenticate(FakeDevice phone) throws Exception {
        // The session answers variable lookups from this iterator in order: the IMEI string first,
        // then 5000 as a long. A third lookup would make next() throw NoSuchElementException.
        Iterator<Result> variables = List.<Result>of(new StringResult("35000000000001", new Diagnostic[0]),
                new LongResult(5000, new Diagnostic[0])).iterator();
        DataScriptRow row = new DataScriptRow("row", "", 1, true, "",
                new DataScriptRowParamValue[] { new DataScriptRowParamValue("", "") });
        return new SecsAuthenticator(new S1Protocol()).run(FakeSession.create(new HashMap<>(), name -> variables.next()),
                row, phone, null);
    }

    private static FakeDevice phone(int status) {
        // The phone gives one answer per write, in order: an empty type 10 frame, a type 17 frame
        // carrying the challenge, then a type 17 frame whose four-byte payload ends in the status.
        // A fourth write would make next() throw.
        Iterator<byte[]> answers = List.of(new Frame(10, false, false, false, new byte[0]).toBytes(),
                new Frame(17, false, false, false, CHALLENGE).toBytes(),
                new Frame(17, false, false, false, new byte[] { 0, 0, 0, (byte) status }).toBytes()).iterator();
        return new FakeDevice(w -> answers.next());
    }

    @Test
    void theSignedChallengeGoesToThePhone() throws Exception {
        FakeDevice phone = phone(0);
        assertTrue(authenticate(phone));
        assertEquals("35000000000001", signedFor);
        assertArrayEquals(new byte[] { 9, 8 }, signed);
        // There are three writes, one per answer. The third is re-read by passing it through a
        // fresh FakeDevice and Frame.read with a limit of 4096, and its payload must be exactly
        // SIGNATURE.
        assertEquals(3, phone.writes().size());
        assertArrayEquals(SIGNATURE, Frame.read(new FakeDevice(w -> null).send(phone.writes().get(2)), 4096).getPayload());
    }

    @Test
    void aSignatureThePhoneRefusesFailsTheRow() throws Exception {
        // With status 1 in the last answer, run returns false rather than throwing.
        assertFalse(authenticate(phone(1)));
    }
}
