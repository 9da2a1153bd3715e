/*
 * Maps character set ids through fixed 256-entry lookup tables and back. Static initialization
 * builds two single-level tables and four multi-level tables of six rows each; every entry is zero
 * except those the init methods set, and no shown code writes the tables afterwards. lookupMapped
 * and lookupSingle read a table chosen by lookupId and mode, logging and throwing
 * DescriptorLookupException when the arguments select no table or are out of range. indexOfMapped
 * and indexOfSingle do the reverse by a linear scan and return 0 instead of throwing, and nameOf
 * turns a byte into one of the SYMBOL_n texts through indexOfSingle. Every text constant is
 * produced at class load by toCharsArray followed by decodeText.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Holds only static state and static methods; nothing in the shown code creates an instance.
 */
public class CharsetTables {
    /**
     * Used by both lookup methods to record the error just before they throw.
     */
    private static Logger logger = LoggerFactory.getLogger();
    public static final boolean LOGGING_ENABLED = false;

    /**
     * Highest row index a multi-level lookup accepts. The static block sets it to 5, so the
     * multi-level tables get 6 rows and rows 1 to 5 are readable, while row 0 is never reached by
     * lookupMapped or indexOfMapped.
     */
    private static int maxTableIndex;

    /**
     * Single-level tables indexed by id 0..255: singleMapA serves lookupId 2 and singleMapB serves
     * lookupId 3, both only with mode 1. Each set entry maps an id to itself and every other entry
     * stays 0.
     */
    private static int[] singleMapA, singleMapB;
    /**
     * Multi-level tables indexed as [row][id]: lookupId 2 uses multiMapA for mode 2 and multiMapB
     * for mode 3, and lookupId 3 uses multiMapC and multiMapD the same way. Only rows 1, 3 and 4
     * get entries, so rows 2 and 5 pass the range check but read as all zero.
     */
    private static int[][] multiMapA, multiMapB, multiMapC, multiMapD;

    /**
     * Each CODE_n holds the number n, written in hex, and pairs with SYMBOL_n, the text nameOf
     * returns for index n. Being compile-time constants, the CODE_n values can serve as switch
     * labels in nameOf and as indices in the init methods, and each SYMBOL_n is built at class
     * load by passing its literal through toCharsArray and then decodeText.
     */
    public static final int CODE_0 = 0x00;
    public static final String SYMBOL_0 = decodeText(toCharsArray(""));

    public static final int CODE_1 = 0x01;
    public static final String SYMBOL_1 = decodeText(toCharsArray(""));

    public static final int CODE_2 = 0x02;
    public static final String SYMBOL_2 = decodeText(toCharsArray(""));

    public static final int CODE_3 = 0x03;
    public static final String SYMBOL_3 = decodeText(toCharsArray(""));

    public static final int CODE_4 = 0x04;
    public static final String SYMBOL_4 = decodeText(toCharsArray(""));

    public static final int CODE_5 = 0x05;
    public static final String SYMBOL_5 = decodeText(toCharsArray(""));

    public static final int CODE_6 = 0x06;
    public static final String SYMBOL_6 = decodeText(toCharsArray(""));

    public static final int CODE_7 = 0x07;
    public static final String SYMBOL_7 = decodeText(toCharsArray(""));

    public static final int CODE_8 = 0x08;
    public static final String SYMBOL_8 = decodeText(toCharsArray(""));

    public static final int CODE_9 = 0x09;
    public static final String SYMBOL_9 = decodeText(toCharsArray(""));

    public static final int CODE_10 = 0x0A;
    public static final String SYMBOL_10 = decodeText(toCharsArray(""));

    public static final int CODE_11 = 0x0B;
    public static final String SYMBOL_11 = decodeText(toCharsArray(""));

    public static final int CODE_12 = 0x0C;
    public static final String SYMBOL_12 = decodeText(toCharsArray(""));

    public static final int CODE_13 = 0x0D;
    public static final String SYMBOL_13 = decodeText(toCharsArray(""));

    public static final int CODE_14 = 0x0E;
    public static final String SYMBOL_14 = decodeText(toCharsArray(""));

    public static final int CODE_15 = 0x0F;
    public static final String SYMBOL_15 = decodeText(toCharsArray(""));

    public static final int CODE_16 = 0x10;
    public static final String SYMBOL_16 = decodeText(toCharsArray(""));

    public static final int CODE_17 = 0x11;
    public static final String SYMBOL_17 = decodeText(toCharsArray(""));

    public static final int CODE_18 = 0x12;
    public static final String SYMBOL_18 = decodeText(toCharsArray(""));

    public static final int CODE_19 = 0x13;
    public static final String SYMBOL_19 = decodeText(toCharsArray(""));

