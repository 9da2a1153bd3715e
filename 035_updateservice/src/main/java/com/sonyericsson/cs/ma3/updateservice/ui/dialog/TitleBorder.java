/*
 * Paints a white rounded box with a dim gray outline. When a title is given, it is drawn in bold
 * 14-point type 16 pixels in, with its baseline 24 pixels down. The insets keep 36 pixels at the
 * top for the title and 12 on each other side.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * The frame of a pop-up: a rounded box with the pop-up's title along its top.
 */
class TitleBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private static final int TITLE_HEIGHT = 36;

    private final String title;

    TitleBorder(final String title) {
        this.title = title;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width,
            final int height) {
        // Painting on a copy keeps the antialiasing hint and colors from reaching other painting;
        // the copy is disposed at the end.
        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Colors.white);
        // Width and height minus one keep the outline's right and bottom edges inside the
        // component.
        g2.fillRoundRect(x, y, width - 1, height - 1, 8, 8);
        g2.setColor(Colors.dimGray);
        g2.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
        if (title != null) {
            g2.setFont(FontCache.getBoldFont(14));
            g2.setColor(Colors.graphite);
            g2.drawString(title, x + 16, y + 24);
        }
        g2.dispose();
    }

    @Override
    public Insets getBorderInsets(final Component c) {
        return new Insets(TITLE_HEIGHT, 12, 12, 12);
    }
}
