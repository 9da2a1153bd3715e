package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.memstick.codes.ErrorCode;

import java.util.Arrays;

public class FrameParser {
    private static final String[] strings = { decode(""), decode(""), decode("") };
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Restores a string that is stored in encoded form.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Parses the frames in the provided input bytes, and copies the text content of each frame into the text buffer.
     * 
     * When a frame does not fit into the text buffer, that frame and the rest of the input are moved to the start of
     * the input bytes.
     * 
     * @param input The complete set of input bytes.
     * @param skip The number of text bytes that should be skipped before copying starts.
     * @param text The text buffer where all found text content is copied to.
     * @return The number of bytes left at the start of the input and the number of bytes written into the text buffer.
     */
    public ParseResult parse(final byte[] input, final int skip, final byte[] text) {
        final int strictMode = MemStickReader.strictMode;
        ParseResult parseResult;
        int skippedBytes = skip;
        int bytesParsed = 0;
        int bytesWritten = 0;
        int frameLength;
        int typeCode;

        if (!isValid(input, text)) {
            parseResult = new ParseResult(0, 0);
        } else {
            typeCode = readBytesLength(input, bytesParsed);
            frameLength = readFrameLength(input, bytesParsed);
            // Without the flag each frame is checked before it is parsed.
            boolean checkFrame = strictMode == 0;
            while (true) {
                if (!isFrameInBounds(input, bytesParsed, typeCode, frameLength, bytesWritten, text)
                        || checkFrame && (typeCode == 9 || bytesParsed >= input.length
                        || bytesWritten + frameLength > text.length)) {
                    // The unparsed rest of the input is moved to its start.
                    final byte[] leftovers = Arrays.copyOfRange(input, Math.min(bytesParsed, input.length),
                            input.length);
                    System.arraycopy(leftovers, 0, input, 0, leftovers.length);
                    parseResult = new ParseResult(leftovers.length, bytesWritten);
                    break;
                }
                bytesParsed = bytesParsed + 3 + typeCode + 1;
                if (typeCode != 0) {
                    if (skippedBytes > 0) {
                        if (frameLength > skippedBytes) {
                            frameLength -= skippedBytes;
                            bytesParsed += skippedBytes;
                            skippedBytes -= skippedBytes;
                        } else {
                            bytesParsed += frameLength;
                            skippedBytes -= frameLength;
                            frameLength = 0;
                        }
                        if (strictMode != 0) {
                            bytesParsed += frameLength;
                            skippedBytes -= frameLength;
                            frameLength = 0;
                        }
                    }
                    System.arraycopy(input, bytesParsed, text, bytesWritten, frameLength);
                    bytesWritten += frameLength;
                }
                //Next parsing should begin after the metadata and content parsed in the previous iteration.
                bytesParsed += frameLength + 1;
                typeCode = readBytesLength(input, bytesParsed);
                if (typeCode == 9) {
                    parseResult = new ParseResult(0, bytesWritten);
                    break;
                }
                frameLength = readFrameLength(input, bytesParsed);
                if (strictMode != 0) {
                    parseResult = new ParseResult(0, bytesWritten);
                    break;
                }
                checkFrame = true;
            }
        }
        return parseResult;
    }

    /**
     * Checks that the frame at the given offset lies within the input and, if it carries text, that the text fits
     * into the text buffer.
     * 
     * @param input The input bytes.
     * @param offset The position where the frame starts.
     * @param typeCode The type code of the frame.
     * @param frameLength The length of the text part of the frame.
     * @param written The number of bytes already written into the text buffer.
     * @param text The text buffer.
     * @return Whether the frame can be parsed within the buffers.
     */
    private boolean isFrameInBounds(final byte[] input, final int offset, final int typeCode, final int frameLength,
            final int written, final byte[] text) {
        if (typeCode < 0) {
            return false;
        }
        if (typeCode == 0) {
            return true;
        }
        final int start = offset + 3 + typeCode + 1;
        return frameLength >= 0 && start + frameLength <= input.length && written + frameLength <= text.length;
    }

    /**
     * Validates the input bytes. Both buffers must be present, the input must not be empty and must not start with
     * an end marker.
     * 
     * @param readBytes The input bytes.
     * @param writeBytes The text buffer.
     * @return Whether the input is valid.
     */
    private boolean isValid(final byte[] readBytes, final byte[] writeBytes) {
        boolean ret = true;
        if (readBytes == null || writeBytes == null) {
            logger.error(ErrorCode.EC_C1_01F, strings[0]);
            ret = false;
        } else if (readBytes.length == 0) {
            ret = false;
        } else if (readBytesLength(readBytes, 0) == 9) {
            ret = false;
        }
        return ret;
    }

    /**
     * Reads the length of the text part of the frame at the given offset.
     * 
     * @param input The input bytes.
     * @param offset The position from where to start parsing the bytes.
     * @return The length of the text part of the frame.
     */
    private int readFrameLength(final byte[] input, final int offset) {
        int ret;
        final int metadataLength = readTypeCode(input, offset) - (readBytesLength(input, offset) + 2);

        if (readBytesLength(input, offset) == 0 && input.length > offset + 6
                && ByteUtil.toUnsigned(input[offset + 3]) == 0
                && ByteUtil.toUnsigned(input[offset + 4]) == 25
                && ByteUtil.toUnsigned(input[offset + 5]) == 218
                && ByteUtil.toUnsigned(input[offset + 6]) == 223) {

            if (ByteUtil.toUnsigned(input[offset + 2]) == 16) {
                logger.error(ErrorCode.EC_C1_00B, strings[1]);
                ret = 30 - (readBytesLength(input, offset) + 2);
            } else if (ByteUtil.toUnsigned(input[offset + 2]) == 31) {
                logger.error(ErrorCode.EC_C1_00C, strings[2]);
                ret = 35 - (readBytesLength(input, offset) + 2);
            } else {
                ret = metadataLength;
            }

        } else {
            ret = metadataLength;
        }
        return ret;
    }

    /**
     * Reads the unsigned value of the third byte of the frame at the given offset.
     * 
     * @param input The input bytes.
     * @param offset The position from where to start parsing the bytes.
     * @return The unsigned value of the third byte, or 0 if the input ends before the third byte.
     */
    private int readTypeCode(final byte[] input, final int offset) {
        if (offset < 0 || input.length <= offset + 2) {
            return 0;
        }
        return ByteUtil.toUnsigned(input[offset + 2]);
    }

    /**
     * Reads the second byte of the frame at the given offset as an ASCII digit.
     * 
     * @param input The input bytes.
     * @param offset The position from where to start parsing the bytes.
     * @return The digit value, or -1 if the input ends before the second byte.
     */
    private int readBytesLength(final byte[] input, final int offset) {
        int length;
        if (input.length > offset + 1) {
            length = ByteUtil.toUnsigned(input[offset + 1]) - 48;
        } else {
            length = -1;
        }

        return length;
    }
}