    public static final int CODE_20 = 0x14;
    public static final String SYMBOL_20 = decodeText(toCharsArray(""));

    public static final int CODE_21 = 0x15;
    public static final String SYMBOL_21 = decodeText(toCharsArray(""));

    public static final int CODE_22 = 0x16;
    public static final String SYMBOL_22 = decodeText(toCharsArray(""));

    public static final int CODE_23 = 0x17;
    public static final String SYMBOL_23 = decodeText(toCharsArray(""));

    public static final int CODE_24 = 0x18;
    public static final String SYMBOL_24 = decodeText(toCharsArray(""));

    public static final int CODE_25 = 0x19;
    public static final String SYMBOL_25 = decodeText(toCharsArray(""));

    public static final int CODE_26 = 0x1A;
    public static final String SYMBOL_26 = decodeText(toCharsArray(""));

    public static final int CODE_27 = 0x1B;
    public static final String SYMBOL_27 = decodeText(toCharsArray(""));

    public static final int CODE_28 = 0x1C;
    public static final String SYMBOL_28 = decodeText(toCharsArray(""));

    public static final int CODE_29 = 0x1D;
    public static final String SYMBOL_29 = decodeText(toCharsArray(""));

    public static final int CODE_30 = 0x1E;
    public static final String SYMBOL_30 = decodeText(toCharsArray(""));

    public static final int CODE_31 = 0x1F;
    public static final String SYMBOL_31 = decodeText(toCharsArray(""));

    public static final int CODE_32 = 0x20;
    public static final String SYMBOL_32 = decodeText(toCharsArray(""));

    public static final int CODE_33 = 0x21;
    public static final String SYMBOL_33 = decodeText(toCharsArray(""));

    public static final int CODE_34 = 0x22;
    public static final String SYMBOL_34 = decodeText(toCharsArray(""));

    public static final int CODE_35 = 0x23;
    public static final String SYMBOL_35 = decodeText(toCharsArray(""));

    public static final int CODE_36 = 0x24;
    public static final String SYMBOL_36 = decodeText(toCharsArray(""));

    public static final int CODE_37 = 0x25;
    public static final String SYMBOL_37 = decodeText(toCharsArray(""));

    public static final int CODE_38 = 0x26;
    public static final String SYMBOL_38 = decodeText(toCharsArray(""));

    public static final int CODE_39 = 0x27;
    public static final String SYMBOL_39 = decodeText(toCharsArray(""));

    public static final int CODE_40 = 0x28;
    public static final String SYMBOL_40 = decodeText(toCharsArray(""));

    public static final int CODE_41 = 0x29;
    public static final String SYMBOL_41 = decodeText(toCharsArray(""));

    public static final int CODE_42 = 0x2A;
    public static final String SYMBOL_42 = decodeText(toCharsArray(""));

    public static final int CODE_43 = 0x2B;
    public static final String SYMBOL_43 = decodeText(toCharsArray(""));

    /**
     * The numbering skips 44 to 49, 56 to 59 and 62 to 79; nameOf has no case for those numbers,
     * so such an index falls to its default.
     */
    public static final int CODE_50 = 0x32;
    public static final String SYMBOL_50 = decodeText(toCharsArray(""));

    public static final int CODE_51 = 0x33;
    public static final String SYMBOL_51 = decodeText(toCharsArray(""));

    public static final int CODE_52 = 0x34;
    public static final String SYMBOL_52 = decodeText(toCharsArray(""));

    public static final int CODE_53 = 0x35;
    public static final String SYMBOL_53 = decodeText(toCharsArray(""));

    public static final int CODE_54 = 0x36;
    public static final String SYMBOL_54 = decodeText(toCharsArray(""));

    public static final int CODE_55 = 0x37;
    public static final String SYMBOL_55 = decodeText(toCharsArray(""));

    public static final int CODE_60 = 0x3C;
    public static final String SYMBOL_60 = decodeText(toCharsArray(""));

    public static final int CODE_61 = 0x3D;
    public static final String SYMBOL_61 = decodeText(toCharsArray(""));

    public static final int CODE_80 = 0x50;
    public static final String SYMBOL_80 = decodeText(toCharsArray(""));

    public static final int CODE_81 = 0x51;
    public static final String SYMBOL_81 = decodeText(toCharsArray(""));

    public static final int CODE_82 = 0x52;
    public static final String SYMBOL_82 = decodeText(toCharsArray(""));

    public static final int CODE_83 = 0x53;
    public static final String SYMBOL_83 = decodeText(toCharsArray(""));

    public static final int CODE_84 = 0x54;
    public static final String SYMBOL_84 = decodeText(toCharsArray(""));

