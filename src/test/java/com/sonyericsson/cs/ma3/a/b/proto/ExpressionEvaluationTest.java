package com.sonyericsson.cs.ma3.a.b.proto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.a.b.b.c.a.compare.EqualityCheck;
import com.sonyericsson.cs.ma3.a.b.b.c.a.logic.BoolCombine;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainB;
import com.sonyericsson.cs.ma3.dispatch.LeafNode;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.expression.Scope;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.operator.arithmetic.AddOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.MultiplicativeOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.SubtractOperator;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.ContainsCheck;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.IndexOfFinder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.LengthFinder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.StringDecoder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.Substring;
import com.sonyericsson.cs.ma3.script.expression.proto.Definitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Script expressions: tokens as the registry's factories create them, parsed and evaluated.
 * The registry's own token patterns and operator names are hidden (empty), so the tokens are
 * made here with the factories; names "" select what the hidden names select.
 */
class ExpressionEvaluationTest {

    private final Scope scope = new Scope(new Scope(new Scope(null)));
    private final List<Diagnostic> diagnostics = new ArrayList<Diagnostic>();
    private final Vector<Node> tokens = new Vector<Node>();

    private ExpressionEvaluationTest add(Class<? extends Node> type, String label, String text) throws EvalException {
        Node previous = tokens.isEmpty() ? null : tokens.lastElement();
        tokens.add(new ComponentFactory("", type, label).createNode(text, previous, diagnostics, scope));
        return this;
    }

    private ExpressionEvaluationTest add(ValueNode value) {
        tokens.add(value);
        return this;
    }

    private Variant evaluate() throws EvalException {
        return new ExpressionParser(tokens).evaluateResult();
    }

    @Test
    void evaluatesArithmeticLeftToRightWithUnarySign() throws EvalException {
        // -2 * 3 + 10
        add(SubtractOperator.class, "", "-").add(IntValue.class, "", "2").add(MultiplicativeOperator.class, "", "*")
                .add(IntValue.class, "", "3").add(AddOperator.class, "", "+").add(IntValue.class, "", "10");
        ExpressionParser parser = new ExpressionParser(tokens);
        assertEquals(IntValue.class, parser.evaluate().getType());
        assertEquals(4L, parser.evaluateResult().asLong());
    }

    @Test
    void reportsARemainderByZeroAsAnEvaluationError() throws EvalException {
        // the hidden operator names are empty here, so a non-empty name takes the remainder branch
        add(IntValue.class, "", "7").add(MultiplicativeOperator.class, "%", "%").add(IntValue.class, "", "0");
        assertThrows(EvalException.class, () -> evaluate());
    }

    @Test
    void comparesAndCombines() throws EvalException {
        // 1 + 2 == 3
        add(IntValue.class, "", "1").add(AddOperator.class, "", "+").add(IntValue.class, "", "2")
                .add(EqualityCheck.class, "==", "==").add(IntValue.class, "", "3");
        assertTrue(evaluate().asBoolean());

        tokens.clear();
        add(BooleanValue.class, "", "true").add(BoolCombine.class, "", "&&").add(BooleanValue.class, "", "false");
        assertFalse(evaluate().asBoolean());
    }

    @Test
    void addsTextByConcatenation() throws EvalException {
        add(StringValue.class, "", "ab").add(AddOperator.class, "", "+").add(IntValue.class, "", "12");
        assertEquals("ab12", evaluate().asText());
    }

    @Test
    void rejectsOperandsOfTheWrongType() throws EvalException {
        add(StringValue.class, "text", "ab").add(SubtractOperator.class, "", "-").add(IntValue.class, "number", "1");
        assertThrows(EvalException.class, () -> new ExpressionParser(tokens).evaluate());
    }

    @Test
    void runsBuiltinFunctions() throws EvalException {
        add(StringValue.class, "", "hello").add(IndexOfFinder.class, "indexOf", ".indexOf").add(StringValue.class, "", "ll");
        assertEquals(2L, evaluate().asLong());

        tokens.clear();
        add(StringValue.class, "", "hello").add(LengthFinder.class, "length", ".length").add(PlainB.class, "", "()");
        assertEquals(5L, evaluate().asLong());

        tokens.clear();
        add(DeferredValue.class, "", "0x414243").add(StringDecoder.class, "string", ".string").add(PlainB.class, "", "()");
        assertEquals("ABC", evaluate().asText());
    }

    @Test
    void rejectsTextAsTheEndOfASubstring() throws EvalException {
        Substring substring = new Substring("", "substring");
        substring.setFirstArgument(new StringValue("text", "hello"));
        LeafNode arguments = new LeafNode("", "");
        arguments.appendChild(new IntValue("number", "1"));
        arguments.appendChild(new StringValue("text", "x"));
        substring.bindArguments(arguments);
        assertThrows(EvalException.class, () -> substring.getAlternate());
    }

    @Test
    void checksMembershipOfCollections() throws EvalException {
        add(new ValueArray(new ValueNode[] {new StringValue("a"), new StringValue("b")}))
                .add(ContainsCheck.class, "contains", ".contains").add(StringValue.class, "", "b");
        assertTrue(evaluate().asBoolean());

        tokens.clear();
        add(new ValueArray(new ValueNode[0])).add(ContainsCheck.class, "contains", ".contains")
                .add(StringValue.class, "", "b");
        assertFalse(evaluate().asBoolean());
    }

    @Test
    void turnsArraysIntoElements() throws EvalException {
        add(new ValueArray(new ValueNode[] {new IntValue(1), new IntValue(2)}));
        Variant[] elements = evaluate().asArray();
        assertEquals(2, elements.length);
        assertEquals(2L, elements[1].asLong());

        tokens.clear();
        add(new ValueArray(new ValueNode[0]));
        assertEquals(0, evaluate().asArray().length);
    }

    @Test
    void buildsAnArrayOfDefaultTypedArrays() throws EvalException {
        ValueArray nested = new ValueArray(new ValueNode[] {new ValueArray(), new ValueArray()});
        assertEquals(DefaultMarker.class, nested.getElementType());
        assertEquals(2, nested.getDepth());
    }

    @Test
    void givesTheBytesOfAHexLiteral() throws EvalException {
        assertArrayEquals(new byte[] {0x41, (byte) 0xC2}, new Variant(new DeferredValue("0x41C2")).asBytes());
    }

    @Test
    void tokenizesTextThroughTheRegistry() throws EvalException {
        // the registry's own patterns are hidden; these stand in for a quote, letters and ==
        assertTrue(Definitions.PRIORITY_GROUPS.length > 0); // built from the registry before it is swapped
        Vector<ComponentFactory> entries = ItemRegistry.getEntries();
        Vector<ComponentFactory> saved = new Vector<ComponentFactory>(entries);
        entries.clear();
        entries.add(new ComponentFactory("\"", StringValue.class, ""));
        entries.add(new ComponentFactory("==", EqualityCheck.class, "=="));
        entries.add(new ComponentFactory("[a-z]", StringValue.class, "letter"));
        try {
            Tokenizer tokenizer = new Tokenizer("\"ab\"==\"ab\"", diagnostics, scope);
            assertEquals(3, tokenizer.getTokens().size());
            assertTrue(new ExpressionParser(tokenizer.getTokens()).evaluateResult().asBoolean());
            assertThrows(EvalException.class, () -> new Tokenizer("\"ab", diagnostics, scope));
            assertThrows(EvalException.class, () -> new Tokenizer("ab?", diagnostics, scope));
        } finally {
            entries.clear();
            entries.addAll(saved);
        }
    }
}
