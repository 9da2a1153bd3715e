/*
 * Splits an expression string into Tokens by repeatedly matching three regular expressions at the
 * front of the unconsumed text and passing each matched piece to Token.parse. The first two
 * patterns yield whole pieces, while a match of the third yields a one-character token from its
 * second character. The patterns, tags, separator and error-message fragments are decoded once in
 * the static initializer. At the end of a successful run the shared Token.toggle flag may be
 * flipped, depending on Node.enabled, which changes later Token calls.
 */
package com.sonyericsson.cs.ma3.parse;

import com.sonyericsson.cs.ma3.dispatch.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tokenizer {

    /**
     * firstPattern, secondPattern and thirdPattern drive tokenize; messages holds the prefix and
     * suffix wrapped around the leftover text in its error.
     */
    public static final String closeTag;
    protected static final String secondPattern;
    public static final String nameSeparator;
    public static final String firstPattern;
    protected static final String openTag;
    protected static final String keyPrefix;
    protected static final String keySuffix;
    public static final String thirdPattern;
    private static final String[] messages;

    static {
        // Entry order fixes which field each decoded string fills; indexes 8 and 9 become
        // messages.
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
        };
        String[] decoded = new String[files.length];
        for (int i1 = 0; i1 < files.length; i1++) {
            char[] c = files[i1].toCharArray();
            for (int i = 0, n = c.length; i < n; i++) {
                // Same position-cycling XOR as in Token, with a different set of five keys.
                c[i] ^= i % 5 == 0 ? 116
                                   : i % 5 == 1 ? 76
                                                : i % 5 == 2 ? 90
                                                             : i % 5 == 3 ? 36
                                                                          : 112;
            }
            decoded[i1] = new String(c).intern();
        }
        keyPrefix = decoded[0];
        secondPattern = decoded[1];
        nameSeparator = decoded[2];
        closeTag = decoded[3];
        openTag = decoded[4];
        firstPattern = decoded[5];
        keySuffix = decoded[6];
        thirdPattern = decoded[7];
        messages = new String[] { decoded[8], decoded[9] };
    }

    public static Token[] tokenize(String string) throws TokenParseException {
        // Copied once; it decides both whether a match restarts the loop and whether an empty
        // remainder ends it.
        final boolean toggled = Token.toggle;
        List<Token> tokenList = new ArrayList<Token>();
        String remaining = string;
        String regex1 = firstPattern;
        String regex2 = secondPattern;
        String regex3 = thirdPattern;
        Pattern expr1 = Pattern.compile(regex1);
        Pattern expr2 = Pattern.compile(regex2);
        Pattern expr3 = Pattern.compile(regex3);
        while (true) {
            // Success exit, reached with toggle false once all input is consumed; an empty input
            // returns an empty array.
            if (!toggled && remaining.length() <= 0) {
                Token[] t = new Token[tokenList.size()];
                tokenList.toArray(t);
                // Flips the shared flag for later calls when Node.enabled is set; this runs after
                // every token here is built, so it does not affect this call's tokens.
                if (Node.enabled) {
                    Token.toggle = !toggled;
                }
                return t;
            }
            Matcher m = expr1.matcher(remaining);
            // The first pattern is tried before the second, so input matching both goes to the
            // first; after any match the loop starts over from the first pattern.
            if (m.lookingAt()) {
                String parsed = m.group();
                tokenList.add(Token.parse(parsed));
                remaining = remaining.substring(parsed.length());
                if (!toggled) {
                    continue;
                }
            }
            m = expr2.matcher(remaining);
            if (m.lookingAt()) {
                String parsed = m.group();
                tokenList.add(Token.parse(parsed));
                remaining = remaining.substring(parsed.length());
                if (!toggled) {
                    continue;
                }
            }
            // Nothing matched at the front, so leave the loop and report the leftover text.
            if (!expr3.matcher(remaining).lookingAt()) {
                break;
            }
            // Single character token: the second character of the match
            String parsed = remaining.substring(1, 2);
            tokenList.add(Token.parse(parsed));
            // Consumes both leading characters although only the second becomes a token, so the
            // first is dropped, e.g. a leftover of length 5 shrinks to 3.
            remaining = remaining.substring(2);
            if (toggled) {
                break;
            }
        }
        // The offset is how many characters were consumed before the failure, and getRemaining
        // returns the whole input string here, not just the leftover.
        throw new TokenParseException(messages[0] + remaining + messages[1], string.length() - remaining.length(), string);
    }
}
