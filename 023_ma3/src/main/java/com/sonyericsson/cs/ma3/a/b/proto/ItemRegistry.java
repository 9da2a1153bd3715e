/*
 * Builds, when the class is first initialized, a fixed table that pairs string identifiers and
 * code strings with Node subclasses, and hands that table out through getEntries. The static block
 * computes each id and code by passing a literal through prepareChars and then decodeChars, and
 * adds the triple with addEntry. Each triple becomes one ComponentFactory appended to the shared
 * entries vector, so the table order is the order of the addEntry calls. The two helpers run in a
 * fixed order: prepareChars may mask a one-character input, then decodeChars XORs each character
 * with a position-dependent key and interns the result.
 */
package com.sonyericsson.cs.ma3.a.b.proto;

import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.a.b.b.c.counted.CountedBase;
import com.sonyericsson.cs.ma3.a.b.b.c.counted.CountedFalse;
import com.sonyericsson.cs.ma3.a.b.b.c.counted.CountedText;
import com.sonyericsson.cs.ma3.a.b.b.c.counted.CountedToggle;
import com.sonyericsson.cs.ma3.operator.arithmetic.AddOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.BitwiseOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.MultiplicativeOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.SubtractOperator;
import com.sonyericsson.cs.ma3.a.b.b.c.a.compare.EqualityCheck;
import com.sonyericsson.cs.ma3.a.b.b.c.a.compare.IgnoreCaseEquals;
import com.sonyericsson.cs.ma3.a.b.b.c.a.compare.NumericCompare;
import com.sonyericsson.cs.ma3.a.b.b.c.a.logic.BoolCombine;
import com.sonyericsson.cs.ma3.a.b.b.c.a.lookup.ResourceLookup;
import com.sonyericsson.cs.ma3.a.b.b.c.a.lookup.ValueLookup;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter.CountGetter;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter.FlagGetter;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter.KeyedValueGetter;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter.ToggleKeyedGetter;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter.ValueGetter;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.BytesEncoder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.ContainsCheck;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.IndexOfFinder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.LengthFinder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.NulTerminatedDecoder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.StringDecoder;
import com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function.Substring;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainA;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainB;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainC;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainD;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainE;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainF;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainG;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainH;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;

import java.util.Vector;

/**
 * Every member shown is static, so the registry content is the same for every instance and is
 * fixed once class initialization finishes.
 */
public class ItemRegistry implements Registrable, OverloadResolver {

