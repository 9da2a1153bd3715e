/*
 * Background job behind the Future that GlassPaneInstaller.show returns. call blocks on the
 * DialogPanel's awaitResult, queues a GlassPaneRemover and then hands the result to the Future.
 * Removal goes through SwingUtilities.invokeLater rather than running here, because Swing
 * components must be changed on the event thread while this runs on the executor's thread.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

class GlassPaneTask implements Callable<LoadStatus>
{
	@Override
	public LoadStatus call( )
	{
		// Wait for the dialog to return its result
		LoadStatus result = request.awaitResult( );
		// Hide the glass pane
		SwingUtilities.invokeLater( new GlassPaneRemover( this) );
		return result;
	}

	GlassPaneTask( final GlassPaneInstaller installer, final DialogPanel request )
	{
		this.installer = installer;
		this.request = request;
	}

	final GlassPaneInstaller installer;

	private final DialogPanel request;

	static GlassPaneInstaller getInstaller(GlassPaneTask glassPaneTask){
		return glassPaneTask.installer;
	}

}