    public static final int CODE_85 = 0x55;
    public static final String SYMBOL_85 = decodeText(toCharsArray(""));

    public static final int CODE_86 = 0x56;
    public static final String SYMBOL_86 = decodeText(toCharsArray(""));

    public static final int CODE_87 = 0x57;
    public static final String SYMBOL_87 = decodeText(toCharsArray(""));

    public static final int CODE_88 = 0x58;
    public static final String SYMBOL_88 = decodeText(toCharsArray(""));

    public static final int CODE_89 = 0x59;
    public static final String SYMBOL_89 = decodeText(toCharsArray(""));

    /**
     * CODE_255 is set in every table, in both single maps and in rows 1, 3 and 4 of each multi
     * map, always mapping 255 to 255.
     */
    public static final int CODE_255 = 0xFF;
    public static final String SYMBOL_255 = decodeText(toCharsArray(""));

    // Pieces of the lookup error messages, indexed from zero (0) upwards.
    private static final String[] messageParts = {
        // 0
        decodeText(toCharsArray("")),

        // 1
        decodeText(toCharsArray("")),

        // 2
        decodeText(toCharsArray("")),

        // 3
        decodeText(toCharsArray("")),

        // 4
        decodeText(toCharsArray("")),

        // 5
        decodeText(toCharsArray(""))
    };

    /**
     * Leads every lookup error: both lookup methods join it with messageParts[2] to form the start
     * of the text they log and throw.
     */
    private static final String messagePrefix = decodeText(toCharsArray(""));

    /**
     * Length of each table and the exclusive upper bound for ids. It is not final, so it holds 256
     * only once this initializer has run; it must stay above the static block, or the block would
     * see 0, allocate empty arrays and fail in initSingleMapA with ArrayIndexOutOfBoundsException.
     */
    private static int tableSize = 256;

    static {
        // Static initializers run in textual order, so by now every SYMBOL_n, messageParts,
        // messagePrefix and tableSize are set. Each table is allocated before its init method runs
        // because the init methods only clear and fill existing arrays; the multi-level tables get
        // maxTableIndex + 1 = 6 rows so that row index 5 is valid.
        maxTableIndex = 5;

        singleMapA = new int[tableSize];
        multiMapA = new int[maxTableIndex + 1][tableSize];
        multiMapB = new int[maxTableIndex + 1][tableSize];
        singleMapB = new int[tableSize];
        multiMapC = new int[maxTableIndex + 1][tableSize];
        multiMapD = new int[maxTableIndex + 1][tableSize];

        // The order of these calls does not matter, since each one fills only its own array.
        initSingleMapA();
        initMultiMapA();
        initMultiMapB();
        initSingleMapB();
        initMultiMapC();
        initMultiMapD();
    }

    /**
     * Looks up a value in one of the multi-level tables. Mode 1 is handed to lookupSingle.<br>
     *
     * @param charsetId The character set id.<br>
     * @param lookupId      Selects the table family.<br>
     * @param mode          Selects the table within the family; 1 means single lookup.<br>
     * @param tableDepth        Row of the table to read, from 1 up to the highest table index.<br>
     *
     * @exception DescriptorLookupException When no table matches or an index is out of range.<br>
     *
     * @return The mapped value.<br>
     */
    public static int lookupMapped(final int charsetId, final int lookupId, final int mode, final int tableDepth) throws DescriptorLookupException {

        // Built before any check even though only the failure path uses it; it prefixes the text
        // that is both logged and put into the exception.
        final String messageForUser = messagePrefix + messageParts[2];

        int value = 0;

        // Mode 1 goes to the single-level tables; tableDepth is ignored, and any
        // DescriptorLookupException then comes from lookupSingle, with its own text and error
        // code.
        if (mode == 1) {
            value = lookupSingle(charsetId, lookupId, mode);
            return value;
        }

        // The id must be 0..255 and the row 1..5. For example lookupMapped(0x14, 2, 2, 1) passes,
        // picks multiMapA and returns multiMapA[1][20] = 8, while tableDepth 0 or 6 goes straight
        // to the exception. An in-range id with no entry returns 0, not an exception.
        if (charsetId < tableSize && charsetId > -1 && tableDepth > 0 && tableDepth <= CharsetTables.maxTableIndex) {

            // lookupId 2 picks multiMapA or multiMapB by mode; a mode other than 2 or 3 matches
            // nothing here and also fails the lookupId 3 test, so control reaches the exception
            // below.
            if (lookupId == 2) {
                if (mode == 2) {
                    value = multiMapA[tableDepth][charsetId];
                    return value;
                }
                else if (mode == 3) {
                    value = multiMapB[tableDepth][charsetId];
                    return value;
                }
            }

            // lookupId 3 works the same with multiMapC and multiMapD. For example
            // lookupMapped(0x53, 3, 3, 3) returns multiMapD[3][83] = 20, while the same call with
            // mode 2 returns 0 because multiMapC row 3 has no entry at 83.
            if (lookupId == 3) {
                if (mode == 2) {
                    value = multiMapC[tableDepth][charsetId];
                    return value;
                }
                else if (mode == 3) {
                    value = multiMapD[tableDepth][charsetId];
                    return value;
                }
            }
        }

        // Reached when the id or row is out of range or when lookupId and mode select no table;
        // the text carries tableDepth and charsetId, and it is logged with EC_03_100 before the
        // same text is thrown.
        final String exText = messageParts[1] + tableDepth + messageParts[0] + charsetId;
        logger.error(ErrorCodes2.EC_03_100, messageForUser + exText);
        throw new DescriptorLookupException(messageForUser + exText);
    }

