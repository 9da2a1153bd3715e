/*
 * Mouse-motion listener that stores the TranslucentOverlay it was created for; it overrides none
 * of the handlers inherited from MouseMotionAdapter.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.awt.event.MouseMotionAdapter;

class GlassPaneMouseMotionAdapter extends MouseMotionAdapter
{
	final TranslucentOverlay glassPane;

	GlassPaneMouseMotionAdapter( final TranslucentOverlay glassPane )
	{
		this.glassPane = glassPane;
	}

}
