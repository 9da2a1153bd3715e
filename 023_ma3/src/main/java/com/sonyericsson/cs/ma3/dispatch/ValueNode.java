/*
 * Adds a label and a comparable value to Node; matches compares two value nodes after resolve
 * turns a DefaultMarker reference into the literal the token factory parses from its reference
 * name. The static mode field is read by the child loops in Node and LeafNode to decide whether
 * they check the bound before each step.
 */
package com.sonyericsson.cs.ma3.dispatch;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;

public abstract class ValueNode extends Node {
    private static final String MESSAGE_PREFIX;
    private final String label;
    public static int mode;
    protected Object value;

    public ValueNode(String name, String kind, String label) {
        super(name, kind);
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * A plain value flattens to itself alone; LeafNode overrides this to return its children.
     */
    public ValueNode[] toArray() {
        return new ValueNode[]{this};
    }

    /**
     * The factory is asked twice for the same name and the second result is returned; a null
     * result throws EvalException with MESSAGE_PREFIX plus this node's kind and code 1.
     */
    protected ValueNode resolve(ValueNode node) throws EvalException {
        if (node instanceof DefaultMarker) {
            if (getContext().parseLiteral(((DefaultMarker) node).getReferenceName()) != null) {
                return getContext().parseLiteral(((DefaultMarker) node).getReferenceName());
            }
            throw new EvalException(MESSAGE_PREFIX + getKind(), 1);
        }
        return node;
    }

    /**
     * Needs the exact same runtime class, so a subclass instance never matches its superclass; an
     * unresolvable reference gives false instead of an exception.
     */
    public boolean matches(ValueNode node) {
        try {
            node = resolve(node);
            if (node.getClass().equals(getClass())) {
                if (this.value.equals(node.value)) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (EvalException e) {
            return false;
        }
    }

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean decode = length == 1;
        while (decode || index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
            decode = false;
        }
        MESSAGE_PREFIX = new String(chars).intern();
    }

    @Override
    public String toString() {
        return "";
    }
}
