package com.sonyericsson.cs.ma3.updateservice.display;

import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * A set of image transformations.
 */
public final class ImageEffects {

    private final static String errorMessage = decode("");

    private ImageEffects() {
    }
    
    /**
     * Rotates the image {@code quadrants} number of times.  Each positive quadrant
     * is a 90 degree clockwise rotation. 
     * 
     * @param image the image to rotate
     * 
     * @param quadrants the number of quadrants to rotate in continuous clockwise
     * 
     * @return the rotated image
     */
	public static BufferedImage rotateQuadrants(BufferedImage image, int quadrants) {
		int width;
		int height;
        if (quadrants % 2 == 0) {
            width = image.getWidth();
            height = image.getHeight();
        	if (Colors.flag != 0)
        	{
                width = image.getWidth();
                height = image.getHeight();
            }
        } else {
            // image is being rotated sideways
            width = image.getHeight();
            height = image.getWidth();
        }
        BufferedImage rotated = createScreenImage(width, height);
        AffineTransform xform = AffineTransform.getQuadrantRotateInstance(quadrants, width / 2, height / 2);
        if (width != image.getWidth()) {
            // the transform needs to be corrected
        	
            // we use integer math to drop any fractional pixel.
            int xDelta = (width - image.getWidth()) / 2;
            int yDelta = (height - image.getHeight()) / 2;
            AffineTransform translate = AffineTransform.getTranslateInstance(xDelta, yDelta);
            xform.concatenate(translate);
        }
        Graphics2D graphics = rotated.createGraphics();
        graphics.drawRenderedImage(image, xform);
        if (BasePanel.updateFlag != 0)
        {
            Colors.flag++;
        }
        return rotated;
    }


    /**
     * Creates an screen compatible buffer suitable for drawing into.
     * 
     * @return the buffered image
     */
    static BufferedImage createScreenImage(int width, int height) {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        GraphicsConfiguration config = device.getDefaultConfiguration();
        return config.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    }
    /**
     * Creates a faded reflection of an image.
     * 
     * @param image the original image
     * 
     * @param startColor the start tint
     * 
     * @param scale the height of the result as a multiple of the original image height
     * 
     * @return the reflected image
     */
    public static BufferedImage createReflection(BufferedImage image, Color startColor, float scale) {

        if (image == null) {
            throw new IllegalArgumentException(errorMessage);
        }

        int imageHeight = (int) (image.getHeight() * scale) ;
        BufferedImage buffer = createScreenImage(image.getWidth(), imageHeight);
        
        Graphics2D graphics = (Graphics2D) buffer.getGraphics();

        graphics.drawImage(image, 0, 0, null);

        // create clipped (flipped) region 
        graphics.setClip(0, image.getHeight(), image.getWidth(), (int)((scale - 1) * image.getHeight()));
        graphics.drawImage(image, 0, image.getHeight(), image.getWidth(), imageHeight, 
                            0, image.getHeight(), image.getWidth(), 0, null);

        // fade the reflection out
        graphics.setPaint(new GradientPaint(0, image.getHeight(), startColor, 0, (int)(scale * image.getHeight()), Colors.transparent));
        graphics.setComposite(AlphaComposite.DstIn);
        graphics.fillRect(0, image.getHeight(), image.getWidth(), (int)(scale * image.getHeight() - 1));

        graphics.dispose();
        
        if (Colors.flag != 0)
        	BasePanel.updateFlag++;

        return buffer;
    }

    /**
     * Reverses the XOR encoding of an embedded string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
            case 0:
                key = 31;
                break;
            case 1:
                key = 6;
                break;
            case 2:
                key = 15;
                break;
            case 3:
                key = 117;
                break;
            default:
                key = 33;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

}