    /**
     * Looks up a value in one of the single-level tables.
     *
     * @param charsetId The character set id.
     * @param lookupId      Selects the table.
     * @param mode          Must be 1 for a single lookup.
     * @exception DescriptorLookupException When no table matches or the id is out of range.
     * @return The mapped value.
     */
    public static int lookupSingle(final int charsetId, final int lookupId, final int mode) throws DescriptorLookupException {

        final String messageForUser = messagePrefix + messageParts[2];

        // Only ids 0..255 are read, and mode must be 1 for either table. lookupSingle(0x0D, 2, 1)
        // returns singleMapA[13] = 13 since mapped ids map to themselves, and lookupSingle(0x02,
        // 2, 1) returns 0 because id 2 has no entry.
        if (charsetId < tableSize && charsetId > -1) {
            if (lookupId == 2) {
                if (mode == 1) {
                    return singleMapA[charsetId];
                }
            }

            if (lookupId == 3) {
                if (mode == 1) {
                    return singleMapB[charsetId];
                }
            }
        }

        // The text names charsetId, lookupId and mode and is logged with EC_03_101, a different
        // code from the one lookupMapped uses, so the two failures can be told apart in the log.
        final String exText = messageParts[5] + charsetId + messageParts[4] + lookupId + messageParts[3] + mode;
        logger.error(ErrorCodes2.EC_03_101, messageForUser + exText);
        throw new DescriptorLookupException(messageForUser + exText);
    }

    /**
     * Reverse of lookupMapped: finds where a value is stored in a multi-level table.<br>
     *
     * @param charsetId The value to search for.<br>
     * @param lookupId      Selects the table family.<br>
     * @param mode          Selects the table within the family; 1 means single lookup.<br>
     * @param tableDepth        Row of the table to search, from 1 up to the highest table index.<br>
     *
     * @return The index at which the value was found in the given row, or 0.<br>
     */
    public static int indexOfMapped(final int charsetId, final int lookupId, final int mode, final int tableDepth) {

        // Mode 1 goes to indexOfSingle, and tableDepth is ignored.
        if (mode == 1) {
            return indexOfSingle(charsetId, lookupId, mode);
        }

        // Here charsetId is the value searched for, not an index, yet it must still lie in 0..255;
        // the row must be 1..5. Out-of-range input, or a lookupId and mode that select no table,
        // gives 0 without logging or throwing.
        if (charsetId < tableSize && charsetId > -1 && tableDepth > 0 && tableDepth <= CharsetTables.maxTableIndex) {

            int[][] selectedTable = null;

            if (lookupId == 2) {
                if (mode == 2) {
                    selectedTable = multiMapA;
                }
                else if (mode == 3) {
                    selectedTable = multiMapB;
                }
            }

            if (lookupId == 3) {
                if (mode == 2) {
                    selectedTable = multiMapC;
                }
                else if (mode == 3) {
                    selectedTable = multiMapD;
                }
            }

            // Linear scan of one row returning the lowest index that holds the value. Example:
            // indexOfMapped(6, 2, 2, 3) finds 6 at multiMapA[3][85] and returns 85, the reverse of
            // lookupMapped(85, 2, 2, 3). Unmapped entries are 0, so searching for 0 returns index
            // 0.
            if (selectedTable != null) {
                for (int i = 0; i < selectedTable[tableDepth].length; i++) {
                    if (selectedTable[tableDepth][i] == charsetId) {
                        return i;
                    }
                }
            }
        }

        // A value that is not found also yields 0, so the result alone cannot tell a miss from a
        // match at index 0.
        return CODE_0;
    }

