/*
 * Component listener that keeps the TranslucentOverlay it was built for in a final field set once
 * by its constructor.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter
{

	@Override
	public void componentShown( final ComponentEvent e )
	{

	}

	ComponentShownAdapter( final TranslucentOverlay glassPane )
	{
		this.glassPane = glassPane;
	}

	final TranslucentOverlay glassPane;

}
