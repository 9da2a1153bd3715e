/*
 * Classifies a record stream as customized, generic or unknown from the payload of the first
 * record whose tag it recognizes. Tag 0x7da goes to isCustomized. That method walks the payload
 * layout in checkHeader and falls back to hasFlagSet when the walk fails. Tags 0x1062 and 0x1031
 * go straight to hasFlagSet. Parser errors and streams with no such tag give UNKNOWN.
 */
package com.sonyericsson.cs.ma.fileinfo;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import java.io.IOException;
import java.io.InputStream;

public class DefaultFileTypeDetector implements ParserFactory {

    @Override
    public FileType detect(InputStream stream) throws IOException {
        FileType fileType = FileType.UNKNOWN;

        try {
            DataSource source = new LineResponseParser(stream, 2);

            // Ignore type.
            source.readTag();
            // Records with other tags are skipped. The loop ends only by a return or by a
            // ResponseException from the parser.
            for (;;) {
                // read next record
                long tag = source.readSize();
                byte[] payload = source.readData();

                // A tag of -1 marks the end of input, and since fileType is never reassigned this
                // returns UNKNOWN.
                if (tag == -1) {
                    return fileType;
                }
                if (tag == 0x7da) {
                    return isCustomized(payload) ? FileType.CUSTOMIZED : FileType.GENERIC;
                }
                if (tag == 0x1062 || tag == 0x1031) {
                    return hasFlagSet(payload) ? FileType.CUSTOMIZED : FileType.GENERIC;
                }
            }
        } catch (ResponseException e) {
            // the type stays unknown
        }

        return fileType;
    }

    /**
     * The first of the seven bytes at offset 24 counts if it is non-zero, and the rest count only
     * if they are exactly 1 or 2. For example {0,0,3,2,0,0,0} is true because of the 2, while
     * {0,5,0,0,0,0,0} is false.
     */
    public static boolean hasFlagSet(byte[] payload) {
        byte[] bits = ByteUtils.subArray(payload, 24, 7);

        boolean isFlagSet = bits[0] != 0;
        for (int i = 1; i < bits.length && !isFlagSet; i++) {
            isFlagSet = bits[i] == 1 || bits[i] == 2;
        }

        return isFlagSet;
    }

    public static boolean isCustomized(byte[] payload) {
        boolean isCustomized;

        try {
            // NoDataException means byte 20 was not 2 or the walk ran past the payload, and then
            // only the flag bytes decide.
            isCustomized = checkHeader(payload);
        } catch (NoDataException e) {
            byte[] buffer = ByteUtils.subArray(payload, 0, 430);
            isCustomized = hasFlagSet(buffer);
        }

        return isCustomized;
    }

    public static boolean checkHeader(byte[] payload) throws NoDataException {
        try {
            if (payload[20] != 2) {
                throw new NoDataException();
            }

            // Each length-prefixed field is skipped by its length plus its prefix size, so
            // payload[49] = 3 moves pos to 53, and the 25 fixed bytes then bring it to 78.
            int pos = 49;

            // field prefixed by a one-byte length
            pos += ((int) (payload[pos])) + 1;

            // fixed-size fields
            pos += 5;
            pos += 20;

            // field prefixed by a one-byte length
            short len = (short) (payload[pos]);
            pos += len + 1;

            // three fields prefixed by a two-byte length
            byte[] sizeBuffer = ByteUtils.subArray(payload, pos, 2);
            len = ByteUtils.toShort(sizeBuffer, false);
            pos += len + 2;

            sizeBuffer = ByteUtils.subArray(payload, pos, 2);
            len = ByteUtils.toShort(sizeBuffer, false);
            pos += len + 2;

            sizeBuffer = ByteUtils.subArray(payload, pos, 2);
            len = ByteUtils.toShort(sizeBuffer, false);
            pos += len + 2;

            // any non-zero byte of the next four means customized
            byte[] flagBuffer = ByteUtils.subArray(payload, pos, 4);
            for (int i = 0; i < flagBuffer.length; i++) {
                if (flagBuffer[i] != 0) {
                    return true;
                }
            }

            pos += 4;

            // four length-prefixed fields; a length greater than 4 means customized
            byte[] dataBuffer = ByteUtils.subArray(payload, pos, 2);
            short number = ByteUtils.toShort(dataBuffer, false);
            pos += number + 2;
            if (number > 4) {
                return true;
            }

            dataBuffer = ByteUtils.subArray(payload, pos, 2);
            number = ByteUtils.toShort(dataBuffer, false);
            pos += number + 2;
            if (number > 4) {
                return true;
            }

            dataBuffer = ByteUtils.subArray(payload, pos, 2);
            number = ByteUtils.toShort(dataBuffer, false);
            pos += number + 2;
            if (number > 4) {
                return true;
            }

            dataBuffer = ByteUtils.subArray(payload, pos, 2);
            number = ByteUtils.toShort(dataBuffer, false);
            // The last length is only tested, not skipped, because nothing after it is read.
            if (number > 4) {
                return true;
            }

            return false;
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            throw new NoDataException();
        }
    }
}
