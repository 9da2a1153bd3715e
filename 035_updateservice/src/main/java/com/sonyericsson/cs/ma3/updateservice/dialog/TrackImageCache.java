/*
 * Builds and caches the filled track image of the animated progress bar. renderTrack reuses the
 * last image until the requested width, the bar's pending offset or its enabled state changes,
 * then redraws it. The fill is a flat color when disabled, solid teal when indeterminate or not
 * animating, and otherwise the texture shifted by the offset, topped with translucent highlight
 * rings. Because the offset moves during animation, the image is rebuilt on most animated frames.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;

/**
 * helper class to cache the pre-rendered image of the progress bar.
 * @see TrackImageCache#renderTrack(int)
 *
 */
class TrackImageCache {


    private boolean cachedEnabled;
    private final Color disabledColor;
    private final BufferedImage texture;

    public TrackImageCache(AnimatedProgressBar owner, BufferedImage buffer, GraphicsConfiguration graphicsConfig) {
        this.owner = owner;
        this.cachedEnabled = true;
        this.disabledColor = new Color(0xc5e1aa);
        this.texture = buffer;
        this.graphicsConfig = graphicsConfig;
    }

    private int cachedWidth;
    private BufferedImage cachedImage;
    private int offset;
    private final GraphicsConfiguration graphicsConfig;

    BufferedImage renderTrack(int desiredWidth) {

        if (this.cachedWidth != desiredWidth || this.offset != AnimatedProgressBar.getPendingOffset(this.owner)
                || this.cachedImage == null || this.cachedEnabled != this.owner.isEnabled()) {

            this.cachedWidth = desiredWidth;
            this.offset = AnimatedProgressBar.getPendingOffset(this.owner);
            this.cachedEnabled = this.owner.isEnabled();

            // One pixel wider than requested and 13 px high, so width 200 gives a 201 by 13 image.
            this.cachedImage = graphicsConfig.createCompatibleImage(this.cachedWidth + 1, 13,
                    java.awt.Transparency.TRANSLUCENT);

            Graphics2D imgGr = (Graphics2D)this.cachedImage.getGraphics();

            if (!this.owner.isEnabled() && !DialogButton.debugMode) {
                imgGr.setColor(this.disabledColor);
            } else {

                // Solid teal whenever the animation is not running, so the texture only appears
                // while sliding; debug mode forces the texture.
                if ((AnimatedProgressBar.isIndeterminate(this.owner)
                        || !AnimatedProgressBar.getAnimator(this.owner).isRunning())
                        && !DialogButton.debugMode) {
                    imgGr.setColor(Colors.teal);
                } else {

                    // Anchoring the texture at the offset makes each offset change scroll the
                    // pattern inside the fill.
                    imgGr.setPaint(new TexturePaint(this.texture, new Rectangle2D.Float(
                            this.offset, 0, this.texture.getWidth(),
                            this.texture.getHeight())));
                }
            }

            imgGr.fillRoundRect(0, 0, this.cachedWidth, 13, 6, 6);
            imgGr.setColor(new Color(102, 102, 102));

            imgGr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Three inset rings with alpha 70, 50 and 30 fade toward the center, followed by a
            // gray outer edge.
            imgGr.setColor(new Color(255, 255, 255, 70));
            imgGr.drawRoundRect(1, 1, this.cachedWidth - 3, 10, 6, 6);
            imgGr.setColor(new Color(255, 255, 255, 50));
            imgGr.drawRoundRect(2, 2, this.cachedWidth - 5, 8, 6, 6);
            imgGr.setColor(new Color(255, 255, 255, 30));
            imgGr.drawRoundRect(3, 3, this.cachedWidth - 7, 6, 6, 6);
            imgGr.setColor(new Color(100, 100, 100, 100));
            imgGr.drawRoundRect(0, 0, this.cachedWidth, 12, 6, 6);

            imgGr.dispose();
        }

        return this.cachedImage;
    }

    final AnimatedProgressBar owner;
}
