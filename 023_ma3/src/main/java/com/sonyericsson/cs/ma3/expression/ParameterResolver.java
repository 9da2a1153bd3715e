package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.generic.codec.ByteCodec;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.ma3.a.b.proto.ExpressionParser;
import com.sonyericsson.cs.ma3.a.b.proto.Tokenizer;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.model.resource.NamedResource;
import com.sonyericsson.cs.ma3.model.resource.Resource;
import com.sonyericsson.cs.ma3.model.resource.ResourceBase;
import com.sonyericsson.cs.ma3.model.resource.TypedResource;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.core.expression.value.model.NamedValue;
import com.sonyericsson.cs.ma3.core.expression.value.model.ResourceValue;
import com.sonyericsson.cs.ma3.core.expression.value.model.TypedValue;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.core.util.ArrayTypes;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Parameter handling for expressions. This class reports evaluation errors
 * as diagnostics inside a Result instead of throwing EvalExceptions. Scope is used for looking up
 * the variables and ExpressionSpec for their values.
 */
public class ParameterResolver {
    /**
     * Decoded string constants.
     */
    private static final String[] strings = {
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
                    decodeString(xorChars("")),
    };

    /**
     * The ByteArray "type name".
     */
    public static final String arrayByteTypeName = ArrayTypes.arrayOf(decodeString(xorChars("")));

    /**
     * The StringArray "type name".
     */
    public static final String arrayStringTypeName = ArrayTypes.arrayOf(strings[9]);

    public static Result resolveTypedArguments(Scope scope, String inSource, String[] names, boolean final_) {
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        try {
            Variant inVar = createAccessor(inSource, scope, result, final_);
            if (final_ && (inVar.getValue().getClass() == DefaultMarker.class || names == null)) {
                return new Result(toResultArray(result));
            }
            for (int loop = 0; loop < names.length; loop++) {
                String type = names[loop];
                try {
                    if (type.equals(strings[9])) {
                        return new StringResult(inVar.asText(), toResultArray(result));
                    } else if (type.equals(strings[22])) {
                        return new BooleanResult(inVar.asBoolean(), toResultArray(result));
                    } else if (type.equals(strings[23])) {
                        long number = inVar.asLong();
                        if ((number >= -123L)
                                    && (number <= 122L)) {
                            return new TimeResult(number, toResultArray(result));
                        } else {
                            throw new EvalException(strings[25] + number + strings[16], 1);
                        }
                    } else if (type.equals(strings[20])) {
                        long number = inVar.asLong();
                        if ((number >= (-(long) Integer.MAX_VALUE - 1L)) && (number <= Integer.MAX_VALUE)) {
                            return new LongResult(number, toResultArray(result));
                        } else {
                            throw new EvalException(strings[25] + number + strings[28], 1);
                        }
                    } else if (type.equals(strings[27])) {
                        inVar = createAccessor(inSource, scope, result, false);
                        long number = inVar.asLong();
                        if ((number >= 0L) && (number <= 4294967295L)) {
                            return new CountResult(number, toResultArray(result));
                        } else {
                            throw new EvalException(strings[25] + number + strings[21], 1);
                        }
                    } else if (type.equals(strings[19])) {
                        return new ValuesResult(inVar.asArray(), toResultArray(result));
                    } else if (type.equals(arrayByteTypeName)) {
                        ValueNode cont = inVar.getValue();
                        if (cont instanceof DeferredValue) {
                            cont = ((DeferredValue)cont).getTarget();
                        }
                        if (cont instanceof ValueArray && (!((ValueArray)cont).isEmpty())) {
                            if (final_) {
                                return new Result(toResultArray(result));
                            }
                            ValueNode[] nodes = ((ValueArray)cont).getValues();
                            byte[] bytes = new byte[nodes.length];
                            for (int i = 0; i < nodes.length; ++i) {
                                if (nodes[i] instanceof IntValue) {
                                    long value = ((IntValue)nodes[i]).longValue();
                                    if ((value < 0) || (value > 255L)) {
                                        throw new EvalException(strings[29], 1);
                                    }
                                    bytes[i] = ByteCodec.toByte((int)value);
                                } else {
                                    throw new EvalException(strings[29], 1);
                                }
                            }
                            return new ByteArrayResult(bytes, toResultArray(result));
                        } else if (cont instanceof ValueArray && ((ValueArray)cont).isByteRange()) {
                            return new ByteArrayResult(new byte[0], toResultArray(result));
                        } else if (cont instanceof ValueArray && ((ValueArray)cont).isEmpty()) {
                            throw new EvalException(strings[24], 1);
                        } else {
                            throw new EvalException(strings[17], 1);
                        }
                    } else if (type.equals(arrayStringTypeName)) {
                        ValueNode cont = inVar.getValue();
                        if (cont instanceof ValueArray) {
                            if (final_) {
                                return new Result(toResultArray(result));
                            }
                            if (((ValueArray)cont).isEmpty()) {
                                return new Result(toResultArray(result));
                            }
                            ValueNode[] nodes = ((ValueArray)cont).getValues();
                            String[] texts = new String[nodes.length];
                            for (int i = 0; i < nodes.length; i++) {
                                if (nodes[i] instanceof StringValue) {
                                    texts[i] = ((StringValue)nodes[i]).stringValue();
                                } else {
                                    throw new EvalException(strings[18], 1);
                                }
                            }
                            return new StringArrayResult(texts, toResultArray(result));
                        } else {
                            throw new EvalException(strings[17], 1);
                        }
                    }
                } catch (EvalException e) {
                    /* Try the next type name; if none matches, an error is reported below. */
                }
            }
            StringBuilder buf = new StringBuilder(100);
            for (int i = 0; i < names.length; ++i) {
                buf.append(names[i]);
                buf.append("");
            }
            buf.setLength(buf.length() - 1);
            result.add(new Diagnostic(2, 1, strings[26] + buf));
        } catch (EvalException e) {
            result.add(e.toStatus());
        }
        return new Result(toResultArray(result));
    }

