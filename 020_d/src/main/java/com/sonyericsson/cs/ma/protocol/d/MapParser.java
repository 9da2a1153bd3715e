/*
 * Reads a text map line by line. Each line starting with one prefix becomes a Segment built from
 * the lines beneath it, and each line starting with another prefix becomes a Chunk parsed from
 * that single line. Once the stream ends and the two counts agree, every chunk is compared by
 * segment name with every segment, and each name match becomes a Match in the returned RangeMap.
 * Read and format problems surface as ParseException, usually with the line number, and a map
 * yielding no match is rejected.
 */
package com.sonyericsson.cs.ma.protocol.d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses a map file.
 * <p>
 * Collects the memory segments and the entries found in the file, then pairs each entry with the
 * segments of the same name.
 */
public class MapParser {

    public static final String keyword = decode("");

    private static final String[] strings = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public MapParser() {

    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // Uses the same position-keyed XOR as the other decoders in this package, with its own
        // five keys, and interns each result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Parses the incoming stream into a range map. Each match pairs an entry from the map file with
     * a segment of the same name.
     */
    public RangeMap parse(InputStream in) throws ParseException {
        // Pass to a line number reader
        LineNumberReader reader = new LineNumberReader(new BufferedReader(new InputStreamReader(in)));

        Vector segments = new Vector();
        Vector entries = new Vector();

        // Get starting memory region info
        String line = null;

        try {

            // parseSegment reads further lines from this same reader, so this loop resumes after
            // the whole segment block, including the line that ended it. Lines matching neither
            // prefix are skipped.
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(strings[2 ])) {
                    segments.add(parseSegment(line, reader));
                }

                else if (line.startsWith(strings[5 ])) {
                    entries.add(parseRecord(line, reader));
                }
            }

        }

        catch (IOException e) {
            // Turns an IOException into a ParseException whose text is a fixed prefix followed by
            // the exception message, or by a fallback text when that message is null.
            String message = e.getMessage();
            String error = strings[3 ];
            if (message != null) {
                error += strings[1 ] + message;
            }

            else {
                error += strings[4 ];
            }

            throw new ParseException(error);
        }

        RangeMap rangeMap = pairEntries(entries, segments);

        // A map that parses but pairs nothing is reported as an error rather than returned as an
        // empty RangeMap.
        if (rangeMap.getMatchCount() < 1) {
            throw new ParseException(strings[6 ]);
        }

