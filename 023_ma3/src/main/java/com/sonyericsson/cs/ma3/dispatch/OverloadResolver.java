/*
 * Chooses an overload for a call node and builds its result node from the argument children it
 * holds. Subclasses call setRange to size the child array, register candidate signatures with
 * addCandidate or appendCandidate, and take arguments through bindArguments or setFirstArgument.
 * getAlternate then runs resolveOverload, which requires every child to be present, tries the
 * candidates in insertion order and instantiates the first one's result type that fits. Error
 * messages come from the static stringTable, where entry 1 is the pattern that the kind or
 * argument names replace. isBetterThan ranks nodes by the groups in Definitions.PRIORITY_GROUPS.
 */
package com.sonyericsson.cs.ma3.dispatch;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.core.expression.value.model.NamedValue;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.script.expression.proto.Definitions;
import com.sonyericsson.cs.ma3.a.b.proto.TokenFactory;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

import java.util.Vector;

public abstract class OverloadResolver extends Node {
	/**
	 * Each SIG array is one row of accepted argument types; a match needs the argument's type to
	 * equal one entry exactly, so subclasses of a listed type do not match.
	 */
	public static final Class<?>[] SIG_F = new Class[] {IntValue.class};
	public static final Class<?>[] SIG_G = new Class[] {StringValue.class};
	public static final Class<?>[] SIG_B = new Class[] {BooleanValue.class};
	public static final Class<?>[] SIG_A = new Class[] {ValueArray.class};
	public static final Class<?>[] SIG_E = new Class[] {EmptyMarker.class};
	public static final Class<?>[] SIG_D = new Class[] {DeferredValue.class};
	public static final Class<?>[] SIG_AD = new Class[] {DefaultValue.class};
	public static final Class<?>[] SIG_AB = new Class[] {NamedValue.class};
	public static final Class<?>[] SIG_F_ARG = new Class[] {IntValue.class};
	public static final Class<?>[] SIG_G_ARG = new Class[] {StringValue.class};
	public static final Class<?>[] SIG_B_ARG = new Class[] {BooleanValue.class};
	public static final Class<?>[] SIG_GB = new Class[] {StringValue.class, BooleanValue.class};
	public static final Class<?>[] SIG_GF = new Class[] {StringValue.class, IntValue.class};
	public static final Class<?>[] SIG_EG = new Class[] {EmptyMarker.class, StringValue.class};
	public static final Class<?>[] SIG_AD_ARG = new Class[] {ValueArray.class, DeferredValue.class};
	public static final Class<?>[] SIG_FD = new Class[] {IntValue.class, DeferredValue.class};
	public static final Class<?>[] SIG_GD = new Class[] {StringValue.class, DeferredValue.class};
	public static final Class<?>[] SIG_GA = new Class[] {StringValue.class, ValueArray.class};
	public static final Class<?>[] SIG_GBF = new Class[] {StringValue.class, BooleanValue.class, IntValue.class};
	public static final Class<?>[] SIG_GBFDAE = new Class[] {StringValue.class, BooleanValue.class, IntValue.class, DeferredValue.class, ValueArray.class, EmptyMarker.class};
	// Names the builtin functions use for the signatures above.
	public static final Class<?>[] SIG_TEXT = SIG_GD;
	public static final Class<?>[] SIG_STRING = SIG_G;
	public static final Class<?>[] SIG_INTEGER = SIG_F;
	public static final Class<?>[] SIG_COLLECTION = SIG_A;
	public static final Class<?>[] SIG_BYTES = SIG_AD_ARG;
	public static final Class<?>[] SIG_CHARSET = SIG_EG;
	public static final Class<?>[] SIG_ANY = SIG_GBFDAE;
	public static final Class<?>[] SIG_RESOURCE = SIG_AD;

	// Each candidate holds rows of accepted argument types; the last row holds the result type.
	protected Vector<Class<?>[][]> candidates = new Vector<Class<?>[][]>();

	/**
	 * Children from startIndex onward are arguments, and setRange allocates startIndex + count
	 * children in total.
	 */
	protected int startIndex;
	protected int count;
	protected Variant currentSlot;
	/**
	 * Filled by prepareArguments with one content value per argument child, offset by startIndex,
	 * with slotTypes holding each value's type at the same index.
	 */
	protected Variant[] slots;
	protected Class<?> returnType;
	protected Class<?>[] slotTypes;

	public OverloadResolver(String name, String kind) {
		super(name, kind);
	}

