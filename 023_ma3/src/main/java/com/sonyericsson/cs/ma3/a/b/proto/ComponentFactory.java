/*
 * Builds expression nodes for one registered key and implementing class. createNode turns a
 * subtraction or addition whose parent is null, a PlainE, PlainC or PlainD, or an OverloadResolver
 * into a unary CountedNegLong or CountedLong. In every other case it may first swap the stored
 * label for one from its message table, then falls through to instantiate, which creates the node
 * reflectively through a (String, String) constructor and calls init on it. A label swapped in
 * createNode stays in the factory and is used by later instantiate calls.
 */
package com.sonyericsson.cs.ma3.a.b.proto;

import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.OverloadResolver;
import com.sonyericsson.cs.ma3.operator.arithmetic.AddOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.SubtractOperator;
import com.sonyericsson.cs.ma3.a.b.b.c.counted.CountedLong;
import com.sonyericsson.cs.ma3.a.b.b.c.counted.CountedNegLong;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainC;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainD;
import com.sonyericsson.cs.ma3.a.b.b.c.plain.PlainE;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

public class ComponentFactory
{
	/**
	 * Not final because createNode overwrites it for subtraction and addition; instantiate passes
	 * it as the node's first constructor argument.
	 */
	private String label;
  private final String key;
  private final Class<? extends Node> implClass;

  public ComponentFactory(String key, Class<? extends Node> implClass, String label)
  {
    this.key = key;
    this.implClass = implClass;
		this.label = label;
  }

	public Class<? extends Node> getImplClass()
	{
		return this.implClass;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	/**
	 * Chooses between a unary sign node and the normal node. Example: with implClass
	 * SubtractOperator and a null parent, the first branch returns a CountedNegLong; with any
	 * other parent the label is replaced and instantiate runs.
	 */
	public Node createNode(String scope, Node parent, Collection<Diagnostic> diags, TokenFactory tokens)
    throws EvalException
  {
    // a minus or plus with no left operand becomes a unary sign
    if ((this.implClass.equals(SubtractOperator.class)) && (
      (parent == null) || 
			(parent instanceof PlainE) ||
			(parent instanceof PlainC) || 
			(parent instanceof PlainD) ||
			(parent instanceof OverloadResolver)))
    {
			// The first constructor argument comes from the message table and scope is the second;
			// init is called here because this path bypasses instantiate.
			Node result = new CountedNegLong(strings[1], scope);
      result.init(diags, tokens);
      return result;
    }
        
		if (this.implClass.equals(SubtractOperator.class))
    {
			// The replacement persists on this factory, so any later instantiate call also uses
			// it.
			this.label = strings[0];
			// Either way a subtraction ends in instantiate with the same arguments, since the
			// addition check below cannot match its class.
			if(((Variant.counter == 0)))
			{
				return instantiate(scope, diags, tokens);
			}
    }
    
    if((this.implClass.equals(AddOperator.class)))
    {
      // Uses the same parent set as the subtraction check above.
      if (( ((parent == null)) || 
			(parent instanceof PlainE) ||
			(parent instanceof PlainC) || 
			(parent instanceof PlainD) ||
			(parent instanceof OverloadResolver)))
      {
        Node result = new CountedLong(strings[3], scope);
        result.init(diags, tokens);
        return result;
      }
      
			// A binary addition gets its replacement label before falling through to instantiate.
			this.label = strings[2];
    }
    
    return instantiate(scope,diags, tokens);
  }        
  
  /**
   * Requires implClass to have a public (String, String) constructor, which receives the label
   * first and the scope second. Variant.counter is sampled on entry, before the node's init runs.
   */
  public Node instantiate(String scope, Collection<Diagnostic> diagnostics, TokenFactory tokens)
    throws EvalException
  {
    int tmp_counter = Variant.counter;
    
		Node node = null;
		Class<?>[] params = new Class[] { String.class, String.class };
    Object[] args = new Object[] { this.label, scope };
    try
    {
      // getConstructor finds only public constructors, so a missing or non-public one ends in
      // NoSuchMethodException.
      node = (Node)this.implClass.getConstructor(params).newInstance(args);
      node.init(diagnostics, tokens);
    }
    catch (InstantiationException e)
    {
			// Every reflective failure maps to the same message: the first match of one table
			// entry, treated by replaceFirst as a regular expression, is replaced by scope. Only
			// these four reflection exceptions are caught here.
			String error = strings[4].replaceFirst(strings[5], scope);
			throw new EvalException(error, 1);
    }
    catch (IllegalAccessException e)
    {
			String error = strings[4].replaceFirst(strings[5], scope);
			throw new EvalException(error, 1);
    }
    catch (InvocationTargetException e)
    {
			String error = strings[4].replaceFirst(strings[5], scope);
			throw new EvalException(error, 1);
    }
    catch (NoSuchMethodException e)
    {
			String error = strings[4].replaceFirst(strings[5], scope);
			throw new EvalException(error, 1);
    }

    // Every instantiation made while Variant.counter is nonzero flips Node.enabled, so the flag's
    // value depends on how many nodes were built.
    if (tmp_counter != 0)
    {
      Node.enabled = !Node.enabled;
    }
    return node;
  }
	
	/**
	 * Filled once by the static initialiser; createNode and instantiate read entries 0 to 5.
	 */
	private static final String[] strings;
	
	// Decodes the message table: each character is XORed with a key that cycles every five positions.
	static
	{
    String[] encoded = new String[] { "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      // Position restarts at 0 for each entry, so the five-step key cycle starts over for every
      // string.
      int position = 0;
      while (position < chars.length)
      {
        int key;
        switch (position % 5)
        {
          case 0:
            key = 21;
            break;
          case 1:
            key = 7;
            break;
          case 2:
            key = 28;
            break;
          case 3:
            key = 58;
            break;
          default:
            key = 53;
            break;
        }
        chars[position] = (char) (chars[position] ^ key);
        position++;
      }
      // intern() makes each decoded entry the canonical String instance for its text.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
	}
}
