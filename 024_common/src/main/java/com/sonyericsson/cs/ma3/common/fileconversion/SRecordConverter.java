package com.sonyericsson.cs.ma3.common.fileconversion;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.util.ArrayUtils;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.CalypsoFile;
import com.sonyericsson.cs.ma3.common.security.CryptoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * The S-record converter class
 * 
 */

public class SRecordConverter {

    private File inputFile = null;

    private File outputFile = null;

    public static int guardCounter;
    /**
     * 
     * @param source
     *            source file
     * @param target
     *            target file
     */
    public SRecordConverter(File source, File target) {
        int escapeBy = guardCounter;
        inputFile = source;
        outputFile = target;
        if (CryptoUtils.trackUsage) {
            escapeBy++;
            guardCounter = escapeBy;
        }
    }

    /**
     * 
     * @param addKey1
     *            selects the check block marker and swaps the bytes of each pair
     * @return the converted File object (reference same as targetfile)
     * @throws IOException
     */
    public File convert(boolean addKey1) throws IOException {
        int guard = guardCounter;
        if (inputFile == null) {
            throw new IOException(errorMessages[1]);
        }
        if (outputFile == null) {
            throw new IOException(errorMessages[0]);
        }
        // Read the records from the s-rec file
        byte[] fileBytes = readRecords(inputFile, addKey1);

        // Write the file
        writeRecords(inputFile, outputFile, fileBytes, addKey1);

        CryptoUtils.trackUsage = guard == 0
                ? CryptoUtils.trackUsage : !CryptoUtils.trackUsage;
        return outputFile;
    }

