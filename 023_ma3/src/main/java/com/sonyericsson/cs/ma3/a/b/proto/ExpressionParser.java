/*
 * Turns a flat vector of tokens into an expression tree and evaluates it through the root node.
 * The constructor hands the vector to buildTree, which consumes it from the front. buildNode
 * yields one operand, cutting out the contents of group tokens with collectUntilClose and building
 * them recursively. buildTree attaches operators and values around that operand by isBetterThan
 * priority and gathers separator-split items into a LeafNode. wrapAsNode puts non-value results
 * under ReferenceMarker parents, and each failure raised here is an EvalException whose text comes
 * from the static message table.
 */
package com.sonyericsson.cs.ma3.a.b.proto;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.LeafNode;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.OverloadResolver;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.ConstantOperator;
import com.sonyericsson.cs.ma3.operator.Operator;
import com.sonyericsson.cs.ma3.operator.node.FunctionOperator;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainC;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainA;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainB;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainE;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainH;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainF;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainD;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainG;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.ReferenceMarker;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;

import java.util.Vector;

public class ExpressionParser
{
    /**
     * Built once by the constructor; both evaluation methods only read it.
     */
    private Node root;

    /**
     * Consumes the caller's vector, since tokens are removed as they are read, so it is empty
     * after a successful build. Any exception other than EvalException, such as a failed cast
     * while building, becomes an EvalException with the generic message.
     */
    public ExpressionParser( Vector<Node> tokens ) throws EvalException
    {
        try {
            root = buildTree(tokens);
            // A top-level separated list is rejected, so root is never a LeafNode once
            // construction succeeds.
            if (root instanceof LeafNode) {
                throw new EvalException(strings[9], 1);
            }
        } catch (EvalException e) {
            // Rethrown unchanged so its specific message is not replaced by the generic one below.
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
        // The value from getAlternate is discarded; getContent is read only after that call has
        // run.
        root.getAlternate();
        return root.getContent();
    }

    /**
     * Removes tokens up to the one closing the already consumed opening token, keeping track of nesting.
     */
    private Vector<Node> collectUntilClose(Vector<Node> tokens, String opening) throws EvalException
    {
        Vector<Node> collected = new Vector<Node>();
        // Starts at 1 because the caller already removed the opening token; nested openings of the
        // same kind raise it and each closing token lowers it. With opening O and closing C, [x,
        // O, y, C, C, z] returns [x, O, y, C] and leaves [z], the final C being removed but not
        // returned.
        int depth = 1;
        String closing = "";
        if (opening.equals("")) {
            closing = "";
        }
        while (true) {
            if (tokens.isEmpty()) {
                // Input ran out before the matching close.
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
            // Null means no operand is left, and both buildTree and the ConstantOperator branch
            // can receive it.
            return null;
        }

        Node token = tokens.remove(0);

        // The recursive call means a constant operator takes exactly the next operand, itself
        // fully built, as its argument.
        if (token instanceof ConstantOperator) {
            ((ConstantOperator) token).bindArguments(buildNode(tokens));
            return wrapAsNode(token);
        }

        if (token instanceof PlainB) {
            return wrapAsNode(new EmptyMarker());
        }

        if (token instanceof PlainA) {
            // The group's tokens are cut out of the stream up to the matching close and built as a
            // separate tree.
            Node inner = buildTree(collectUntilClose(tokens, token.getKind()));

            if (inner instanceof LeafNode) {
                // A separated list is not allowed inside this kind of group.
                throw new EvalException(strings[7], 1);
            }

            FunctionOperator call = new FunctionOperator(strings[5], strings[5]);
            call.bindArguments(wrapAsNode(inner));

            // consecutive calls chain onto each other
            if (!tokens.isEmpty() && tokens.get(0) instanceof PlainA) {
                // The cast holds because this branch only returns FunctionOperator instances; the
                // following group is built recursively and receives this call as its first
                // argument.
                FunctionOperator next = (FunctionOperator) buildNode(tokens);
                next.setFirstArgument(call);
                return next;
            }

            return call;
        }

        if (token instanceof PlainC) {
            Node inner = buildTree(collectUntilClose(tokens, token.getKind()));

            // The cast in the second return holds because wrapAsNode returns a ReferenceMarker for
            // any node that is not a ValueNode.
            if (inner instanceof ValueNode) {
                return new ValueArray(((ValueNode) inner).toArray());
            }
            return new ValueArray(((ReferenceMarker) wrapAsNode(inner)).toArray());
        }

        if (token instanceof PlainE) {
            Node inner = buildTree(collectUntilClose(tokens, token.getKind()));

            // A list inside this group is returned unwrapped, so the group yields the list itself;
            // any other result is wrapped.
            if (inner instanceof LeafNode)
                return inner;
            return wrapAsNode(inner);
        }

        // All other tokens, operators included, pass through unchanged for buildTree to arrange;
        // PlainH, PlainF and PlainG tokens are rejected with their kind put into the message.
        if (!(token instanceof PlainH) && !(token instanceof PlainF) && !(token instanceof PlainG)) {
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
        // Created only when the first PlainD separator appears; after that, current holds the item
        // being built since the latest separator.
        LeafNode list = null;
        Node current = buildNode(tokens);
        while (!tokens.isEmpty()) {
            Node next = buildNode(tokens);
            if (next instanceof PlainD) {
                if (list == null) {
                    list = new LeafNode(strings[1], strings[1]);
                }
                list.appendChild(wrapAsNode(current));
                // Clearing next keeps the separator from reaching the ValueNode check below.
                next = null;
                current = buildNode(tokens);
            } else if (next instanceof Operator) {
                Operator operator = (Operator) next;

                // With a value on the left, the operator takes it and becomes the new top of the
                // tree.
                if (current instanceof ValueNode) {
                    operator.setFirstArgument(current);
                    current = operator;
                } else if (current instanceof Operator) {
                    Operator previous = (Operator) current;

                    // An operator that still lacks operands cannot be followed directly by another
                    // operator.
                    if (!previous.isFullyResolved()) {
                        String message = strings[2].replaceFirst(strings[0], current.getKind());
                        throw new EvalException(message, 1);
                    }

                    // When the new operator wins, current stays the previous operator and the new
                    // one is bound into it. Otherwise the new operator takes the whole previous
                    // tree as its first argument and becomes current, so operators that do not win
                    // group from the left.
                    if (((OverloadResolver) next).isBetterThan(current)) {
                        // the new operator binds tighter and takes over the previous operator's last operand
                        operator.setFirstArgument(previous.collectArguments());
                        if (((OverloadResolver) next).isResultEmpty()) {
                            // Read and bound at once when isResultEmpty holds; a null at the end
                            // of input is skipped.
                            Node operand = buildNode(tokens);
                            if (operand != null) {
                                operator.bindArguments(operand);
                            }
                        }
                        previous.bindArguments(operator);
                    } else {
                        operator.setFirstArgument(previous);
                        current = operator;
                    }
                } else {
                    throw new EvalException(describeConflict(current, next), 1);
                }
            }

            // Values are bound into the current operator; a value following a current that is not
            // an operator is an error.
            if (next instanceof ValueNode) {
                if (current instanceof Operator) {
                    ((Operator) current).bindArguments(next);
                } else {
                    throw new EvalException(describeConflict(current, next), 1);
                }
            }
        }

        if (list != null) {
            // The item after the last separator is appended before the list becomes the result.
            list.appendChild(wrapAsNode(current));
            current = list;
        }

        return current;
    }

    private String describeConflict(Node first, Node second)
    {
        // The two descriptions replace successive occurrences of the placeholder; replaceFirst
        // treats the placeholder as a regular expression and the inserted text as a replacement
        // pattern.
        return strings[3].replaceFirst(strings[0], describeToken(first)).replaceFirst(strings[0], describeToken(second));
    }

    private String describeToken(Node node)
    {
        // Follows last children down through nested markers so the message names the innermost
        // node's kind rather than a wrapper's.
        if (node instanceof ReferenceMarker) {
            return describeToken(((ReferenceMarker) node).getLastChild());
        } else {
            return node.getKind();
        }
    }

    /**
     * Filled once when the class loads; code uses entries only by index, with entry 0 serving as
     * the placeholder inside the other messages.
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
            // Each character is XORed with a key chosen by its position modulo 5; position 7, for
            // example, has remainder 2 and uses 114. XOR undoes itself, so applying this to plain
            // text produces the masked form.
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
        }
        return new String(chars).intern();
    }
}
