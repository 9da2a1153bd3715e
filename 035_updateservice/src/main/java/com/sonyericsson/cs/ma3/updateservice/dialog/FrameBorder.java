package com.sonyericsson.cs.ma3.updateservice.dialog;

import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

import javax.swing.border.AbstractBorder;

/**
 * The application's frame border.
 */
class FrameBorder extends AbstractBorder implements ApplicationCloser {
    
    private static final long serialVersionUID = 1L;

    /** Base image of the top area of the active frame. */
    private final transient Image activeImage;
    /** Base image of the top area of the inactive frame. */
    private final transient Image inactiveImage;
    /** Insets of the border. */
    private final Insets borderInsets;
    /** Current title. */
    private String title;
    /** The backing image where the border is rendered. */
    private BufferedImage buffer;
    /** Are we active/have focus? */
    private boolean active;
    private boolean highlighted;
    private final WindowListener windowListener;
    /** The close button. */
    private final transient CloseButton closeButton;
    /** The owner dialog. */
    final BorderlessDialog frame;
    /** String table, decoded when the class is loaded. */
    private static final String[] strings = { decode(""), decode(""), decode("") };
    
    
    /**
     * Creates a new {@code FrameBorder} with the specified frame title.
     */
    private FrameBorder(BorderlessDialog frame, String title) {
        this.frame = frame;
        this.title = title;
        this.activeImage = ImageLoader.loadImage(strings[1]);
        this.inactiveImage = ImageLoader.loadImage(strings[2]);
        this.closeButton = new CloseButton(frame, this);
        this.highlighted = false;
        this.windowListener = new WindowCloseListener(this);
        this.borderInsets = new Insets(25, 1, 1, 1); // (top, left, bottom, right)
        this.active = true;
    }
    
    
    /**
     * Package-level entry to the private constructor; the last argument is ignored.
     */
    FrameBorder(BorderlessDialog frame, String title, FrameBorder ignored) {
        this(frame, title);
    }
    
    
    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public void setActive(boolean active) {
        this.active = active;
        frame.repaint();
    }
    
    WindowListener getWindowListener() {
        return windowListener;
    }


    /**
     * Sets whether the top bar should be highlighed or not.
     * 
     * @param highlighted
     *            Whether the top bar should be highlighted.
     */
    private void setHighlighted(boolean highlighted) {
        closeButton.setEnabled(highlighted);
        this.highlighted = highlighted;
        frame.repaint();
    }
    
    
    /**
     * Changes the title of the frame.
     * 
     * @param title
     *            The new title.
     */
    private void setTitle(String title) {
        this.title = title;
        frame.repaint();
    }
    
    
    /**
     * Handles mouse events in the border area and updates the button states accordingly. When
     * {@code false} is returned, it will normally also be the responsibility of the source
     * component's mouse listener to handle the event.
     * 
     * @param event
     *            The mouse event.
     * 
     * @return Whether or not the event was handled internally and should not be sent to the
     *         component listener.
     */
    private boolean handleMouse(MouseEvent event) {
        boolean handled = false;
        handled |= closeButton.hitTest(event);
        return handled;
    }
    
    
    @Override
    public Insets getBorderInsets(Component component) {
        return borderInsets;
    }
    
    
    /**
     * Paints the border.
     * 
     * @param component
     *            The component to paint the border on.
     * @param graphics
     *            The graphics context for the component.
     * @param x
     *            The x-coordinate of the top left corner of the border.
     * @param y
     *            The y-coordinate of the top left corner of the border.
     * @param w
     *            The width of the border (should be same as {@code component}'s).
     * @param h
     *            The height of the border (should be same as {@code component}'s).
     */
    @Override
    public void paintBorder(Component component,
        Graphics graphics,
        int x,
        int y,
        int w,
        int h) {
        boolean debug = DialogButton.debugMode;
        // Create the scratch image if necessary
        if (buffer == null) {
            // Initialize backbuffer only once
            buffer = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
            // Ensure the buffer is compatible with the screen
            buffer = ImageLoader.toScreenCompatible(buffer);
        }
        /*
         * Scratch graphics context (of scratch image).
         */
        Graphics2D g2 = (Graphics2D)buffer.getGraphics();
        
        int width = frame.getWidth();
        
        graphics.setColor(Colors.white);
        graphics.fillRoundRect(0, 0, w - 1, h - 1, 8, 8);
        
        // Rendering hints for all graphics operations in this method
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Draw the top bar itself
        if (active) {
            g2.drawImage(activeImage, 0, 0, null);
            if (debug) {
                g2.drawImage(inactiveImage, 0, 0, null);
            }
        } else {
            g2.drawImage(inactiveImage, 0, 0, null);
        }
        
        // Draw the title string
        g2.setFont(FontCache.getBoldFont(12));
        if (active) {
            g2.setColor(Colors.ink);
            if (debug) {
                g2.setColor(Colors.mediumGray);
            }
        } else {
            g2.setColor(Colors.mediumGray);
        }
        
        // Baseline of the title text
        int textBaseline = (20 + g2.getFontMetrics().getAscent()) / 2;
        g2.drawString(title, 30, textBaseline);
        
        // Draw the close button
        closeButton.paint(g2, width);
        
        // Transfer the (complete) backbuffer to the real component graphics context
        graphics.drawImage(buffer, 0, 0, null);
        
        graphics.setColor(new Color(11316396));
        graphics.drawRoundRect(0, 0, w - 1, h - 1, 8, 8);
        
    }
    
    
    /**
     * Closes the application through the close handler, if one is set.
     */
    @Override
    public void closeApplication() {
        if (BorderlessDialog.getCloseHandler(frame) != null) {
            BorderlessDialog.getCloseHandler(frame).closeApplication();
            
            if (!DialogButton.debugMode) {
                return;
            }
        }
        
        // No close handler has been set; log it
        BorderlessDialog.getLogger().log(ErrorCode.EC_B6_01D, strings[0]);
    }
    
    
    /** Lets other classes in the package pass mouse events to the border. */
    static boolean handleMouse(FrameBorder border, MouseEvent event) {
        return border.handleMouse(event);
    }
    
    
    /** Returns whether the border is highlighted. */
    static boolean isHighlighted(FrameBorder border) {
        return border.highlighted;
    }
    
    
    /** Lets other classes in the package change the title of the border. */
    static void setTitle(FrameBorder border, String title) {
        border.setTitle(title);
    }
    
    
    /** Lets other classes in the package change the highlighting of the border. */
    static void setHighlighted(FrameBorder border, boolean highlighted) {
        border.setHighlighted(highlighted);
    }
    
}
