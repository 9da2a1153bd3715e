/*
 * Splits an expression string into a vector of Node tokens for the parser. The constructor stores
 * the factory and scope list before tokenizing, because node creation reads them through the
 * fields. tokenize repeatedly takes the first registry entry whose pattern matches at the start of
 * the remaining text. groupTokens then rewrites the list, joining delimited text into StringValue
 * nodes, dropping ignorable tokens and rejecting misplaced ones, and getTokens returns the result.
 */
package com.sonyericsson.cs.ma3.a.b.proto;

import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;

import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tokenizer
{
    private TokenFactory provider;
    /**
     * Replaced by the grouped list at the end of groupTokens, so after construction getTokens
     * returns the grouped form.
     */
    private Vector<Node> tokens = new Vector<Node>();
    private Collection<Diagnostic> scopes;

    public Tokenizer( String expression, Collection<Diagnostic> scopeList, TokenFactory factory ) throws EvalException
    {
        provider = factory;
        scopes = scopeList;

        tokenize(expression, scopeList, factory);
    }

    public Vector<Node> getTokens()
    {
        return tokens;
    }

    private void tokenize( String expression, Collection<Diagnostic> scopeList, TokenFactory factory ) throws EvalException
    {
        String patterns = strings[8];
        String labels = strings[9];
        // Outer whitespace is dropped once; any inner text is left to the patterns.
        String remaining = expression.trim();
        Vector<ComponentFactory> entries = ItemRegistry.getEntries();
        // Last token whose name differs from strings[4]; each node factory receives it, so tokens
        // of that name never serve as the previous token.
        Node previous = null;

        while (remaining.length() > 0) {
            String before = remaining;

            // the first entry whose pattern matches at the start produces the next token
            int count = entries.size();
            for (int index = 0; index < count; index++) {
                ComponentFactory entry = entries.get(index);
                // lookingAt anchors the match at the start of the text but not at its end, and
                // registry order rather than match length decides which entry wins.
                Matcher matcher = Pattern.compile(entry.getKey()).matcher(remaining);

                if (matcher.lookingAt()) {
                    String match = matcher.group();
                    Node token = entry.createNode(match, previous, scopes, provider);

                    patterns += " " + entry.getKey();
                    labels += " " + entry.getLabel();
                    tokens.add(token);
                    // With remaining text ab+c and an entry matching ab, the token is built from
                    // ab and remaining becomes +c.
                    remaining = remaining.substring(match.length());

                    if (!token.getName().equals(strings[4])) {
                        previous = token;
                    }
                    break;
                }
            }

            // Either no entry matched or the winning entry matched empty text; in both cases
            // nothing was consumed, so the remaining text is reported instead of looping forever.
            if (before.equals(remaining)) {
                String message = strings[2].replaceFirst(strings[1], remaining);

                throw new EvalException(message, 1);
            }
        }

        // Grouping needs the whole token list, so it runs only after all text has been consumed.
        groupTokens();
    }

    /**
     * Joins the tokens between string delimiters into string values and drops ignorable tokens.
     */
    private void groupTokens() throws EvalException
    {
        Vector<Node> grouped = new Vector<Node>();
        // inString flips on each unescaped delimiter token, and escaped stays set from an escape
        // token until the next token inside the string is handled.
        boolean inString = false;
        boolean escaped = false;
        String text = "";
        while (tokens.size() > 0) {
            Node token = tokens.remove(0);
            if (token.getName().equals("") && !escaped) {
                inString = !inString;
                if (!inString) {
                    // At the closing delimiter the collected text becomes one StringValue, so two
                    // adjacent delimiters give a StringValue built from empty text.
                    ComponentFactory stringFactory = new ComponentFactory(strings[5], StringValue.class, strings[6]);
                    grouped.add(stringFactory.createNode(text, null, scopes, provider));
                    text = "";
                }
                continue;
            }

            if (inString) {
                if (token.getName().equals("") && !escaped) {
                    escaped = true;
                    continue;
                }
                if (token.getName().equals("") && escaped) {
                    escaped = false;
                    text += "";
                    continue;
                }
                if (token.getName().equals("") && escaped) {
                    escaped = false;
                    text += "";
                    continue;
                }
                // After an escape, a token that is not a recognized escape target fails, naming
                // the first character of its kind.
                if (escaped) {
                    String message = strings[3].replaceFirst(strings[1], token.getKind().substring(0, 1));

                    throw new EvalException(message, 1);
                }
                // Ordinary tokens inside a string add their matched text, so the string is rebuilt
                // from whatever pieces the patterns split it into.
                text += token.getKind();
                continue;
            }

            // Outside a string, some token names are errors, and tokens named strings[4] are
            // dropped.
            if (token.getName().equals("")) {
                throw new EvalException(strings[7], 1);
            }
            if (token.getName().equals(strings[6])) {
                String message = strings[2].replaceFirst(strings[1], token.getKind());
                throw new EvalException(message, 1);
            }
            if (token.getName().equals(strings[4])) {
                continue;
            }
            grouped.add(token);
        }

        // A string still open after the last token is an error.
        if (inString)
            throw new EvalException(strings[0], 1);
        tokens = grouped;
    }

    /**
     * Built at class load; entry 1 is the placeholder replaced in messages, and entries 4 and 6
     * also serve as token names.
     */
    private static final String[] strings;
    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Undoes the character masking of the message table.
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // Uses the same positional XOR scheme as the parser's table but with its own five
            // keys, so text masked for one class decodes differently in the other.
            switch (index % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 2;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
