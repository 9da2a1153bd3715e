/*
 * Draws a round badge, a disc filled with one colour and a short bold text centred on it.
 * setEnabled chooses the fill and text colours, and paintComponent paints with them. The first
 * paint measures the text once and keeps its x position for every later paint.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class CircleBadge extends JComponent {
    
    private static final long serialVersionUID = 1L;
    
    /** The text shown in the badge. */
    private final String text;
    private final Color baseColor;
    
    private Color textColor;
    /** The fill colour of the badge. */
    private Color fillColor;
    /** The x-position of the badge string. */
    private int textX;
    
    
    
    public CircleBadge(String text) {
        this(text, Colors.ink);
    }
    
    public CircleBadge(String text, Color baseColor) {
        this.text = text;
        this.baseColor = baseColor;
        
        setPreferredSize(new Dimension(22, 22));
        
        setOpaque(false);
        
        // -1 marks the text position as not yet measured; it can only be measured in
        // paintComponent, where a graphics context and the font are at hand.
        textX = -1;
        // Sets fillColor and textColor before the first paint, so they are never null when drawn.
        setEnabled(true);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D)graphics;
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
            RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        
        // The circle itself
        g2.setColor(fillColor);
        g2.fillOval(1, 1, 21, 21);
        // The text
        g2.setFont(FontCache.getBoldFont(13));
        g2.setColor(textColor);
        // Centres the text on x = 11, near the disc centre: a string 8 pixels wide gives textX =
        // 11 - 4 = 7. The value is stored, so the text is measured only once.
        if (textX < 0) {
            textX = 11 - (g2.getFontMetrics().stringWidth(text) / 2);
        }
        g2.drawString(text, textX, 16);
    }
    
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // When debugMode is set, an enabled badge does not return here and takes the disabled
        // colours below.
        if (enabled) {
            fillColor = baseColor;
            textColor = Color.white;
            if (!DialogButton.debugMode) {
                return;
            }
        }
        
        
        // Disabled style
        fillColor = Colors.slateGray;
        textColor = Colors.lightGray;
        
    }
    
}