    /**
     * Declares a member in the Scope chosen by the type and optionally checks an initial value
     * against it. A member that is already declared globally only gets the value assigned when the
     * type is 3.
     *
     * @param immediate The Scope the declaration starts from; its parent and grandparent hold the
     *        model and global members.
     * @param persistence The Scope used when evaluating the value.
     * @param expression The member name.
     * @param prefix The member prefix, a default is used for null.
     * @param type 1 for the immediate Scope, 2 for its parent and 3 for the grandparent.
     * @param description Flag passed on to the ExpressionSpec.
     * @param value The initial value, or null.
     * @param arrayIndex Passed on when checking the value.
     * @param deferred Final flag used when evaluating the value.
     * @return Result with any eventual errors.
     */
    public static Result registerMember(Scope immediate, Scope persistence, String expression, String prefix,
            int type, boolean description, Object value, int arrayIndex, boolean deferred) {
        String scope = prefix;
        if (scope == null) {
            scope = strings[9];
        }
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        try {
            Scope parent = immediate.getParent();
            Scope root = parent.getParent();
            if (root.lookup(expression) != null) {
                if (type == 3) {
                    if (value != null) {
                        return assignValue(immediate, persistence, expression, value, deferred);
                    } else {
                        return new Result(toResultArray(result));
                    }
                } else {
                    return new Result(new Diagnostic(2, 2, strings[8]
                                + expression));
                }
            }
            if (parent.lookup(expression) != null) {
                return new Result(new Diagnostic(2, 2, strings[6]
                            + expression));
            }
            if (immediate.lookup(expression) != null) {
                return new Result(new Diagnostic(2, 2, strings[5]
                            + expression));
            }
            ExpressionSpec spec = new ExpressionSpec(expression, scope, description);
            if (value != null) {
                Variant val = createAccessor(value, persistence, result, deferred);
                spec.checkAll(val.getValue(), result, deferred, arrayIndex);
            }
            switch (type) {
                case 1:
                    immediate.store(expression, spec);
                    break;
                case 2:
                    parent.store(expression, spec);
                    break;
                case 3:
                    root.store(expression, spec);
                    break;
                default:
                    throw new RuntimeException(strings[7] + type);
            }
        } catch (EvalException e) {
            result.add(e.toStatus());
        }
        return new Result(toResultArray(result));
    }

