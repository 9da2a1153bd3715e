/*
 * Mouse listener that stores the TranslucentOverlay it was created for; it overrides none of the
 * handlers it inherits from MouseAdapter.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.awt.event.MouseAdapter;

class GlassPaneMouseAdapter extends MouseAdapter
{
	final TranslucentOverlay glassPane;

	GlassPaneMouseAdapter( final TranslucentOverlay glassPane )
	{
		this.glassPane = glassPane;
	}

}
