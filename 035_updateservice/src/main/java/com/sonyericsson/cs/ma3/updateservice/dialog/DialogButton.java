package com.sonyericsson.cs.ma3.updateservice.dialog;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

/**
 * A user defined button that has a different look and feel.
 */
public class DialogButton extends JButton {
    
    private static final long serialVersionUID = 1L;
    private final Alignment alignment;
    private final NavigationArrowPainter overlayPainter;
    private final Stroke focusStroke;
    /**
     * Switches alternate rendering and control paths in the dialog components.
     */
    public static boolean debugMode = false;
    
    
    /**
     * Creates a new DialogButton with the specified text. The alignment decides on which side
     * the text and the arrow are placed.
     * 
     * @param text
     *            The text of the button.
     * @param alignment
     *            The alignment of the button.
     */
    public DialogButton(String text, Alignment alignment) {
        super(text);
        
        // ------------------------- Fields ---------------------------
        this.alignment = alignment;
        this.overlayPainter = new NavigationArrowPainter(alignment);
        this.focusStroke = new BasicStroke(0.8f,
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
            10,
            new float[] { 1f, 3f },
            0);
        
        // ----------------------- Component settings -----------------
        setFont(FontCache.getPlainFont(13));
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(true);
        setFont(FontCache.getPlainFont(13));
        
    }
    
    
    /**
     * Updates the button text and ensures that the correct font is used.
     */
    @Override
    public void setText(String newText) {
        super.setText(newText == null ? "" : newText);
        Font preferredFont = FontCache.getPlainFont(13);
        if ((getFont() != null) && !getFont().equals(preferredFont)) {
            setFont(preferredFont);
        }
    }
    
    
    /** Calculates the ideal buttonsize */
    @Override
    public Dimension getPreferredSize() {
        int calculatedWidth = getFontMetrics(getFont()).stringWidth(getText()) + 30;
        
        final int heightInPixels = 29;
        return new Dimension(Math.max(115, calculatedWidth), heightInPixels);
    }
    
    
    /** The minimum size of the button; calculates the minimum reasonable button size. */
    @Override
    public Dimension getMinimumSize() {
        int calculatedWidth = getFontMetrics(getFont()).stringWidth(getText()) + 30;
        final int heightInPixels = 29;
        return new Dimension(Math.max(115, calculatedWidth), heightInPixels);
    }
    
    
    /** {@inheritDoc} */
    @Override
    protected void paintComponent(Graphics graphics) {
        graphics.drawImage(renderButton(model.isPressed() || model.isRollover(),
            isEnabled(),
            hasFocus()), 0, 0, null);
    }
    
    
    /**
     * Renders the button into an offscreen image.
     */
    private BufferedImage renderButton(final boolean hit,
        final boolean enabled,
        final boolean focus) {
        boolean debug = debugMode;
        Dimension d = getDrawSize();
        
        int width = d.width;
        int height = d.height;
        
        // The offscreen image
        BufferedImage ret = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D)ret.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        
        g2.setColor(Colors.silverGray);
        g2.draw(new RoundRectangle2D.Double(0, 0, width - 1, height - 1, 8, 8));
        g2.setColor(Colors.fogGray);
        g2.draw(new RoundRectangle2D.Double(1f, 1f, width - 3, height - 3, 8, 8));
        g2.setColor(Colors.mediumGray);
        g2.draw(new RoundRectangle2D.Double(1f, 1f, width - 4, height - 4, 8, 8));
        
        // Background
        if (hit && enabled) {
            g2.setColor(Colors.teal);
        } else {
            g2.setColor(Colors.white);
            if (debug) {
                g2.setColor(Colors.teal);
            }
        }
        g2.fillRoundRect(1, 1, width - 4, height - 4, 8, 8);
        
        if (focus && !hit) {
            // Draw the inner dark stroke that shows keyboard focus
            Stroke tmpStroke = g2.getStroke();
            g2.setStroke(focusStroke);
            g2.setColor(Colors.teal);
            g2.drawRoundRect(4, 4, width - 11, height - 11, 4, 4);
            g2.setStroke(tmpStroke);
        }
        
        // Draw button text
        Font f = getFont();
        g2.setFont(getFont());
        int textWidth = g2.getFontMetrics(f).stringWidth(getText());
        int textHeight = g2.getFontMetrics(f).getAscent() - g2.getFontMetrics(f).getDescent();
        
        // Pick text colour for disabled
        if (!enabled) {
            g2.setColor(Colors.slateGray);
            if (debug) {
                g2.setColor(Colors.ink);
            }
        } else {
            // Pick text colour for pushed
            if (hit) {
                g2.setColor(Colors.white);
                if (debug) {
                    g2.setColor(Colors.ink);
                }
            } else {
                // Text colour for idle
                g2.setColor(Colors.ink);
            }
        }
        
        int rightTextStartPoint = 20;
        int leftTextStartPoint = 8;
        int imageX;
        int textStartPos;
        
        if (alignment == Alignment.BACK) {
            imageX = 10;
            textStartPos = width - textWidth - 10;
        } else {
            imageX = width - rightTextStartPoint;
            textStartPos = leftTextStartPoint;
        }
        
        // Draw text normally
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.drawString(this.getText(), textStartPos, (height + textHeight) / 2 - 1);
        
        // Draw text over so we get antialiased text
        // Must reset rendering hint to "ON" for antialiased text
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.drawString(this.getText(), textStartPos, (height + textHeight) / 2 - 1);
        
        // Render the correct arrows
        overlayPainter.paintArrow(hit, g2, imageX, enabled);
        return ret;
    }
    
    
    /**
     * Returns the button's draw size, falling back to the preferred size when the button has
     * not been laid out yet.
     * 
     * @return Dimension The button's actual size.
     */
    private Dimension getDrawSize() {
        int w = getWidth();
        int h = getHeight();
        
        if (w <= 0) {
            w = getPreferredSize().width;
        }
        
        if (h <= 0) {
            h = getPreferredSize().height;
        }
        
        return new Dimension(w, h);
    }
}