    /**
     * Assigns the value to the expression. The value can either be a String that is evaluated or a
     * <code>ResourceBase</code> that is converted.
     *
     * @param immediate The Scope the target is looked up and written in.
     * @param persistence The Scope used when evaluating the value.
     * @param expression The expression to assign to.
     * @param value The value to assign.
     * @param final_ Finalizer flag.
     * @return Result with any eventual errors.
     */
    public static Result assignValue(Scope immediate, Scope persistence, String expression, Object value, boolean final_) {
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        try {
            Object node = null;
            Variant assignMe = resolveValueTarget(immediate, expression, value, final_, result);
            if (assignMe == null) {
                assignMe = createAccessor(value, persistence, result, final_);
            }
            ValueNode assignValue = assignMe.getValue();
            applyValue(immediate, expression, assignValue, -1, result, final_);
        } catch (EvalException e) {
            result.add(e.toStatus());
        }
        return new Result(toResultArray(result));
    }

    /**
     * For a special value, creates a fresh element of the type the target array holds.
     *
     * @param immediate Scope used for the lookup.
     * @param expression The target expression, an optional [ ] suffix is ignored.
     * @param value Assignment value.
     * @param final_ Is assignment final.
     * @param result Any errors that should be reported.
     * @return The Variant for the new node, or null.
     * @throws EvalException On evaluation or scope errors.
     */
    private static Variant resolveValueTarget(Scope immediate, String expression, Object value, boolean final_,
            ArrayList<Diagnostic> result) throws EvalException {
        ValueNode assignMe = null;
        if (value instanceof String && value.equals(strings[1])) {
            assignMe = lookupElement(immediate, expression, final_, result);
            if (assignMe instanceof ValueArray) {
                try {
                    Class<?> type = ((ValueArray)assignMe).getElementType();
                    assignMe = (ValueNode) type.newInstance();
                } catch (InstantiationException e) {
                    /* The array node itself is kept. */
                } catch (IllegalAccessException e) {
                    /* Same here. */
                }
            }
        }
        Variant result2 = null;
        if (assignMe != null) {
            result2 = new Variant(assignMe);
        }
        return result2;
    }


    /**
     * Looks up the value node of an expression, an optional [ ] suffix is ignored.
     *
     * @param immediate Scope used for the lookup.
     * @param expression In which we search for [ ].
     * @param final_ Is assignment final.
     * @param result Any errors that should be reported.
     * @return The value node of the entry, or null.
     * @throws EvalException On scope or evaluation errors.
     */
    private static ValueNode lookupElement(Scope immediate, String expression, boolean final_,
            ArrayList<Diagnostic> result) throws EvalException {
        ValueNode assignMe = null;
        if (expression != null) {
            String component = expression;
            if (expression.indexOf('[') > -1 && expression.endsWith(String.valueOf(']'))) {
                component = expression.substring(0, expression.indexOf('['));
            }
            ExpressionSpec spec = findEntry(immediate, component, final_, result);
            if (spec != null) {
                assignMe = spec.getValue();
            }
        }
        return assignMe;
    }

    /**
     * Converts the resource and checks it against the entry of the expression.
     *
     * @param immediate The Scope the entry is looked up in.
     * @param persistence Not used.
     * @param expression The expression to assign to.
     * @param resource The resource to assign.
     * @param final_ Finalizer flag.
     * @return Result with any eventual errors.
     */
    public static Result assignTypedResource(Scope immediate, Scope persistence, String expression,
            TypedResource resource, boolean final_) {
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        try {
            ResourceValue model = convertSource(resource);
            ExpressionSpec spec = findEntry(immediate, expression, final_, result);
            if (spec != null) {
                spec.checkAll(model, result, final_, -1);
            }
        } catch (EvalException e) {
            result.add(e.toStatus());
        }
        return new Result(toResultArray(result));
    }

