/*
 * Shows a DialogPanel over a frame and hands back a Future for the dialog's result. show builds
 * the panel's component, wraps it in a TranslucentOverlay, installs that as the frame's glass pane
 * and makes it visible, then starts a GlassPaneTask on a new single-thread executor. That task
 * waits for the panel's result and queues GlassPaneRemover, which reaches this frame again through
 * the static getFrame.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.JFrame;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

class GlassPaneInstaller implements DialogService
{

	@Override
	public Future<LoadStatus> show( DialogPanel component )
	{
		JComponent jc = component.buildComponent( );
		TranslucentOverlay glass = new TranslucentOverlay( jc );
		frame.setGlassPane( glass );
		// Visibility is set through getGlassPane after setGlassPane, so the overlay just installed
		// is the one shown.
		frame.getGlassPane( ).setVisible( true );
		component.focusPrimary( );
		final FutureTask<LoadStatus> task = new FutureTask<LoadStatus>( new GlassPaneTask( this, component ) );
		Executors.newSingleThreadExecutor( ).execute( task );
		return task;
	}

	GlassPaneInstaller( final JFrame frame )
	{
		this.frame = frame;
	}

	private final JFrame frame;

	static JFrame getFrame(GlassPaneInstaller glassPaneInstaller){
		return glassPaneInstaller.frame;
	}
}
