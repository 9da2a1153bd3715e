/*
 * Models an array value in the expression model. It holds a ValueNode[] in the inherited value
 * field, together with an element class and a nesting depth. When there are no elements, the field
 * holds the EmptyMarker class object instead of an array. Most constructors go through
 * createValues, which sorts each element into a kind, settles on one element type, and converts
 * elements in place where needed. Only when that succeeds does it store the array, the depth, the
 * optional flag and the parent links. Accessors compare value with EmptyMarker.class before
 * casting it to ValueNode[]. Int arrays whose elements all lie in 0..255 at depth 1 can be
 * rendered as a ByteCodec-encoded string.
 */
package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.generic.codec.ByteCodec;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import java.util.HashMap;

public class ValueArray extends ValueNode {

    /**
     * Element class. createValues sets it, or a constructor supplies it directly; the no-arg
     * constructor uses DefaultMarker.class, and it stays null until one of these assigns it.
     */
    private Class<?> elementType = null;
    /**
     * Nesting level, where 1 means a flat array. createValues adds the depth of the nested arrays,
     * so an array of two depth-1 arrays gets depth 2.
     */
    private int depth = 0;
    /**
     * Set by createValues to true when at least one element was an EmptyMarker or DefaultMarker;
     * isReference reports this flag.
     */
    private boolean optional = false;
    /**
     * Text table filled once at class load and read by index for superclass arguments and error
     * messages.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // Each entry is run through decode before any constructor can read the table.
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR scrambling of the string table.
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the character position modulo 5, so index 7 uses the mask of
            // case 2. XOR with the same mask restores the input, so applying this twice returns
            // the starting text.
            switch (i % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * A null array gives an empty array of the given type at depth 1. Otherwise createValues
     * checks the elements against elementType and converts them where possible, throwing
     * EvalException when the two cannot be reconciled.
     */
    public ValueArray(final ValueNode[] value, final Class<?> elementType) throws EvalException {
        super(strings[2], strings[0], strings[1]);
        if (value != null) {
            this.value = createValues(value, elementType);
        } else {
            this.elementType = elementType;
            this.depth = 1;
            this.value = EmptyMarker.class;
        }
    }

    /**
     * No expected type is given, so createValues infers the element type purely from the elements.
     */
    public ValueArray(final ValueNode[] values) throws EvalException {
        super(strings[2], strings[0], strings[1]);
        this.value = createValues (values, null);
    }

    /**
     * Each int must lie in 0..255: {1, 300} throws at index 1 before createValues runs. An empty
     * int array reaches the all-empty branch, where resolveType(DefaultMarker, IntValue) yields
     * IntValue, giving a zero-length array of depth 1.
     */
    public ValueArray(final int[] values) throws EvalException {
        super(strings[2], strings[0], strings[1]);
        ValueNode [] nodes = new ValueNode[values.length];
        for (int i = 0; i < values.length; i++) {
            if (values[i] > -1 && values[i] < 256) {
                nodes[i] = new IntValue(values[i]);
            } else {
                throw new EvalException(strings[10], 1);
            }
        }
        value = createValues(nodes, IntValue.class);
    }

    /**
     * Builds an empty typed array. A depth below 1 is raised to 1, so passing 0 gives depth 1.
     */
    public ValueArray(final Class<?> elementType, final int depth) {
        super(strings[2], strings[0], strings[1]);
        this.elementType  = elementType;
        this.depth = depth;
        if (depth < 1) {
            this.depth = 1;
        }
        this.value = EmptyMarker.class;
    }
    
    public ValueArray() {
        super(strings[2], strings[11], strings[1]);
        this.elementType = DefaultMarker.class;
        this.depth = 1;
    }

    @Override
    public boolean isReference() {
        // True only after createValues has seen an empty or default element.
        return optional;
    }

    public int getDepth() {
        return depth;
    }

    public Class<?> getElementType() {
        return this.elementType;
    }

    /**
     * Returns null for an empty array. Otherwise it returns the stored array object itself, so
     * writing to the result changes this node.
     */
    public ValueNode[] getValues() {
        if (value.equals(EmptyMarker.class)) {
            return null;
        }
        return (ValueNode[]) value;
    }

    public boolean isEmpty() {
        if (value.equals(EmptyMarker.class)) {
            return true;
        }
        return false;
    }

