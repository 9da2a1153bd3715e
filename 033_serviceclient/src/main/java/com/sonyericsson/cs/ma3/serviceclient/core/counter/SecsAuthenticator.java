/*
 * Handles one script row by signing a challenge read from the device channel with the SECS service
 * and writing the signature back. The execute method first resolves the IMEI and timeout through
 * the session, then fetches the service from the shared tracker, then does one read, one sign call
 * and one write on the same channel. Handled failures return false instead of throwing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.secs.SECSException;
import com.sonyericsson.cs.ma3.secs.SECSServiceFactory;
import com.sonyericsson.cs.ma3.secs.SECSUnitData;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.LongHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.RowHandlerBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.SecsServiceTracker;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

import java.io.IOException;

/**
 * Authenticates the service towards the phone's secure partition: the phone's challenge, read with
 * the platform's protocol, is signed by the SECS service (dongle or server) for the phone whose
 * IMEI the row's script variable holds, within the timeout the row's variable gives, and the
 * signature goes back to the phone.
 */
public class SecsAuthenticator extends RowHandlerBase {

    /** The method name, the parameter names and the unit name, hidden like the other names. */
    public static final String NAME = "";

    public static final String IMEI = "";

    public static final String TIMEOUT = "";

    public static final String CHALLENGE_UNIT = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    /**
     * Set at construction and used for both the challenge read and the signature write.
     */
    private final Protocol protocol;

    public SecsAuthenticator(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        RowParameters params = new RowParameters(row.aScriptRowParameters);
        ParserLogger.logResult(LOG, this, params);
        StringBuffer imei = new StringBuffer();
        // Stays zero unless readLong succeeds; because of the || short-circuit, the timeout is not
        // read when the IMEI lookup fails.
        LongHolder timeout = new LongHolder(this, 0L);
        if (!readString(session, params.get(IMEI), imei) || !readLong(session, params.get(TIMEOUT), timeout)) {
            return false;
        }
        // Looked up on every call, so an absent service yields null here and the row fails with
        // EC_A3_0EA.
        SECSServiceFactory secs = SecsServiceTracker.getInstance().getSecsService();
        if (secs == null) {
            ParserLogger.logEvent(LOG, ErrorCodes.EC_A3_0EA, this, getName());
            return false;
        }
        try {
            byte[] challenge = protocol.readCipherBlock(channel, true);
            // The challenge is the only input unit, tagged with CHALLENGE_UNIT, beside an empty
            // second array; the long timeout is cast to int.
            SECSUnitData[] signed = secs.getSECSService().secsSignature(
                    new SECSUnitData[] { new SECSUnitData(CHALLENGE_UNIT, challenge) }, new SECSUnitData[0],
                    imei.toString(), (int) timeout.getValue());
            // An empty result fails without logging; otherwise only the first returned unit is
            // written.
            if (signed.length == 0) {
                return false;
            }
            // A null from writeBytes counts as a failed write and is logged with the
            // missing-service code.
            if (protocol.writeBytes(signed[0].getUnitData(), channel) == null) {
                ParserLogger.logEvent(LOG, ErrorCodes.EC_A3_0EA, this, getName());
                return false;
            }
        } catch (SECSException e) {
            session.setLastError(e.getInfo());
            ParserLogger.logEvent(LOG, ErrorCodes.EC_A3_0EA, this, e.getDetailedMessage(), e);
            return false;
        } catch (IOException e) {
            // I/O failures only log a warning and leave the session's last error unchanged.
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
