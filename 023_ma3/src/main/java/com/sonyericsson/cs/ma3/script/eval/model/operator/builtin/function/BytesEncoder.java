/*
 * Converts a text operand into an array of integer byte values. It uses the charset named by the
 * second operand or, when that operand is absent, the library's default encoding. The constructor
 * registers the one accepted signature, and getContent prepares the arguments, encodes the text
 * and wraps the values in a ValueArray. A static table of two message strings is built once at
 * class load and is used only to report an unknown charset name. Evaluation also reads
 * StringDecoder.decodeCount and, while Node.enabled is set, writes it back incremented.
 */
package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function;

import com.sonyericsson.cs.generic.codec.ByteCodec;
import com.sonyericsson.cs.generic.text.Encoding;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

import java.io.UnsupportedEncodingException;

/**
 * Encodes strings to a specific character encoding stored as an array of bytes.
 *
 */
public class BytesEncoder extends BaseOperator {
    /**
     * Two interned message strings filled by the static initializer; index 1 is the message
     * template and index 0 is the pattern replaced in it.
     */
    private static final String[] strings;

    static {
        // Builds each entry by XORing every character with a key chosen by its position modulo 5
        // (26, 91, 122, 2, 39 for positions 0 to 4, repeating) and then interning the result; next
        // acts as a state, where -1 fills slot 0 and moves to slot 1, and 0 fills slot 1 and
        // publishes the array.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // A one-character string goes straight to the XOR branch, while a longer one first
            // fails the length check and then XORs one character per pass, so each character is
            // processed once; an empty string is finished with nothing XORed.
            boolean checkDone = length != 1;
            while (true) {
                if (!checkDone) {
                    char[] buffer = chars;
                    int at = position;
                    while (true) {
                        char c = buffer[at];
                        int mask;
                        switch (position % 5) {
                            case 0:
                                mask = 26;
                                break;
                            case 1:
                                mask = 91;
                                break;
                            case 2:
                                mask = 122;
                                break;
                            case 3:
                                mask = 2;
                                break;
                            default:
                                mask = 39;
                                break;
                        }
                        buffer[at] = (char) (c ^ mask);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        at = length;
                    }
                    checkDone = true;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                checkDone = false;
            }
        }
    }

    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public BytesEncoder(String symbol, String name) {
        super(symbol, name);

        // Replaces the inherited signatures, so only text plus an optional charset, yielding a
        // ValueArray, is accepted.
        clearCandidates();
        addCandidate(SIG_TEXT, SIG_CHARSET, ValueArray.class);
    }

    @Override
    public Variant getAlternate() throws EvalException {
        // Evaluates exactly as getContent does, so both entry points yield the same encoded array.
        return getContent();
    }

    @Override
    public Variant getContent() throws EvalException {
        // Captured before prepareArguments, so the value written back below is one more than the
        // count at entry.
        int i = StringDecoder.decodeCount;

        prepareArguments();
        String s = currentSlot.asText();
        byte[] bytes = null;
        // An EmptyMarker type in the first extra slot means no charset was supplied, which selects
        // the default-encoding branch.
        if (!slotTypes[0].equals(EmptyMarker.class)) {
            String charsetName = slots[0].asText();
            try {
                // Standard String.getBytes with a charset name; for example, "AB" in US-ASCII
                // gives bytes 65 and 66.
                bytes = s.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                // replaceFirst treats strings[0] as a regular expression and charsetName as the
                // replacement, which puts the rejected name into the message.
                throw new EvalException(strings[1].replaceFirst(strings[0], charsetName), 1);
            }
        } else {
            bytes = ByteCodec.encode(s, -1, Encoding.DEFAULT, false);
        }

        // Each byte becomes one int, so the array length equals the encoded byte count.
        int[] values = ByteCodec.toValues(bytes);
        Variant result = new Variant(new ValueArray(values));

        // The counter is advanced only while Node.enabled is set; StringDecoder.getContent reads
        // it to choose its path.
        if (Node.enabled) {
            StringDecoder.decodeCount = ++i;
        }

        return result;
    }
}
