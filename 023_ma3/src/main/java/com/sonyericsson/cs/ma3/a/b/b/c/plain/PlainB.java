/*
 * Node subclass with no behaviour of its own: it passes key and label to Node and returns null
 * from both getContent and getAlternate.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.plain;

import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

public class PlainB
  extends Node
{
  public PlainB(String key, String label)
  {
    super(key, label);
  }

  @Override
  public Variant getAlternate()
  {
    return null;
  }

  @Override
  public Variant getContent()
  {
    return null;
  }
}
