package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.border.Border;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;

/**
 * A simple border class for JPanel.
 * Paints a rounded rect filled with a single color or a vertical gradient.
 */
public class RoundedBorder implements Border {

    private final Color fillColor;
    private final Color gradientColor;

    /**
     * Creates a non-gradient border with the specified color.
     * @param fillColor Color to fill with.
     */
    public RoundedBorder(Color fillColor) {
        this.fillColor = fillColor;
        this.gradientColor = null;
    }

    /**
     * Generates a vertical gradient filled border.
     * @param color1 color at the top
     * @param color2 color at the bottom
     */
    public RoundedBorder(Color color1, Color color2) {
        fillColor = color1;
        gradientColor = color2;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (gradientColor == null) {
            g.setColor(fillColor);
            g.fillRoundRect(x, y, width - 1, height - 1, 8, 8);
        }
        if (gradientColor != null || DialogButton.debugMode) {
            Graphics2D g2d = (Graphics2D)g;
            Paint origPaint = g2d.getPaint();
            g2d.setPaint(new GradientPaint(0.f, 0.f, fillColor, 0.f, height - 1,
                gradientColor != null ? gradientColor : fillColor));
            g2d.fillRoundRect(x, y, width - 1, height - 1, 8, 8);
            g2d.setPaint(origPaint);
        }

        g.setColor(Colors.ashGray);
        g.drawRoundRect(x + 1, y + 1, width - 3, height - 3, 6, 6);
        g.setColor(Colors.dimGray);
        g.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(4, 4, 4, 4);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

}
