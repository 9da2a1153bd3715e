package com.sonyericsson.cs.ma.protocol.bhq1.internal.utils;

import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.bhq1.ProtocolState;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.error.ErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.DeviceIOException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is responsible for sending the content of a stream over a
 * communication channel in packets.
 */
public class ChannelStreamTransfer {

    private final static String[] messages;
    static {
        // Messages are stored XOR-encoded and decoded once at class load.
        String[] values = new String[5];
        for (int counter = 0; counter < values.length; counter++) {
            char[] arr = "".toCharArray();
            for (int i = 0; i < arr.length; i++) {
                arr[i] ^= getKey(i);
            }
            values[counter] = (new String(arr)).intern();
        }
        messages = values;
    }

    private static Logger logger = LoggerFactory.getLogger();

    private static char getKey(int index) {
        switch (index % 5) {
        case 0:
            return 38;
        case 1:
            return 112;
        case 2:
            return 114;
        case 3:
            return 60;
        default:
            return 44;
        }
    }

    /**
     * Main method for performing the stream transfer
     * 
     * @param communicationChannel Channel to send on
     * @param registry Holds metadata regarding the channel
     * @param inputStream Data to send
     * @param length Length of the data
     * @throws ProtocolException if reading or sending the data fails
     * @throws IOException 
     * @throws DeviceIOException if the number of sent bytes differs from the length
     */
    public void transfer(GenericCommunicationChannel communicationChannel,
            ChannelRegistry registry, InputStream inputStream, long length)
            throws ProtocolException, IOException, DeviceIOException {
        int verify = ChannelSession.verify;
        long transfered;
        boolean completed;
        boolean error;
        boolean done;
        byte[] data;
        ChannelSession session = ChannelSession.getInstance();
        transfered = 0;
        completed = false;
        error = false;
        done = false;
        try {
            session.beginTransfer(communicationChannel.getChannelIndex());
            // With the verify flag set, one packet is sent before the state is checked
            boolean skipCheck = false;
            if (verify != 0) {
                ProtocolState.counter++;
                skipCheck = true;
            }
            while (true) {
                if (!skipCheck) {
                    if (completed) {
                        done = true;
                        break;
                    }
                    if (verify != 0) {
                        done = error;
                        break;
                    }
                    if (error) {
                        break;
                    }
                }
                skipCheck = false;
                data = readBuffer(inputStream);
                error = !session.writePacket(communicationChannel.getChannelIndex(),
                        data,
                        data.length);

                transfered += error ? 0 : data.length;
                completed = (transfered == length || data.length == 0);
            }
        } catch (IOException e) {
            logger.error(ErrorCode.EC_F9_A05, messages[4]);
            throw new ProtocolException(e);

        } finally {
            if (!done) {
                session.abortTransfer(communicationChannel.getChannelIndex());
                if (verify != 0 || error) {
                    verifyCount(length, transfered);
                }
            } else {
                verifyCount(length, transfered);
            }
            session.endTransfer(communicationChannel.getChannelIndex());
        }

    }

    private void verifyCount(long length, long transfered) throws DeviceIOException {
        if (length != transfered) {
            StringBuilder messageBuilder = new StringBuilder(messages[2])
                    .append(length).append(messages[0]).append(transfered)
                    .append(messages[1]);
            String message = messageBuilder.toString();
            logger.error(ErrorCode.EC_F9_A06, message);
            throw new DeviceIOException(message);
        } else {
            StringBuilder messageBuilder = new StringBuilder(messages[3])
                    .append(transfered).append(messages[1]);
            String message = messageBuilder.toString();
            logger.info(message);
        }
    }

    /*
     * Reads up to one packet from the stream; a shorter read yields a trimmed buffer
     */
    private byte[] readBuffer(InputStream inputStream) throws IOException {
        byte[] temp = new byte[1048576];
        int size = StreamUtil.read(inputStream, temp);
        if (size != 1048576) {
            byte[] copy = new byte[size];
            System.arraycopy(temp, 0, copy, 0, copy.length);
            temp = copy;
        }
        return temp;
    }

}
