/*
 * Paints the small forward, back and stop glyphs of dialog buttons onto a supplied graphics
 * context. paintArrow picks fill and outline colors from the enabled and rollover flags, then
 * dispatches on the fixed direction to one private painter. Each painter draws a two-pixel glyph
 * in the fill color and a one-pixel outline in the outline color at fixed y positions centered
 * near 13.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;

/**
 * Does the actual rendering of the forward, back and stop navigation glyphs.
 *
 */
class NavigationArrowPainter {

    private final Alignment direction;
    /**
     * Shared 2 px stroke for the forward glyph; back and stop build an equal stroke on every call.
     */
    private final Stroke stroke;

    NavigationArrowPainter(Alignment direction) {
        this.direction = direction;
        float strokeWidth = 2.f;
        stroke = new BasicStroke(strokeWidth);
    }

    void paintArrow(boolean rollover, Graphics2D graphics, int buttonX, boolean enabled) {
        Color fillColor;
        Color outlineColor;
        // Debug mode ignores the disabled and rollover states and always uses the normal teal
        // fill.
        if (!enabled && !DialogButton.debugMode) {
            fillColor = Colors.slateGray;
            outlineColor = Colors.white;
        } else {
            if (rollover && !DialogButton.debugMode) {
                fillColor = Colors.white;
                // Rollover inverts the normal colors: white fill with a teal outline.
                outlineColor = Colors.teal;
            } else {
                fillColor = Colors.teal;
                outlineColor = Colors.white;
            }
        }

        switch (direction) {
        case FORWARD:
            // Forward is shifted 5 px right; for buttonX 20 the chevron spans x 25 to 30 with its
            // tip at y 13.
            paintForward(graphics, buttonX + 5, fillColor, outlineColor);
            break;
        case BACK:
            paintBack(graphics, buttonX, fillColor, outlineColor);
            break;
        case STOP:
            paintStop(graphics, buttonX, fillColor, outlineColor);
            break;
        // Any other Alignment value draws nothing.
        default:
            break;
        }
    }

    private void paintForward(Graphics2D graphics, int buttonX, Color fillColor, Color outlineColor) {
        Stroke savedStroke = graphics.getStroke();
        int arrowLeft = buttonX;
        int arrowRight = buttonX + 5;
        graphics.setColor(fillColor);
        graphics.setStroke(stroke);
        graphics.drawLine(arrowLeft, 8, arrowRight, 13);
        graphics.drawLine(arrowLeft, 18, arrowRight, 13);
        // The outline is drawn without antialiasing.
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        // Restoring the saved stroke makes the outline 1 px wide; the antialiasing hint set above
        // is not restored, so later drawing on this context stays unantialiased.
        graphics.setStroke(savedStroke);
        graphics.setColor(outlineColor);
        // A bracket left of the chevron: short caps at y 7 and 19 joined by a vertical line at
        // arrowLeft - 1.
        graphics.drawLine(arrowLeft, 7, arrowLeft + 2, 7);
        graphics.drawLine(arrowLeft, 19, arrowLeft + 2, 19);
        graphics.drawLine(arrowLeft - 1, 7, arrowLeft - 1, 19);
    }

    private void paintBack(Graphics2D graphics, int buttonX, Color fillColor, Color outlineColor) {
        Stroke savedStroke = graphics.getStroke();
        int arrowRight = buttonX + 5;
        int arrowLeft = buttonX;
        graphics.setColor(fillColor);
        graphics.setStroke(new BasicStroke(2.f));
        graphics.drawLine(arrowRight, 8, arrowLeft, 13);
        graphics.drawLine(arrowRight, 18, arrowLeft, 13);
        // The outline is drawn without antialiasing.
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setStroke(savedStroke);
        graphics.setColor(outlineColor);
        // Mirrors the forward outline, with the bracket on the right at arrowRight + 1.
        graphics.drawLine(arrowRight - 1, 7, arrowRight + 1, 7);
        graphics.drawLine(arrowRight - 1, 19, arrowRight + 1, 19);
        graphics.drawLine(arrowRight + 1, 7, arrowRight + 1, 19);
    }

    private void paintStop(Graphics2D graphics, int buttonX, Color fillColor, Color outlineColor) {
        Stroke savedStroke = graphics.getStroke();
        graphics.setColor(fillColor);
        graphics.setStroke(new BasicStroke(2.f));
        graphics.drawLine(buttonX, 9, buttonX + 8, 17);
        graphics.drawLine(buttonX, 17, buttonX + 8, 9);
        // The outline is drawn without antialiasing.
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setStroke(savedStroke);
        graphics.setColor(outlineColor);
        // The 10 px square from buttonX - 1, y 8 encloses the cross drawn from buttonX to buttonX
        // + 8 and y 9 to 17.
        graphics.drawRect(buttonX - 1, 8, 10, 10);
    }

}