        return rangeMap;
    }

    /**
     * Parses a segment out of the map file.
     */
    private Segment parseSegment(String line, LineNumberReader reader)
     throws ParseException {
        Segment segment = new Segment();

        StringTokenizer tok = new StringTokenizer(line);

        // The header needs at least two whitespace-separated tokens; the first is skipped and the
        // second becomes the segment name.
        if (tok.countTokens() < 2) {
            String msg = strings[10 ];

            msg += tok.countTokens();

            msg += strings[8 ];

            msg += reader.getLineNumber();

            throw new ParseException(msg);
        }

        String name = tok.nextToken();
        name = tok.nextToken();

        segment.setName(name);

        try {

            // The line after the header must exist and pass a marker check. Each later line is
            // then parsed as ranges until one passes the loop's marker check or the stream ends,
            // and that ending line is consumed here. After readLine, getLineNumber gives the
            // 1-based number of the line just read.
            line = reader.readLine();
            if (line == null) {
                String msg = strings[7 ];

                msg += reader.getLineNumber();

                throw new ParseException(msg);
            }

            if (line.indexOf("") == -1) {
                String msg = strings[9 ];

                msg += reader.getLineNumber();

                throw new ParseException(msg);
            }

            while ((line = reader.readLine()) != null) {
                if (line.indexOf("") > -1) {
                    break;
                }

                try {
                    segment.addRanges(parseRanges(line));
                }

                catch (ParseException e) {
                    // A range error is rethrown with the current line number appended to its
                    // message.
                    String msg = strings[8 ];

                    msg += reader.getLineNumber();

                    throw new ParseException(e.getMessage() + msg);
                }
            }

        }

        catch (IOException e) {
            String message = e.getMessage();
            String error = strings[3 ];
            if (message != null) {
                error += strings[1 ] + message;
            }

            else {
                error += strings[4 ];
            }

            throw new ParseException(error);
        }

        catch (ParseException e) {
            // ParseExceptions raised inside the try, including the ones thrown above, leave with
            // their message unchanged.
            throw new ParseException(e.getMessage());
        }

        return segment;
    }

    /**
     * Used to parse the address ranges in one line.
     */
    private AddressRange[] parseRanges(String line)
     throws ParseException {

        Vector vector = new Vector();

        StringTokenizer tok = new StringTokenizer(line);

        while (tok.hasMoreTokens()) {

            String token = tok.nextToken();

            // Only tokens with this prefix start a range. Their first two characters are dropped,
            // the rest is read as hex, and the following token must hold the length.
            if (token.startsWith(strings[11 ])) {

                long start = 0;
                /**
                 * Length can be too large for an int.
                 */
                long length = 0;

                try {

                    start = Long.parseLong(
                        token.substring(2, token.length()), 16);
                }

                catch (NumberFormatException e) {
                    throw new ParseException(
                        strings[13 ] + token
                        + "");
                }

                String lenStr = tok.nextToken();

                // The length token's last character is checked and dropped, and the rest is a
                // decimal count of kilobytes.
                if (!"".equalsIgnoreCase(lenStr.substring(lenStr.length() - 1))) {
                    throw new ParseException(
                        strings[14 ]
                        + lenStr + "");

                }

                String kiloStr = lenStr.substring(0, lenStr.length() - 1);

                // Multiplying by 1024L keeps the arithmetic in long, so a count of 64 becomes
                // 65536 bytes, and counts above 2097151 do not wrap as int multiplication would.
                try {
                    // Is in K and needs to be in bytes
                    length = Integer.parseInt(kiloStr) * 1024L;

                }

                catch (NumberFormatException e) {
                    throw new ParseException(
                        strings[12 ] + lenStr
                        + "");
                }

                vector.add(new AddressRange(start, length));
            }

        }

        AddressRange[] ranges = new AddressRange[vector.size()];
        vector.toArray(ranges);

        return ranges;
    }

    /**
     * Parse a single record (chunk).
     */
    private Chunk parseRecord(String line, LineNumberReader reader)
     throws ParseException {

        StringTokenizer tok = new StringTokenizer(line);

        // A record line needs at least six tokens: a skipped leading token, then name, address,
        // offset, type and section in that order. Any tokens past the sixth are ignored.
        if (tok.countTokens() < 6) {
            String msg = strings[17 ];

            msg += tok.countTokens();

            msg += strings[8 ];

            msg += reader.getLineNumber();

            throw new ParseException(msg);
        }

        String name = tok.nextToken();

        Chunk record = new Chunk();

        name = tok.nextToken();

        record.setName(name);

        String addr = tok.nextToken();

        int addrValue = 0;

        try {

            // The address is read as unsigned hex after a two-character prefix, so digits 80000000
            // are accepted and stored as the int -2147483648. The offset below is parsed as signed
            // and rejects such values.
            addrValue = Integer.parseUnsignedInt(addr.substring(2,
                addr.length()), 16);

            record.setAddress(addrValue);

        }

        catch (NumberFormatException e) {
            throw new ParseException(
                strings[15 ] + addr + strings[8 ]
                + reader.getLineNumber());
        }

        String offset = tok.nextToken();

        int offsetValue = 0;

        try {

            offsetValue = Integer.parseInt(offset.substring(2,
                offset.length()), 16);

            record.setOffset(offsetValue);
        }

        catch (NumberFormatException e) {
            throw new ParseException(
                strings[16 ] + offset + strings[8 ]
                + reader.getLineNumber());
        }

        name = tok.nextToken();
        record.setType(name);

        name = tok.nextToken();
        record.setSection(name);

        return record;
    }

    private RangeMap pairEntries(Vector<Chunk> entries, Vector<Segment> regions)
     throws ParseException {


        // The entry and segment counts must be equal before any pairing is tried.
        if (entries.size() != regions.size()) {
            throw new ParseException(strings[0 ]);
        }

        RangeMap rangeMap = new RangeMap();

        Chunk current = null;
        for (int i = 0; i < entries.size(); i++) {

            current = entries.get(i);

            String name = current.getSegmentName();

            // Every segment is checked, ignoring case, so one entry can yield several matches if
            // segment names repeat, and an entry with no segment of its name yields none.
            for (int j = 0; j < regions.size(); j++) {

                Segment region = regions.get(j);

                if (region.getName().equalsIgnoreCase(name)) {

                    Match match = new Match();
                    match.setChunk(current);
                    match.setSegment(region);

                    rangeMap.addMatch(match);

                }

            }

        }

        return rangeMap;

    }

}
