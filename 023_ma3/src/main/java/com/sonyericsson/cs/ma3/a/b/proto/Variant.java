/*
 * Wraps a single ValueNode and converts it on demand to a boolean, long, text, bytes or an array
 * of Variants, throwing EvalException with a message from its table when the node kind does not
 * fit. The type name is taken from the node's label at construction. A static counter is shared
 * with ComponentFactory; asBytes moves it from zero to one after a successful conversion while
 * Node.enabled is set.
 */
package com.sonyericsson.cs.ma3.a.b.proto;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;

public class Variant
{
  private ValueNode value;
	
	private String typeName;

  /**
   * v must not be null, because its label is read at once.
   */
  public Variant(ValueNode v)
  {
    this.value = v;
		// Captured once, so getName does not see later changes to the node's label.
		this.typeName = v.getLabel();
  }

	/**
	 * Static and shared by all Variants; asBytes is the only writer here, and ComponentFactory
	 * reads it.
	 */
	public static int counter;
	
	public String getName()
	{
		return this.typeName;
	}
	
  /**
   * Reports the runtime class of the wrapped node, so a subclass of IntValue is reported as that
   * subclass.
   */
  public Class< ? extends ValueNode> getType()
  {
    return this.value.getClass();
  }

  public ValueNode getValue()
  {
    return this.value;
  }

  /**
   * Only a BooleanValue is accepted; numbers and text are not converted.
   */
  public boolean asBoolean()
    throws EvalException
  {
    if (!(this.value instanceof BooleanValue))
    {
      throw new EvalException(strings[3], 1);
    }

    return ((BooleanValue) this.value).getValue();
  }

  /**
   * Accepts an IntValue directly, or a DeferredValue only once it is resolved; every other kind,
   * BooleanValue included, throws.
   */
  public long asLong()
    throws EvalException
  {
    long result = 0L;
    if (this.value instanceof IntValue)
    {
      result = ((IntValue) this.value).getValue();
    }
    else if (this.value instanceof DeferredValue)
    {
      if (!((DeferredValue) this.value).isResolved())
      {
        throw new EvalException(strings[4], 1);
      }

      result = ((DeferredValue) this.value).getLongValue();
    }
    else
    {
      throw new EvalException(strings[4], 1);
    }

    return result;
  }

  /**
   * Checks run in order, and a ValueArray is accepted only when isByteRange holds, in which case
   * toEncodedString renders it. Example: an IntValue holding 42 yields "42" and a BooleanValue
   * false yields "false".
   */
  public String asText()
    throws EvalException
  {
    String result = null;
    if (this.value instanceof IntValue)
    {
      result = String.valueOf(((IntValue) this.value).getValue());
    }
    else if (this.value instanceof BooleanValue)
    {
      result = Boolean.toString(((BooleanValue) this.value).getValue());
    }
    else if (this.value instanceof StringValue)
    {
      result = ((StringValue) this.value).getValue();
    }
    else if ((this.value instanceof ValueArray) && (((ValueArray) this.value).isByteRange()))
    {
      result = ((ValueArray) this.value).toEncodedString();
    }
    else if (this.value instanceof DeferredValue)
    {
      result = ((DeferredValue) this.value).getText();
    }
    else
    {
      throw new EvalException(strings[2], 1);
    }

    return result;
  }

  /**
   * Stricter than asText: only a ValueArray, with no byte-range check, or a DeferredValue is
   * accepted; numbers, booleans and StringValue throw.
   */
  public String asString()
    throws EvalException
  {
    String result;
    if (this.value instanceof ValueArray)
    {
      result = ((ValueArray) this.value).toEncodedString();
    }
    else if (this.value instanceof DeferredValue)
    {
      result = ((DeferredValue) this.value).getText();
    }
    else
    {
      throw new EvalException(strings[0], 1);
    }

    return result;
  }

  /**
   * Accepts a byte-range ValueArray or any DeferredValue, which toArrayValue converts first. Each
   * int is narrowed by a cast that keeps its low eight bits, so 200 becomes -56.
   */
  public byte[] asBytes()
    throws EvalException
  {
    int tmp_counter = Variant.counter;
    if (((this.value instanceof ValueArray)) && (((ValueArray) this.value).isByteRange())
      || ((this.value instanceof DeferredValue)))
    {
      int[] intBytes = ((this.value instanceof DeferredValue) ? ((DeferredValue) this.value).toArrayValue()
        : (ValueArray) this.value).toIntArray();
      byte[] arrayOfByte = new byte[intBytes.length];
      for (int i = 0; (tmp_counter != 0) || (i < intBytes.length); i++)
      {
        arrayOfByte[i] = (byte) intBytes[i];
      }

      // The counter moves from zero to one only when Node.enabled is set; once it is nonzero, this
      // method leaves it alone.
      if (tmp_counter == 0)
      {
        if (Node.enabled)
        {
          tmp_counter++;
          Variant.counter = tmp_counter;
        }
      }

      return arrayOfByte;
    }
    throw new EvalException(strings[0], 1);
  }

  /**
   * Each element's getContent runs in index order, so an exception from any element aborts the
   * whole conversion.
   */
  public Variant[] asArray()
    throws EvalException
  {
    int tmp_counter = Variant.counter;
    if (!isArray())
    {
      throw new EvalException(strings[1], 1);
    }

    ValueArray array = (ValueArray) this.value;

    Variant[] result = new Variant[array.size()];

    for (int i = 0; i < array.size(); i++)
    {
      result[i] = array.getValue(i).getContent();
    }

    return result;
  }

  public boolean isArray()
  {
    return this.value instanceof ValueArray;
  }

  /**
   * True for an EmptyMarker or a ValueArray with no elements; a non-empty array gives false.
   */
  public boolean isCollection()
  {
    return (((this.value instanceof EmptyMarker)) || ((isArray()) && (((ValueArray) this.value)
      .isEmpty())));
  }

  /**
   * Delegates to the wrapped node's matches; v must not be null, because its field is read
   * directly.
   */
  public boolean equalsValue(Variant v)
  {
    return this.value.matches(v.value);
  }
	
	/**
	 * Message table for the conversion methods, which read entries 0 to 4.
	 */
	private static final String[] strings;
	
	// Decodes the message table: each character is XORed with a key that cycles every five positions.
	static
	{
    String[] encoded = new String[] { "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      int position = 0;
      while (position < chars.length)
      {
        int key;
        switch (position % 5)
        {
          case 0:
            key = 37;
            break;
          case 1:
            key = 70;
            break;
          case 2:
            key = 86;
            break;
          case 3:
            key = 32;
            break;
          default:
            key = 84;
            break;
        }
        chars[position] = (char) (chars[position] ^ key);
        position++;
      }
      // Interned in the same way as the ComponentFactory table.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
	}
}