    /**
     * Reverse of lookupSingle: finds where a value is stored in a single-level table.
     *
     * @param charsetId The value to search for.
     * @param lookupId      Selects the table.
     * @param mode          Must be 1 for a single lookup.
     * @return The index at which the value was found, or 0.
     */
    public static int indexOfSingle(final int charsetId, final int lookupId, final int mode) {

        // Any mode other than 1 returns 0 at once.
        if (mode == 1) {
            if (charsetId < tableSize && tableSize > -1) {
                int[] selectedTable = null;

                if (lookupId == 2) {
                    if (mode == 1) {
                        selectedTable = singleMapA;
                    }
                }

                if (lookupId == 3) {
                    if (mode == 1) {
                        selectedTable = singleMapB;
                    }
                }

                // Mapped entries hold their own id, so the scan returns the value itself when it
                // is mapped, e.g. indexOfSingle(0x21, 2, 1) returns 33, and 0 otherwise;
                // indexOfSingle(0x2A, 3, 1) returns 0 because singleMapB has no entry at 42.
                if (selectedTable != null) {
                    for (int i = 0; i < selectedTable.length; i++) {
                        if (selectedTable[i] == charsetId) {
                            return i;
                        }
                    }
                }
            }
        }
        return CODE_0;
    }

    /**
     * Clears the table, then marks each supported id by storing the id at its own index; every id
     * not listed keeps 0, which the lookups return as the unmapped result.
     */
    private static void initSingleMapA() {
        clearArray(singleMapA);

        singleMapA[CODE_1] = CODE_1;

        singleMapA[CODE_7] = CODE_7;
        singleMapA[CODE_8] = CODE_8;
        singleMapA[CODE_9] = CODE_9;
        singleMapA[CODE_10] = CODE_10;
        singleMapA[CODE_11] = CODE_11;

        singleMapA[CODE_13] = CODE_13;
        singleMapA[CODE_14] = CODE_14;
        singleMapA[CODE_15] = CODE_15;
        singleMapA[CODE_16] = CODE_16;
        singleMapA[CODE_17] = CODE_17;
        singleMapA[CODE_18] = CODE_18;
        singleMapA[CODE_19] = CODE_19;
        singleMapA[CODE_20] = CODE_20;

        singleMapA[CODE_23] = CODE_23;
        singleMapA[CODE_24] = CODE_24;
        singleMapA[CODE_25] = CODE_25;
        singleMapA[CODE_26] = CODE_26;
        singleMapA[CODE_27] = CODE_27;
        singleMapA[CODE_28] = CODE_28;
        singleMapA[CODE_29] = CODE_29;
        singleMapA[CODE_30] = CODE_30;

        singleMapA[CODE_32] = CODE_32;
        singleMapA[CODE_33] = CODE_33;
        singleMapA[CODE_34] = CODE_34;

        singleMapA[CODE_36] = CODE_36;
        singleMapA[CODE_37] = CODE_37;
        singleMapA[CODE_38] = CODE_38;
        singleMapA[CODE_39] = CODE_39;

        singleMapA[CODE_42] = CODE_42;
        singleMapA[CODE_43] = CODE_43;

        singleMapA[CODE_50] = CODE_50;
        singleMapA[CODE_51] = CODE_51;
        singleMapA[CODE_52] = CODE_52;
        singleMapA[CODE_53] = CODE_53;
        singleMapA[CODE_54] = CODE_54;
        singleMapA[CODE_55] = CODE_55;

        singleMapA[CODE_60] = CODE_60;
        singleMapA[CODE_61] = CODE_61;

        singleMapA[CODE_255] = CODE_255;
    }

    /**
     * Fills rows 1, 3 and 4 of multiMapA, using the CODE_ constants as row and id indices. Within
     * each row the non-zero values are distinct, so indexOfMapped finds exactly one id for each of
     * them.
     */
    private static void initMultiMapA() {

        clearMatrix(multiMapA);

        multiMapA[CODE_1][CODE_8] = CODE_6;
        multiMapA[CODE_1][CODE_20] = CODE_8;
        multiMapA[CODE_1][CODE_13] = CODE_9;
        multiMapA[CODE_1][CODE_255] = CODE_255;

        multiMapA[CODE_3][CODE_85] = CODE_6;
        multiMapA[CODE_3][CODE_86] = CODE_7;
        multiMapA[CODE_3][CODE_87] = CODE_12;
        multiMapA[CODE_3][CODE_88] = 15;
        multiMapA[CODE_3][CODE_89] = 17;
        multiMapA[CODE_3][CODE_21] = 18;
        multiMapA[CODE_3][CODE_82] = 19;
        multiMapA[CODE_3][CODE_255] = CODE_255;

        multiMapA[CODE_4][CODE_33] = CODE_1;
        multiMapA[CODE_4][CODE_54] = CODE_2;
        multiMapA[CODE_4][CODE_32] = CODE_3;
        multiMapA[CODE_4][CODE_80] = CODE_5;
        multiMapA[CODE_4][CODE_81] = CODE_6;

        multiMapA[CODE_4][CODE_255] = CODE_255;
    }

