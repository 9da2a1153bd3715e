/*
 * Border that paints two one-pixel lines along the top edge and a vertical gradient below them.
 * Its insets are all zero, so it reserves no space and paints over the component's own area.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.border.Border;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;

class GradientBorder implements Border
{
	private final static Color LINE_COLOR_TOP = new Color(0xe7e7e7);
	private final static Color LINE_COLOR_BOTTOM = new Color(0xd6d6d6);
	private final Insets insets = new Insets( 0, 0, 0, 0 );
	/**
	 * The gradient runs from y=2 to y=63 in the component's coordinates and is acyclic. Above and
	 * below that span it holds its end colours.
	 */
	private final Paint gradient = new GradientPaint( 0, 2, new Color(0xeeeeee), 0, 63, Colors.white );

	@Override
	public Insets getBorderInsets(Component c)
	{
		return insets;
	}

	@Override
	public boolean isBorderOpaque()
	{
		return true;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		final Graphics2D g2 = ( Graphics2D ) g;
		g2.setColor( LINE_COLOR_BOTTOM );
		g2.drawLine( x, y, width - 1, y );

		g2.setColor( LINE_COLOR_TOP );
		g2.drawLine( x, y + 1, width - 1, y + 1 );

		// The caller's paint is saved and restored so that the gradient does not carry over into
		// later painting with the same Graphics.
		final Paint p = g2.getPaint( );
		g2.setPaint( gradient );
		// The fill is a fixed 100 pixels tall starting at y + 2, whatever the component's height.
		// With y = 0 it covers rows 2 to 101, and rows past 63 get the gradient's end colour.
		g2.fillRect( x, y + 2, width, 100 );
		g2.setPaint( p );
	}


}
