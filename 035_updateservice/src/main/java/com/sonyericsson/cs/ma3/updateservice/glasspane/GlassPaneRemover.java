/*
 * Takes the overlay down on the event thread: it hides the installer frame's current glass pane,
 * then puts a new TransparentPanel in its place so the dialog overlay no longer covers the frame.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

class GlassPaneRemover implements Runnable
{
	@Override
	public void run()
	{
		GlassPaneInstaller.getFrame(GlassPaneTask.getInstaller(task)).getGlassPane( ).setVisible( false );
		GlassPaneInstaller.getFrame(GlassPaneTask.getInstaller(task)).setGlassPane( new TransparentPanel( ) );
	}
	GlassPaneRemover(final GlassPaneTask task){
		this.task = task;
	}
	final GlassPaneTask task;
}
