package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.core.expression.value.model.ResourceValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Specification of a single variable: its name, type expression and current value.
 */
public class ExpressionSpec {

    private boolean checked;
    private String name;
    private ValueNode value;
    private String expression;
    private ValueNode[] arguments;
    private int kind;

    /** Variable kind of a value without an integer range. */
    public static final int KIND_REF = 1;
    /** Variable kind of a signed 8 bit integer value. */
    public static final int KIND_I8 = 2;
    /** Variable kind of a signed 16 bit integer value. */
    public static final int KIND_I16 = 3;
    /** Variable kind of a signed 32 bit integer value. */
    public static final int KIND_I32 = 4;
    /** Variable kind of an unsigned 8 bit integer value. */
    public static final int KIND_U8 = 5;
    /** Variable kind of an unsigned 16 bit integer value. */
    public static final int KIND_U16 = 6;
    /** Variable kind of an unsigned 32 bit integer value. */
    public static final int KIND_U32 = 7;

    private static final Pattern NAME_PATTERN;
    private static final Pattern EXPRESSION_PATTERN;
    private static final Pattern INDEX_PATTERN;
    private static final HashMap<String, ScopeBinding> TYPES;

    private static final HashSet<String> RESERVED_NAMES;
    private static final String[] MESSAGES = {
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask("")),
        decode(unmask(""))
    };

    static {
        NAME_PATTERN = Pattern.compile(decode(unmask("")));
        EXPRESSION_PATTERN = Pattern.compile(decode(unmask("")));
        INDEX_PATTERN = Pattern.compile(decode(unmask("")));

        TYPES = new HashMap<String, ScopeBinding>();
        TYPES.put(decode(unmask("")), new ScopeBinding(new StringValue(""), KIND_REF));
        TYPES.put(decode(unmask("")), new ScopeBinding(new IntValue(0L), KIND_I8));
        TYPES.put(decode(unmask("")), new ScopeBinding(new IntValue(0L), KIND_I16));
        TYPES.put(decode(unmask("")), new ScopeBinding(new IntValue(0L), KIND_I32));
        TYPES.put(decode(unmask("")), new ScopeBinding(new IntValue(0L), KIND_U8));
        TYPES.put(decode(unmask("")), new ScopeBinding(new IntValue(0L), KIND_U16));
        TYPES.put(decode(unmask("")), new ScopeBinding(new IntValue(0L), KIND_U32));
        TYPES.put(decode(unmask("")), new ScopeBinding(new BooleanValue(false), KIND_REF));
        TYPES.put(decode(unmask("")), new ScopeBinding(new ResourceValue(), KIND_REF));
        TYPES.put(decode(unmask("")), new ScopeBinding(new DefaultValue(), KIND_REF));

        RESERVED_NAMES = new HashSet<String>();
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
        RESERVED_NAMES.add(decode(unmask("")));
    }

    /**
     * Creates a specification and parses its expression.
     * 
     * @param name The name of the variable
     * @param expression The expression syntax of the variable
     * @param isChecked True if the variable should default to being included
     * 
     * @throws EvalException With kind 2 if the specified name is not valid or reserved.
     * With kind 3 if the expression can not be parsed.
     */
    public ExpressionSpec(String name, String expression, boolean isChecked) throws EvalException {
        if (RESERVED_NAMES.contains(name)) {
            throw new EvalException(new StringBuilder(MESSAGES[9]).append(name).toString(), 2);
        } else if (!NAME_PATTERN.matcher(name).matches()) {
            throw new EvalException(new StringBuilder(MESSAGES[8]).append(name).toString(), 2);
        }
        this.checked = isChecked;
        this.name = name;
        this.expression = expression;
        ScopeBinding binding = parse(this.expression);
        this.value = binding.scope;
        this.kind = binding.index;
    }

    /**
     * Returns true if the variable is checked by default.
     * 
     * @return true if the variable is checked by default
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns the name of the variable represented by this specification.
     * 
     * @return The name of the variable represented by this specification
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the current value of the variable represented by this specification.
     * 
     * @return The current value of the variable represented by this specification
     */
    public ValueNode getValue() {
        return value;
    }

    /**
     * Returns the expression syntax of the variable represented by this specification.
     * 
     * @return The expression syntax of the variable represented by this specification
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Parse the expression again and replace the current value with the freshly built one. If this
     * fails, the current value is left untouched.
     */
    public void resolve() {
        try {
            this.value = parse(expression).scope;
        } catch (EvalException e) {
        }
    }

    /**
     * Check the specified element in the current value and collect any diagnostics discovered for
     * this specification alone.
     * 
     * @param node The node
     * @param index The index of the element to check.
     * 
     * @throws EvalException with kind 2 if the current value is not an array, with kind 1 if the
     * node is not suitable for the element
     */
    public void checkElement(ValueNode node, int index, Collection<Diagnostic> diagnostics,
            boolean allowDefaultValues, int maxArrayLength) throws EvalException {
        ValueNode parentNode = getValue();
        if (!(parentNode instanceof ValueArray)) {
            throw new EvalException(MESSAGES[7], 2);
        }

        visit(node,
                new ElementSlot(this, (ValueArray) parentNode, index),
                kind, maxArrayLength, diagnostics, allowDefaultValues, arguments.length - 2);
    }

    /**
     * Check the value for the specified node against the current value and collect discovered diagnostics.
     * 
     * @param node The value node to check
     * @param diagnostics Diagnosis accumulator
     * @param allowDefaultValues If default values are acceptable
     * @param maxArrayLength The max length of target arrays at the first level if applicable. -1 if
     * unspecified.
     * 
     * @throws EvalException With kind 1 if the node is not suitable for the value
     */
    public void checkAll(ValueNode node, Collection<Diagnostic> diagnostics,
            boolean allowDefaultValues, int maxArrayLength) throws EvalException {
        // Will either update the slot or throw EvalException in case of error
        visit(node, new VariableSlot(this), kind, maxArrayLength, diagnostics, allowDefaultValues, arguments.length - 1);
    }

    private void visit(ValueNode node, Slot slot, int kind, int maxArrayLength,
            Collection<Diagnostic> diagnostics, boolean allowDefaultValues, int depth) throws EvalException {
        Class<? extends ValueNode> targetClass = slot.getValue().getClass();
        Class<? extends ValueNode> nodeClass = node.getClass();
        if (allowDefaultValues && nodeClass == DefaultMarker.class) {
            return;
        }
        if (nodeClass == targetClass) {
            if (nodeClass == ValueArray.class) {
                ValueArray array = (ValueArray) node;
                ValueArray target = (ValueArray) slot.getValue();

                // Missing values count as an empty array when defaults are allowed
                ValueNode[] values = array.getValues();
                if (allowDefaultValues) {
                    if (values == null) {
                        values = new ValueNode[0];
                    }
                }

                int numValues = values.length, capacity;
                if (target.isEmpty()) {
                    // Unallocated target, allocate first, parent will be updated
                    ValueNode[] temp = new ValueNode[capacity = numValues];
                    for (int i = 0; i < temp.length; ++i) {
                        temp[i] = this.arguments[depth - 1];
                    }
                    target = new ValueArray(temp, array.getElementType());
                    slot.setValue(target);
                } else if (target.isByteRange() && array.isByteRange()) {
                    // Both are byte ranges: reallocate the target to the node's length
                    ValueNode[] temp = new ValueNode[capacity = numValues];
                    for (int i = 0; i < temp.length; ++i) {
                        temp[i] = this.arguments[depth - 1];
                    }
                    target = new ValueArray(temp, array.getElementType());
                    slot.setValue(target);
                } else {
                    capacity = target.getValues().length;
                }

                int allowedLength = Math.min(numValues, capacity);
                if (numValues != capacity) {
                    // Report the size mismatch and check the common part only
                    String message = MESSAGES[2].replaceFirst(MESSAGES[1], Integer.toString(numValues)).replaceFirst(MESSAGES[5], Integer.toString(capacity));
                    diagnostics.add(new Diagnostic(1, 2, message));
                }

                if (maxArrayLength != -1) {
                    allowedLength = Math.min(allowedLength, maxArrayLength);
                }

                ValueNode componentUpdate = depth == 1 ? null : this.arguments[depth - 1];
                ArraySlot slotArray = new ArraySlot(target.getValues(), componentUpdate);
                for (int i = 0; i < allowedLength; ++i) {
                    slotArray.setIndex(i);
                    visit(values[i], slotArray, kind, -1, diagnostics, allowDefaultValues, depth - 1);
                }
            } else if (targetClass == IntValue.class) {
                long l = ((IntValue) node).getLong();
                if (!fitsRange(l, kind)) {
                    throw new EvalException(new StringBuilder(MESSAGES[0]).append(l).toString(), 1);
                }
                slot.setValue(node);
            } else {
                slot.setValue(node);
            }
        } else if (targetClass == ResourceValue.class && nodeClass.getSuperclass() == ResourceValue.class) {
            slot.setValue(node);
        } else if (targetClass == StringValue.class) {
            slot.setValue(new StringValue(new Variant(node).asText()));
        } else if (nodeClass == DeferredValue.class && targetClass == IntValue.class) {
            slot.setValue(((DeferredValue) node).toIntValue());
        } else if (nodeClass == DeferredValue.class && targetClass == ValueArray.class) {
            visit(((DeferredValue) node).toArrayValue(), slot, kind, maxArrayLength, diagnostics, allowDefaultValues, depth);
        } else {
            throw new EvalException(MESSAGES[4], 1);
        }

        if (maxArrayLength != -1) {
            if (targetClass == StringValue.class) {
                String s = ((StringValue) slot.getValue()).getText();
                if (s.length() > maxArrayLength) {
                    // Update variable slot with truncated string
                    s = s.substring(0, maxArrayLength);
                    slot.setValue(new StringValue(s));
                }
                return;
            }
            if (targetClass != ValueArray.class) {
                // A length limit only applies to strings and arrays
                diagnostics.add(new Diagnostic(1, 4, MESSAGES[3]));
            }
        }
    }

    private static boolean fitsRange(long value, int kind) {
        switch (kind) {
        default:
        case KIND_REF:
            break;

        case KIND_I8:
            if (value < Byte.MIN_VALUE) {
                return false;
            }
            if (value > Byte.MAX_VALUE) {
                return false;
            }
            break;

        case KIND_I16:
            if (value < Short.MIN_VALUE) {
                return false;
            }
            if (value > Short.MAX_VALUE) {
                return false;
            }
            break;

        case KIND_I32:
            if (value < Integer.MIN_VALUE) {
                return false;
            }
            if (value > Integer.MAX_VALUE) {
                return false;
            }
            break;

        case KIND_U8:
            if (value < 0) {
                return false;
            }
            if (value > 0xff) {
                return false;
            }
            break;

        case KIND_U16:
            if (value < 0) {
                return false;
            }
            if (value > 0xffff) {
                return false;
            }
            break;

        case KIND_U32:
            if (value < 0) {
                return false;
            }
            if (value > 0xffffffffL) {
                return false;
            }
            break;
        }
        return true;
    }

    private ScopeBinding parse(String expr) throws EvalException {
        Matcher em = EXPRESSION_PATTERN.matcher(expr);
        if (em.matches()) {
            String typeSymbol = em.group(1);
            String indexing = em.group(2);
            if (indexing == null) {
                indexing = "";
            }
            ArrayList<Integer> index = new ArrayList<Integer>();
            Matcher im = INDEX_PATTERN.matcher(indexing);
            while (im.find()) {
                String numSymbol = im.group(1);
                index.add(Integer.valueOf(numSymbol == null ? -1 : Integer.parseInt(numSymbol)));
            }

            ScopeBinding binding = lookupType(typeSymbol);
            arguments = new ValueNode[index.size() + 1];
            ValueNode scope = buildValue(binding.scope, index, arguments);
            return new ScopeBinding(scope, binding.index);
        }
        throw new EvalException(new StringBuilder(MESSAGES[6]).append(expr).toString(), 3);
    }

    private static ValueNode buildValue(ValueNode scope, ArrayList<Integer> index, ValueNode[] arguments)
            throws EvalException {
        return buildValueAt(scope, index, index.size() - 1, arguments);
    }

    private static ValueNode buildValueAt(ValueNode scope, ArrayList<Integer> index, int idx, ValueNode[] arguments)
            throws EvalException {
        if (idx == -1) {
            arguments[0] = scope;
            return scope;
        }
        arguments[idx + 1] = new ValueArray(null, scope.getClass());
        ValueNode[] valueArray;
        Integer selectedIndex = index.get(idx);
        final int topIndex = selectedIndex.intValue();
        if (topIndex == -1) {
            valueArray = null;
            buildValueAt(scope, index, idx - 1, arguments);
        } else {
            valueArray = new ValueNode[topIndex];
            for (int i = 0; i < valueArray.length; ++i) {
                valueArray[i] = buildValueAt(scope, index, idx - 1, arguments);
            }
        }

        return new ValueArray(valueArray, scope.getClass());
    }

    private static ScopeBinding lookupType(String typeSymbol) throws EvalException {
        ScopeBinding bindings = TYPES.get(typeSymbol);
        if (bindings == null) {
            throw new EvalException(new StringBuilder(MESSAGES[6]).append(typeSymbol).toString(), 3);
        }
        return bindings;
    }

    /**
     * Returns true if variables may not take the name.
     * 
     * @param name The name to check
     * @return true if the name is reserved
     */
    public static boolean isReserved(String name) {
        return RESERVED_NAMES.contains(name);
    }

    static ValueNode[] getArguments(ExpressionSpec expr) {
        return expr.arguments;
    }

    static ValueNode getValueOf(ExpressionSpec expr) {
        return expr.value;
    }

    static void setValue(ExpressionSpec expr, ValueNode valueNode) {
        expr.value = valueNode;
    }

    // Only a single-character string gets its character masked
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        do {
            if (chars.length != 1) {
                return chars;
            }
        } while (chars.length == 0);
        chars[0] ^= 114;
        return chars;
    }

    private static String decode(char[] ca) {
        int i = 0;
        while (i < ca.length) {
            ca[i] ^= (char) ("\110\176\175\041\162".charAt(i % 5));
            ++i;
        }
        return new String(ca).intern();
    }
}
