/*
 * A value node whose children form its payload: it reports no content or alternate of its own,
 * tests whether every child slot is empty, and flattens its children into a ValueNode array.
 * Children live in the growing array kept by Node, and the label passed up is a static string
 * built once when the class loads.
 */
package com.sonyericsson.cs.ma3.dispatch;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;

public class LeafNode extends ValueNode {
    private static final String LABEL;

    public LeafNode(String name, String kind) {
        super(name, kind, LABEL);
    }

    /**
     * Delegates to Node.addChild, which grows the child array by one slot per call and, unlike
     * setChild, does not set the child's parent.
     */
    public void appendChild(Node child) {
        addChild(child);
    }

    public Node childAt(int i) {
        return getChild(i);
    }

    @Override
    public Variant getContent() {
        return null;
    }

    @Override
    public Variant getAlternate() {
        return null;
    }

    /**
     * With mode 0 the bound is checked before each index, so this returns false at the first
     * non-null child and true when every child is null or there are none.
     */
    public boolean isFull() {
        int i = 0;
        boolean useHostThrowFlag = ValueNode.mode == 0;
        loop0:
        while (true) {
            if (useHostThrowFlag) {
                if (i < getChildren().length) {
                    useHostThrowFlag = false;
                } else {
                    break loop0;
                }
            }
            if (childAt(i) == null) {
                i++;
                useHostThrowFlag = true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * With mode 0 each pass tests the bound, then copies child i, cast to ValueNode, into the same
     * slot; children [a, b] give a new array [a, b], and a child that is not a ValueNode raises
     * ClassCastException.
     */
    @Override
    public ValueNode[] toArray() {
        int mode = ValueNode.mode;
        ValueNode[] array = new ValueNode[getChildren().length];
        int i = 0;
        boolean useHostThrowFlag = mode == 0;
        while (true) {
            Node[] source;
            if (useHostThrowFlag) {
                if (i < getChildren().length) {
                    useHostThrowFlag = false;
                    continue;
                }
                source = array;
                if (mode == 0) {
                    return array;
                }
            } else {
                source = getChildren();
            }
            array[i] = (ValueNode) source[i];
            i++;
            useHostThrowFlag = true;
        }
    }

    static {
        // Each character is XORed with one of five keys picked by its index modulo 5, and the
        // result is interned into LABEL.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean decode = length == 1;
        while (decode || index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
            decode = false;
        }
        LABEL = new String(chars).intern();
    }
}
