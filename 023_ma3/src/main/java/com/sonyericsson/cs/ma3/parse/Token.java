/*
 * Turns one token expression into a Token holding its text, an argument array and an integer type.
 * Tokenizer hands each matched piece to parse, which either takes the whole piece as a word or
 * cuts it with split2 into a leading name and arguments using two regular expressions, then picks
 * the type by comparing that name with the keyword constants. The keywords, patterns and message
 * fragments are all built once in the static initializer. Each parsing method copies the shared
 * static flag toggle on entry, so its branches follow that flag's value at the moment of the call.
 */
package com.sonyericsson.cs.ma3.parse;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.core.error.ErrorCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A token parsed from an expression.
 */
public class Token {

    /**
     * Shared logger
     */
    private static Logger logger;

    /**
     * token type flags
     */
    public static final int TYPE_NONE = -1;
    /**
     * Values returned by getType; a split token whose name matches no keyword keeps TYPE_NONE when
     * toggle is false.
     */
    public static final int TYPE_WORD = 1;
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_SYMBOL = 4;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_LIST = 6;
    public static final int TYPE_PAIR = 7;
    public static final int TYPE_OPTION = 8;
    public static final int TYPE_MARK = 9;

    // Keywords identifying the token type
    public static final String KEYWORD_NUMBER;
    public static final String KEYWORD_STRING;
    public static final String KEYWORD_SYMBOL;
    public static final String KEYWORD_GROUP;
    public static final String KEYWORD_LIST;
    public static final String KEYWORD_PAIR;
    public static final String KEYWORD_OPTION;
    public static final String KEYWORD_MARK;

    /**
     * Token text content
     */
    private String text;

    /**
     * Token arguments split
     */
    private String[] args;

    /**
     * Token type
     */
    private int type;

    /**
     * Shared state flag read by the parsing methods
     */
    public static boolean toggle;

    /**
     * Six fragments from the static initializer: split2 builds its error messages from indexes 0,
     * 1 and 4 and uses indexes 2 and 3 as its regular expressions, and splitArgs splits on index
     * 5.
     */
    private static final String[] messages;