	@Override
	public Variant getAlternate() throws EvalException {
		// Resolution reruns on every call, so each call builds a new result node.
		return new Variant(resolveOverload(getContext()));
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getCount() {
		return count;
	}

	public void bindArguments(Node argument) throws EvalException {
		if(argument instanceof LeafNode) {
			// A list argument must supply exactly count values; for example, with count 2, a list
			// of three children fails here and a list of one fails at the next check.
			if(argument.getChildren().length > getCount()) {
				String message = stringTable[7].replaceFirst(stringTable[1], getKind());
				throw new EvalException(message, 1);
			}
			if(argument.getChildren().length < getCount()) {
				String message = stringTable[6].replaceFirst(stringTable[1], getKind());
				throw new EvalException(message, 1);
			}
			for(int i = 0; i < argument.getChildren().length; i++) {
				setChild(argument.getChildren()[i], getStartIndex() + i);
			}
		}
		else {
			// A non-list argument fills only the first argument slot, and any other slots stay as
			// they are.
			setChild(argument, getStartIndex());
		}
	}

	public Node collectArguments() {
		if(getCount() > 1) {
			// For several arguments a new list is built on each call, so the null branch of
			// isResultEmpty can only be reached when count is 0 or 1.
			LeafNode list = new LeafNode(stringTable[8], stringTable[8]);
			for(int i = getStartIndex(); i < getChildren().length; i++) {
				list.addChild(getChild(i));
			}
			return list;
		}
		else {
			return getChild(startIndex);
		}
	}

	public void setFirstArgument(Node argument) throws EvalException {
		// Position 0 takes a single node only; a list here is rejected with message 0.
		if(argument instanceof LeafNode) {
			String message = stringTable[0].replaceFirst(stringTable[1], getKind());
			throw new EvalException(message, 1);
		}
		setChild(argument, 0);
	}

	public boolean isResultEmpty() {
		Node node = collectArguments();
		if(node instanceof LeafNode) return ((LeafNode)node).isFull();
		else if(node == null) return true;
		return false;		
	}

	protected void setRange(int startIndex, int count) {
		this.startIndex = startIndex;
		this.count = count;
		// The child array size must cover the whole argument range so that setChild at startIndex
		// + i stays in bounds.
		allocateChildren(startIndex + count);
	}

	protected void setLength(int count) {
		// Keeps the current startIndex and reallocates children for the new count.
		setRange(startIndex, count);
	}

	protected void prepareArguments() throws EvalException {
		this.slots = new Variant[count];
		this.slotTypes = new Class<?>[count];
		// Reads from startIndex to the end of the children, so the children must not outnumber
		// startIndex + count or the slots array overflows.
		for(int i = startIndex; i < getChildren().length; i++) {
			slots[i - startIndex] = getChild(i).getContent();
			slotTypes[i - startIndex] = slots[i - startIndex].getType();
		}
	}

	public boolean isFullyResolved() {
		for(int i = 0; i < getChildren().length; i++) {
			if(getChild(i) == null) return false;
		}
		return true;
	}

	protected void clearCandidates() {
		candidates.clear();
	}
				
	protected void addCandidate(Class<?> type) {
		// A candidate with only the result row; resolveOverload then checks every child against
		// that same row.
		Class<?>[][] variant = new Class<?>[][] {new Class<?>[] {type}};
		candidates.add(variant);
	}

	protected void addCandidate(Class<?>[] req, Class<?> type) {
		Class<?>[][] variant = new Class<?>[][] {req, new Class<?>[] {type}};
		candidates.add(variant);
	}

	protected void addCandidate(Class<?>[] req1, Class<?>[] req2, Class<?> type) {
		Class<?>[][] variant = new Class<?>[][] {req1, req2, new Class<?>[] {type}};
		candidates.add(variant);
	}

	protected void appendCandidate(Class<?>[][] overload, Class<?> append) {	
		// Copies the row references of the given overload into a longer array and adds a final
		// result row, so the given array is left as it was and a new candidate is added.
		Class<?>[][] newOverload = new Class<?>[overload.length + 1][0];
		for(int i = 0; i < newOverload.length - 1; i++) {
			newOverload[i] = overload[i];
		}
		newOverload[newOverload.length - 1] = new Class<?>[] {append};
		candidates.add(newOverload);
	}

	// Picks the first candidate whose argument rows match the children and creates its result node.
	private ValueNode resolveOverload(TokenFactory factory) throws EvalException {

		// Throws on the first missing child, so the matching below can call getChild without a
		// null check.
		checkAllPresent();
		String argString = "";
		for(Class<?>[][] candidate: candidates) {
			Class<?> resultType = null;
			switch(candidate.length) {
			// An empty candidate has no result row and aborts resolution instead of being skipped.
			case 0:
				String msg = stringTable[5].replaceFirst(stringTable[1], getKind());
				throw new EvalException(msg, 1);
			case 1:
				resultType = candidate[0][0];
				break;
			case 2:
				resultType = candidate[1][0];
				break;
			default:
				// Every case takes the first entry of the last row; for lengths 1 and 2 the last
				// index is 0 and 1.
				resultType = candidate[candidate.length - 1][0];
				break;
			}
			// With three or more rows, row i constrains child i alone; for example, rows
			// {StringValue}, {IntValue}, {IntValue} need child 0 to be a string and child 1 an
			// integer, and children past the last argument row go unchecked.
			if(candidate.length >= 3) {
				boolean match = true;
				for(int i = 0; i < candidate.length - 1; i++) {
					match = match && matchesAt(candidate[i], i);
				}
				if(match) {
					return instantiate(resultType);
				}
			}
			else if(matchesAll(candidate[0])) {
				return instantiate(resultType);
			}
		}
		for(int i = 0; i < getChildren().length; i++) {
			argString += "" + getChild(i).getAlternate().getName();
		}
		// Drops the first character of the joined argument names before they are put into the
		// message.
		argString = "" + argString.substring(1) + "";

		String kind = getKind();
		String message = stringTable[4].replaceFirst(stringTable[1], kind);
		// The second replaceFirst fills the next match of the pattern after the kind has taken the
		// first.
		message = message.replaceFirst(stringTable[1], argString);
		throw new EvalException(message, 1);
	}

	private Class<?> unwrapType(Class<?> resultType) {
		// Only child 0 decides the array result: a nested array stays an array and a flat one
		// yields its element type.
		if(getChild(0) instanceof ValueArray) {
			if(((ValueArray)getChild(0)).isNested()) {
				resultType = ValueArray.class;
			}
			else {
				resultType = ((ValueArray)getChild(0)).getElementType();
			}						
		}
		return resultType;
	}

	private ValueNode instantiate(Class<?> resultType) throws EvalException {
		try {
			// For an integer result, asLong is called on every DeferredValue argument first, so a
			// failure there surfaces as its own EvalException.
			prepareSlot(resultType);
			if(resultType.equals(ValueArray.class)) {
				resultType = unwrapType(resultType);
			}
			// Any DefaultMarker argument overrides the chosen type and yields a DefaultMarker
			// node.
			if(hasDeferredType()) {
				return (ValueNode) newInstanceOf(DefaultMarker.class);
			}
			return (ValueNode) newInstanceOf(resultType);
		}
		catch(EvalException e) {
			// Rethrown unchanged so the general handler below does not replace its message.
			throw e;
		}
		catch(Exception e) {
			// Reflection or cast failures become message 3, naming the type, which is the
			// unwrapped type if unwrapType already ran.
			String message = stringTable[3].replaceFirst(stringTable[1], resultType.getName());
			throw new EvalException(message, 1);
		}
	}

	// A DefaultMarker argument matches any accepted type.
	private boolean matchesAt(Class<?>[] typeVariants, int argumentIndex) throws EvalException {
		for(Class<?> accepted: typeVariants) {
			// getAlternate is called again for each accepted type, so a row of n types can
			// evaluate the child n times.
			if(getChild(argumentIndex).getAlternate().getType().equals(accepted)) return true;
		}
		if(getChild(argumentIndex).getAlternate().getType().equals(DefaultMarker.class)) {
			return true;
		}
		return false;
	}

	private boolean matchesAll(Class<?>[] typeVariants) throws EvalException {
		boolean allPresentOfType = true;
		for(int i = 0; i < getChildren().length; i++) {
			// With no children this returns true, so the first one- or two-row candidate wins.
			allPresentOfType = allPresentOfType && matchesAt(typeVariants, i);
		}
		return allPresentOfType;
	}

	public boolean checkAllPresent() throws EvalException {
		for(int i = 0; i < getChildren().length; i++) {
			if(getChild(i) == null) {
				String message = stringTable[2].replaceFirst(stringTable[1], getKind());
				throw new EvalException(message, 1);
			}
		}
		// Returns false whenever it does not throw.
		return false;
	}

	private void prepareSlot(Class<?> resultType) throws EvalException {
		if(resultType.equals(IntValue.class)) {
			for(int i = 0; i < getChildren().length; i++) {
				if(getChild(i).getAlternate().getType() == DeferredValue.class) {
					getChild(i).getAlternate().asLong();
				}
			}
		}
	}

	/**
	 * Tests for DefaultMarker, the same type instantiate and matchesAt treat specially.
	 */
	public boolean hasDeferredType() throws EvalException {
		for(int i = 0; i < getChildren().length; i++) {
			if(getChild(i).getAlternate().getType() == DefaultMarker.class) return true; 
		}
		return false;
	}

	public boolean isBetterThan(Node node) {
		int priority = priorityOf(node.getName()); 
		// A strictly smaller group number wins; this node in group 0 (priority 1) beats one in
		// group 2 (priority 3), and two names in no group (both MAX_VALUE) compare as not better.
		if(priorityOf(getName()) < priority) return true;
		return false;
	}

	// One-based index of the group containing the name, or Integer.MAX_VALUE if none does.
	private int priorityOf(String classNodeName) {
		for(int priority = 0; priority < Definitions.PRIORITY_GROUPS.length; priority++) {
			String[] set = Definitions.PRIORITY_GROUPS[priority];
			for(int j = 0; j < set.length; j++) {
				// If a name appears in several groups, the earliest group gives its priority.
				if(set[j].equals(classNodeName)) return priority + 1;
			}
		}
		return 0x7FFFFFFF;
	}

	private static final String[] stringTable;
	static {
		// Message templates indexed by the constants used above; index 1 is the pattern each
		// replaceFirst looks for.
		stringTable = new String[] {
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

	// Stored strings are XOR-ed with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles by position, so characters 0, 5, 10 and so on share one key, and the
			// output has the same length as the input.
			switch(i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning means equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
