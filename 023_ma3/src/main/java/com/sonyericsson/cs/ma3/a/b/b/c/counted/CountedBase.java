/*
 * Constant operator that takes one argument, turns it into text, parses that text as a literal
 * through the evaluation context and returns the parsed node in a Variant. The isCounted flag is
 * passed to the parser, so subclasses change parsing only by overriding it. After a successful
 * parse the shared static counter goes up by one when the inherited enabled flag is set.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.counted;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.ConstantOperator;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

public class CountedBase
  extends ConstantOperator
{
  /**
   * Static and shared by every instance and subclass; CountedToggle reads it to decide whether to
   * flip Node.enabled.
   */
  public static int counter;

  public CountedBase(String key, String label)
  {
    super(key, label);
    clearCandidates();
    // Replaces the inherited candidates with a single one pairing SIG_TEXT with ValueArray, which
    // slots[0] then holds.
    addCandidate(SIG_TEXT, ValueArray.class);
  }

  public boolean isCounted()
  {
    return true;
  }

  @Override
  public Variant getContent()
    throws EvalException
  {
    int tmp_counter = CountedBase.counter;
    prepareArguments();
    String text = slots[0].asText();
    // The isCounted() result is the only thing subclasses vary; CountedFalse passes false here.
    ValueNode value = getContext().parseLiteralWith(text, isCounted());
    Variant converted = new Variant(value);
    // The counter is copied before parsing and written back only afterwards, so a parse that
    // throws leaves it unchanged.
    if (enabled)
    {
      tmp_counter++;
      CountedBase.counter = tmp_counter;
    }
    return converted;
  }

  @Override
  public Variant getAlternate()
    throws EvalException
  {
    // Runs the inherited alternate path, discards its result and returns an empty ValueArray
    // instead.
    super.getAlternate();
    return new Variant(new ValueArray(new int[0]));
  }
}