    public int size() {
        if (value.equals(EmptyMarker.class)) {
            return 0;
        } else {
            return ((ValueNode[]) value).length;
        }
    }
    
    /**
     * Expects every element to be an IntValue; each long is narrowed to int by the cast. An empty
     * array gives a zero-length result rather than null.
     */
    public int [] toIntArray() {
    	
    	if (!value.equals(EmptyMarker.class)) {
    		int[] result = new int[getValues().length];
    		for (int i = 0; i < result.length; i++) {
				result[i] = (int)((IntValue) getValues()[i]).getLong();
			}
    		return result;
    	} else {
    		return new int [0];
    	}
    }
    
    public boolean isNested() {
        // Depth above 1 means the elements are arrays themselves.
        if (depth > 1) {
            return true;
        }
        return false;
    }

    /**
     * Valid only when isByteRange holds. The result is a table prefix followed by the upper-cased
     * ByteCodec encoding of the element bytes; any other array throws EvalException.
     */
    public String toEncodedString () throws EvalException {
        if (isByteRange()) { 
            return new StringBuilder(strings[9]).append(ByteCodec.encode(ByteCodec.toBytes(this.toIntArray()))
                                                                 .toUpperCase()).toString();
        } else {
            throw new EvalException(strings[8], 1);
        }
    }
    
