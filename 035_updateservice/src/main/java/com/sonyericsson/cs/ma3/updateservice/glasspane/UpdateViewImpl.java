/*
 * Owns the update window and moves its UI work onto the Swing event thread. openWindow runs a
 * FrameInitializer synchronously. The frame field is only assigned through the static setFrame,
 * and until it is set, runInBackground and showUpdateInfo throw IllegalStateException.
 * showUpdateInfo, setBusy and runInBackground block the caller until their work finishes, and they
 * log failures under ErrorCode values instead of rethrowing; only openWindow throws. The static
 * accessors give package classes read and write access to the private frame, panel and installer
 * fields.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.ApplicationException;
import com.sonyericsson.cs.ma3.core.message.MessageCallback;
import com.sonyericsson.cs.ma3.updateservice.dialog.ApplicationCloser;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateMessage;

import java.awt.Image;
import java.util.concurrent.Future;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class UpdateViewImpl implements UpdateView
{

	public void setContent( final ApplicationCloser target )
	{
		// Hand the close handler to the window
		frame.setCloseHandler( target );
	}

	public void openWindow( final AppInfo context, final String providerName, final Image icon ) throws ApplicationException
	{
		// Logs the calling thread's name, because the setup itself is moved to the event thread.
		logger.debug( strings[0]
			+ Thread.currentThread( ).getName( ) );

		// Set up the window on the event dispatch thread
		try
		{
			// invokeAndWait blocks until the initializer has run, so the window is set up when
			// openWindow returns. Exceptions thrown by the initializer, and interruption, are
			// rethrown as an ApplicationException carrying the cause.
			SwingUtilities.invokeAndWait( new FrameInitializer( this, context, providerName, icon ) );
		}
		catch( Exception e )
		{
			throw new ApplicationException( strings[1] + e.getMessage( ), e );
		}
	}

	@Override
	public GlassPaneInstaller getInstaller()
	{
		return glassPane;
	}

	@Override
	public void setBusy( final boolean visible )
	{
		try
		{
			// Blocks until the GlassPaneUpdater has run. A failure is only logged, so the caller
			// gets no sign of whether the busy state changed.
			SwingUtilities.invokeAndWait( new GlassPaneUpdater( this, visible ) );
		}
		catch( Exception e )
		{
			logger.error( ErrorCode.EC_B6_013, strings[9] + e.getMessage( ), e );
		}
	}

	@Override
	public void showMessage( final String title, final String message )
	{
		// Goes through runInBackground, so it blocks until the message dialog finishes and
		// discards the returned LoadStatus.
		runInBackground( new UpdateMessage( title, message ) );
	}

	@Override
	public LoadStatus runInBackground( final DialogPanel panel )
	{
		if( frame == null )
		{
			throw new IllegalStateException( strings[2] );
		}

		// worker.get() waits for the BackgroundTask to finish and yields a Future. The second get
		// then waits for the LoadStatus held in that Future, so the caller is blocked for the
		// whole dialog.
		SwingWorker worker = new BackgroundTask( this, panel );
		try
		{
			worker.execute( );
			return ( LoadStatus ) ( ( Future ) worker.get( ) ).get( );
		}
		catch( Exception e )
		{
			// Any failure, including interruption or an exception from either get, is logged, and
			// the method returns null instead of a status.
			logger.warning( ErrorCode.EC_B6_014, strings[3] + e.getMessage( ), e );
		}

		return null;
	}

	@Override
	public void showUpdateInfo(final BasePanel component, final boolean responsive)
	{
		if( frame == null )
		{
			throw new IllegalStateException( strings[2] );
		}
		// component.getPanelName is called here, so a null component fails with
		// NullPointerException before any Swing work starts.
		logger.debug( strings[8] + component.getPanelName() );
		// Put the view panel at the update view
		try
		{
			// Waits for the PanelRefresher on the event thread. If it fails, the error is logged
			// together with the component, and a message dialog is shown through showMessage,
			// which also blocks.
			SwingUtilities.invokeAndWait( new PanelRefresher(this, responsive, component) );
		}
		catch( Exception e )
		{
			logger.severe( ErrorCode.EC_B6_015, strings[7] + component + strings[5] + e.getMessage( ), e );
			showMessage( strings[4], strings[6] );
		}
	}

	public UpdateViewImpl( )
	{

	}

	/**
	 * Created once per view with this view and a null second argument, so every getListener call
	 * returns the same callback.
	 */
	private final MessageCallback listener = new StatusListener( this, null );

	public MessageCallback getListener( )
	{
		return listener;
	}

	public void setTitle( final String title )
	{
		// There is no null check here, so calling this before the frame is set throws
		// NullPointerException.
		frame.setTitle( title );
	}

	/**
	 * Closes the window, if it was opened.
	 *
	 * @param dispose true to release the window, false to hide it only
	 */
	public void close( final boolean dispose )
	{
		// Copying frame into a final local lets the anonymous Runnable use it, and it fixes which
		// window is closed even if frame changes before the Runnable runs.
		final MainWindow window = frame;
		if( window == null )
		{
			return;
		}
		// invokeLater returns at once, so the window may still be visible when close returns.
		SwingUtilities.invokeLater( new Runnable( )
		{
			@Override
			public void run( )
			{
				window.setVisible( false );
				if( dispose )
				{
					window.dispose( );
				}
			}
		} );
	}

	private void installKeyBindings( )
	{
		// The bindings go into an InputMap taken from the UIManager defaults, which is shared, so
		// they affect every component that uses that map. If the entry is missing, map is null and
		// put throws.
		final InputMap map = ( InputMap ) UIManager.get( strings[14] );
		map.put( KeyStroke.getKeyStroke( strings[12] ), strings[11] );
		map.put( KeyStroke.getKeyStroke( strings[13] ), strings[10] );
	}

	private MainWindow frame;

	private UpdatePanel panel;

	private GlassPaneInstaller glassPane;
	private static final String[] strings;
	private static Logger logger;

	// Decode the obfuscated string table
	static {
		// Uses the same position-keyed XOR transform as the UpdatePanel table but with different
		// keys: position 3 gives 3 % 5 = 3 and key 99.
		final String[] args = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for( int i = 0; i < args.length; i++ )
		{
			final char[] chars = args[i].toCharArray( );
			for( int j = 0; j < chars.length; j++ )
			{
				final int key;
				switch( j % 5 )
				{
					case 0:
						key = 44;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 105;
						break;
					case 3:
						key = 99;
						break;
					default:
						key = 75;
						break;
				}
				chars[j] = ( char ) ( chars[j] ^ key );
			}
			args[i] = new String( chars ).intern( );
		}
		strings = args;
		// The logger is created in the same static block, after the table, so both exist before
		// any method of the class runs.
		logger = LoggerFactory.getLogger( );
	}

	static Logger getLogger()
	{
		return logger;
	}

	/**
	 * These static accessors act on the view passed in rather than on an instance of their own.
	 * They are not synchronized, and they read or write from whichever thread calls them.
	 */
	static void setupInputMap( final UpdateViewImpl view )
	{
		view.installKeyBindings( );
	}

	static void setFrame( final UpdateViewImpl view, MainWindow frame )
	{
		view.frame = frame;
	}

	static MainWindow getFrame( final UpdateViewImpl view )
	{
		return view.frame;
	}

	static void setGlassPane( final UpdateViewImpl view, GlassPaneInstaller glassPane )
	{
		view.glassPane = glassPane;
	}

	static GlassPaneInstaller getGlassPane( final UpdateViewImpl view )
	{
		return view.glassPane;
	}

	static void setPanel( final UpdateViewImpl view, UpdatePanel panel )
	{
		view.panel = panel;
	}

	static UpdatePanel getPanel( final UpdateViewImpl view )
	{
		return view.panel;
	}

	/**
	 * Public, static and mutable, so a single value is shared by every view and panel. UpdatePanel
	 * reads it when it is constructed.
	 */
	static public boolean debugEnabled = false;

}
