/*
 * Supplies literal parsing and token production to the tokenizer, which passes it to each
 * ComponentFactory when creating nodes; implementations also take a boolean flag.
 */
package com.sonyericsson.cs.ma3.a.b.proto;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;

public interface TokenFactory
{
    public ValueNode parseLiteral(String string) throws EvalException;

    public ValueNode parseLiteralWith(String string, boolean clashWithNodeIds) throws EvalException;

	public ValueNode nextToken() throws EvalException;    
	
	public void setFlag(boolean f);
}