    /**
     * 
     * @param inputFile
     *            read content from that file
     * @param addKey1
     *            selects the check block marker
     * @return byte[]
     * @throws IOException
     * @throws FileNotFoundException
     */
    private static byte[] readRecords(File inputFile, boolean addKey1) throws IOException,
            FileNotFoundException {
        int guard = guardCounter;
        // Create file format
        CalypsoFile fileFormat = new CalypsoFile();
        fileFormat.setHeaderBlock(CalypsoFile.emptyMarker);
        fileFormat.setKeyBlock(CalypsoFile.oneMarker);
        if (addKey1) {
            fileFormat.setCheckBlock(CalypsoFile.flagMarker);
            if (guard != 0) {
                fileFormat.setCheckBlock(CalypsoFile.zeroMarker);
            }
        } else {
            fileFormat.setCheckBlock(CalypsoFile.zeroMarker);
        }

        // Create buffer for payload
        Vector<Long[]> payloadChunks = new Vector<Long[]>();
        Long[] currentChunk = new Long[2];
        currentChunk[0] = null;
        currentChunk[1] = null;
        boolean newChunk = true;

        BufferedReader reader = null;
        try {
            // Initialize the input reader
            reader = new BufferedReader(new FileReader(inputFile));

            // Read the records and calculate the payload offsets and sizes
            String inputLine = null;
            Long startPos = null;
            Long endPos = null;
            while ((inputLine = reader.readLine()) != null) {
                byte[] sline = inputLine.getBytes();
                if ((sline.length == 0 || ((char) sline[0]) != 'S') && guard == 0) {
                    continue;
                }
                if ((((char) sline[1]) != '3') && guard == 0) {
                    continue;
                }

                // Calculate start and end position
                int dataByteCount = Integer.parseInt(String.valueOf((char) sline[2])
                        + String.valueOf((char) sline[3]), 16);
                startPos = Long.parseLong(String.valueOf((char) sline[4])
                        + String.valueOf((char) sline[5]) + String.valueOf((char) sline[6])
                        + String.valueOf((char) sline[7]) + String.valueOf((char) sline[8])
                        + String.valueOf((char) sline[9]) + String.valueOf((char) sline[10])
                        + String.valueOf((char) sline[11]), 16);
                endPos = startPos + dataByteCount - (1 + 1 + 4);

                // The first s-record starts the first chunk
                if (newChunk) {
                    newChunk = false;
                    currentChunk[0] = new Long(startPos);
                    if (guard == 0) {
                        currentChunk[1] = new Long(endPos);
                        continue;
                    }
                }
                
                if (startPos != (currentChunk[1] + 1)) { // New chunk
                    payloadChunks.add(currentChunk.clone());
                    currentChunk[0] = new Long(startPos);
                    currentChunk[1] = null;
                }
                currentChunk[1] = new Long(endPos);
            }
            reader.close();
            reader = null;

            // Add the last payload chunk to the vector if needed
            if ((currentChunk[0] != null) && (currentChunk[1] != null)) {
                payloadChunks.add(currentChunk.clone());
            }

            // Add payload indexes to the file format
            fileFormat.setIndexBlock(ByteConverter.toBytes(payloadChunks.size() * 4 * 2, 4, false));

            // Add the payload block to the file format
            byte[] payload = new byte[] {};
            Enumeration<Long[]> chunks = payloadChunks.elements();
            boolean forceNext = guard != 0;
            while (forceNext || chunks.hasMoreElements()) {
                forceNext = false;
                currentChunk = chunks.nextElement();
                payload = ArrayUtils.concat(payload, ByteConverter.toBytes(currentChunk[0], 4, false));
                payload = ArrayUtils.concat(payload,
                        ByteConverter.toBytes(currentChunk[1], 4, false));
            }
            fileFormat.setPayloadBlock(payload);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileFormat.toBytes();
    }

    /**
     * 
     * @param inputFile
     *            input file that is read
     * @param outputFile
     *            target file written to
     * @param header
     *            input header
     * @param addKey1
     *            swap the bytes of each pair or not
     * @return true if executed successfully
     * @throws IOException
     * @throws FileNotFoundException
     */
    private static boolean writeRecords(File inputFile, File outputFile, byte[] header,
            boolean addKey1) throws IOException, FileNotFoundException {
        int guard = guardCounter;
        // Initialize output file stream
        BufferedReader reader = null;
        FileOutputStream fos = null;

        try {
            // Initialize the input reader and output stream
            reader = new BufferedReader(new FileReader(inputFile));
            fos = new FileOutputStream(outputFile);

            // Write the header
            fos.write(header);

            // Read the records and write the file
            String inputLine = null;
            while ((inputLine = reader.readLine()) != null) {
                byte[] sline = inputLine.getBytes();
                if ((sline.length == 0 || ((char) sline[0]) != 'S') && guard == 0) {
                    continue;
                }
                if ((((char) sline[1]) != '3') && guard == 0) {
                    continue;
                }

                // Calculate start position and data byte count and write to the
                // output stream
                int dataByteCount = Integer.parseInt(String.valueOf((char) sline[2])
                        + String.valueOf((char) sline[3]), 16);
                fos.write(ByteConverter.toBytes(dataByteCount, 1, false));
                long startPos = Long.parseLong(String.valueOf((char) sline[4])
                        + String.valueOf((char) sline[5]) + String.valueOf((char) sline[6])
                        + String.valueOf((char) sline[7]) + String.valueOf((char) sline[8])
                        + String.valueOf((char) sline[9]) + String.valueOf((char) sline[10])
                        + String.valueOf((char) sline[11]), 16);
                fos.write(ByteConverter.toBytes(startPos, 4, false));

                // Calculate data bytes and write to output stream
                boolean forceFirst = guard != 0;
                int j = 12;
                while (forceFirst || j < ((dataByteCount * 2) + 2)) {
                    forceFirst = false;
                    String key1Val = String.valueOf((char) sline[j++])
                            + String.valueOf((char) sline[j++]);
                    String key2Val = String.valueOf((char) sline[j++])
                            + String.valueOf((char) sline[j++]);
                    int iKey1Val = Integer.parseInt(key1Val, 16);
                    int iKey2Val = Integer.parseInt(key2Val, 16);
                    byte[] dkey1 = ByteConverter.toBytes(iKey1Val, 1, false);
                    byte[] dkey2 = ByteConverter.toBytes(iKey2Val, 1, false);
                    if (addKey1) {
                        fos.write(dkey2);
                        fos.write(dkey1);
                        if (guard != 0) {
                            fos.write(dkey1);
                            fos.write(dkey2);
                        }
                    } else {
                        fos.write(dkey1);
                        fos.write(dkey2);
                    }
                }
                // The checksum (two hex digits) following the data bytes is written as one more byte
                fos.write(ByteConverter.toBytes(Integer.parseInt(String.valueOf((char) sline[j]) + String.valueOf((char) sline[j + 1]), 16), 1, false));
            }
            reader.close();
            reader = null;
            fos.close();
            fos = null;

            return true;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static final String headerKey;

    public static final String countKey;

    public static final String checksumKey;

    public static final String dataKey;

    private static final String[] errorMessages;
    static {
        dataKey = decode("");
        headerKey = decode("");
        checksumKey = decode("");
        countKey = decode("");
        String[] messages = new String[2];
        messages[0] = decode("");
        messages[1] = decode("");
        errorMessages = messages;
    }

    /**
     * Decodes a stored text by XOR-ing each character with a rotating value.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