    /**
     * Holds the same entries as multiMapA plus row 3 entries 83 to 20 and 84 to 21 and row 4 entry
     * 29 to 255.
     */
    private static void initMultiMapB() {

        clearMatrix(multiMapB);

        multiMapB[CODE_1][CODE_8] = CODE_6;
        multiMapB[CODE_1][CODE_20] = CODE_8;
        multiMapB[CODE_1][CODE_13] = CODE_9;
        multiMapB[CODE_1][CODE_255] = CODE_255;

        multiMapB[CODE_3][CODE_85] = CODE_6;
        multiMapB[CODE_3][CODE_86] = CODE_7;
        multiMapB[CODE_3][CODE_87] = CODE_12;
        multiMapB[CODE_3][CODE_88] = 15;
        multiMapB[CODE_3][CODE_89] = 17;
        multiMapB[CODE_3][CODE_21] = 18;
        multiMapB[CODE_3][CODE_82] = 19;
        multiMapB[CODE_3][CODE_83] = 20;
        multiMapB[CODE_3][CODE_84] = CODE_21;
        multiMapB[CODE_3][CODE_255] = CODE_255;

        multiMapB[CODE_4][CODE_33] = CODE_1;
        multiMapB[CODE_4][CODE_54] = CODE_2;
        multiMapB[CODE_4][CODE_32] = CODE_3;
        multiMapB[CODE_4][CODE_80] = CODE_5;
        multiMapB[CODE_4][CODE_81] = CODE_6;

        // Row 4 now holds 255 at both 29 and 255, so indexOfMapped(255, 2, 3, 4) returns 29, the
        // lower index, not 255.
        multiMapB[CODE_4][CODE_29] = CODE_255;
        multiMapB[CODE_4][CODE_255] = CODE_255;
    }

    /**
     * Same identity entries as singleMapA except 42 and 43, which stay 0 here, so lookupSingle
     * with lookupId 3 returns 0 for those ids.
     */
    private static void initSingleMapB() {

        clearArray(singleMapB);

        singleMapB[CODE_1] = CODE_1;

        singleMapB[CODE_7] = CODE_7;
        singleMapB[CODE_8] = CODE_8;
        singleMapB[CODE_9] = CODE_9;
        singleMapB[CODE_10] = CODE_10;
        singleMapB[CODE_11] = CODE_11;

        singleMapB[CODE_13] = CODE_13;
        singleMapB[CODE_14] = CODE_14;
        singleMapB[CODE_15] = CODE_15;
        singleMapB[CODE_16] = CODE_16;
        singleMapB[CODE_17] = CODE_17;
        singleMapB[CODE_18] = CODE_18;
        singleMapB[CODE_19] = CODE_19;
        singleMapB[CODE_20] = CODE_20;

        singleMapB[CODE_23] = CODE_23;
        singleMapB[CODE_24] = CODE_24;
        singleMapB[CODE_25] = CODE_25;
        singleMapB[CODE_26] = CODE_26;
        singleMapB[CODE_27] = CODE_27;
        singleMapB[CODE_28] = CODE_28;
        singleMapB[CODE_29] = CODE_29;
        singleMapB[CODE_30] = CODE_30;

        singleMapB[CODE_32] = CODE_32;
        singleMapB[CODE_33] = CODE_33;
        singleMapB[CODE_34] = CODE_34;

        singleMapB[CODE_36] = CODE_36;
        singleMapB[CODE_37] = CODE_37;
        singleMapB[CODE_38] = CODE_38;
        singleMapB[CODE_39] = CODE_39;

        singleMapB[CODE_50] = CODE_50;
        singleMapB[CODE_51] = CODE_51;
        singleMapB[CODE_52] = CODE_52;
        singleMapB[CODE_53] = CODE_53;
        singleMapB[CODE_54] = CODE_54;
        singleMapB[CODE_55] = CODE_55;

        singleMapB[CODE_60] = CODE_60;
        singleMapB[CODE_61] = CODE_61;

        singleMapB[CODE_255] = CODE_255;
    }