	/**
	 * Holds the registered factories in insertion order. It keeps duplicates, since addEntry never
	 * checks whether an id or class is already present.
	 */
	private static Vector<ComponentFactory> entries;
	static {
		// The vector must exist before the first addEntry call below, because addEntry appends to
		// this field directly.
		ItemRegistry.entries = new Vector<ComponentFactory>();
		// Each id and code is computed the same way: prepareChars first, so a one-character
		// literal is masked, then decodeChars, which unmasks by position and interns. The pair is
		// then registered with addEntry.
		String id = decodeChars(prepareChars(""));
		String code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, StringValue.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, BooleanValue.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		// BooleanValue is registered a second time here under its own id. Like BoolCombine,
		// EqualityCheck and NumericCompare later on, one Node class can appear under several
		// entries.
		ItemRegistry.addEntry(id, BooleanValue.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, EmptyMarker.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, DeferredValue.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, IntValue.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, BoolCombine.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, CountedToggle.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, BoolCombine.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, BoolCombine.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, BitwiseOperator.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, MultiplicativeOperator.class, code);
		code = decodeChars(prepareChars(""));
		// This call passes a literal id rather than the decoded id variable. Only code was
		// recomputed, so the id from the previous pair is not reused.
		ItemRegistry.addEntry("", MultiplicativeOperator.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, AddOperator.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, SubtractOperator.class, code);
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry("", MultiplicativeOperator.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, BoolCombine.class, code);
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry("", BitwiseOperator.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, EqualityCheck.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, EqualityCheck.class, code);
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry("", CountedToggle.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, EqualityCheck.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, EqualityCheck.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, NumericCompare.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, NumericCompare.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, NumericCompare.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, NumericCompare.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, IndexOfFinder.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, BytesEncoder.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, StringDecoder.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, NulTerminatedDecoder.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, CountedBase.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, CountedFalse.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, CountedText.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, IgnoreCaseEquals.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, EqualityCheck.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, LengthFinder.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, Substring.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, ContainsCheck.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, ValueLookup.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, ResourceLookup.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, CountGetter.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, ToggleKeyedGetter.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, KeyedValueGetter.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, ValueGetter.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, FlagGetter.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, NumericCompare.class, code);
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry("", NumericCompare.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, NumericCompare.class, code);
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry("", NumericCompare.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, DefaultMarker.class, code);
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, PlainB.class, code);
		id = decodeChars(prepareChars(""));
		// From here the plain classes receive a literal code string instead of a decoded one, so
		// only their ids go through the two helpers.
		ItemRegistry.addEntry(id, PlainE.class, "");
		id = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, PlainH.class, "");
		id = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, PlainA.class, "");
		id = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, PlainC.class, "");
		id = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, PlainF.class, "");
		id = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, PlainD.class, "");
		id = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, PlainG.class, "");
		// Both id and code are literals here, so this entry touches neither helper.
		ItemRegistry.addEntry("", StringValue.class, "");
		id = decodeChars(prepareChars(""));
		ItemRegistry.addEntry(id, StringValue.class, "");
		id = decodeChars(prepareChars(""));
		code = decodeChars(prepareChars(""));
		// The last entry goes through the full prepare-and-decode path for both strings, like the
		// earlier ones.
		ItemRegistry.addEntry(id, StringValue.class, code);
	}

	/**
	 * Wraps the triple in a new ComponentFactory and appends it, so the position in the vector
	 * matches the call order in the static block.
	 */
	private static void addEntry(String id, Class<? extends Node> clazz, String code) {
		final ComponentFactory entry = new ComponentFactory(id, clazz, code);
		entries.add(entry);
	}

	/**
	 * Returns the live vector itself, not a copy, so any change a caller makes to it changes the
	 * registry seen by every other caller.
	 */
	public static Vector<ComponentFactory> getEntries() {
		return entries;
	}

	// Masks a single-character string with 0x5f; empty and longer strings pass unchanged.
	private static char[] prepareChars(String text) {
		// toCharArray gives a fresh array, so the in-place XOR steps below and in decodeChars
		// never alter the source string.
		final char[] chars = text.toCharArray();
		int length;
		// The body runs once in practice. Any length other than 1 returns at once, and when the
		// length is 1 the condition length == 0 is false, so control falls through to the mask.
		do {
			length = chars.length;
			if (length != 1)
				return chars;
		} while (length == 0);
		// Only reached for a one-character array. Because decodeChars then XORs index 0 with 0x51,
		// the net change for such input is 0x5f ^ 0x51 = 0x0e.
		chars[0] ^= 0x5f;
		return chars;
	}

	// XORs every character with a five-entry key cycled by position.
	private static String decodeChars(final char[] chars) {
		// Works in place on the array it receives, which is the one prepareChars returned, so no
		// second buffer is allocated.
		int i = 0;
		while (i < chars.length) {
			char c = chars[i];
			int xor;
			// The key is picked by index modulo 5. For example, index 7 gives 7 % 5 = 2, so that
			// character is XORed with 0x7e, and index 5 wraps back to 0x51.
			switch (i % 5) {
				case 0:
					xor = 0x0051;
					break;
				case 1:
					xor = 0x0044;
					break;
				case 2:
					xor = 0x007e;
					break;
				case 3:
					xor = 0x005f;
					break;
				// Remainders 3 and 4 share the same mask, so the five-slot cycle uses only three
				// distinct values: 0x51, 0x44 and 0x7e at positions 0 to 2, then 0x5f twice.
				default:
					xor = 0x005f;
					break;
			}
			// The XOR is computed as an int and cast back to char. All masks are below 0x80, so
			// only the low seven bits of each character can change and higher bits are kept. XOR
			// is its own inverse, so applying the same key to the output restores the input.
			chars[i] = (char) (c ^ xor);
			i++;
		}
		// Interning returns the canonical String instance, so equal ids or codes built in separate
		// calls end up as the same object in the table.
		return (new String(chars)).intern();
	}

}