    public boolean isByteRange() {
        // Requires IntValue elements at depth 1, with every value in 0..255. An empty array of
        // that type passes, because size is 0 and the loop is skipped.
        if (IntValue.class.equals(getElementType()) && getDepth() == 1) {
            for (int i = 0; i < size(); i++) {
                try {
                    long val = ((IntValue) (getValues())[i]).getLong();
                    if (val < 0 || ((IntValue) (getValues())[i]).getLong() > 255) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Replaces the element at the given index when the new node has the same class as the old one.
     */
    public void setValue(final ValueNode valueNode, final int at) {
        // An index out of range or a class mismatch leaves the array unchanged without any error.
        // An empty array has size 0, so every call is ignored.
        if (at < size() && at >= 0 && valueNode.getClass().equals(((ValueNode[]) value)[at].getClass())) {
                ((ValueNode[]) value)[at] = valueNode;
        }
    }
    
    public ValueNode getValue(final int at) {
        // Unlike getValueAt, an index out of range yields null rather than an exception.
        if (at < size() && at >= 0) {
            return ((ValueNode[]) value)[at];
        }
        return null;
    }

    @Override
    public boolean matches(final ValueNode operand) {
        try {
            boolean result = true;
            // The operand is resolved first. Only a ValueArray, or a DeferredValue compared
            // through its target array, can match.
            ValueNode matchTarget = resolve(operand);
            if (matchTarget.getClass().equals(ValueArray.class) || matchTarget.getClass().equals(DeferredValue.class)) {
                // The lengths must be equal before any element is compared; this test is written
                // separately for each of the two operand classes.
                if ((!matchTarget.getClass().equals(ValueArray.class) 
                    || this.getValues().length == ((ValueArray)matchTarget).getValues().length)
                    && (!matchTarget.getClass().equals(DeferredValue.class)
                    || this.getValues().length == ((DeferredValue) matchTarget).getTarget().getValues().length)) {
                    ValueNode[] targetArray = null;
                    targetArray = matchTarget.getClass().equals(DeferredValue.class) ? ((DeferredValue) matchTarget)
                        .getTarget().getValues() : ((ValueArray) matchTarget).getValues();
                    // The loop condition turns false once one element fails, so comparison stops
                    // at the first mismatch.
                    for (int i = 0; result ? i < getValues().length : false; i++) {
                        result = getValues()[i].matches(targetArray[i]);
                    }
                    return result;
                }
            }
        } catch(EvalException e) {
            // A resolution failure is reported as no match instead of being thrown.
            return false;
        }
        return false;
    }

    @Override
    public Variant getContent() throws EvalException {
        // An empty array maps to a new EmptyMarker, which createValues counts as an empty element.
        if (EmptyMarker.class.equals(value)) {
            return new Variant(new EmptyMarker());
        } else {
            // Each element is replaced by the value of its own content. The copy is then rebuilt
            // through the two-argument constructor with this element type, so createValues checks
            // it again.
            ValueNode[] contents = new ValueNode[this.size()];
            for (int i = 0; i < this.size(); i++) {
                contents[i] = this.getValues()[i].getContent().getValue();
            }
            return new Variant(new ValueArray(contents, this.elementType));
        }
    }
    
    @Override
    public Variant getAlternate() {
        if (EmptyMarker.class.equals(value)) {
            return new Variant(new EmptyMarker());
        } else {
            // Wraps this node itself, not a copy.
            return new Variant(this);
        }
    }
    
    private ValueNode[] createValues(ValueNode[] values, Class<?> elementType) throws EvalException {
        
        // finalCheck decides at the end whether the state is stored or EvalException is thrown.
        // The counters record how many elements of each kind were seen.
        boolean finalCheck = true;
        boolean numericElements = true;
        boolean nestedArrayElements = true;
        boolean emptyElements = false;
        
        HashMap<Class<?>, Object> typeMap = new HashMap<Class<?>, Object>(); 
        int nested = 0;
        int defaultCount = 0;
        int scalarCount = 0;
        int arrayCount = 0;
        int numericCount = 0;
        int resolveCount = 0;
        int booleanCount = 0;
        int stringCount = 0;
        int emptyCount = 0;
        boolean inconsitentDimension = false;
        // contents holds one Variant per element for classification, while values may have entries
        // replaced in place. Because value ends up holding this same array, the caller's array is
        // the one kept.
        Variant[] contents = new Variant[values.length];
        Class<?> inputType = elementType;
        for(int i = 0; i < values.length; i++) {
            if ((values[i] instanceof ReferenceMarker)) {
                // An indirect reference keeps its unresolved alternate. A direct reference is
                // resolved, and the element is swapped for its concrete value.
                if (values[i].isReference()) { // indirect ref.
                    contents[i] = values[i].getAlternate();
                } else { // direct concrete ref.
                    contents[i] = values[i].getContent();
                    values[i] = contents[i].getValue();
                }
            } else {
                    contents[i] = values[i].getAlternate();
            }
            // check the element type.
            if (contents[i].getValue() instanceof ValueArray) {
                // nestedArrayElements stays true only while every nested array is byte-range.
                // typeMap keys collect the distinct nested element types. The first nested depth
                // is recorded, and any later differing depth marks the dimensions inconsistent.
                arrayCount ++;
                nestedArrayElements = (nestedArrayElements && (((ValueArray)contents[i].getValue())).isByteRange());
                typeMap.put(((ValueArray)contents[i].getValue()).getElementType(),
                            ((ValueArray)contents[i].getValue()).getElementType());
                if (nested == 0) {
                    nested = ((ValueArray)contents[i].getValue()).getDepth();
                } else if ((nested != ((ValueArray)contents[i].getValue()).getDepth()) 
                            && !inconsitentDimension) {
                    inconsitentDimension = true;
                }
            } else if (contents[i].getValue() instanceof DeferredValue) {
                resolveCount ++;
                // numericElements stays true only while every deferred element is resolvable.
                numericElements = (numericElements && ((DeferredValue) contents[i].getValue())
                    .isResolvable());
            } else if (contents[i].getValue() instanceof EmptyMarker) {
                // An empty element that was itself a ValueArray sets emptyElements, so the depth
                // grows by one even when no nested array holds elements.
                emptyCount ++;
                if (values[i] instanceof ValueArray) {
                    emptyElements = true;
                }
            } else if (contents[i].getValue() instanceof DefaultMarker) {
                // A DefaultMarker counts as empty but does not affect depth.
                emptyCount ++;
            } else if (contents[i].getValue() instanceof IntValue) {
                numericCount ++;
                scalarCount ++;
            } else if (contents[i].getValue() instanceof StringValue) {
                stringCount ++;
                scalarCount ++;
            } else if (contents[i].getValue() instanceof BooleanValue) {
                booleanCount ++;
                scalarCount ++;
            } else if (contents[i].getValue() instanceof DefaultValue) {
                defaultCount ++;
                scalarCount ++;
            } else {
                // An element of any other kind stops construction, with its label appended to the
                // message.
                throw new EvalException(strings[5] + contents[i].getValue().getLabel(), 1);
            }
            
        }
        
        if (arrayCount > 0) { // arrays present.
            if (inconsitentDimension){
                throw new EvalException(strings[3], 1);
            }
            // This branch handles the case where every element is either an array or empty.
            if (arrayCount + emptyCount == values.length) { // array and empty.
                // DefaultMarker is removed first so that untyped empty arrays do not count as a
                // separate kind. If that was the only kind present, it becomes the type.
                Class<?> defaultType = (Class<?>) typeMap.remove(DefaultMarker.class);
                if (typeMap.isEmpty() && defaultType != null) {
                    elementType = resolveType(defaultType, inputType);
                } else if (typeMap.size() == 1) { // same type
                        elementType = resolveType(typeMap.keySet().iterator().next(), inputType);
                    
                } else if (typeMap.size() == 2) { // two kinds of initialized arrays
                    // Mixed int and deferred nested arrays are unified to int. For {{1,2},
                    // deferred-typed array}, the second array's elements are converted to
                    // IntValue.
                    if (typeMap.containsKey(IntValue.class) && typeMap.containsKey(DeferredValue.class)) {
                        for (int i = 0; i < values.length; i++) {
                            if (values[i] instanceof ValueArray 
                                && ((ValueArray) values[i]).getElementType().equals(DeferredValue.class)) {
                                applyTypeTo(((ValueArray) values[i]), IntValue.class);
                            }
                        }
                        elementType = resolveType(IntValue.class, inputType);
                    } else if (typeMap.containsKey(StringValue.class)) {
                        for (int i = 0; i < values.length; i++) {
                            if (values[i] instanceof ValueArray 
                                && ((ValueArray) values[i]).getElementType().equals(DeferredValue.class)) {
                                applyTypeTo(((ValueArray) values[i]), StringValue.class);
                            }
                        }
                        elementType = resolveType(StringValue.class, inputType);
                    } else {
                        // Any other pair of kinds is rejected.
                        finalCheck = false;
                    }
                } else if (typeMap.size() > 2) { // more than two element types.
                    if (typeMap.containsKey(StringValue.class)) {
                        for (int i = 0; i < values.length; i++) {
                            if (values[i] instanceof ValueArray 
                                && ((ValueArray) values[i]).getElementType().equals(DeferredValue.class)) {
                                applyTypeTo(((ValueArray) values[i]), StringValue.class);
                            }
                        }
                        elementType = resolveType(StringValue.class, inputType);
                    }
                } else {
                    finalCheck = false;
                }
            } else {
                // Arrays mixed with deferred or empty elements, where every nested array is
                // byte-range, are handled here.
                if (arrayCount + emptyCount + resolveCount == values.length && nestedArrayElements) { // array and bytes.
                    if (inputType == null || inputType == IntValue.class) {
                        for (int i = 0; i < values.length; i++) {
                            // Deferred elements that are not references are replaced by their
                            // target arrays.
                            if (contents[i].getValue() instanceof DeferredValue && !(values[i] instanceof ReferenceMarker)) {
                                values[i] = (((DeferredValue)contents[i].getValue()).getTarget());
                            } 
                        }
                        elementType = resolveType(IntValue.class, inputType);
                    } else if (inputType == DeferredValue.class) {
                        for (int i = 0; i < values.length; i++) {
                            if (contents[i].getValue() instanceof ValueArray 
                                && !(values[i] instanceof ReferenceMarker)) {
                                // With a deferred expected type, each byte-range nested array
                                // becomes a DeferredValue over its encoded string. elementType
                                // keeps the DeferredValue input here.
                                values[i] = (new DeferredValue(((ValueArray) contents[i].getValue()).toEncodedString()));
                            } 
                        }
                    } else {
                        finalCheck = false;
                    }
                    
                } else { // strings or byte arrays and initialized nested arrays.
                    // This branch covers the same mix as above, but with some nested array outside
                    // the byte range.
                    if (arrayCount + emptyCount + resolveCount == values.length) { // all arrays/deferred
                        if (inputType == null || inputType == IntValue.class) {
                            for (int i = 0; i < values.length; i++) {
                                if (contents[i].getValue() instanceof DeferredValue && !(values[i] instanceof ReferenceMarker)) {
                                    values[i] = (((DeferredValue)contents[i].getValue()).getTarget());
                                } 
                            }
                            elementType = resolveType(IntValue.class, inputType);
                        } else {
                            finalCheck = false;
                        }
                    } else if (stringCount > 0 && nestedArrayElements){ // byte arrays mixed with strings
                        if (inputType == null || inputType == StringValue.class) {
                            applyType(values, contents, StringValue.class);
                            elementType = StringValue.class;
                        } else {
                            finalCheck = false;
                        }
                    } else {
                        // Any other mix of arrays and scalars is an error.
                        throw new EvalException(strings[3], 1);
                    }
                }
                
            }
        } else if (resolveCount > 0) { // deferred values, maybe mixed with others
            // Only deferred and empty elements are present. With no expected type, the array
            // becomes DeferredValue-typed. A DeferredValue expectation leaves it as is, a
            // StringValue expectation converts to strings, and anything else is rejected.
            if (emptyCount + resolveCount == values.length) { // only dependent initializers
                if (inputType == null) {
                    elementType = DeferredValue.class;
                } else if (inputType != DeferredValue.class) {
                    if (inputType == StringValue.class) {
                        applyType(values, contents, StringValue.class);
                        elementType = StringValue.class;
                    } else {
                        finalCheck = false;
                    }
                }
            } else if (resolveCount + numericCount + emptyCount == values.length && numericElements) {
                if (inputType == null || inputType == IntValue.class) {
                        applyType(values, contents, IntValue.class);
                        elementType = IntValue.class;
                } else if (inputType == StringValue.class) {
                    applyType(values, contents, StringValue.class);
                    elementType = StringValue.class;
                } else {
                    finalCheck = false;
                }
            } else if (booleanCount + emptyCount == values.length) {
                if (inputType == null || inputType == BooleanValue.class) { // dependent expression of booleans
                    applyType(values, contents, BooleanValue.class);
                    elementType = BooleanValue.class;
                } else {
                    finalCheck = false;
                }
            } else if (defaultCount + emptyCount == values.length) {
                if (inputType == null || inputType == DefaultValue.class) {
                    applyType(values, contents, DefaultValue.class);
                    elementType = DefaultValue.class;
                } else {
                    finalCheck = false;
                }
            } else {
                // The fallback converts everything to strings, but only when a string element
                // exists and the expected type allows it.
                if (stringCount > 0 && (inputType == null || inputType == StringValue.class)) {
                    applyType(values, contents, StringValue.class);
                    elementType = StringValue.class;
                } else {
                    finalCheck = false;
                }
            }
        } else {
            // This includes a zero-length input, where 0 equals values.length.
            if (emptyCount == values.length) { // all empty
                elementType = resolveType(DefaultMarker.class, inputType);
            } else if (booleanCount + emptyCount == values.length) {
                if (inputType == null) {
                    elementType = BooleanValue.class;
                } else if (inputType == StringValue.class) {
                    applyType(values, contents, StringValue.class);
                } else if (inputType != BooleanValue.class) {
                    finalCheck = false;
                }
            } else if (defaultCount + emptyCount == values.length) {
                if (inputType == null) {
                    elementType = DefaultValue.class;
                } else if (inputType == StringValue.class) {
                    applyType(values, contents, StringValue.class);
                } else if (inputType != DefaultValue.class) {
                    finalCheck = false;
                }
            } else {
                if (numericCount + emptyCount == values.length) {
                    if (inputType == null) {
                        elementType = IntValue.class;
                    } else if (inputType == StringValue.class) {
                        applyType(values, contents, StringValue.class);
                    } else if (inputType != IntValue.class) {
                        finalCheck = false;
                    }
                } else {
                    // This condition uses OR, so {1, true} with no expected type becomes two
                    // StringValues of type StringValue.
                    if (stringCount > 0 || inputType == null || inputType == StringValue.class) {
                        applyType(values, contents, StringValue.class);
                        elementType = StringValue.class;
                    } else {
                        finalCheck = false;
                    }
                }
            }
        }
        // State changes only here, on success. The depth is 1 plus the nested depth, or plus 1 if
        // an empty array was an element; for example, two depth-1 arrays give depth 2. Each
        // element's parent is then set to this node.
        if (finalCheck) {
            depth = 1;
            depth += (nested > 0) ? nested : (emptyElements ? 1 : 0);
            optional = (emptyCount > 0);
            value = values;
            this.elementType = elementType;
            for (ValueNode val : (ValueNode[]) value) {
                val.setParent(this);
            }
        } else {
            // On failure nothing is stored here, though applyType may already have replaced
            // entries in the caller's array.
            throw new EvalException(strings[4], 1);
        }
        return (ValueNode[]) value;
    }
    
    private Class<?> resolveType(Class<?> elementType, Class<?> inputType) throws EvalException {
        // When no type is expected, or the expected type is DefaultMarker, the detected type is
        // used.
        if (inputType != null && !inputType.equals(DefaultMarker.class)) {
            // A StringValue expectation always wins, and IntValue or DeferredValue expectations
            // are returned whatever was detected. A BooleanValue expectation is accepted only for
            // boolean elements; any other expectation throws EvalException.
            if (inputType.equals(StringValue.class)) {
                return inputType;
            } else if ((inputType.equals(IntValue.class) || inputType.equals(DeferredValue.class))) {
                if (elementType.equals(IntValue.class) || elementType.equals(DeferredValue.class)) {
                    return inputType;
                } else {
                   return inputType;
                }
            } else if (inputType.equals(BooleanValue.class) && elementType.equals(BooleanValue.class)) {
                return inputType;
            } else {
                throw new EvalException(strings[4], 1);
            }
        }
        return elementType;
    }
    private void applyType(final ValueNode[] values, final Variant[] content, final Class<?> targetType) throws EvalException {
        for (int i = 0; i < values.length; i++) {
            // DefaultMarker contents and reference elements are left untouched. Other elements are
            // rebuilt from their content Variant through asText, asLong or asBoolean.
            if (!(content[i].getValue() instanceof DefaultMarker) && !(values[i] instanceof ReferenceMarker)) {
                if (StringValue.class.equals(targetType)) {
                    values[i] = new StringValue(content[i].asText());
                }
                if (IntValue.class.equals(targetType)) {
                    values[i] = new IntValue(content[i].asLong());
                }
                if (BooleanValue.class.equals(targetType)) {
                    values[i] = new BooleanValue(content[i].asBoolean());
                }
            }
        }
    }

    private void applyTypeTo(final ValueArray values, final Class<?> targetType) throws EvalException {
        // toArray returns the nested array's stored array, so replacements land inside that nested
        // array.
        ValueNode[] vals = values.toArray();
        for (int i = 0; i < vals.length; i++) {
            if (!(vals[i] instanceof DefaultMarker) && !(vals[i] instanceof ReferenceMarker)) {
                if (StringValue.class.equals(targetType)) {
                    if (!(vals[i] instanceof StringValue)) {
                        vals[i] = new StringValue(new Variant(vals[i]).asText());
                    }
                }
                if (IntValue.class.equals(targetType)) {
                    // For int and boolean targets, string elements are kept as they are.
                    if (!(vals[i] instanceof StringValue)) {
                        vals[i] = new IntValue(new Variant(vals[i]).asLong());
                    }
                }
                if (BooleanValue.class.equals(targetType) && !(vals[i] instanceof StringValue)) {
                    vals[i] = new BooleanValue(new Variant(vals[i]).asBoolean());
                    
                }
            }
        }
    }
    
    public Variant getValueAt(final int at) throws EvalException {
        if (at < size() && at >= 0) {
            return getValues()[at].getContent();
        } else {
            // The message is built from a table entry, with its placeholder entry replaced by the
            // requested index.
            throw new EvalException(strings[7].replaceFirst(strings[6], at + ""), 1);
        }
    }
    
    @Override
    public ValueNode[] toArray() {
        // Check isEmpty first, because when value holds the EmptyMarker class this cast cannot
        // succeed.
        return (ValueNode[])value;
    }

    @Override
    public String toString() {
        if (EmptyMarker.class.equals(value)) {
            return new EmptyMarker().toString();
        } else {
            // A byte-range array is shown encoded when its element type is deferred or when it is
            // not nested inside another array. If encoding throws, rendering falls back to listing
            // the elements in order.
            if (isByteRange() && (getElementType().equals(DeferredValue.class) || !(getParent() instanceof ValueArray))) {
               try {
                return toEncodedString();
            } catch (EvalException e) {
            }
            }
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < size(); i++) {
                if (i != 0) {
                    sb.append("");
                }
                sb.append(this.toArray()[i].toString());
            }
            sb.append("");
            return sb.toString();
        }
    }
}
