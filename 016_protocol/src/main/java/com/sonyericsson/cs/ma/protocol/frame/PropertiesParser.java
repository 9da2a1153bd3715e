/*
 * Turns a zero-terminated byte block into java.util.Properties. parse strips the terminator with
 * unwrap, decodes the remaining bytes with the charset named in messages[4], and hands the text to
 * parseText. parseText trims the text, drops trailing characters, checks its shape, then extracts
 * key/value pairs by regular expression. It tries the strict pattern first and the looser pattern
 * only when the strict one finds nothing, and every key and value must fully match its own
 * pattern. Failures are logged with an error code and raised as FrameTooLargeException, and the
 * loops read the shared FrameState.bitmapIndex.
 */
package com.sonyericsson.cs.ma.protocol.frame;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.link.binary.errors.ErrorCode;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PropertiesParser
{

    private static Logger logger;

    /**
     * PATTERN_WELL_FORMED and PATTERN_QUIRKS must each have exactly two capturing groups, key then
     * value. parseMatches rejects any pattern with a different group count.
     */
    private static final Pattern PATTERN_WELL_FORMED;
    private static final Pattern PATTERN_QUIRKS;
    /**
     * Whole-string checks applied to each key and value captured by the pair patterns.
     */
    private static final Pattern PATTERN_KEY;
    private static final Pattern PATTERN_VALUE;

    private static final String[] messages;
    static
    {
        // Built before the logger and patterns. Every error and debug path reads these strings by
        // index.
        messages = new String[] { PropertiesParser.fromXorChars(PropertiesParser
                    .toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")),
                PropertiesParser.fromXorChars(PropertiesParser.toXorChars("")), };

        PropertiesParser.logger = LoggerFactory.getLogger();

        PATTERN_WELL_FORMED = Pattern.compile(PropertiesParser.fromXorChars(PropertiesParser
                    .toXorChars("")));
        PATTERN_QUIRKS = Pattern.compile(PropertiesParser.fromXorChars(PropertiesParser
                    .toXorChars("")));
        PATTERN_KEY = Pattern.compile(PropertiesParser.fromXorChars(PropertiesParser
                    .toXorChars("")));
        PATTERN_VALUE = Pattern.compile(PropertiesParser.fromXorChars(PropertiesParser
                    .toXorChars("")));
    }

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private PropertiesParser()
    {
        return;
    }

    public static Properties parse(final byte[] byteContent) throws FrameTooLargeException
    {
        // Unwrapping comes first, so the terminator byte never reaches the charset decoder.
        final byte[] content = PropertiesParser.unwrap(byteContent);
        String payload;
        try
        {
            payload = new String(content, PropertiesParser.messages[4]);
            PropertiesParser.logger.debug(new StringBuilder(PropertiesParser.messages[6]).append(payload)
                        .toString());
        }
        catch (final UnsupportedEncodingException shouldNeverHappen)
        {
            // Rewrapped as an unchecked exception, so callers declare only FrameTooLargeException
            // for bad content.
            final String errMsg = PropertiesParser.messages[5];
            PropertiesParser.logger.warn(ErrorCode.EC_F6_036, errMsg);
            throw new RuntimeException(errMsg);
        }
        return PropertiesParser.parseText(payload);
    }

    private static byte[] unwrap(final byte[] byteContent) throws FrameTooLargeException
    {
        // Rejects an empty array and any block whose last byte is not zero. A null array throws
        // NullPointerException at the length read.
        if (byteContent.length < 1 || byteContent[byteContent.length - 1] != (byte) 0)
        {
            final String errMsg = PropertiesParser.messages[11];
            PropertiesParser.logger.error(ErrorCode.EC_F6_037, new StringBuilder(
                        PropertiesParser.messages[2]).append(errMsg).toString());
            throw new FrameTooLargeException(errMsg);
        }
        // Example: {0x61, 0x3D, 0x62, 0x00} yields the three bytes {0x61, 0x3D, 0x62}.
        final byte[] content = new byte[byteContent.length - 1];
        System.arraycopy(byteContent, 0, content, 0, byteContent.length - 1);
        return content;
    }

    private static Properties parseText(final String payload) throws FrameTooLargeException
    {
        final int bitmapIndex = FrameState.bitmapIndex;
        Properties keysValues = new Properties();
        // Text that trims to nothing yields an empty Properties with no error. This is the only
        // path that returns an empty result.
        String content = payload.trim();
        if (content.equals(""))
        {
            return keysValues;
        }

        // Remove trailing characters while the text ends with messages[9]
        while (true)
        {
            if (content.endsWith(PropertiesParser.messages[9]))
            {
                content = content.substring(0, content.length() - 1);
                continue;
            }
            // The loop ends only once the text no longer ends with messages[9] and
            // FrameState.bitmapIndex is zero.
            if (bitmapIndex == 0)
            {
                break;
            }
        }

        if (!content.endsWith(""))
        {
            content += "";
        }

        if (content.trim().startsWith(""))
        {
            final String errMsg = new StringBuilder(PropertiesParser.messages[7]).append(payload)
                        .toString();
            PropertiesParser.logger.error(ErrorCode.EC_F6_038, new StringBuilder(PropertiesParser.messages[2])
                        .append(errMsg).toString());
            throw new FrameTooLargeException(errMsg);
        }

        try
        {
            // The quirks pattern runs only when the strict pass finds no pair, and its result
            // replaces the empty one.
            keysValues = PropertiesParser.parseWithPrimary(content);

            if (keysValues.isEmpty())
            {
                keysValues = PropertiesParser.parseWithSecondary(content);
            }
        }
        catch (final FrameTooLargeException shouldNeverHappen)
        {
            // A failure inside either pass, including a key or value that fails validation, is
            // reported again here with the whole original payload appended.
            final String errMsg = new StringBuilder(PropertiesParser.messages[8]).append(payload)
                        .toString();
            PropertiesParser.logger.error(ErrorCode.EC_F6_039, new StringBuilder(PropertiesParser.messages[2])
                        .append(errMsg).toString());
            throw new FrameTooLargeException(errMsg);
        }

        // An empty map at this point means neither pattern found a pair in non-blank text, which
        // is treated as an error.
        if (keysValues.isEmpty())
        {
            final String errMsg = new StringBuilder(PropertiesParser.messages[10]).append(payload)
                        .toString();
            PropertiesParser.logger.error(ErrorCode.EC_F6_03A, new StringBuilder(PropertiesParser.messages[2])
                        .append(errMsg).toString());
            throw new FrameTooLargeException(errMsg);
        }
        return keysValues;
    }

    private static Properties parseWithPrimary(final String payload) throws FrameTooLargeException
    {
        return PropertiesParser.parseMatches(payload, PropertiesParser.PATTERN_WELL_FORMED);
    }

    private static Properties parseWithSecondary(final String payload) throws FrameTooLargeException
    {
        return PropertiesParser.parseMatches(payload, PropertiesParser.PATTERN_QUIRKS);
    }

    private static Properties parseMatches(final String payload, final Pattern usePattern)
    throws FrameTooLargeException
    {
        final int bitmapIndex = FrameState.bitmapIndex;
        // setProperty overwrites an existing key, so a key that appears twice keeps its last
        // value.
        final Properties parsedValues = new Properties();
        final Matcher pairMatcher = usePattern.matcher(payload);
        String key;
        String value;
        // With bitmapIndex zero, the loop starts by searching. Each successful find moves on to
        // the group check, and each stored pair sets needsFind again for the next search.
        boolean needsFind = bitmapIndex == 0;
        while (true)
        {
            if (needsFind)
            {
                if (pairMatcher.find())
                {
                    needsFind = false;
                    continue;
                }
                if (bitmapIndex == 0)
                {
                    // Normal exit: no further match is found after zero or more pairs have been
                    // stored.
                    return parsedValues;
                }
                break;
            }
            // groupCount reports how many groups the pattern defines, not how many matched, so
            // this rejects a pattern without exactly two groups.
            if (pairMatcher.groupCount() != 2)
            {
                break;
            }
            key = pairMatcher.group(1);
            value = pairMatcher.group(2);
            // matches() requires the whole key and the whole value to fit, not just a prefix of
            // each.
            if (PropertiesParser.PATTERN_KEY.matcher(key).matches()
                        && PropertiesParser.PATTERN_VALUE.matcher(value).matches())
            {
                parsedValues.setProperty(key, value);
                if (bitmapIndex == 0)
                {
                    needsFind = true;
                    continue;
                }
            }
            // Reached when a key or value fails its pattern. The message shows both of them.
            final String errMsg = new StringBuilder(PropertiesParser.messages[0]).append(key)
                        .append(PropertiesParser.messages[3]).append(value).toString();
            PropertiesParser.logger.error(ErrorCode.EC_F6_03B, new StringBuilder(PropertiesParser.messages[2])
                        .append(errMsg).toString());
            throw new FrameTooLargeException(errMsg);
        }
        // Reached through a break, either when the group count is wrong or when no further match
        // is found while bitmapIndex is nonzero.
        final String errMsg = PropertiesParser.messages[1];
        PropertiesParser.logger.error(ErrorCode.EC_F6_03C, new StringBuilder(PropertiesParser.messages[2])
                    .append(errMsg).toString());
        throw new FrameTooLargeException(errMsg);
    }

    /**
     * Returns the characters of input. A one-character input has that character XORed with '2',
     * and other lengths come back unchanged.
     */
    private static char[] toXorChars(final String input)
    {
        final char[] arrChar = input.toCharArray();
        if (arrChar.length < 2 && arrChar.length != 0)
        {
            arrChar[0] ^= '2';
        }
        return arrChar;
    }

    private static String fromXorChars(final char[] inputData)
    {
        // XORs each character in place with one of five fixed keys, chosen by its index modulo 5,
        // then interns the result.
        for (int cnt = 0; cnt < inputData.length; ++cnt)
        {
            int arrChar = 0;
            switch (cnt % 5)
            {
            case 0:
                arrChar = 67;
                break;
            case 1:
                arrChar = 57;
                break;
            case 2:
                arrChar = 102;
                break;
            case 3:
                arrChar = 48;
                break;
            default:
                arrChar = 50;
                break;
            }
            final char[] arrChar2 = inputData;
            final int index = cnt;
            arrChar2[index] = (char) (arrChar2[index] ^ arrChar);
        }
        return new String(inputData).intern();
    }
}
