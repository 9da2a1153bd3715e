/*
 * Provides a read-only, non-focusable, word-wrapping text area with a transparent background, an
 * empty border and a 13-point plain font. Its text colour follows the enabled state. Painting
 * switches on general anti-aliasing, text anti-aliasing and fractional metrics before the normal
 * paint runs.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

public class MessageTextArea extends JTextArea {
    private static final long serialVersionUID = 1L;

    public MessageTextArea() {
        // Null text gives an empty area whose content can be set later.
        this(null);
    }

    public MessageTextArea(final String text) {
        super(text);

        setWrapStyleWord(true);
        setLineWrap(true);
        setEditable(false);
        setFocusable(false);

        setFont(FontCache.getPlainFont(13));
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setBackground(Colors.transparent);
        setForeground(Colors.ink);
    }

    /**
     * Switches the foreground to ink when enabled and slate gray when disabled. The constructor
     * sets ink directly without calling this method, which matches a new component starting out
     * enabled.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setForeground(Colors.ink);
        }
        else {
            setForeground(Colors.slateGray);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Overridden methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public void paint(final Graphics g) {
        // Apply some anti-aliasing to the font when available
        final Graphics2D g2d = (Graphics2D) g;
        // The cast assumes the paint context is a Graphics2D, and the hints are set on that same
        // object before super.paint draws with it.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        super.paint(g2d);
    }
}