    /**
     * Checks if the name is accessible.
     *
     * @param immediate Expression Scope.
     * @param name Expression to check.
     * @param final_ Is assignment final.
     * @return Result with any eventual errors.
     */
    public static Result requireAccessible(Scope immediate, String name, boolean final_) {
        String source = name;
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        if (!source.equals(strings[1])) {
            try {
                int index = -1;
                boolean element = false;
                if (source.indexOf('[') > -1 && source.endsWith(String.valueOf(']'))) {
                    String rest = source.substring(source.indexOf('[') + 1, source.length() - 1);
                    Variant indexVector = createAccessor(rest, immediate, result, final_);
                    index = (int)indexVector.asLong();
                    source = source.substring(0, source.indexOf('['));
                    element = true;
                }
                ExpressionSpec sourceRef = findEntry(immediate, source, final_, result);
                if (!checkBounds(element, sourceRef, index, immediate, final_)) {
                    throw new EvalException(strings[0], 1);
                }
            } catch (EvalException e) {
                result.add(e.toStatus());
            }
        }
        return new Result(toResultArray(result));
    }

    /**
     * Checks if the name is readable.
     *
     * @param immediate Expression Scope.
     * @param name Expression to check.
     * @param final_ If assignment is final or not.
     * @return Result with any eventual errors.
     */
    public static Result requireReadable(Scope immediate, String name, boolean final_) {
        String source = name;
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        if (!source.equals(strings[1])) {
            try {
                int index = -1;
                boolean element = false;
                if (source.indexOf('[') > -1 && source.endsWith(String.valueOf(']'))) {
                    String rest = source.substring(source.indexOf('[') + 1, source.length() - 1);
                    Variant indexVector = createAccessor(rest, immediate, result, final_);
                    index = (int)indexVector.asLong();
                    source = source.substring(0, source.indexOf('['));
                    element = true;
                }
                ExpressionSpec sourceRef = findEntry(immediate, source, final_, result);
                if (!checkBounds(element, sourceRef, index, immediate, final_)) {
                    throw new EvalException(strings[0], 1);
                }
            } catch (EvalException e) {
                result.add(e.toStatus());
            }
        }
        return new Result(toResultArray(result));
    }

    /**
     * Checks the index against the entry and its declared bounds.
     *
     * @param scoped If an index was given.
     * @param spec The entry we should check.
     * @param index The offset into the entry.
     * @param immediate The Scope we're evaluating from.
     * @param final_ If the check is final one or not.
     * @return If the access is ok or not.
     * @throws EvalException On evaluation errors.
     */
    private static boolean checkBounds(boolean scoped, ExpressionSpec spec, int index, Scope immediate, boolean final_)
            throws EvalException {
        boolean element = false;
        if (spec != null && (spec.getValue() instanceof DefaultValue)) {
            if (!scoped) {
                element = true;
            } else {
                Object[] args = {""};
                throw new EvalException(MessageFormat.format(strings[4], args) + spec.getName(), 2);
            }
        }
        if (scoped && spec != null && (spec.getValue() instanceof ValueArray)) {
            String subject = spec.getExpression();
            if (subject.indexOf('[') > -1 && subject.endsWith(String.valueOf(']'))) {
                String rest = subject.substring(subject.indexOf('[') + 1, subject.length() - 1);
                Variant indexVector = createAccessor(rest, immediate, new ArrayList<Diagnostic>(), final_);
                int bounds = (int)indexVector.asLong();
                String component = subject.substring(0, subject.indexOf('['));
                if (((bounds - 1) < index) || (index < 0)) {
                    Object[] args = {index + ""};
                    throw new EvalException(MessageFormat.format(strings[2], args) + spec.getName(), 2);
                }
                if (component.equals(strings[3])) {
                    element = true;
                }
            }
        }
        return element;
    }

