/*
 * Parses its argument exactly as CountedBase does, except that false is passed to the parser as
 * the counted flag.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.counted;

public class CountedFalse
  extends CountedBase
{
  @Override
  public boolean isCounted()
  {
    return false;
  }

  public CountedFalse(String key, String label)
  {
    super(key, label);
  }
}
