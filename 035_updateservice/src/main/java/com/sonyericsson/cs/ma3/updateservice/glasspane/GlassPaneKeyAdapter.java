/*
 * Key listener that stores the TranslucentOverlay it was created for; it overrides none of the
 * handlers it inherits from KeyAdapter.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.awt.event.KeyAdapter;

class GlassPaneKeyAdapter extends KeyAdapter
{
	final TranslucentOverlay glassPane;

	GlassPaneKeyAdapter( final TranslucentOverlay glassPane )
	{
		this.glassPane = glassPane;
	}

}