    static {
        // Entry order matters: decoded[i1] comes from files[i1], the first eight fill the keyword
        // constants and the last six fill messages, so adding or reordering entries shifts every
        // assignment below.
        String[] files = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
        };
        String[] decoded = new String[files.length];
        for (int i1 = 0; i1 < files.length; i1++) {
            char[] c = files[i1].toCharArray();
            for (int i = 0, n = c.length; i < n; i++) {
                // Each character is XORed with a key that cycles every five positions, so decoding
                // depends on the character's position within its own string and restarts at zero
                // for each entry.
                c[i] ^= i % 5 == 0 ? 117
                                   : i % 5 == 1 ? 119
                                                : i % 5 == 2 ? 82
                                                             : i % 5 == 3 ? 18
                                                                          : 16;
            }
            // Interning makes equal keywords share one instance, though parse still compares them
            // with equals.
            decoded[i1] = new String(c).intern();
        }
        KEYWORD_GROUP = decoded[0];
        KEYWORD_MARK = decoded[1];
        KEYWORD_OPTION = decoded[2];
        KEYWORD_PAIR = decoded[3];
        KEYWORD_SYMBOL = decoded[4];
        KEYWORD_STRING = decoded[5];
        KEYWORD_LIST = decoded[6];
        KEYWORD_NUMBER = decoded[7];
        messages = new String[] { decoded[8], decoded[9], decoded[10], decoded[11], decoded[12], decoded[13] };
        // Created last; split2 logs through it before throwing TokenParseException.
        logger = LoggerFactory.getLogger();
    }

    /**
     * Token Constructor
     */
    private Token(String text, String[] args, int type) {
        this.text = text;
        this.args = args;
        this.type = type;
    }

    /**
     * Get token text content
     */
    public String getText() {
        return text;
    }

    /**
     * Get token arguments
     */
    public String[] getArgs() {
        return args;
    }

    /**
     * Get token type
     */
    public int getType() {
        return type;
    }

    /**
     * Parse a single token expression
     */
    public static Token parse(String remaining) throws TokenParseException {
        // Copied once so every branch below sees one value for the whole call, even if tokenize
        // later flips Token.toggle.
        final boolean toggled = Token.toggle;
        int type = Token.TYPE_NONE;
        String text;
        String[] args = new String[] {};

        // Labelled block: a break leaves it with type and args already set, skipping the remaining
        // keyword checks and the fallback below.
        resolved: {
            if (remaining.startsWith("") && remaining.endsWith("")) {
                // Drops the first and last characters, the enclosing pair, before splitting;
                // split2 either throws or returns an array whose element 0 is the name, so first
                // never yields null here.
                String[] flat = split2(remaining.substring(1, remaining.length() - 1));
                text = first(flat);
                // Determine the type from the leading keyword
                if (text.equals(Token.KEYWORD_NUMBER)) {
                    // With toggle false the first matching keyword decides the type and args stay
                    // empty; with toggle true the later checks and the fallback still run.
                    type = Token.TYPE_NUMBER;
                    if (!toggled) {
                        break resolved;
                    }
                }
                if (text.equals(Token.KEYWORD_STRING)) {
                    type = Token.TYPE_STRING;
                    if (!toggled) {
                        break resolved;
                    }
                }
                if (text.equals(Token.KEYWORD_SYMBOL)) {
                    type = Token.TYPE_SYMBOL;
                    if (!toggled) {
                        break resolved;
                    }
                }
                if (text.equals(Token.KEYWORD_GROUP)) {
                    type = Token.TYPE_GROUP;
                    if (!toggled) {
                        break resolved;
                    }
                }
                if (text.equals(Token.KEYWORD_LIST)) {
                    type = Token.TYPE_LIST;
                    if (!toggled) {
                        break resolved;
                    }
                }
                if (text.equals(Token.KEYWORD_PAIR)) {
                    type = Token.TYPE_PAIR;
                    if (!toggled) {
                        break resolved;
                    }
                }
                if (text.equals(Token.KEYWORD_OPTION)) {
                    // Only the option keyword keeps its arguments: a name followed by two
                    // arguments gives args of length two.
                    args = tail(flat);
                    type = Token.TYPE_OPTION;
                    if (!toggled) {
                        break resolved;
                    }
                }
                if (text.equals(Token.KEYWORD_MARK)) {
                    type = Token.TYPE_MARK;
                    if (!toggled) {
                        break resolved;
                    }
                }
                // Unrecognized keyword: keep the remaining elements as arguments
                args = tail(flat);
                if (toggled) {
                    type = Token.TYPE_WORD;
                    text = remaining;
                }
            } else {
                // Pieces that fail the enclosing check become plain words with no arguments.
                type = Token.TYPE_WORD;
                text = remaining;
            }
        }
        return new Token(text, args, type);
    }

    /**
     * Split an expression into its leading name followed by its arguments
     */
    public static String[] split2(String text) throws TokenParseException {
        final boolean toggled = Token.toggle;
        String remaining = text;
        // messages[3] matches the leading name and messages[2] the argument list; both patterns
        // are compiled again on every call.
        String p1 = messages[3];
        String p2 = messages[2];
        Pattern e1 = Pattern.compile(p1);
        Pattern e2 = Pattern.compile(p2);
        String[] argList = new String[] {};

        Matcher m = e1.matcher(remaining);
        // lookingAt anchors at the start but need not consume the whole input, so the name is cut
        // off and the rest is examined separately.
        if (m.lookingAt()) {
            String funcName = m.group();
            remaining = remaining.substring(funcName.length());
            if (!toggled) {
                // Nothing after the name means no arguments, so the result holds only the name.
                if (remaining.length() > 0) {
                    m = e2.matcher(remaining);
                    if (!m.lookingAt()) {
                        // Text after the name that is not an argument list is an error; the offset
                        // counts the characters consumed before it, e.g. input of length 10 with 6
                        // left gives 4.
                        String message = messages[1] + remaining + messages[4];
                        logger.error(ErrorCode.EC_C3_003, message);
                        throw new TokenParseException(message, text.length() - remaining.length(), remaining);
                    }
                    String parsed = m.group();
                    argList = splitArgs(parsed);
                    remaining = remaining.substring(parsed.length());
                }
                // The name goes first, then the arguments in order: a name with arguments a and b
                // gives {name, a, b}.
                String[] args = new String[argList.length + 1];
                args[0] = funcName;
                for (int i = 0, n = argList.length; i < n; i++) {
                    args[i + 1] = argList[i];
                }
                return args;
            }
            Node.enabled = !Node.enabled;
        }
        // When no name matches at the start, remaining is still the whole text, so the offset is
        // 0.
        String message = messages[0] + remaining + messages[4];
        logger.error(ErrorCode.EC_C3_002, message);
        throw new TokenParseException(message, text.length() - remaining.length(), remaining);
    }

    /**
     * Split an argument list after removing its enclosing characters
     */
    private static String[] splitArgs(String param) {
        if (!param.startsWith("") || !param.endsWith("")) {
            return new String[0];
        }
        // Strips the enclosing characters and splits the inner text on the messages[5] regex;
        // String.split drops trailing empty strings.
        return param.substring(1, param.length() - 1).split(messages[5]);
    }

    /**
     * Get first element from array, or null if it is empty
     */
    public static String first(String[] array) {
        return array.length > 0 ? array[0] : null;
    }

    /**
     * Create array with first one removed
     */
    public static String[] tail(String[] array) {
        // The result is one shorter than the input, so an empty input throws
        // NegativeArraySizeException.
        String[] trail = new String[array.length - 1];
        final boolean toggled = Token.toggle;
        int rem = 0;
        while (true) {
            // Copies element rem+1 into slot rem until trail is full, e.g. {a, b, c} gives {b, c}.
            if (!toggled && rem >= trail.length) {
                return trail;
            }
            trail[rem] = array[rem + 1];
            rem++;
        }
    }
}
