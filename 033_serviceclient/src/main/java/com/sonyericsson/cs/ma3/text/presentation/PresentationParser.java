package com.sonyericsson.cs.ma3.text.presentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a presentation pattern into tokens: text, and fields written in braces ({@code {name}},
 * or {@code {name:argument}} for a field with an argument). The field names are hidden like the
 * other names of the scripts; their order gives the token types 2 to 9.
 */
public final class PresentationParser {

    private static final String[] FIELDS = { "", "", "", "", "", "", "", "" };

    private PresentationParser() {
    }

    /** @throws PresentationParseException when a brace is not closed */
    public static PresentationToken[] parse(String pattern) throws PresentationParseException {
        List<PresentationToken> tokens = new ArrayList<PresentationToken>();
        int at = 0;
        while (at < pattern.length()) {
            int open = pattern.indexOf('{', at);
            if (open == -1) {
                tokens.add(new PresentationToken(PresentationToken.TEXT, pattern.substring(at), new String[0]));
                break;
            }
            if (open > at) {
                tokens.add(new PresentationToken(PresentationToken.TEXT, pattern.substring(at, open), new String[0]));
            }
            int close = pattern.indexOf('}', open);
            if (close == -1) {
                throw new PresentationParseException("No } after " + open + " in " + pattern);
            }
            tokens.add(field(pattern.substring(open + 1, close)));
            at = close + 1;
        }
        return tokens.toArray(new PresentationToken[tokens.size()]);
    }

    private static PresentationToken field(String text) {
        int colon = text.indexOf(':');
        String name = colon == -1 ? text : text.substring(0, colon);
        String[] arguments = colon == -1 ? new String[0] : new String[] { text.substring(colon + 1) };
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i].equalsIgnoreCase(name)) {
                return new PresentationToken(i + 2, text, arguments);
            }
        }
        return new PresentationToken(PresentationToken.UNKNOWN, text, arguments);
    }
}