    /**
     * Assigns the bytes as a string value; if that fails, they are assigned as an array of
     * integer values instead.
     *
     * @param immediate The Scope where the assignment is done.
     * @param expression Expression to assign to.
     * @param value The bytes that should be set.
     * @param fixedSize Passed on to the assignment.
     * @param final_ If this is a final evaluation or not.
     * @return Any errors that happened.
     */
    public static Result setByteArray(Scope immediate, String expression, byte[] value, int fixedSize, boolean final_) {
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        ValueNode stringStore = new StringValue(ByteCodec.encode(value, Encodings.DEFAULT, false));
        applyValue(immediate, expression, stringStore, fixedSize, result, final_);
        Result status = new Result(toResultArray(result));
        if (status.hasFailure()) {
            ArrayList<Diagnostic> result2 = new ArrayList<Diagnostic>();
            ValueNode[] store = new ValueNode[value.length];
            for (int loop = 0; loop < store.length; loop++) {
                store[loop] = new IntValue(ByteCodec.toUnsigned(value[loop]));
            }
            try {
                ValueNode arrayStore = new ValueArray(store, IntValue.class);
                applyValue(immediate, expression, arrayStore, fixedSize, result2, final_);
            } catch (EvalException e) {
                result2.add(e.toStatus());
            }
            return new Result(toResultArray(result2));
        } else {
            return status;
        }
    }

    /**
     * Assigns the strings as an array of string values.
     *
     * @param immediate The Scope where the assignment is done.
     * @param expression Expression to assign to.
     * @param strArray The strings that should be set.
     * @param final_ If this is a final evaluation or not.
     * @return Any errors that happened.
     */
    public static Result setStringArray(Scope immediate, String expression, String[] strArray, boolean final_) {
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        ValueNode[] store = new ValueNode[strArray.length];
        for (int loop = 0; loop < store.length; loop++) {
            store[loop] = new StringValue(strArray[loop]);
        }
        try {
            ValueNode arrayStore = new ValueArray(store, StringValue.class);
            applyValue(immediate, expression, arrayStore, -1, result, final_);
        } catch (EvalException e) {
            result.add(e.toStatus());
        }
        return new Result(toResultArray(result));
    }

    /**
     * Single place where values are written to entries, either as a whole or to one element of an
     * array entry.
     *
     * @param immediate The Scope where this is done.
     * @param expression The expression that should be assigned to.
     * @param content The value to assign.
     * @param index Passed on when checking the value.
     * @param result The errors that has occurred.
     * @param final_ If this is the final assignment.
     */
    private static void applyValue(Scope immediate, String expression, ValueNode content, int index,
            Collection<Diagnostic> result, boolean final_) {
        try {
            String source = expression;
            boolean element = false;
            int offset = -1;
            if (source.indexOf('[') > -1 && source.endsWith(String.valueOf(']'))) {
                element = true;
                source = expression.substring(0, expression.indexOf('['));
            }
            ExpressionSpec sourceRef = findEntry(immediate, source, final_, result);
            if (sourceRef != null) {
                if (element) {
                    if (!(sourceRef.getValue() instanceof ValueArray)) {
                        throw new EvalException(strings[12] + source, 2);
                    }
                    String rest =
                            expression.substring(expression.indexOf("") + 1, expression.length() - 1);
                    Variant indexVector = createAccessor(rest, immediate, new ArrayList<Diagnostic>(), final_);
                    offset = (int)indexVector.asLong();
                    int length = ((ValueArray)sourceRef.getValue()).size();
                    if (offset < 0 || length <= offset) {
                        Object[] args = {offset + ""};
                        throw new EvalException(MessageFormat.format(strings[2], args) + source, 2);
                    }
                }
                if (sourceRef.isChecked()) {
                    throw new EvalException(strings[11] + source, 2);
                }
                if (!element) {
                    try {
                        sourceRef.checkAll(content, result, final_, index);
                    } catch (ClassCastException e) {
                        throw new EvalException(strings[10] + source, 2);
                    }
                } else {
                    sourceRef.checkElement(content, offset, result, final_, index);
                }
            }
        } catch (EvalException e) {
            result.add(e.toStatus());
        }
    }

