/*
 * Constant operator that returns the next token from the evaluation context instead of reading its
 * argument. getContent clears the context flag and getAlternate sets it, so the flag shows which
 * of the two paths ran last. The alternate path returns an empty ValueArray.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.counted;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.ConstantOperator;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

public class CountedText
  extends ConstantOperator
{
  public CountedText(String key, String label)
  {
    super(key, label);
    clearCandidates();
    addCandidate(SIG_A, ValueArray.class);
  }

  @Override
  public Variant getContent()
    throws EvalException
  {
    // Cleared before prepareArguments, so anything that reads the flag while arguments are
    // prepared already sees false.
    getContext().setFlag(false);
    prepareArguments();
    ValueNode token = getContext().nextToken();
    return new Variant(token);
  }

  @Override
  public Variant getAlternate()
    throws EvalException
  {
    // Set before the inherited alternate path runs, so that path sees true.
    getContext().setFlag(true);
    super.getAlternate();
    return new Variant(new ValueArray(new int[0]));
  }
}
