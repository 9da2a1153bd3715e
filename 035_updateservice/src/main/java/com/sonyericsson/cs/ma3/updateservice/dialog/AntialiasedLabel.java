/*
 * Draws label text with antialiasing and fractional font metrics on, over a transparent
 * background, in the font and colour given to the constructor.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A JLabel with antialiased text.
 */
public class AntialiasedLabel extends JLabel {
	
	private static final long serialVersionUID = 1L;

	public AntialiasedLabel (Font textFont, Color textColour) {
		super ();
		
		setFont (textFont);
		setForeground(textColour);
		setOpaque (false);
	}
	
	@Override
	public void paint (Graphics graphics) {
		Graphics2D g2 = (Graphics2D)graphics;
		
		// The hints are set on the graphics passed to super.paint, so the text drawn by JLabel
		// uses them.
		g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint (RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
		super.paint(g2);
	}
}