    /**
     * Looks up a reference and returns the ExpressionSpec the Scope maps the expression to.
     *
     * @param immediate Scope to search in.
     * @param source Expression to find.
     * @param final_ If true only the given Scope is searched, otherwise also its parent.
     * @param result Any errors that should be reported.
     * @return null or the ExpressionSpec pointed to by source.
     * @throws EvalException On scope errors.
     */
    private static ExpressionSpec findEntry(Scope immediate, String source, boolean final_,
            Collection<Diagnostic> result) throws EvalException {
        ExpressionSpec entry = immediate.lookup(source);
        if (entry == null) {
            if (final_) {
                result.add(new Diagnostic(1, 2, strings[15] + source));
                return null;
            } else {
                ExpressionSpec parent = immediate.getParent().lookup(source);
                if (parent == null) {
                    throw new EvalException(strings[14] + source, 2);
                }
                return parent;
            }
        }
        return entry;
    }

    /**
     * Returns the expression a certain scope maps to as a String.
     *
     * @param immediate The Scope where the operation is done.
     * @param var The expression to find.
     * @return The requested String, or null.
     */
    public static String getDescriptor(Scope immediate, String var) {
        String expr = null;
        try {
            ExpressionSpec spec = findEntry(immediate, var, true, new ArrayList<Diagnostic>());
            if (spec != null) {
                expr = spec.getExpression();
            }
        } catch (EvalException e) {
            /* null is returned. */
        }
        return expr;
    }

