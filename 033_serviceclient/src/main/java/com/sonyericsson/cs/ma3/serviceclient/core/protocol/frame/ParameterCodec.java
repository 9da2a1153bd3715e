/*
 * Base class for named commands run by a ScriptRunner: check wraps the subclass's parse with
 * optional debug logging, and resolve runs another command found by name in the same runner. The
 * protected helpers turn script parameters into bytes or text. They read hex and decimal literals
 * directly and take everything else from the entry store reached through registry.getParent(), so
 * registry must be non-null before any of them runs. Numbers are written least significant byte
 * first into a width the caller gives, typed suffixes select a text rendering of stored bytes, and
 * parameter arrays can be sliced, validated and joined. Shared static state is the message table
 * and logTag built once by the static initializer, the logger, and the verbose flag; the looping
 * helpers copy verbose into a local and stay plain index loops while it is false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.format.HexUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * An abstract class to define some common handling methods for a command.
 */
public abstract class ParameterCodec {
    /**
     * Table of 46 message and marker texts, filled once by the static initializer and indexed
     * directly by the methods. For example, strings[19] is both the prefix hasHexPrefix looks for
     * and the prefix bytesToHex writes, and strings[33], [32], [5] and [0] are the suffixes tested
     * by the four has*Suffix methods.
     */
    private static final String[] strings;

    /** First step of restoring the string constants of this class. */
    private static char[] prepare(String s) {
        // Only a one-character input is changed here: its single char is XORed with 0x73. Input of
        // any other length, including zero, is returned unchanged, because the loop returns at
        // once whenever length is not 1.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x73;
        return chars;
    }

    /** Second step of restoring the string constants of this class. */
    private static String decode(char[] chars) {
        // Each char is XORed with a key picked by its position modulo 5 from the five values
        // below, so position 7 uses key 13 and position 10 uses key 77. The result is interned, so
        // equal constants share one String instance.
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 77;
                break;
            case 1:
                key = 93;
                break;
            case 2:
                key = 13;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 115;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Shared by all instances; set in the static initializer after the table is complete.
     */
    private static Logger logger;

    /**
     * Prefix placed before most log and exception messages built by the instance methods.
     */
    private static String logTag;

    /** To indicate whether to print the log or not */
    protected boolean debug;

    /**
     * Copied into a local flag at the start of each looping helper. With its default value false,
     * every such loop behaves as a plain bounded index loop, and that is the behaviour the
     * comments below describe.
     */
    public static boolean verbose;

    /** Shared call counter of the validators; 0 selects the normal path. */
    public static int callCount;

    /**
     * Defaults to a single space. joinParameters takes its own separator argument, which hides
     * this field inside that method.
     */
    protected String separator;
    protected String prefix;
    protected Object value;
    /**
     * Command id given to the constructor; check appends it to its debug lines.
     */
    protected String name;
    /**
     * Runner that owns this command. resolve looks up sibling commands through getCommand, and
     * every store helper goes through getParent(), so a null runner makes those helpers throw
     * NullPointerException.
     */
    protected ScriptRunner registry;

    /**
     * Constructor with ScriptRunner
     * 
     * @param id
     *            the name of this command
     * @param runner
     *            the runner that owns this command
     */
    public ParameterCodec(String id, ScriptRunner runner) {
        // Defaults are set first, and then name and registry are overwritten with the arguments,
        // so their null assignments have no lasting effect. debug starts false, so check logs
        // nothing until a subclass turns it on.
        debug = false;
        separator = " ";
        prefix = "";
        value = null;
        name = null;
        registry = null;
        name = id;
        registry = runner;
    }

    /**
     * Runs the subclass's parse on data and returns its verdict unchanged. When debug is on, one
     * line is logged before parsing and one after, naming this command and marking success or
     * failure with different texts. A DescriptorException from parse propagates without the
     * closing log line.
     */
    public boolean check(String data) throws DescriptorException {
        // Each method prefixes its messages with logTag plus its own table entry, so the text
        // shows which helper wrote it.
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[37]).toString();
        if (debug) {
            logger.debug((new StringBuilder(String.valueOf(s))).append(strings[35]).append(
                    name).toString());
        }
        if (!parse(data)) {
            if (debug) {
                logger.debug((new StringBuilder(String.valueOf(s))).append(strings[34]).append(
                        name).toString());
            }
            return false;
        }
        if (debug) {
            logger.debug((new StringBuilder(String.valueOf(s))).append(strings[36]).append(
                    name).toString());
        }
        return true;
    }

    /**
     * Implemented by each concrete command: it returns false to reject data, or throws
     * DescriptorException. check is the path both callers here use to reach it.
     */
    public abstract boolean parse(String s) throws DescriptorException;

