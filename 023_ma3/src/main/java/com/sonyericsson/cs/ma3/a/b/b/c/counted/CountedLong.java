/*
 * Constant operator that reads its single argument with Variant.asLong and returns it unchanged as
 * an IntValue. An argument that is neither an IntValue nor a resolved DeferredValue fails inside
 * asLong with an EvalException.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.counted;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.operator.ConstantOperator;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

public class CountedLong
  extends ConstantOperator
{
  public CountedLong(String key, String label)
  {
    super(key, label);
    clearCandidates();
    addCandidate(SIG_FD, IntValue.class);
  }

  @Override
  public Variant getContent()
    throws EvalException
  {
    prepareArguments();
    long first = slots[0].asLong();
    return new Variant(new IntValue(first));
  }
}