    /**
     * Checks if this expression Scope has the associated expression.
     *
     * @param immediate The Scope of the operation.
     * @param expression To check.
     * @return true if the expression exists, false if not.
     */
    public static boolean hasEntry(Scope immediate, String expression) {
        ExpressionSpec spec = null;
        try {
            spec = findEntry(immediate, expression, true, new ArrayList<Diagnostic>());
        } catch (EvalException e) {
            return false;
        }
        if (spec == null) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the entry of a member.
     *
     * @param immediate Current scope of the operation.
     * @param expression The name of the member.
     * @param final_ If true only the given Scope is searched.
     * @return The Status of this operation, if something was not found this is reported.
     */
    public static Result removeMember(Scope immediate, String expression, boolean final_) {
        ArrayList<Diagnostic> result = new ArrayList<Diagnostic>();
        try {
            ExpressionSpec spec = findEntry(immediate, expression, final_, result);
            if (spec != null) {
                spec.resolve();
            }
        } catch (EvalException e) {
            result.add(e.toStatus());
        }
        return new Result(toResultArray(result));
    }

    /**
     * Removes a member from the Scope, or from its parent when not final, and reports a member
     * that was not found.
     *
     * @param immediate Current Scope used for this operation.
     * @param instance The member name.
     * @param final_ If true only the given Scope is used.
     * @return The Status result for the part.
     */
    public static Result validateMember(Scope immediate, String instance, boolean final_) {
        boolean resolved = false;
        resolved = immediate.remove(instance);
        Diagnostic[] result = new Diagnostic[0];
        if (!resolved) {
            if (final_) {
                result = new Diagnostic[] {
                    new Diagnostic(1, 2, strings[15] + instance)
                };
            } else {
                resolved = immediate.getParent().remove(instance);
                if (!resolved) {
                    result = new Diagnostic[] {
                        new Diagnostic(2, 2, strings[14] + instance)
                    };
                }
            }
        }
        return new Result(result);
    }

    /**
     * Creates a Variant for a String expression or a supported resource.
     *
     * @param value The value to evaluate.
     * @param immediate The Scope to use in the evaluation.
     * @param result Any errors that were reported.
     * @param final_ If this is final evaluation or not.
     * @return The Variant for the evaluation result.
     * @throws EvalException On evaluation or type error types.
     */
    private static Variant createAccessor(Object value, Scope immediate, Collection<Diagnostic> result, boolean final_)
            throws EvalException {
        if (value instanceof String) {
            Tokenizer tokenizer =
                    new Tokenizer((String)value, result, immediate);
            ExpressionParser parser = new ExpressionParser(tokenizer.getTokens());
            return final_ ? parser.evaluate() : parser.evaluateResult();
        } else if (value instanceof ResourceBase) {
            ResourceValue model = convertSource((ResourceBase)value);
            return new Variant(model);
        } else {
            throw new EvalException(strings[13] + value.getClass().getName(), 2);
        }
    }

    /**
     * Converts the supported sub-classes of <code>ResourceBase</code> for use with the evaluation.
     *
     * @param value The object that should be translated to an eval resource.
     * @return The representation for the eval parser.
     * @throws EvalException On conversion/type error types.
     */
    private static ResourceValue convertSource(ResourceBase value) throws EvalException {
        if (value instanceof Resource) {
            return new DefaultValue((Resource)value);
        } else if (value instanceof NamedResource) {
            return new NamedValue((NamedResource)value);
        } else if (value instanceof TypedResource) {
            return new TypedValue();
        } else {
            throw new EvalException(strings[13] + value.getClass().getName(), 2);
        }
    }

    /**
     * Transforms a ArrayList into a array of Diagnostics.
     *
     * @param input The ArrayList to read.
     * @return The array with the Results in the ArrayList.
     */
    private static Diagnostic[] toResultArray(ArrayList<Diagnostic> input) {
        Diagnostic[] result = new Diagnostic[input.size()];
        input.toArray(result);
        return result;
    }

    /**
     * Splits a comma separated argument list, ignoring commas inside parentheses, braces and
     * quotes.
     */
    public static String[] splitArguments(String exp2) {
        if (exp2 == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>();
        int count = 0;
        int depth = 0;
        int bracedepth = 0;
        boolean quote2 = false;
        char quote = ' ';
        for (int loop = 0; loop < exp2.length(); loop++) {
            if (loop > 0) {
                quote = exp2.charAt(loop - 1);
            } else {
                quote = exp2.charAt(0);
            }
            if ((exp2.charAt(loop) == '(' && !quote2)) {
                depth++;
            } else if ((exp2.charAt(loop) == ')' && !quote2)) {
                depth--;
            } else if ((exp2.charAt(loop) == '{' && !quote2)) {
                bracedepth++;
            } else if ((exp2.charAt(loop) == '}' && !quote2)) {
                bracedepth--;
            } else if (exp2.charAt(loop) == '"') {
                if (quote == '\\') {
                    continue;
                }
                quote2 = !quote2;
            } else if (exp2.charAt(loop) == ',') {
                if (depth == 0 && bracedepth == 0 && !quote2) {
                    result.add(exp2.substring(count, loop));
                    count = loop + 1;
                    continue;
                }
            }
        }
        if (exp2.charAt(exp2.length() - 1) != ',') {
            result.add(exp2.substring(count, exp2.length()));
        } else {
            result.add("");
        }
        if (result.size() == 0) {
            return null;
        }
        String[] resVector = new String[result.size()];
        for (int loop = 0; loop < resVector.length; loop++) {
            resVector[loop] = result.get(loop);
        }
        return resVector;
    }

    /**
     * Flips the first character of a single character string.
     */
    private static char[] xorChars(String string) {
        char[] value = string.toCharArray();
        if (value.length == 1) {
            value[0] = (char) (value[0] ^ 0x29);
        }
        return value;
    }

    /**
     * XORs every character with a key that repeats every five characters.
     */
    private static String decodeString(char[] codepage) {
        for (int index = 0; index < codepage.length; ++index) {
            codepage[index] = (char) (codepage[index] ^ (index % 5 == 0 ? 99 : index % 5 == 1 ? 31 : index % 5 == 2 ? 1 : index % 5 == 3 ? 126 : 41));
        }
        return new String(codepage).intern();
    }
}