    /**
     * Same entries as multiMapA; this table serves lookupId 3 with mode 2.
     */
    private static void initMultiMapC() {

        clearMatrix(multiMapC);

        multiMapC[CODE_1][CODE_8] = CODE_6;
        multiMapC[CODE_1][CODE_20] = CODE_8;
        multiMapC[CODE_1][CODE_13] = CODE_9;
        multiMapC[CODE_1][CODE_255] = CODE_255;

        multiMapC[CODE_3][CODE_85] = CODE_6;
        multiMapC[CODE_3][CODE_86] = CODE_7;
        multiMapC[CODE_3][CODE_87] = CODE_12;
        multiMapC[CODE_3][CODE_88] = 15;
        multiMapC[CODE_3][CODE_89] = 17;
        multiMapC[CODE_3][CODE_21] = 18;
        multiMapC[CODE_3][CODE_82] = 19;
        multiMapC[CODE_3][CODE_255] = CODE_255;

        multiMapC[CODE_4][CODE_33] = CODE_1;
        multiMapC[CODE_4][CODE_54] = CODE_2;
        multiMapC[CODE_4][CODE_32] = CODE_3;
        multiMapC[CODE_4][CODE_80] = CODE_5;
        multiMapC[CODE_4][CODE_81] = CODE_6;

        multiMapC[CODE_4][CODE_255] = CODE_255;
    }

    /**
     * Same entries as multiMapB except row 4 has no entry at 29; this table serves lookupId 3 with
     * mode 3.
     */
    private static void initMultiMapD() {

        clearMatrix(multiMapD);

        multiMapD[CODE_1][CODE_8] = CODE_6;
        multiMapD[CODE_1][CODE_20] = CODE_8;
        multiMapD[CODE_1][CODE_13] = CODE_9;
        multiMapD[CODE_1][CODE_255] = CODE_255;

        multiMapD[CODE_3][CODE_85] = CODE_6;
        multiMapD[CODE_3][CODE_86] = CODE_7;
        multiMapD[CODE_3][CODE_87] = CODE_12;
        multiMapD[CODE_3][CODE_88] = 15;
        multiMapD[CODE_3][CODE_89] = 17;
        multiMapD[CODE_3][CODE_21] = 18;
        multiMapD[CODE_3][CODE_82] = 19;
        multiMapD[CODE_3][CODE_83] = 20;
        multiMapD[CODE_3][CODE_84] = CODE_21;
        multiMapD[CODE_3][CODE_255] = CODE_255;

        multiMapD[CODE_4][CODE_33] = CODE_1;
        multiMapD[CODE_4][CODE_54] = CODE_2;
        multiMapD[CODE_4][CODE_32] = CODE_3;
        multiMapD[CODE_4][CODE_80] = CODE_5;
        multiMapD[CODE_4][CODE_81] = CODE_6;

        multiMapD[CODE_4][CODE_255] = CODE_255;
    }

    /**
     * Sets every element to 0 so each init method starts from an all-zero table whatever the array
     * held before.
     */
    private static void clearArray(final int[] ar) {
        for (int i = 0; i < ar.length; i++) {
            ar[i] = 0;
        }
    }

    /**
     * Zeroes every row of a two-level table, row 0 up to maxTableIndex included.
     */
    private static void clearMatrix(final int[][] ar) {
        for (int i = 0; i < ar.length; i++) {
            for (int j = 0; j < ar[i].length; j++) {
                ar[i][j] = 0;
            }
        }
    }

