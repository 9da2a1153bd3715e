/*
 * Logical NOT on one BooleanValue argument, which also flips the global Node.enabled flag whenever
 * CountedBase.counter is nonzero.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.counted;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.operator.ConstantOperator;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

public class CountedToggle
  extends ConstantOperator
{
  public CountedToggle(String key, String label)
  {
    super(key, label);
    clearCandidates();
    // Unlike the other operators here, the candidate names only the BooleanValue type, with no
    // signature constant.
    addCandidate(BooleanValue.class);
  }

  @Override
  public Variant getContent()
    throws EvalException
  {
    // Read before prepareArguments, so any increments made while arguments are prepared do not
    // affect this call's toggle.
    int tmp_counter = CountedBase.counter;
    prepareArguments();
    boolean flag = slots[0].asBoolean();
    flag = !flag;
    Variant converted = new Variant(new BooleanValue(flag));
    if (tmp_counter != 0)
    {
      Node.enabled = !Node.enabled;
    }
    return converted;
  }
}
