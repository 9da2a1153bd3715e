package com.sonyericsson.cs.ma3.updateservice.dialog;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;

/**
 * A progress bar that can be either indeterminate or work like standard progress bar.
 */
public class AnimatedProgressBar extends JComponent {
    
    private static final long serialVersionUID = 1L;
    /** Drives the bar animation */
    private transient final Animator animator;
    /** The backbuffer of the component */
    private BufferedImage buffer;
    /** The current progress, out of {@link #duration} */
    private float progress = 0;
    /** The current offset in the inner progress area */
    private int pendingOffset = 0;
    private boolean indeterminate = false;
    // The number of iterations expected
    private long duration = 100;
    private TrackImageCache barRenderer;
    
    
    
    /**
     * Creates an animated progress bar.
     */
    public AnimatedProgressBar() {
        setOpaque(false);
        animator = new Animator(5000, new SlideTimingTarget(this,
            null));
        animator.setResolution(8);
        animator.setEndBehavior(Animator.EndBehavior.HOLD);
        animator.setRepeatBehavior(Animator.RepeatBehavior.LOOP);
        animator.setRepeatCount(Animator.INFINITE);
        
    }
    
    
    private void createBuffer() {
        // Progressbar track size is fixed currently
        buffer = this.getGraphicsConfiguration().createCompatibleImage(450, 13);
        Graphics2D g2 = (Graphics2D)buffer.getGraphics();
        g2.setColor(Colors.white);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
            RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
            RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        
        g2.setColor(Colors.teal);
        g2.fillRect(0, 0, 450, buffer.getHeight());
        
        Color transLight = new Color(11656584);
        g2.setPaint(new GradientPaint(0,
            0,
            Colors.teal,
            200,
            0,
            transLight,
            true));
        g2.fillRect(0, 0, 400, buffer.getHeight());
        
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        boolean debug = DialogButton.debugMode;
        GraphicsConfiguration cfg = getGraphicsConfiguration();
        if (buffer == null) {
            createBuffer();
            barRenderer = new TrackImageCache(this, buffer, cfg);
        }
        
        Graphics2D g2 = (Graphics2D)graphics;
        // Rendering hints for all graphics operations in this method
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        g2.setColor(Colors.white);
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
        g2.setColor(Colors.mediumGray);
        g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
        g2.setColor(Colors.fogGray);
        g2.drawRoundRect(0, 1, getWidth() - 1, getHeight() - 2, 7, 7);
        g2.setColor(Colors.silverGray);
        g2.drawRoundRect(1, 2, getWidth() - 3, getHeight() - 3, 6, 6);
        
        int offset = 0;
        int width = 0;
        
        if (!indeterminate) {
            int animationOffset = 0;
            if (animator.isRunning()) {
                animationOffset = 10;
            }
            
            if (duration > 0) {
                width = (int)((float)((getWidth() - 3) - animationOffset)
                    * ((float)progress / (float)duration));
                if (debug) {
                    offset = pendingOffset;
                    pendingOffset = 0;
                    width = 99;
                }
            }
            
        } else {
            offset = pendingOffset;
            pendingOffset = 0;
            width = 99;
        }
        
        g2.drawImage(barRenderer.renderTrack(width), 1 + offset, 2, null);
        
        g2.setColor(new Color(102, 102, 102));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        if (BasePanel.state != 0) {
            DialogButton.debugMode = !debug;
        }
    }
    
    
    
    /**
     * Resets the animated progress bar to a empty state.
     */
    public void reset() {
        animator.stop();
        indeterminate = false;
        setDuration(100);
        setProgress(0);
        repaint();
    }
    
    
    /**
     * Sets the base duration of the progress shown.
     * 
     * @param duration
     *            the base value of the progress to fill up.
     */
    public void setDuration(final long duration) {
        this.duration = duration;
    }
    
    
    /**
     * Sets the current progress of the progress bar.
     * 
     * @param progress
     *            the progress completed, between 0 and the duration.
     */
    public void setProgress(final int progress) {
        if (progress < 0 || progress > duration) {
            return;
        }
        this.progress = progress;
        repaint();
    }
    
    
    /**
     * Returns the current progress of the progress display.
     * 
     * @return the current progress.
     */
    int getProgress() {
        return (int)progress;
    }
    
    
    /**
     * Toggles whether the progress bar is in indeterminate mode. In indeterminate
     * mode, the normal progress bar is swapped for a swinging pendulum of sorts from
     * one end of the component to the other.
     * 
     * @param indeterminate
     *            Is true if the progress bar should be indeterminate and false if
     *            otherwise.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (indeterminate == this.indeterminate && animator.isRunning()) {
            return;
        }
        this.indeterminate = indeterminate;
        animator.stop(); // Ensure that an already started \ running animator is reset
        
        if (indeterminate) {
            animator.setDuration(3200);
            animator.setAcceleration(0.3f);
            animator.setDeceleration(0.3f);
            animator.setRepeatBehavior(Animator.RepeatBehavior.REVERSE);
            if (!DialogButton.debugMode) {
                animator.start();
                return;
            }
        }
        animator.setStartDirection(Animator.Direction.FORWARD);
        animator.setDuration(5000);
        animator.setAcceleration(0f);
        animator.setDeceleration(0f);
        animator.setRepeatBehavior(Animator.RepeatBehavior.LOOP);
        animator.start();
    }
    
    
    /** Returns the offset waiting to be applied at the next paint. */
    static int getPendingOffset(AnimatedProgressBar bar) {
        return bar.pendingOffset;
    }
    
    
    /** Returns whether the bar is in indeterminate mode. */
    static boolean isIndeterminate(AnimatedProgressBar bar) {
        return bar.indeterminate;
    }
    
    
    /** Returns the animator of the bar. */
    static Animator getAnimator(AnimatedProgressBar bar) {
        return bar.animator;
    }
    
    
    /** Sets the offset to be applied at the next paint. */
    static void setPendingOffset(AnimatedProgressBar bar, int pendingOffset) {
        bar.pendingOffset = pendingOffset;
    }
    
    
    /** Returns the backbuffer of the bar. */
    static BufferedImage getBuffer(AnimatedProgressBar bar) {
        return bar.buffer;
    }
    
    
    /** Lets other classes in the package (re)create the backbuffer. */
    static void createBuffer(AnimatedProgressBar bar) {
        bar.createBuffer();
    }
    
}
