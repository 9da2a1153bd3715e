/*
 * Speaks a small framed command protocol over a GenericCommunicationChannel held in a public
 * field. The build methods make type-5 frames whose payload starts with the bytes 1, 1 and a
 * command byte. sendPacket writes a frame, split into chunks no larger than the channel's maximum
 * buffer size, and can then wait for a status-query reply through awaitReply. checkReady,
 * checkComplete and readResponseData each read one frame, write Command.STATUS_QUERY back, then
 * check the payload's length and leading bytes, logging and throwing ProtocolException on any
 * mismatch. Log and exception texts come from a string table decoded once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import com.sonyericsson.cs.generic.exception.ExceptionFormatter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.IOException;

public class DeviceCommandChannel {

    /**
     * Holds the decoded texts; methods pick entries by index for the log prefix, per-method tags
     * and message fragments.
     */
    private static final String[] STRINGS;

    // Message texts are stored XOR-encoded and decoded once when the class is loaded.
    static {
        // Each entry goes through decode, which keeps its length, so decoded[i] has as many
        // characters as encoded[i].
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        // Set only after every entry is decoded, and class initialization finishes before any
        // constructor runs, so the logPrefix initializer below always sees a filled table.
        STRINGS = decoded;
    }

    private static Logger logger = LoggerFactory.getLogger();
    /**
     * Shared by every method for both reads and writes; the constructor does not check it for
     * null, so a null channel fails at its first use.
     */
    public GenericCommunicationChannel channel;

    /**
     * Put in front of every log message, followed by the calling method's own tag.
     */
    private final String logPrefix = STRINGS[2];

    public DeviceCommandChannel(GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    /**
     * XORs each character with a key value chosen by its position modulo 5, so the key repeats
     * every five characters. Example: the character at index 7 uses keyAt(2), which is 28. XOR
     * undoes itself, so decoding twice gives back the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i % 5));
        }
        return new String(chars).intern();
    }

    /**
     * Positions 0 to 3 have fixed values; any other position gets 89, and since decode passes i %
     * 5 that is only position 4.
     */
    private static int keyAt(int position) {
        switch (position) {
            case 0:
                return 27;
            case 1:
                return 52;
            case 2:
                return 28;
            case 3:
                return 6;
            default:
                return 89;
        }
    }

    /**
     * Reads one frame and requires header type 5, then writes STATUS_QUERY before looking at the
     * payload. The payload must be exactly 3 bytes laid out as 2, 69, status. Returns true only
     * when status is 0; any other status gives false without throwing. Example: {2, 69, 0} gives
     * true, and {2, 69, 3} gives false.
     */
    public boolean checkReady() throws ProtocolException {
        String TAG = STRINGS[15];
        Frame frame = Frame.read(this.channel);
        // The type check comes before the write, so a frame of the wrong type is rejected with
        // nothing written back.
        if (frame.getHeader().getType() != 5) {
            logger.log(ErrorCodes2.EC_03_0B5, this.logPrefix + TAG + STRINGS[7]);
            throw new ProtocolException(STRINGS[7]);
        }
        try {
            this.channel.writeBytes(Command.STATUS_QUERY);
        } catch (IOException e) {
            // Only the formatted text of the IOException goes into the ProtocolException; the
            // cause itself is not attached.
            throw new ProtocolException(new StringBuilder(STRINGS[13]).append(ExceptionFormatter.format(e)).toString());
        }
        byte[] answer = frame.getPayload();
        if (answer == null) {
            logger.log(ErrorCodes2.EC_03_0B6, this.logPrefix + TAG + STRINGS[11]);
            throw new ProtocolException(STRINGS[11]);
        }
        // Checking the length first keeps the index reads below within bounds.
        if (answer.length != 3) {
            logger.log(ErrorCodes2.EC_03_0B7, this.logPrefix + TAG + STRINGS[9] + answer.length + STRINGS[8]);
            throw new ProtocolException(new StringBuilder(STRINGS[9]).append(answer.length).append(STRINGS[8]).toString());
        }
        if (answer[0] != 2) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 prints as "ff" rather
            // than "ffffffff".
            logger.log(ErrorCodes2.EC_03_0B8, this.logPrefix + TAG + STRINGS[6] + Integer.toHexString(answer[0] & 0xFF) + STRINGS[10]);
            throw new ProtocolException(new StringBuilder(STRINGS[6]).append(Integer.toHexString(answer[0] & 0xFF)).append(STRINGS[10]).toString());
        }
        if (answer[1] != 69) {
            logger.log(ErrorCodes2.EC_03_0B9, this.logPrefix + TAG + STRINGS[14] + Integer.toHexString(answer[1] & 0xFF) + STRINGS[10]);
            throw new ProtocolException(new StringBuilder(STRINGS[14]).append(Integer.toHexString(answer[1] & 0xFF)).append(STRINGS[10]).toString());
        }
        return answer[2] == 0;
    }

    /**
     * Follows the same steps as checkReady, but a non-zero status byte is an error that throws, so
     * it returns normally only for the payload {2, 69, 0}. A wrong frame type or a null payload is
     * logged at debug level with no error code.
     */
    public void checkComplete() throws ProtocolException {
        String TAG = STRINGS[21];
        Frame frame = Frame.read(this.channel);
        if (frame.getHeader().getType() != 5) {
            logger.logDebug(this.logPrefix + TAG + STRINGS[7]);
            throw new ProtocolException(STRINGS[7]);
        }
        try {
            this.channel.writeBytes(Command.STATUS_QUERY);
        } catch (IOException e) {
            throw new ProtocolException(new StringBuilder(STRINGS[13]).append(ExceptionFormatter.format(e)).toString());
        }
        byte[] answer = frame.getPayload();
        if (answer == null) {
            logger.logDebug(this.logPrefix + TAG + STRINGS[11]);
            throw new ProtocolException(STRINGS[11]);
        }
        if (answer.length != 3) {
            logger.log(ErrorCodes2.EC_03_0AC, this.logPrefix + TAG + STRINGS[9] + answer.length + STRINGS[8]);
            throw new ProtocolException(new StringBuilder(STRINGS[9]).append(answer.length).append(STRINGS[8]).toString());
        }
        if (answer[0] != 2) {
            logger.log(ErrorCodes2.EC_03_0AD, this.logPrefix + TAG + STRINGS[6] + Integer.toHexString(answer[0] & 0xFF) + STRINGS[10]);
            throw new ProtocolException(new StringBuilder(STRINGS[6]).append(Integer.toHexString(answer[0] & 0xFF)).append(STRINGS[10]).toString());
        }
        if (answer[1] != 69) {
            logger.log(ErrorCodes2.EC_03_0AE, this.logPrefix + TAG + STRINGS[14] + Integer.toHexString(answer[1] & 0xFF) + STRINGS[10]);
            throw new ProtocolException(new StringBuilder(STRINGS[14]).append(Integer.toHexString(answer[1] & 0xFF)).append(STRINGS[10]).toString());
        }
        if (answer[2] != 0) {
            logger.log(ErrorCodes2.EC_03_0AF, this.logPrefix + TAG + STRINGS[20] + Integer.toHexString(answer[2] & 0xFF) + STRINGS[10]);
            throw new ProtocolException(new StringBuilder(STRINGS[20]).append(Integer.toHexString(answer[2] & 0xFF)).append(STRINGS[10]).toString());
        }
    }

    /**
     * Payload is 1, 1, 67 followed by blockData. Example: a 4-byte block gives a 7-byte payload in
     * a type-5 frame. A null blockData throws NullPointerException at the length read.
     */
    public Frame buildWriteCommand(byte[] blockData) throws ProtocolException {
        byte[] bytes = new byte[3 + blockData.length];
        bytes[0] = 1;
        bytes[1] = 1;
        bytes[2] = 67;
        System.arraycopy(blockData, 0, bytes, 3, blockData.length);
        return new Frame(5, bytes);
    }

    /**
     * Same layout as buildWriteCommand, with command byte 66.
     */
    public Frame buildBlockCommand(byte[] data) throws ProtocolException {
        byte[] bytes = new byte[3 + data.length];
        bytes[0] = 1;
        bytes[1] = 1;
        bytes[2] = 66;
        System.arraycopy(data, 0, bytes, 3, data.length);
        return new Frame(5, bytes);
    }

    /**
     * Payload is only the three bytes 1, 1, 80, with no data after them.
     */
    public Frame buildPollCommand()
            throws ProtocolException {
        byte[] bytes = new byte[3];
        bytes[0] = 1;
        bytes[1] = 1;
        bytes[2] = 80;
        return new Frame(5, bytes);
    }

    /**
     * Either returns true or throws; it never returns false. A frame is written in one call when
     * it fits the channel's maximum buffer size, and in chunks otherwise.
     */
    public boolean sendPacket(Frame frame, boolean needConfirmation)
            throws ProtocolException {
        // Read once here; it changes how the chunk loop below sizes chunks and where it stops.
        // When it is false, the loop alternates between a check step and a write step.
        boolean flag = ProtocolException.flowFlag;
        byte[] frameBArray = frame.toBytes();
        if (frameBArray == null) {
            throw new ProtocolException(STRINGS[19]);
        }
        int maxSize;
        try {
            maxSize = this.channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new ProtocolException(new StringBuilder(STRINGS[13]).append(ExceptionFormatter.format(e)).toString());
        }
        // The test is strictly greater than, so a frame of exactly maxSize bytes goes out in one
        // write.
        if (frameBArray.length > maxSize) {
            // Writes the frame in chunks of at most maxSize bytes.
            int startIndex = 0;
            int possibleLength = frameBArray.length;
            // With flowFlag false, the loop starts in the check step, finds bytes left, and moves
            // on to the write step.
            boolean atCheck = !flag;
            while (true) {
                int next;
                if (atCheck) {
                    if (startIndex < possibleLength) {
                        atCheck = false;
                        continue;
                    }
                    // Reached once every byte is written. With flowFlag false it waits for
                    // confirmation when asked and returns from inside the loop, so the
                    // confirmation check after the if/else is not reached on this path.
                    next = needConfirmation ? 1 : 0;
                    if (!flag) {
                        if (next != 0 && !awaitReply(Command.STATUS_QUERY, 10000, 50)) {
                            throw new ProtocolException(new StringBuilder(STRINGS[17]).append(Integer.toHexString(frame.getHeader().getType()))
                                    .append(STRINGS[8]).toString());
                        }
                        return true;
                    }
                } else {
                    // next is where a full-size chunk would end. Example: a 1000-byte frame with
                    // maxSize 400 is written as 400, 400 and 200; on the third pass next is 1200,
                    // which is past 1000, so the length is 1000 - 800 = 200.
                    next = startIndex + maxSize;
                }
                int frameLength;
                if (next <= possibleLength) {
                    frameLength = maxSize;
                    // When flowFlag is true, the whole remaining tail goes out as one chunk,
                    // whatever maxSize is.
                    if (flag) {
                        frameLength = possibleLength - startIndex;
                    }
                } else {
                    frameLength = possibleLength - startIndex;
                }
                byte[] later = new byte[frameLength];
                System.arraycopy(frameBArray, startIndex, later, 0, frameLength);
                boolean written;
                try {
                    written = this.channel.writeBytes(later);
                } catch (IOException e) {
                    throw new ProtocolException(new StringBuilder(STRINGS[13]).append(ExceptionFormatter.format(e)).toString());
                }
                // A false result from writeBytes counts as a failure, and gets a different message
                // from the single-write path.
                if (!written) {
                    throw new ProtocolException(STRINGS[16]);
                }
                startIndex += frameLength;
                atCheck = true;
            }
        } else {
            try {
                if (!this.channel.writeBytes(frameBArray)) {
                    throw new ProtocolException(STRINGS[18]);
                }
            } catch (IOException e) {
                throw new ProtocolException(new StringBuilder(STRINGS[13]).append(ExceptionFormatter.format(e)).toString());
            }
        }
        // Waits up to 10000 ms, checking every 50 ms; a false result from awaitReply becomes a
        // ProtocolException naming the frame type in hex.
        if ((needConfirmation) && (awaitReply(Command.STATUS_QUERY, 10000, 50) != true)) {
            throw new ProtocolException(STRINGS[17] + Integer.toHexString(frame.getHeader().getType()) + STRINGS[8]);
        }
        return true;
    }

    /**
     * Same read, type check and STATUS_QUERY write as checkReady, but the payload must be 5 bytes
     * starting 2, 79. Example: {2, 79, a, b, c} returns a new array {a, b, c}.
     */
    public byte[] readResponseData() throws ProtocolException {
        String TAG = STRINGS[12];
        Frame frame = Frame.read(this.channel);
        if (frame.getHeader().getType() != 5) {
            logger.log(ErrorCodes2.EC_03_0B0, this.logPrefix + TAG + STRINGS[7]);
            throw new ProtocolException(STRINGS[7]);
        }
        try {
            this.channel.writeBytes(Command.STATUS_QUERY);
        } catch (IOException e) {
            throw new ProtocolException(new StringBuilder(STRINGS[13]).append(ExceptionFormatter.format(e)).toString());
        }
        byte[] answer = frame.getPayload();
        if (answer == null) {
            logger.log(ErrorCodes2.EC_03_0B1, this.logPrefix + TAG + STRINGS[11]);
            throw new ProtocolException(STRINGS[11]);
        }

        if (answer.length != 5) {
            logger.log(ErrorCodes2.EC_03_0B2, this.logPrefix + TAG + STRINGS[9] + answer.length + STRINGS[8]);
            throw new ProtocolException(new StringBuilder(STRINGS[9]).append(answer.length).append(STRINGS[8]).toString());
        }
        if (answer[0] != 2) {
            logger.log(ErrorCodes2.EC_03_0B3, this.logPrefix + TAG + STRINGS[6] + Integer.toHexString(answer[0] & 0xFF) + STRINGS[10]);
            throw new ProtocolException(new StringBuilder(STRINGS[6]).append(Integer.toHexString(answer[0] & 0xFF)).append(STRINGS[10]).toString());
        }
        if (answer[1] != 79) {
            logger.log(ErrorCodes2.EC_03_0B4, this.logPrefix + TAG + STRINGS[14] + Integer.toHexString(answer[1] & 0xFF) + STRINGS[10]);
            throw new ProtocolException(new StringBuilder(STRINGS[14]).append(Integer.toHexString(answer[1] & 0xFF)).append(STRINGS[10]).toString());
        }
        byte[] responseData = new byte[3];
        System.arraycopy(answer, 2, responseData, 0, 3);
        return responseData;
    }

    /**
     * Reads from the channel repeatedly, sleeping checkInterval ms between reads, until a read
     * contains answerToWaitFor or timeout ms have passed. Returns true on a match. A timeout or
     * any exception ends in false; exceptions are logged at debug level and never passed on to the
     * caller.
     */
    private boolean awaitReply(byte[] answerToWaitFor, int timeout, int checkInterval) {
        boolean flag = ProtocolException.flowFlag;
        String TAG = STRINGS[1];
        boolean replyReceived;
        waiting: {
            try {
                long endTime = System.currentTimeMillis() + timeout;
                long currentTime = 0L;
                boolean matched = false;
                // A timeout of -1 skips the loop, so the exception below is thrown at once,
                // caught, and the method returns false without reading.
                if (timeout != -1) {
                    boolean checkTime = !flag;
                    while (true) {
                        if (checkTime) {
                            // currentTime starts at 0, so the first check can never find the time
                            // used up.
                            if (currentTime >= endTime) {
                                break waiting;
                            }
                            replyReceived = matched;
                            if (flag) {
                                return replyReceived;
                            }
                            if (replyReceived) {
                                if (flag) {
                                    break;
                                }
                                break waiting;
                            }
                            checkTime = false;
                        } else {
                            byte[] answer = null;
                            try {
                                // Setting the read timeout before every read keeps each attempt to
                                // at most 250 ms. The total wait can still go past timeout by
                                // about one read and one sleep.
                                this.channel.setReadTimeout(250L);
                                answer = this.channel.readBytes(1);
                            } catch (Exception e) {
                                // The outer catch catches this, so a failed read ends the wait
                                // with false.
                                throw new ProtocolException(new StringBuilder(STRINGS[5]).append(e.getMessage()).toString());
                            }
                            if ((answer != null) && (answer.length > 0)) {
                                // Both sides are turned into Strings with the platform default
                                // charset before the substring test.
                                String received = new String(answer);
                                String toMatch = new String(answerToWaitFor);
                                if (received.indexOf(toMatch) != -1) {
                                    return true;
                                }
                            } else {
                                // An empty read is logged but does not end the wait; the loop
                                // sleeps and tries again.
                                logger.log(ErrorCodes2.EC_03_0BA, this.logPrefix + TAG + STRINGS[4]);
                            }
                            Thread.sleep(checkInterval);
                            currentTime = System.currentTimeMillis();
                            checkTime = true;
                        }
                    }
                }
                throw new ProtocolException(STRINGS[3]);
            } catch (Exception e) {
                // This also catches an InterruptedException from the sleep, which ends the wait
                // with false.
                logger.logDebug(ErrorCodes2.EC_03_0BB, STRINGS[0], e);
            }
        }
        replyReceived = false;
        return replyReceived;
    }


}
