/*
 * Turns an operand holding byte values into a string. It decodes with the charset named by the
 * second operand or, when that operand is absent, the library's default encoding, and then passes
 * the text through the overridable transform hook. Accepted operands are a ValueArray, or a
 * DeferredValue whose target supplies the values; any other operand raises an EvalException built
 * from a static label table. The public counter decodeCount is shared with BytesEncoder, which
 * advances it, and getContent reads it before deciding whether to decode. NulTerminatedDecoder
 * changes only transform.
 */
package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function;

import com.sonyericsson.cs.generic.codec.ByteCodec;
import com.sonyericsson.cs.generic.text.Encoding;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

import java.io.UnsupportedEncodingException;

/**
 * Decodes one or more byte values to a string.
 *
 */
public class StringDecoder extends BaseOperator {
    /** Counter read by the operators to select their evaluation path. */
    public static int decodeCount;

    /**
     * Three interned message strings built once at class load: index 1 prefixes the
     * unsupported-operand message, index 0 is the unknown-charset template and index 2 is the
     * pattern replaced in that template.
     */
    private static final String[] labels;

    static {
        // Uses the same per-character XOR scheme as BytesEncoder, with keys 54, 123, 89, 84 and 93
        // chosen by position modulo 5; states -1, 0 and 1 fill slots 0, 1 and 2 in turn, and
        // labels is then published.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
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
                                mask = 54;
                                break;
                            case 1:
                                mask = 123;
                                break;
                            case 2:
                                mask = 89;
                                break;
                            case 3:
                                mask = 84;
                                break;
                            default:
                                mask = 93;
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
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            labels = decoded;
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
    public StringDecoder(String symbol, String name) {
        super(symbol, name);

        clearCandidates();
        // Replaces the inherited signatures with bytes plus an optional charset, yielding a
        // StringValue.
        addCandidate(SIG_BYTES, SIG_CHARSET, StringValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        // Read before prepareArguments; decoding goes ahead only when this value is zero at entry,
        // and otherwise the method ends in the EvalException below.
        int i = decodeCount;

        prepareArguments();
        ValueNode node = currentSlot.getValue();
        int[] values;
        found: {
            // A ValueArray supplies its values directly, while a DeferredValue is read through its
            // target; in both cases the values become an int array before decoding.
            if (node instanceof ValueArray) {
                values = ((ValueArray) node).toIntArray();
                if (i == 0) {
                    break found;
                }
                Node.enabled = !Node.enabled;
            }
            if (node instanceof DeferredValue) {
                values = ((DeferredValue) node).getTarget().toIntArray();
                if (i == 0) {
                    break found;
                }
            }
            // Reached for any other operand type, with the node's label appended to the message.
            throw new EvalException(labels[1] + node.getLabel(), 3);
        }

        String result = "";
        // An EmptyMarker in the first extra slot means there is no charset argument, so the
        // default-encoding branch runs.
        if (!slotTypes[0].equals(EmptyMarker.class)) {
            String charsetName = slots[0].asText();
            try {
                // ByteCodec.toBytes rebuilds the byte array from the int values before the
                // standard String charset constructor decodes it.
                result = new String(ByteCodec.toBytes(values), charsetName);
            } catch (UnsupportedEncodingException e) {
                 // replaceFirst puts the rejected charset name in place of the first match of
                 // labels[2] in the template.
                 throw new EvalException(labels[0].replaceFirst(labels[2], charsetName), 1);
            }
        } else {
            result = ByteCodec.decode(ByteCodec.toBytes(values), Encoding.DEFAULT, false);
        }

        return new Variant(new StringValue(transform(result)));

    }

    /**
     * Transformation of the result string, subclassable.
     * @param s the input string
     * @return the output
     */
    public String transform(String s) {
        // Returns its input unchanged, so the base operator yields the decoded text as is.
        return s;
    }
}