    /**
     * Returns the symbol constant for the index that indexOfSingle finds for the given id.<br>
     *
     * @param charsetId The id to look up, read as an unsigned byte.<br>
     * @param look      Selects the table.<br>
     * @param mode      Must be 1 for a single lookup.<br>
     *
     * @return The matching symbol, or SYMBOL_0 when none matches.<br>
     */
    public static String nameOf(final byte charsetId, final int look, final int mode) {

        String word;

        // The & 0xFF widens the byte to 0..255: (byte) 0xFF is -1 in Java and becomes 255, which
        // indexOfSingle finds at index 255, giving SYMBOL_255. Without the mask a negative byte
        // would match no table entry and would yield SYMBOL_0.
        switch (indexOfSingle(charsetId & 0xFF, look, mode)) {

            // A result of 0 means either that no entry matched or that the id was 0 itself; both
            // give SYMBOL_0.
            case CODE_0:
                word = SYMBOL_0;
                break;

            case CODE_1:
                word = SYMBOL_1;
                break;

            case CODE_2:
                word = SYMBOL_2;
                break;

            case CODE_3:
                word = SYMBOL_3;
                break;

            case CODE_4:
                word = SYMBOL_4;
                break;

            case CODE_5:
                word = SYMBOL_5;
                break;

            case CODE_6:
                word = SYMBOL_6;
                break;

            case CODE_7:
                word = SYMBOL_7;
                break;

            case CODE_8:
                word = SYMBOL_8;
                break;

            case CODE_9:
                word = SYMBOL_9;
                break;

            case CODE_10:
                word = SYMBOL_10;
                break;

            case CODE_11:
                word = SYMBOL_11;
                break;

            case CODE_12:
                word = SYMBOL_12;
                break;

            case CODE_13:
                word = SYMBOL_13;
                break;

            case CODE_14:
                word = SYMBOL_14;
                break;

            case CODE_15:
                word = SYMBOL_15;
                break;

            case CODE_16:
                word = SYMBOL_16;
                break;

            case CODE_17:
                word = SYMBOL_17;
                break;

            case CODE_18:
                word = SYMBOL_18;
                break;

            case CODE_19:
                word = SYMBOL_19;
                break;

            case CODE_20:
                word = SYMBOL_20;
                break;

            case CODE_21:
                word = SYMBOL_21;
                break;

            case CODE_22:
                word = SYMBOL_22;
                break;

            case CODE_23:
                word = SYMBOL_23;
                break;

            case CODE_24:
                word = SYMBOL_24;
                break;

            case CODE_25:
                word = SYMBOL_25;
                break;

            case CODE_26:
                word = SYMBOL_26;
                break;

            case CODE_27:
                word = SYMBOL_27;
                break;

            case CODE_28:
                word = SYMBOL_28;
                break;

            case CODE_29:
                word = SYMBOL_29;
                break;

            case CODE_30:
                word = SYMBOL_30;
                break;

            case CODE_31:
                word = SYMBOL_31;
                break;

            case CODE_32:
                word = SYMBOL_32;
                break;

            case CODE_33:
                word = SYMBOL_33;
                break;

            case CODE_34:
                word = SYMBOL_34;
                break;

            case CODE_35:
                word = SYMBOL_35;
                break;

            case CODE_36:
                word = SYMBOL_36;
                break;

            case CODE_37:
                word = SYMBOL_37;
                break;

            case CODE_38:
                word = SYMBOL_38;
                break;

            case CODE_39:
                word = SYMBOL_39;
                break;

            case CODE_40:
                word = SYMBOL_40;
                break;

            case CODE_41:
                word = SYMBOL_41;
                break;

            case CODE_50:
                word = SYMBOL_50;
                break;

            case CODE_51:
                word = SYMBOL_51;
                break;

            case CODE_52:
                word = SYMBOL_52;
                break;

            case CODE_53:
                word = SYMBOL_53;
                break;

            case CODE_54:
                word = SYMBOL_54;
                break;

            case CODE_55:
                word = SYMBOL_55;
                break;

            case CODE_60:
                word = SYMBOL_60;
                break;

            case CODE_80:
                word = SYMBOL_80;
                break;

            case CODE_81:
                word = SYMBOL_81;
                break;

            case CODE_83:
                word = SYMBOL_83;
                break;

            case CODE_84:
                word = SYMBOL_84;
                break;

            case CODE_85:
                word = SYMBOL_85;
                break;

            case CODE_86:
                word = SYMBOL_86;
                break;

            case CODE_87:
                word = SYMBOL_87;
                break;

            case CODE_255:
                word = SYMBOL_255;
                break;

            // Indices without a case, such as 42, which singleMapA maps, or 61, which both single
            // maps hold, land here and also give SYMBOL_0.
            default:
                word = SYMBOL_0;
        }
        return word;
    }

    // First step of unmasking an embedded string: a single character is XORed with 0x65.
    private static char[] toCharsArray(final String input) {
        // toCharArray gives a fresh array; only an input of length 0 or 1 is XORed with 0x65 here,
        // and longer input passes on unchanged. A one-character input therefore goes through both
        // XOR steps: 0x65 here, then key 60 for position 0 in decodeText.
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ 0x65);
            }
        }
        return chars;
    }

    // Second step of unmasking an embedded string: each character is XORed with a 5-byte repeating key.
    private static String decodeText(final char[] bytes) {
        // Works in place on the array it is given rather than on a copy; the callers pass the
        // fresh array from toCharsArray. The key depends on the position modulo 5: index 7 gives 7
        // % 5 = 2 and uses 108, and index 4 uses 101 through the default branch.
        char[] buff = bytes;
        final int length = bytes.length;

        for (int x = 0; x < length; x++) {
            int cpher;
            switch (x % 5) {
                case 0:
                    cpher = 60;
                    break;
                case 1:
                    cpher = 99;
                    break;
                case 2:
                    cpher = 108;
                    break;
                case 3:
                    cpher = 23;
                    break;
                default:
                    cpher = 101;
                    break;
            }
            buff[x] = (char) (buff[x] ^ cpher);
        }
        // intern() returns the pooled instance, so equal texts built here share one String object.
        return new String(buff).intern();
    }
}
