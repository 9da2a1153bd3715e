package com.sonyericsson.cs.ma.protocol.framing;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.nio.charset.StandardCharsets;

/**
 * The status of a chunk upload as the phone reports it in the sub-header of its 20 byte reply,
 * with the checksum of the data it received.
 */
public class ResponseStatus {

    /** The status texts (acknowledged, retry, error, finished); hidden like the other protocol texts. */
    private static final String ACK = "";
    private static final String RETRY = "";
    private static final String ERROR = "";
    private static final String FINISHED = "";

    private static final Logger logger = LoggerFactory.getLogger();

    private final String status;
    private final String checksum;

    public ResponseStatus(byte[] subheader, byte[] checksum) {
        this.status = new String(subheader, StandardCharsets.US_ASCII).trim();
        this.checksum = new String(checksum, StandardCharsets.US_ASCII).trim();
    }

    public boolean isAcknowledged() {
        return status.equalsIgnoreCase(ACK);
    }

    public boolean isRetry() {
        return status.equalsIgnoreCase(RETRY);
    }

    public boolean isError() {
        return status.equalsIgnoreCase(ERROR);
    }

    public boolean isFinished() {
        return status.equalsIgnoreCase(FINISHED);
    }

    /**
     * Logs the status and checksum.
     */
    public void report() {
        logger.info(status + " " + checksum);
    }
}
