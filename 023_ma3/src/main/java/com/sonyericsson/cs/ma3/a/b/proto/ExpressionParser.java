package com.sonyericsson.cs.ma3.a.b.proto;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.LeafNode;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.OverloadResolver;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.ConstantOperator;
import com.sonyericsson.cs.ma3.operator.Operator;
import com.sonyericsson.cs.ma3.operator.node.FunctionOperator;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.ArrayToken;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.CallToken;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.EmptyToken;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.GroupToken;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.MisplacedToken;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.OrphanToken;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.SeparatorToken;
import com.sonyericsson.cs.ma3.core.expression.node.operator.plain.StrayToken;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.ReferenceMarker;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;

import java.util.Vector;

public class ExpressionParser
{
    private Node root;

    public ExpressionParser( Vector<Node> tokens ) throws EvalException
    {
        try {
            root = buildTree(tokens);
            if (root instanceof LeafNode) {
                throw new EvalException(strings[9], 1);
            }
        } catch (EvalException e) {
            throw e;
        } catch (Exception e) {
            throw new EvalException(strings[9], 1);
        }
    }

    public Variant evaluate() throws EvalException
    {
        return root.getAlternate();
    }

    public Variant evaluateResult() throws EvalException
    {
        root.getAlternate();
        return root.getContent();
    }

    /**
     * Removes tokens up to the one closing the already consumed opening token, keeping track of nesting.
     */
    private Vector<Node> collectUntilClose(Vector<Node> tokens, String opening) throws EvalException
    {
        Vector<Node> collected = new Vector<Node>();
        int depth = 1;
        String closing = "";
        if (opening.equals("")) {
            closing = "";
        }
        while (true) {
            if (tokens.isEmpty()) {
                throw new EvalException(strings[8], 1);
            }
            Node token = tokens.remove(0);
            if (token.getKind().equals(closing)) {
                depth--;
                if (depth == 0)
                    return collected;
            } else if (token.getKind().equals(opening)) {
                depth++;
            }
            collected.add(token);
        }
    }

    private Node buildNode(Vector<Node> tokens) throws EvalException
    {
        if (tokens.isEmpty()) {
            return null;
        }

        Node token = tokens.remove(0);

        if (token instanceof ConstantOperator) {
            ((ConstantOperator) token).addChild(buildNode(tokens));
            return wrapAsNode(token);
        }

        if (token instanceof EmptyToken) {
            return wrapAsNode(new EmptyMarker());
        }

        if (token instanceof CallToken) {
            Node inner = buildTree(collectUntilClose(tokens, token.getKind()));

            if (inner instanceof LeafNode) {
                throw new EvalException(strings[7], 1);
            }

            FunctionOperator call = new FunctionOperator(strings[5], strings[5]);
            call.addChild(wrapAsNode(inner));

            // consecutive calls chain onto each other
            if (!tokens.isEmpty() && tokens.get(0) instanceof CallToken) {
                FunctionOperator next = (FunctionOperator) buildNode(tokens);
                next.prependChild(call);
                return next;
            }

            return call;
        }

        if (token instanceof ArrayToken) {
            Node inner = buildTree(collectUntilClose(tokens, token.getKind()));

            if (inner instanceof ValueNode) {
                return new ValueArray(((ValueNode) inner).toArray());
            }
            return new ValueArray(((ReferenceMarker) wrapAsNode(inner)).toArray());
        }

        if (token instanceof GroupToken) {
            Node inner = buildTree(collectUntilClose(tokens, token.getKind()));

            if (inner instanceof LeafNode)
                return inner;
            return wrapAsNode(inner);
        }

        if (!(token instanceof MisplacedToken) && !(token instanceof OrphanToken) && !(token instanceof StrayToken)) {
            return token;
        }
        String message = strings[6].replaceFirst(strings[0], token.getKind());
        throw new EvalException(message, 1);
    }

    private Node wrapAsNode(Node node)
    {
        if (!(node instanceof ValueNode)) {
            ReferenceMarker marker = new ReferenceMarker(strings[4], strings[4]);

            marker.addChild(node);
            return marker;
        }
        return node;
    }

    private Node buildTree(Vector<Node> tokens) throws EvalException
    {
        LeafNode list = null;
        Node current = buildNode(tokens);
        while (!tokens.isEmpty()) {
            Node next = buildNode(tokens);
            if (next instanceof SeparatorToken) {
                if (list == null) {
                    list = new LeafNode(strings[1], strings[1]);
                }
                list.addChild(wrapAsNode(current));
                next = null;
                current = buildNode(tokens);
            } else if (next instanceof Operator) {
                Operator operator = (Operator) next;

                if (current instanceof ValueNode) {
                    operator.prependChild(current);
                    current = operator;
                } else if (current instanceof Operator) {
                    Operator previous = (Operator) current;

                    if (!previous.isComplete()) {
                        String message = strings[2].replaceFirst(strings[0], current.getKind());
                        throw new EvalException(message, 1);
                    }

                    if (((OverloadResolver) next).isBetterThan(current)) {
                        // the new operator binds tighter and takes over the previous operator's last operand
                        operator.prependChild(previous.getLastChild());
                        if (((OverloadResolver) next).consumesNextOperand()) {
                            Node operand = buildNode(tokens);
                            if (operand != null) {
                                operator.addChild(operand);
                            }
                        }
                        previous.addChild(operator);
                    } else {
                        operator.prependChild(previous);
                        current = operator;
                    }
                } else {
                    throw new EvalException(describeConflict(current, next), 1);
                }
            }

            if (next instanceof ValueNode) {
                if (current instanceof Operator) {
                    ((Operator) current).addChild(next);
                } else {
                    throw new EvalException(describeConflict(current, next), 1);
                }
            }
        }

        if (list != null) {
            list.addChild(wrapAsNode(current));
            current = list;
        }

        return current;
    }

    private String describeConflict(Node first, Node second)
    {
        return strings[3].replaceFirst(strings[0], describeToken(first)).replaceFirst(strings[0], describeToken(second));
    }

    private String describeToken(Node node)
    {
        if (node instanceof ReferenceMarker) {
            return describeToken(((ReferenceMarker) node).getLastChild());
        } else {
            return node.getKind();
        }
    }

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
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