    /**
     * Runs another command of the same runner by name and returns that command's check result, so
     * the other command's own debug setting governs its logging. An unknown name logs EC_03_057
     * with both cmd and data and then throws. A DescriptorException from the other command is
     * logged with EC_03_056, passed to the logger as the cause, and replaced by a new exception
     * that holds only the message.
     */
    public boolean resolve(String cmd, String data) throws DescriptorException {
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[40]).toString();
        ParameterCodec c = registry.getCommand(cmd);
        if (c != null) {
            try {
                return c.check(data);
            } catch (DescriptorException _ex) {
                logger.error(ErrorCodes2.EC_03_056, (new StringBuilder(String.valueOf(s))).append(strings[42]).toString(), _ex);
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[42]).toString());
            }
        } else {
            logger.error(ErrorCodes2.EC_03_057, (new StringBuilder(String.valueOf(s))).append(strings[41]).append(cmd).append(strings[43]).append(data).toString());
            throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[41]).append(cmd).append(strings[43]).append(data).toString());
        }

    }

    /**
     * Pure delegation to the runner's parent; this object keeps no buffered state of its own.
     */
    public void flush() {
        registry.getParent().flush();
    }

    /**
     * Returns a new array holding arr[first] through arr[last], both inclusive: for arr {a,b,c,d},
     * first 1 and last 2 give {b,c}. Each rejected input logs its own error code before throwing,
     * except a null arr, which throws without logging.
     */
    protected String[] copyRange(String arr[], int first, int last) throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[9]).toString();
        if (arr != null) {
            if (first < 0) {
                logger.error(ErrorCodes2.EC_03_058, (new StringBuilder(String.valueOf(s))).append(strings[14]).append(first).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[14]).append(first).toString());
            }
            // These bounds let first and last reach arr.length + 1. An index at or past arr.length
            // then fails inside the copy loop, and the catch below turns the
            // ArrayIndexOutOfBoundsException into a DescriptorException with code EC_03_05C.
            if (first - 1 > arr.length) {
                logger.error(ErrorCodes2.EC_03_059, (new StringBuilder(String.valueOf(s))).append(strings[13]).append(first).append(strings[8]).append(arr.length).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[13]).append(first).append(strings[8]).append(arr.length).toString());
            }
            if (last - 1 > arr.length) {
                logger.error(ErrorCodes2.EC_03_05A, (new StringBuilder(String.valueOf(s))).append(strings[6]).append(last).append(strings[8]).append(arr.length).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[6]).append(last).append(strings[8]).append(arr.length).toString());
            }
            if (first > last) {
                logger.error(ErrorCodes2.EC_03_05B, (new StringBuilder(String.valueOf(s))).append(strings[13]).append(first).append(strings[10]).append(last).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[13]).append(first).append(strings[10]).append(last).toString());
            }
            String retArr[] = null;
            try {
                // Size is last - first + 1, so first equal to last yields a one-element array.
                retArr = new String[(last - first) + 1];
                int index = first;
                boolean check = !flag;
                // With verbose false, index runs from first to last, each element lands at
                // retArr[index - first], and the method returns once index passes last.
                while (true) {
                    if (check && index > last) {
                        if (!flag)
                            return retArr;
                        index++;
                        continue;
                    }
                    retArr[index - first] = arr[index];
                    index++;
                    check = true;
                }
            } catch (Exception exception) {
                logger.error(ErrorCodes2.EC_03_05C, (new StringBuilder(String.valueOf(s))).append(strings[11]).toString(), exception);
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[12]).toString());
            }
        } else {
            throw new DescriptorException(strings[7]);
        }
    }

    /**
     * Returns the part of target before the first marker found, trying the literal marker first
     * and strings[15] second, or null if neither occurs. Callers treat a non-null result as the
     * sign that a parameter is a marked reference. A null target throws NullPointerException,
     * which isKnownChecked absorbs.
     */
    protected String truncateAtMarker(String target) {
        String dst = null;
        if (target.indexOf("") != -1)
            dst = target.substring(0, target.indexOf(""));
        else if (target.indexOf(strings[15]) != -1)
            dst = target.substring(0, target.indexOf(strings[15]));
        return dst;
    }

    /**
     * Same store test as isKnown: asks the parent store whether name is an entry.
     */
    protected boolean exists(String name) {
        return registry.getParent().hasEntry(name);
    }

    protected void discard(String name) {
        registry.getParent().discard(name);
    }

    /**
     * param is lower-cased before the startsWith test, so its letter case does not matter. Passing
     * this test does not mean Integer.decode will accept the rest: encodeValue catches that
     * failure, while toSingleByte lets the NumberFormatException escape.
     */
    protected boolean hasHexPrefix(String param) {
        return param.toLowerCase().startsWith(strings[19]);
    }

    /**
     * True only for text that Integer.parseInt accepts: an optional sign and digits within int
     * range. So "42" and "-7" pass, while "4.2" and "3000000000" fail. null also returns false,
     * because parseInt reports it as a NumberFormatException.
     */
    protected boolean isDecimal(String param) {
        try {
            Integer.parseInt(param);
            return true;
        } catch (NumberFormatException _ex) {
            return false;
        }
    }

    /**
     * Treats an element as valid if it is a known entry, has the hex prefix, is an int decimal, or
     * contains a marker. Returns -1 when every element is valid, and the index of the one invalid
     * element when exactly one fails. When two or more fail, it logs and throws with the invalid
     * count. An empty array returns -1 straight away.
     */
    protected int lastValidIndex(String params[]) throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[3]).toString();
        int count = 0;
        int pos = -1;
        int notvalid = 0;
        boolean check = !flag;
        // With verbose false, the loop alternates between two phases: a check phase that compares
        // count with the array length, and a test phase that tries the four classifications in
        // order, where the first success moves on to the next element.
        while (true) {
            if (check) {
                int left = count;
                int right = params.length;
                // Entered only once count has reached params.length. left and right are then
                // reused to compare the invalid count with 1, so a notvalid of 2 or more throws
                // and anything less returns pos.
                while (left >= right) {
                    left = notvalid;
                    right = 1;
                    if (!flag) {
                        if (left > right) {
                            logger.error(ErrorCodes2.EC_03_05D, (new StringBuilder(String.valueOf(s))).append(strings[4]).append(notvalid).toString());
                            throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[4]).append(notvalid).toString());
                        }
                        return pos;
                    }
                }
                check = false;
                continue;
            }
            if (exists(params[count])) {
                count++;
                if (!flag) {
                    check = true;
                    continue;
                }
            }
            if (hasHexPrefix(params[count])) {
                count++;
                if (!flag) {
                    check = true;
                    continue;
                }
            }
            if (isDecimal(params[count])) {
                count++;
                if (!flag) {
                    check = true;
                    continue;
                }
            }
            if (truncateAtMarker(params[count]) != null) {
                count++;
                if (!flag) {
                    check = true;
                    continue;
                }
            }
            // pos keeps the latest invalid index. With a single failure that is the answer: three
            // params where only index 1 passes none of the tests return 1.
            pos = count;
            notvalid++;
            count++;
            check = true;
        }
    }

    /**
     * Extracts the text between the opening and closing markers of param and decodes it with
     * Integer.decode, so decimal, hex with 0x or #, and octal with a leading 0 are all accepted.
     * Returns -1 when the opening marker is absent. Throws DescriptorException when the closing
     * marker does not come after the opening one. A NumberFormatException from decode escapes
     * unchecked.
     */
    protected int parseIndex(String param) throws DescriptorException {
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[44]).toString();
        int i = -1;
        if (param.indexOf("") != -1) {
            int j = param.indexOf("");
            int k = param.indexOf("");
            if (k <= j || j == k + 1) {
                logger.error(ErrorCodes2.EC_03_05E, (new StringBuilder(String.valueOf(s))).append(strings[45]).append(param).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[45]).append(param).toString());
            }
            i = Integer.decode(param.substring(j + 1, k)).intValue();
        }
        return i;
    }

    /**
     * Writes param under name in the parent store and returns the store's own result.
     */
    protected boolean store(String name, byte param[]) {
        return registry.getParent().store(name, param);
    }

    /**
     * Hex-prefixed and decimal values are written into exactly lenbyte bytes, least significant
     * byte first, but only when forceupper is true; without it, those two forms end in a
     * DescriptorException. A marked reference becomes one byte holding the low 8 bits of
     * lookupInt(param). Anything else is fetched raw from the store, ignoring lenbyte and
     * forceupper.
     */
    protected byte[] encodeValue(String param, int lenbyte, boolean forceupper) throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[23]).toString();
        int index = 0;
        int shift = 0;
        // Allocated before any branch, so a negative lenbyte throws NegativeArraySizeException
        // here, outside both try blocks.
        byte ret[] = new byte[lenbyte];
        if (hasHexPrefix(param)) {
            try {
                // Integer.decode limits hex input to int range, so 0x80000000 and above fail and
                // land in the catch. The int is sign-extended to long before the shifts.
                long i = Integer.decode(param).intValue();
                if (forceupper) {
                    boolean check = !flag;
                    // Byte index gets bits shift to shift+7 of the value: "0x1234" with lenbyte 3
                    // gives {0x34, 0x12, 0x00}.
                    while (true) {
                        if (check) {
                            if (index < ret.length) {
                                check = false;
                                continue;
                            }
                            if (!flag)
                                return ret;
                        }
                        ret[index] = (byte) (i >> shift & 0xff);
                        index++;
                        shift += 8;
                        check = true;
                    }
                }
                // This exception is thrown inside the try and caught just below, so both EC_03_05F
                // and EC_03_060 are logged and the caller receives the catch block's message,
                // which adds lenbyte.
                logger.error(ErrorCodes2.EC_03_05F, (new StringBuilder(String.valueOf(s))).append(strings[21]).append(param).append(strings[24]).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[21]).append(param).append(strings[24]).toString());
            } catch (Exception _ex) {
                logger.error(ErrorCodes2.EC_03_060, (new StringBuilder(String.valueOf(s))).append(strings[21]).append(param).append(strings[24]).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[22]).append(param).append(strings[26]).append(lenbyte).toString());
            }
        }
        if (isDecimal(param)) {
            try {
                // isDecimal has already limited the text to int range. Long.parseLong yields a
                // 64-bit value whose upper bytes repeat the sign bit for negative input.
                long i = Long.parseLong(param);
                if (forceupper) {
                    boolean check = !flag;
                    while (true) {
                        if (check) {
                            if (index < ret.length) {
                                check = false;
                                continue;
                            }
                            if (!flag)
                                return ret;
                        }
                        // Same little-endian layout: "258" with lenbyte 2 gives {0x02, 0x01}.
                        // Higher bytes beyond lenbyte are cut off, so "65536" with lenbyte 2 gives
                        // {0x00, 0x00}, and "-1" gives {0xFF, 0xFF}.
                        ret[index] = (byte) (i >> shift & 255L);
                        index++;
                        shift += 8;
                        check = true;
                    }
                }
                // Follows the same pattern as the hex branch: caught below, so both EC_03_061 and
                // EC_03_062 are logged and the message that reaches the caller includes lenbyte.
                logger.error(ErrorCodes2.EC_03_061, (new StringBuilder(String.valueOf(s))).append(strings[21]).append(param).append(strings[20]).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[21]).append(param).append(strings[20]).toString());
            } catch (Exception _ex) {
                logger.error(ErrorCodes2.EC_03_062, (new StringBuilder(String.valueOf(s))).append(strings[22]).append(param).append(strings[25]).append(lenbyte).append(strings[27]).toString());
                throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[22]).append(param).append(strings[25]).append(lenbyte).append(strings[27]).toString());
            }
        }
        // The length returned by lookupInt is narrowed to a byte, so 300 becomes 44 and 256
        // becomes 0.
        if (truncateAtMarker(param) != null)
            ret = new byte[] {
                (byte) lookupInt(param)
            };
        else
            ret = fetchBytes(param);
        return ret;
    }

    /**
     * Numeric text gives a one-byte array holding only the low 8 bits: "0x1FF" gives 0xFF and
     * "300" gives 44. Other text is fetched from the store as it is, so that result may be longer
     * than one byte. An invalid hex body such as "0xZZ" makes Integer.decode throw
     * NumberFormatException, which is not caught here.
     */
    protected byte[] toSingleByte(String param) throws DescriptorException {
        byte ret[] = null;
        if (hasHexPrefix(param))
            ret = (new byte[] {
                (byte) (Integer.decode(param).intValue() & 255)
            });
        else if (isDecimal(param))
            ret = (new byte[] {
                (byte) (Integer.parseInt(param) & 255)
            });
        else
            ret = fetchBytes(param);
        return ret;
    }

    /**
     * Asks the parent store to produce the bytes for name. encodeValue, toSingleByte,
     * joinParameters and logBytes all read stored entries through this method.
     */
    protected byte[] fetchBytes(String name) throws DescriptorException {
        return registry.getParent().parseBytes(name);
    }

    /**
     * Picks a text rendering by the parameter's suffix, testing string, number, hex and spaced hex
     * in that order, with the first match winning. It then cuts the suffix off and renders the
     * named entry's bytes, or returns null when no suffix matches. The test trims and lower-cases
     * the parameter, while the cut uses indexOf on the untouched param, so it happens at the first
     * occurrence of the suffix text.
     */
    protected String decodeByType(String param) throws DescriptorException {
        String ret = null;
        if (hasStringSuffix(param))
            ret = bytesToText(param.substring(0, param.indexOf(strings[33])));
        else if (hasNumberSuffix(param))
            ret = bytesToNumber(param.substring(0, param.indexOf(strings[32])));
        else if (hasHexSuffix(param))
            ret = bytesToHex(param.substring(0, param.indexOf(strings[5])));
        else if (hasSpacedHexSuffix(param))
            ret = bytesToSpacedHex(param.substring(0, param.indexOf(strings[0])));
        return ret;
    }

    /**
     * Joins the stored bytes of each name in params, in array order, through ByteUtils.concat. The
     * accumulator starts as null, so an empty params array returns null.
     */
    protected byte[] concatBytes(String params[]) throws DescriptorException {
        boolean flag = verbose;
        byte bytes[] = null;
        int i = 0;
        boolean check = !flag;
        while (true) {
            byte temp[];
            if (check) {
                if (i < params.length) {
                    check = false;
                    continue;
                }
                temp = bytes;
                if (!flag)
                    return temp;
            } else {
                temp = com.sonyericsson.cs.generic.bytes.ByteUtils.concat(bytes, registry.getParent().parseBytes(params[i]));
            }
            bytes = temp;
            i++;
            check = true;
        }
    }

    /**
     * Returns the parent store's lengthOf value for name; encodeValue narrows it to a single byte.
     */
    public int lookupInt(String name) throws DescriptorException {
        return registry.getParent().lengthOf(name);
    }

    /**
     * Removes leading zero bytes but never returns an empty array: {0,0,5,6} gives {5,6} and
     * {0,0,0} gives {0}. Arrays of length 0 or 1, and arrays whose first byte is nonzero, are
     * returned as the same instance; in every other case a new array is built. A null array throws
     * DescriptorException.
     */
    protected byte[] stripLeadingZeros(byte b[]) throws DescriptorException {
        boolean flag = verbose;
        if (b == null)
            throw new DescriptorException(strings[2]);
        if (b.length <= 1) {
            return b;
        }
        if (b[0] != 0)
            return b;
        int i1 = 0;
        boolean check = !flag;
        // With verbose false, this loop moves i1 past every zero byte and then sets k to i1. k is
        // above 0 here because b[0] is zero.
        while (true) {
            if (check) {
                int k;
                if (i1 < b.length) {
                    k = b[i1];
                    if (!flag) {
                        if (k == 0) {
                            check = false;
                            continue;
                        }
                        k = i1;
                    }
                } else {
                    k = i1;
                }
                if (k > 0) {
                    // all bytes were zero: keep a single zero byte
                    if (i1 >= b.length) {
                        return (new byte[1]);
                    }
                    byte nb[] = new byte[b.length - i1];
                    System.arraycopy(b, i1, nb, 0, nb.length);
                    return nb;
                }
                return b;
            }
            i1++;
            check = true;
        }
    }

    /**
     * Checks the raw name against the parent store, with no marker handling.
     */
    protected boolean isKnown(String name) {
        return registry.getParent().hasEntry(name);
    }

    /**
     * Like isKnown, but it looks up the part of name before its marker. Any exception, including a
     * null name or a null result from truncateAtMarker reaching the store, yields false.
     */
    protected boolean isKnownChecked(String name) {
        boolean ret = false;
        try {
            ret = registry.getParent().hasEntry(truncateAtMarker(name));
        } catch (Exception _ex) {
            ret = false;
        }
        return ret;
    }

    /**
     * The four suffix tests share one pattern: param is trimmed and lower-cased, then compared
     * with one table entry. decodeByType uses the same entries to cut the suffix off, and
     * hasAnySuffix combines all four.
     */
    protected boolean hasStringSuffix(String param) {
        return param.trim().toLowerCase().endsWith(strings[33]);
    }

    protected boolean hasNumberSuffix(String param) {
        return param.trim().toLowerCase().endsWith(strings[32]);
    }

    protected boolean hasHexSuffix(String param) {
        return param.trim().toLowerCase().endsWith(strings[5]);
    }

    protected boolean hasSpacedHexSuffix(String param) {
        return param.trim().toLowerCase().endsWith(strings[0]);
    }

    /**
     * True exactly when decodeByType would find a suffix. joinParameters uses it to decide whether
     * an element is rendered as decoded text.
     */
    protected boolean hasAnySuffix(String param) {
        if (hasStringSuffix(param) || hasNumberSuffix(param) || hasHexSuffix(param) || hasSpacedHexSuffix(param))
            return true;
        else
            return false;
    }

    private String bytesToText(String param) throws DescriptorException {
        boolean flag = verbose;
        byte temp[] = registry.getParent().parseBytes(param);
        StringBuffer ret = new StringBuffer();
        int i = 0;
        boolean check = !flag;
        while (true) {
            if (check) {
                if (i < temp.length) {
                    check = false;
                    continue;
                }
                if (!flag)
                    return ret.toString();
            } else if (temp[i] != 0) {
                ret.append((char) temp[i]);
            }
            i++;
            check = true;
        }
    }

    /**
     * Reads up to three stored bytes as an unsigned little-endian number and returns it in decimal
     * text: {0x01, 0x02} gives "513", and an empty entry gives "0". More than three bytes throws
     * without logging.
     */
    private String bytesToNumber(String param) throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[39]).toString();
        byte temp[] = registry.getParent().parseBytes(param);
        if (temp.length > 3)
            throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[16]).append(param).append(strings[17]).append(temp.length).toString());
        long ret = 0L;
        int shiftcount = 0;
        int i = 0;
        boolean check = !flag;
        while (true) {
            if (check) {
                if (i < temp.length) {
                    check = false;
                    continue;
                }
                if (!flag) {
                    if (debug)
                        logger.debug((new StringBuilder(String.valueOf(s))).append(ret).toString());
                    return (new StringBuilder()).append(ret).toString();
                }
            } else {
                // The + binds before the &, so the running sum is masked to 24 bits after each
                // byte is added.
                ret = ret + ((temp[i] & 0xff) << shiftcount) & 0xffffffL;
                shiftcount += 8;
            }
            i++;
            check = true;
        }
    }

    /**
     * Renders up to eight stored bytes, in array order, after the strings[19] prefix that
     * hasHexPrefix recognises. Integer.toHexString produces lower case, so {0xAB, 0x10} gives the
     * prefix followed by "ab10". More than eight bytes throws.
     */
    private String bytesToHex(String param) throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[18]).toString();
        byte temp[] = registry.getParent().parseBytes(param);
        if (temp.length > 8)
            throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[16]).append(param).append(strings[17]).append(temp.length).toString());
        StringBuffer ret = new StringBuffer(strings[19]);
        int i = 0;
        boolean check = !flag;
        while (true) {
            int k;
            if (check) {
                if (i < temp.length) {
                    check = false;
                    continue;
                }
                // Reached once every byte is written; k is reused to hold the debug flag for the
                // log decision.
                k = debug ? 1 : 0;
                if (!flag) {
                    if (k != 0) {
                        logger.debug((new StringBuilder(String.valueOf(s))).append(ret.toString()).toString());
                    }
                    return ret.toString();
                }
            } else {
                k = temp[i] & 0xff;
            }
            String val = Integer.toHexString(k);
            if (val.length() < 2)
                val = (new StringBuilder("")).append(val).toString();
            ret.append(val);
            i++;
            check = true;
        }
    }

    /**
     * Like bytesToHex but for up to sixteen bytes, each written as the prefix, its hex digits and
     * a space. The final trim drops the trailing space, so bytes 0xAB and 0x10 give prefix plus
     * "ab", a space, then prefix plus "10".
     */
    private String bytesToSpacedHex(String param) throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[38]).toString();
        byte temp[] = registry.getParent().parseBytes(param);
        if (temp.length > 16)
            throw new DescriptorException((new StringBuilder(String.valueOf(s))).append(strings[16]).append(param).append(strings[17]).append(temp.length).toString());
        StringBuffer ret = new StringBuffer();
        int i = 0;
        boolean check = !flag;
        while (true) {
            int k;
            if (check) {
                if (i < temp.length) {
                    check = false;
                    continue;
                }
                k = debug ? 1 : 0;
                if (!flag) {
                    if (k != 0) {
                        logger.debug((new StringBuilder(String.valueOf(s))).append(ret.toString().trim()).toString());
                    }
                    return ret.toString().trim();
                }
            } else {
                k = temp[i] & 0xff;
            }
            String val = Integer.toHexString(k);
            if (val.length() < 2)
                val = (new StringBuilder("")).append(val).toString();
            ret.append((new StringBuilder(strings[19])).append(val).append(" ").toString());
            i++;
            check = true;
        }
    }

    /**
     * Builds one string from params[start..end], clipped at the array's end. With one or zero
     * params, or with start greater than end, the result is just potential; once the range is
     * walked, potential is not added. Each element is followed by separator unless it is the
     * array's last element, so {a,b,c,d} with start 1, end 2 and separator " " gives "b c " with a
     * trailing space.
     */
    protected String joinParameters(String params[], int start, int end, String separator, String potential, boolean includeOriginal, boolean swapBytes)
            throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[1]).toString();
        StringBuffer sb = new StringBuffer();
        int logIt;
        finished: {
            rangeDone: {
                // With verbose false, the check phase stops the walk at end or at params.length,
                // whichever comes first.
                if (params.length > 1 && start <= end) {
                    int i1 = start;
                    boolean check = !flag;
                    while (true) {
                        if (check) {
                            if (i1 > end)
                                break rangeDone;
                            logIt = i1;
                            if (flag)
                                break finished;
                            if (logIt >= params.length)
                                break rangeDone;
                            check = false;
                        } else {
                            appended: {
                                // With swapBytes set, an element with a type suffix is rendered by
                                // decodeByType. A known entry, found by raw or marked name, is
                                // rendered as its stored bytes, each formatted by HexUtil.toHex(b,
                                // 2) and joined by separator. Any other element is copied
                                // unchanged.
                                if (swapBytes) {
                                    boolean firstSet = hasAnySuffix(params[i1]);
                                    if (isKnown(params[i1]) || isKnownChecked(params[i1]) || firstSet) {
                                        if (firstSet) {
                                            sb.append(decodeByType(params[i1]));
                                            if (!flag)
                                                break appended;
                                        }
                                        byte temp[] = fetchBytes(params[i1]);
                                        // With includeOriginal also set, the element's name and
                                        // the separator come before its hex bytes. This branch
                                        // leaves through break appended, so the blocks after it do
                                        // not run for that element.
                                        if (includeOriginal && swapBytes) {
                                            sb.append((new StringBuilder(String.valueOf(params[i1]))).append(separator).append("").toString());
                                            int j = 0;
                                            boolean checkByte = !flag;
                                            while (true) {
                                                if (checkByte) {
                                                    if (j < temp.length) {
                                                        checkByte = false;
                                                        continue;
                                                    }
                                                    sb.append("");
                                                    if (!flag)
                                                        break appended;
                                                    sb.append(HexUtil.toHex(temp[j], 2));
                                                } else if (j < temp.length - 1) {
                                                    sb.append((new StringBuilder(String.valueOf(HexUtil.toHex(temp[j], 2)))).append(separator).toString());
                                                    if (flag)
                                                        sb.append(HexUtil.toHex(temp[j], 2));
                                                } else {
                                                    sb.append(HexUtil.toHex(temp[j], 2));
                                                }
                                                j++;
                                                checkByte = true;
                                            }
                                        }
                                        if (includeOriginal) {
                                            sb.append(params[i1]);
                                            if (!flag)
                                                break appended;
                                        }
                                        // Without includeOriginal, only the stored bytes are
                                        // written, with separator between bytes and none after the
                                        // last.
                                        if (swapBytes) {
                                            int k = 0;
                                            boolean checkByte = !flag;
                                            while (true) {
                                                if (checkByte) {
                                                    if (k < temp.length) {
                                                        checkByte = false;
                                                        continue;
                                                    }
                                                    if (!flag)
                                                        break appended;
                                                    sb.append(HexUtil.toHex(temp[k], 2));
                                                } else if (k < temp.length - 1) {
                                                    sb.append((new StringBuilder(String.valueOf(HexUtil.toHex(temp[k], 2)))).append(separator).toString());
                                                    if (flag)
                                                        sb.append(HexUtil.toHex(temp[k], 2));
                                                } else {
                                                    sb.append(HexUtil.toHex(temp[k], 2));
                                                }
                                                k++;
                                                checkByte = true;
                                            }
                                        }
                                        break appended;
                                    }
                                    // Not a known entry and no suffix, so the element is kept as
                                    // written.
                                    sb.append(params[i1]);
                                    if (flag) {
                                        sb.append(params[i1]);
                                    }
                                } else {
                                    // With swapBytes off, every element in range is copied
                                    // verbatim.
                                    sb.append(params[i1]);
                                }
                            }
                            // A separator follows every element except the array's final one,
                            // whatever end is.
                            if (i1 < params.length - 1)
                                sb.append(separator);
                            i1++;
                            check = true;
                        }
                    }
                }
                sb.append(potential);
            }
            // logIt is reused to carry the debug flag to the single log statement below.
            logIt = debug ? 1 : 0;
        }
        if (logIt != 0)
            logger.debug((new StringBuilder(String.valueOf(s))).append(sb.toString()).toString());
        return sb.toString();
    }

    /**
     * Debug-only dump of a stored entry. The message is strings[29], the name, strings[31], and
     * then each byte via HexUtil.toHex(b, 2) followed by a space, or strings[28] when the entry is
     * empty. With debug off the store is not queried, so fetchBytes cannot throw from here.
     */
    protected void logBytes(String param) throws DescriptorException {
        boolean flag = verbose;
        String s = (new StringBuilder(String.valueOf(logTag))).append(strings[30]).toString();
        if (debug) {
            StringBuffer b = new StringBuffer((new StringBuilder(String.valueOf(strings[29]))).append(param).append(strings[31]).toString());
            byte bytes[] = fetchBytes(param);
            int i = 0;
            boolean check = !flag;
            while (true) {
                if (check) {
                    if (i < bytes.length) {
                        check = false;
                        continue;
                    }
                    if (!flag) {
                        if (bytes.length == 0)
                            b.append(strings[28]);
                        logger.debug((new StringBuilder(String.valueOf(s))).append(b.toString()).toString());
                        return;
                    }
                } else {
                    b.append((new StringBuilder(String.valueOf(HexUtil.toHex(bytes[i], 2)))).append(" ").toString());
                }
                i++;
                check = true;
            }
        }
    }

    static {
        // Fills the 46-entry table in one pass. word0 starts at -1, so the default branch fills
        // index 0; each case n then fills index n + 1 and moves on to n + 1, and case 44 fills
        // index 45 and leaves the loop. Every entry goes through prepare and then decode.
        String as[] = new String[46];
        String as1[] = as;
        String s = "";
        short word0 = -1;
        do {
            String s1 = decode(prepare(s));
            switch (word0) {
            case 0:
                as1[1] = s1;
                as1 = as;
                s = "";
                word0 = 1;
                continue;

            case 1:
                as1[2] = s1;
                as1 = as;
                s = "";
                word0 = 2;
                continue;

            case 2:
                as1[3] = s1;
                as1 = as;
                s = "";
                word0 = 3;
                continue;

            case 3:
                as1[4] = s1;
                as1 = as;
                s = "";
                word0 = 4;
                continue;

            case 4:
                as1[5] = s1;
                as1 = as;
                s = "";
                word0 = 5;
                continue;

            case 5:
                as1[6] = s1;
                as1 = as;
                s = "";
                word0 = 6;
                continue;

            case 6:
                as1[7] = s1;
                as1 = as;
                s = "";
                word0 = 7;
                continue;

            case 7:
                as1[8] = s1;
                as1 = as;
                s = "";
                word0 = 8;
                continue;

            case 8:
                as1[9] = s1;
                as1 = as;
                s = "";
                word0 = 9;
                continue;

            case 9:
                as1[10] = s1;
                as1 = as;
                s = "";
                word0 = 10;
                continue;

            case 10:
                as1[11] = s1;
                as1 = as;
                s = "";
                word0 = 11;
                continue;

            case 11:
                as1[12] = s1;
                as1 = as;
                s = "";
                word0 = 12;
                continue;

            case 12:
                as1[13] = s1;
                as1 = as;
                s = "";
                word0 = 13;
                continue;

            case 13:
                as1[14] = s1;
                as1 = as;
                s = "";
                word0 = 14;
                continue;

            case 14:
                as1[15] = s1;
                as1 = as;
                s = "";
                word0 = 15;
                continue;

            case 15:
                as1[16] = s1;
                as1 = as;
                s = "";
                word0 = 16;
                continue;

            case 16:
                as1[17] = s1;
                as1 = as;
                s = "";
                word0 = 17;
                continue;

            case 17:
                as1[18] = s1;
                as1 = as;
                s = "";
                word0 = 18;
                continue;

            case 18:
                as1[19] = s1;
                as1 = as;
                s = "";
                word0 = 19;
                continue;

            case 19:
                as1[20] = s1;
                as1 = as;
                s = "";
                word0 = 20;
                continue;

            case 20:
                as1[21] = s1;
                as1 = as;
                s = "";
                word0 = 21;
                continue;

            case 21:
                as1[22] = s1;
                as1 = as;
                s = "";
                word0 = 22;
                continue;

            case 22:
                as1[23] = s1;
                as1 = as;
                s = "";
                word0 = 23;
                continue;

            case 23:
                as1[24] = s1;
                as1 = as;
                s = "";
                word0 = 24;
                continue;

            case 24:
                as1[25] = s1;
                as1 = as;
                s = "";
                word0 = 25;
                continue;

            case 25:
                as1[26] = s1;
                as1 = as;
                s = "";
                word0 = 26;
                continue;

            case 26:
                as1[27] = s1;
                as1 = as;
                s = "";
                word0 = 27;
                continue;

            case 27:
                as1[28] = s1;
                as1 = as;
                s = "";
                word0 = 28;
                continue;

            case 28:
                as1[29] = s1;
                as1 = as;
                s = "";
                word0 = 29;
                continue;

            case 29:
                as1[30] = s1;
                as1 = as;
                s = "";
                word0 = 30;
                continue;

            case 30:
                as1[31] = s1;
                as1 = as;
                s = "";
                word0 = 31;
                continue;

            case 31:
                as1[32] = s1;
                as1 = as;
                s = "";
                word0 = 32;
                continue;

            case 32:
                as1[33] = s1;
                as1 = as;
                s = "";
                word0 = 33;
                continue;

            case 33:
                as1[34] = s1;
                as1 = as;
                s = "";
                word0 = 34;
                continue;

            case 34:
                as1[35] = s1;
                as1 = as;
                s = "";
                word0 = 35;
                continue;

            case 35:
                as1[36] = s1;
                as1 = as;
                s = "";
                word0 = 36;
                continue;

            case 36:
                as1[37] = s1;
                as1 = as;
                s = "";
                word0 = 37;
                continue;

            case 37:
                as1[38] = s1;
                as1 = as;
                s = "";
                word0 = 38;
                continue;

            case 38:
                as1[39] = s1;
                as1 = as;
                s = "";
                word0 = 39;
                continue;

            case 39:
                as1[40] = s1;
                as1 = as;
                s = "";
                word0 = 40;
                continue;

            case 40:
                as1[41] = s1;
                as1 = as;
                s = "";
                word0 = 41;
                continue;

            case 41:
                as1[42] = s1;
                as1 = as;
                s = "";
                word0 = 42;
                continue;

            case 42:
                as1[43] = s1;
                as1 = as;
                s = "";
                word0 = 43;
                continue;

            case 43:
                as1[44] = s1;
                as1 = as;
                s = "";
                word0 = 44;
                continue;

            case 44:
                as1[45] = s1;
                break;

            default:
                as1[0] = s1;
                as1 = as;
                s = "";
                word0 = 0;
                continue;
            }
            break;
        } while (true);
        strings = as;
        // The logger is created only after the table is complete; like the table, it is static and
        // shared by every instance.
        logger = LoggerFactory.getLogger();
        // Produced by the same two steps as the table entries.
        logTag = decode(prepare(""));
    }
}
