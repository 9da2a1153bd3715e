/*
 * Builds in-memory lookup tables from fixed-layout text records and answers queries against them.
 * parseRecord is called once per record with a requested category. Depending on the category, the
 * record becomes a MarkerRecord appended to a vector, a DetailRecord keyed by its id, or a
 * PageInfo keyed by its page id field. The query methods read these tables, logging when a lookup
 * misses. All field names and log texts are static strings decoded once at class load by
 * decodeChars followed by decodeString.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache.page;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public class PageTable {
    /**
     * Static initialisers run in textual order, so every constant here is built before any
     * PageTable instance exists.
     */
    public static final String recordMarker = decodeString(decodeChars(""));
    public static final String markerCategory = decodeString(decodeChars(""));
    public static final String detailCategory = decodeString(decodeChars(""));
    public static final String pageCategory = decodeString(decodeChars(""));
    public static final String pageIdField = decodeString(decodeChars(""));
    public static final String pageNameField = decodeString(decodeChars(""));
    public static final String pagePathField = decodeString(decodeChars(""));
    public static final String pageTypeField = decodeString(decodeChars(""));
    public static final String pageEnabledField = decodeString(decodeChars(""));
    public static final String extraField = decodeString(decodeChars(""));
    public static final String auxiliaryField = decodeString(decodeChars(""));
    public static final String pageOffsetField = decodeString(decodeChars(""));
    public static final String pageLengthField = decodeString(decodeChars(""));
    public static final String detailNameField = decodeString(decodeChars(""));
    public static final String detailValueField = decodeString(decodeChars(""));
    public static final String pageHiddenField = decodeString(decodeChars(""));
    public static final String pageFavoriteField = decodeString(decodeChars(""));
    public static final String detailStatusField = decodeString(decodeChars(""));
    public static final String storagePathField = decodeString(decodeChars(""));
    /**
     * Indexed log fragments: 0–1 findRecords, 2–3 getEntry, 4–7 logSizes, 8–9 loadPage, 10–13
     * getPage; 14 entries in all, so any new index must stay below 14.
     */
    private static final String[] logTexts = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
    private static Logger logger = LoggerFactory.getLogger();
    private static String logPrefix = decodeString(decodeChars(""));
    /**
     * Passed to every HexCodec call and to each record built, so parse errors and objects can be
     * tied to where the data came from.
     */
    private String source;
    /**
     * Keyed by the page id text extracted from the record, so a later record with the same id
     * replaces the earlier PageInfo.
     */
    private java.util.Hashtable<String, PageInfo> pageInfos = new java.util.Hashtable<String, PageInfo>();
    /**
     * Keyed by the decimal string of the record id, matching the lookup key built in getEntry.
     */
    private java.util.Hashtable<String, DetailRecord> entries = new java.util.Hashtable<String, DetailRecord>();
    /**
     * A Vector rather than a map: duplicate ids are kept, and findRecords scans it linearly.
     */
    private java.util.Vector<MarkerRecord> records = new java.util.Vector<MarkerRecord>();

    public PageTable(String source) {
        this.source = source;
    }

    // First stage of the string decoding: single-character strings get their only char flipped.
    private static char[] decodeChars(String source) {
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    // Second stage of the string decoding: XOR with a repeating five-value key.
    private static String decodeString(char[] source) {
        // Works in place on the array it is given, and XOR undoes itself, so applying the same key
        // again restores the input.
        for (int i = 0; i < source.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 'C';
                    break;
                case 1:
                    key = 'o';
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = '!';
                    break;
                default:
                    key = 28;
                    break;
            }
            source[i] = (char) (source[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(source).intern();
    }

    /**
     * Relies on fixed columns: chars 0–5 hold the id, 7–16 the record type, and the category
     * starts at 19, compared over 16, 10 or 12 chars depending on the branch. A non-empty record
     * shorter than the columns a branch reads throws StringIndexOutOfBoundsException. The result
     * is true on every path that returns normally, including null or empty input.
     */
    public boolean parseRecord(String recordText, String category) throws CodecException {
        if (recordText != null && recordText.length() != 0) {
            int apid = HexCodec.parseInt(recordText.substring(0, 6), source);
            // Records whose id parses to 99 are accepted but store nothing.
            if (apid == 99) {
                return true;
            }
            String recordType = recordText.substring(7, 17);
            if (recordType.equalsIgnoreCase(recordMarker)) {
                // Both the record's category and the caller's requested category must match, so
                // one call stores at most the kind the caller asked for, and nothing when they
                // differ.
                if (recordText.substring(19, 35).equalsIgnoreCase(markerCategory) && category.equalsIgnoreCase(markerCategory)) {
                    String storagePath = HexCodec.extractBetween(recordText, storagePathField, "", "", source);
                    MarkerRecord entry = new MarkerRecord(apid, source, storagePath);
                    records.addElement(entry);
                }
                if (recordText.substring(19, 29).equalsIgnoreCase(detailCategory) && category.equalsIgnoreCase(detailCategory)) {
                    String detailName = HexCodec.extractBetween(recordText, detailNameField, "", "", source);
                    String detailValue = HexCodec.extractBetween(recordText, detailValueField, "", "", source);
                    String detailHidden = HexCodec.extractBetween(recordText, pageHiddenField, "", "", source);
                    String detailFavorite = HexCodec.extractBetween(recordText, pageFavoriteField, "", "", source);
                    String detailStatus = HexCodec.extractBetween(recordText, detailStatusField, "", "", source);
                    DetailRecord entry = new DetailRecord(apid, source, detailName, detailValue, detailHidden, detailFavorite, detailStatus);
                    // A second detail record with the same id overwrites the first.
                    entries.put(Integer.toString(apid), entry);
                }
                if (recordText.substring(19, 31).equalsIgnoreCase(pageCategory) && category.equalsIgnoreCase(pageCategory)) {
                    String pageId = HexCodec.extractBetween(recordText, pageIdField, "", "", source);
                    String pageName = HexCodec.extractBetween(recordText, pageNameField, "", "", source);
                    String pagePath = HexCodec.extractBetween(recordText, pagePathField, "", "", source);
                    String pageType = HexCodec.extractBetween(recordText, pageTypeField, "", "", source);
                    String pageEnabled = HexCodec.extractBetween(recordText, pageEnabledField, "", "", source);
                    String pageHidden = HexCodec.extractBetween(recordText, pageHiddenField, "", "", source);
                    String pageFavorite = HexCodec.extractBetween(recordText, pageFavoriteField, "", "", source);
                    String pageOffset = HexCodec.extractBetween(recordText, pageOffsetField, "", "", source);
                    String pageLength = HexCodec.extractBetween(recordText, pageLengthField, "", "", source);
                    String pageCount = HexCodec.extractBetween(recordText, extraField, "", "", source);
                    String pageLimit = HexCodec.extractBetween(recordText, auxiliaryField, "", "", source);
                    // The table key is pageId, while the PageInfo stores the numeric record id, so
                    // the two can differ.
                    PageInfo pageInfo = new PageInfo(apid, source, pagePath, pageType, pageEnabled, pageHidden, pageFavorite, pageOffset, pageLength, pageCount, pageLimit);
                    pageInfos.put(pageId, pageInfo);
                }
            }
        }
        return true;
    }

    /**
     * Returns null either when the payload cannot be decoded, in which case an error is logged, or
     * when getPage finds no entry. The payload is decoded as a single int over its full length and
     * formatted with width 4, and that string together with the offset forms the lookup key.
     */
    public PageInfo loadPage(byte[] pageSpacePayload, int pageByteOffset) {
        String methodLog = logPrefix + logTexts[8];
        PageInfo profile = null;
        try {
            int id = HexCodec.readInt(pageSpacePayload, 0, pageSpacePayload.length, false, source);
            String pageSpaceID = HexCodec.toHexPadded(id, 4);
            profile = getPage(pageSpaceID, pageByteOffset);
        } catch (CodecException error) {
            logger.error(ErrorCodes2.EC_07_0CC, methodLog + logTexts[9], error);
        }
        return profile;
    }

    public PageInfo getPage(String pageSpaceID, int pageByteOffset) {
        String methodLog = logPrefix + logTexts[11];
        // The key is the decimal offset followed directly by the space id, for example offset 12
        // and id "00A1" give "1200A1". A lookup only hits if parseRecord stored the page under
        // exactly that text.
        String mapKey = Integer.toString(pageByteOffset) + "" + pageSpaceID;
        PageInfo profile = pageInfos.get(mapKey);
        if (profile == null) {
            logger.info(methodLog + logTexts[13] + mapKey);
        }
        // Logged on hits and misses alike.
        logger.debug(methodLog + logTexts[10] + mapKey + logTexts[12]);
        return profile;
    }

    /**
     * Returns the live table, not a copy, so callers' changes alter this PageTable.
     */
    public java.util.Hashtable<String, PageInfo> getPageInfos() {
        return pageInfos;
    }

    /**
     * A miss returns null and logs the requested id at info level.
     */
    public DetailRecord getEntry(int apid) {
        String methodLog = logPrefix + logTexts[3];
        String APIDStr = Integer.toString(apid);
        DetailRecord entry = entries.get(APIDStr);
        if (entry == null) {
            logger.info(methodLog + logTexts[2] + APIDStr);
        }
        return entry;
    }

    /**
     * Live table, same as getPageInfos.
     */
    public java.util.Hashtable<String, DetailRecord> getEntries() {
        return entries;
    }

    public java.util.Vector<MarkerRecord> getRecords() {
        return records;
    }

    /**
     * Always returns a new Vector, empty rather than null when nothing matches. Records keep the
     * order they were appended in parseRecord.
     */
    public java.util.Vector<MarkerRecord> findRecords(int apid) {
        java.util.Vector<MarkerRecord> recordsOfApid = new java.util.Vector<MarkerRecord>();
        String methodLog = logPrefix + logTexts[0];
        java.util.Enumeration<MarkerRecord> elements = records.elements();
        while (elements.hasMoreElements()) {
            MarkerRecord data = elements.nextElement();
            int recordApid = data.getId();
            if (recordApid != apid) {
                continue;
            }
            recordsOfApid.addElement(data);
        }
        if (recordsOfApid.isEmpty()) {
            logger.info(methodLog + logTexts[1] + apid);
        }
        return recordsOfApid;
    }

    /**
     * Writes the current counts of pages, detail entries and marker records at info level.
     */
    public void logSizes() {
		int mode = HexCodec.mode;
		String methodLog = logPrefix + logTexts[7];
		logger.info(methodLog + logTexts[5] + pageInfos.size());
		logger.info(methodLog + logTexts[4] + entries.size());
		logger.info(methodLog + logTexts[6] + records.size());
		if (ResponseParser.toggle) {
			mode++;
			HexCodec.mode = mode;
		}
	}

}
