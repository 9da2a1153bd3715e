/*
 * Builds the screen of the update view and lets callers swap its content. The constructor stacks a
 * StatusPanel header, a bordered white view panel holding a GridLayout content holder, and a
 * ProgressPanel footer inside a transparent root that has a GradientBorder, placing each with
 * MigLayout constraints taken from the static string table. showDialog feeds the header and
 * setItems feeds the footer. setContent replaces the holder's single child, and setBusy is passed
 * straight to the BusyListener.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;
import com.sonyericsson.cs.ma3.updateservice.dialog.RoundedBorder;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;
import com.sonyericsson.cs.ma3.updateservice.ui.ScreenView;

import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class UpdatePanel implements ScreenView
{
	UpdatePanel( final BusyListener controller, final AppInfo context, final String message )
	{
		final boolean debug = UpdateViewImpl.debugEnabled;
		this.controller = controller;
		model = context;
		// The constraints come from strings, which the static block fills during class
		// initialisation, before any constructor can run.
		root = new JPanel( new MigLayout( strings[3], strings[4], strings[2] ) );
		root.setOpaque( false );
		root.setBorder( new GradientBorder( ) );

		header = new StatusPanel( );

		final JPanel viewPanel = new JPanel( new MigLayout( strings[4] ) );
		viewPanel.setBorder( new RoundedBorder( Colors.mistGray ) );
		viewPanel.setBackground( Colors.white );
		viewPanel.setOpaque( true );

		footer = new ProgressPanel( message );
		// A default GridLayout with a single child makes that child fill the whole holder.
		contentHolder = new JPanel( new GridLayout( ) );
		contentHolder.setOpaque( false );
		viewPanel.add( contentHolder, strings[1] );
		root.add( header, strings[5] );
		root.add( viewPanel, strings[0] );
		root.add( footer, strings[6] );
		// Toggle the shared flag while the panel flag is set
		if( BasePanel.flag != 0 )
		{
			UpdateViewImpl.debugEnabled = !debug;
		}
	}

	JPanel getRootPanel( )
	{
		return root;
	}

	private final JPanel root;

	@Override
	public void reset( )
	{
		// The header is reset before validate and repaint so that the relaid-out tree reflects its
		// new state. The footer is reset afterwards.
		header.resetAction( );
		root.validate( );
		root.repaint( );
		footer.reset( );
	}

	@Override
	public AppInfo getContext()
	{
		return model;
	}

	void setContent( final JPanel panel )
	{
		// removeAll first keeps the holder at one child, so the grid never splits its space
		// between old and new content.
		contentHolder.removeAll( );
		contentHolder.add( panel );
		// validate on the root lays out the whole tree after the swap. No repaint is requested
		// here.
		root.validate( );
	}
	private final StatusPanel header;

	private final ProgressPanel footer;

	private final BusyListener controller;

	void setBusy( final boolean b )
	{
		controller.setBusy( b );
	}
	private final JPanel contentHolder;

	private final AppInfo model;

	private static final String[] strings;

	@Override
	public void showDialog(Icon icon, String title, String message, ListItem item)
	{
		header.update(icon, title, message, item);
		header.validate();
	}

	@Override
	public void setItems(DialogButton ... actions)
	{
		footer.setItems(actions);
		footer.validate();
		footer.repaint();
	}

	// Decode the obfuscated string table
	static {
		final String[] args = { "", "", "", "", "", "", "" };
		// Each entry is transformed character by character with an XOR key chosen by position
		// modulo 5, so the keys repeat every five characters: position 7 gives 7 % 5 = 2 and key
		// 52.
		for( int i = 0; i < args.length; i++ )
		{
			final char[] chars = args[i].toCharArray( );
			for( int j = 0; j < chars.length; j++ )
			{
				final int key;
				switch( j % 5 )
				{
					case 0:
						key = 1;
						break;
					case 1:
						key = 112;
						break;
					case 2:
						key = 52;
						break;
					case 3:
						key = 46;
						break;
					default:
						key = 89;
						break;
				}
				chars[j] = ( char ) ( chars[j] ^ key );
			}
			// intern stores the pooled canonical instance of each resulting value.
			args[i] = new String( chars ).intern( );
		}
		// The array is assigned to the final field only after every entry has been processed.
		strings = args;
	}

}
