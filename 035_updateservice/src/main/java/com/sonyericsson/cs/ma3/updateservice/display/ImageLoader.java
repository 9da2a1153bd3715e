package com.sonyericsson.cs.ma3.updateservice.display;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;

/**
 * Utility for loading image resources.
 */
public class ImageLoader {

    private final static String[] strings = { decode(""), decode(""), decode("") };

    private final static Logger log = LoggerFactory.getLogger();

    /**
     * Loads an image resource and returns it as an {@link ImageIcon}.
     * 
     * @param name the image resource on the class path
     * @return the loaded icon
     */
    public static ImageIcon loadIcon(String name) {

        BufferedImage image = loadImage(name);
        return image == null ? null : new ImageIcon(image);
    }


    /**
     * Loads an image resource and returns it as an {@link ImageIcon}, using
     * the specified classloader.
     * 
     * @param name the image resource name, relative to the classloader path
     * @param loader the classloader to use
     * 
     * @return the loaded icon, or null if it could not be loaded
     */
    public static ImageIcon loadIcon(String name, ClassLoader loader) {
        BufferedImage image = loadImage(name, loader);
        return image == null ? null : new ImageIcon(image);
    }

    /**
     * Loads an image resource and returns it as a {@link BufferedImage} using
     * the specified classloader.  The resource must be a valid image format
     * that can be read by {@link javax.imageio.ImageIO#read(URL)}.
     * 
     * <p>The resource is located with {@link ClassLoader#getResource(String)}.
     * 
     * @param name the name of the resource to load
     * @param loader the classloader to use
     * 
     * @return the loaded image, or null if it could not be loaded
     */
    public static BufferedImage loadImage(String name, ClassLoader loader) {
        BufferedImage image = null;
        URL url = loader.getResource(name);
        if (url != null) {
            try {
                image = ImageIO.read(url);
                image = toScreenCompatible(image);
            } catch (IOException e) {
                log.error(ErrorCode.EC_B6_00F, strings[0] + name, e);
            }
        } else {
            log.error(ErrorCode.EC_B6_010, strings[1] + name);
        }
        return image;
    }


    /**
     * Loads an image resource and returns it as a {@link BufferedImage}.  The
     * resource must be a valid image format that can be read by
     * {@link javax.imageio.ImageIO#read(URL)}.
     * 
     * <p>The resource is located using the same classloader as the class of
     * this method.
     * 
     * @param name the name of the resource to load
     * 
     * @return the loaded image, or null if it could not be loaded
     */
    public static BufferedImage loadImage(String name) {
        return loadImage(name, ImageLoader.class.getClassLoader());
    }


    /**
     * Loads an image resource from the specified URL and returns it as a {@link BufferedImage}.
     * The resource must be a valid image format that can be read by {@link javax.imageio.ImageIO#read(URL)}.
     * 
     * @param url the URL of the resource to load
     * @return the loaded image, or null if it could not be read
     */
    public static BufferedImage readImage(URL url) {
        BufferedImage image = null;
        try {
            image = ImageIO.read(url);
            image = toScreenCompatible(image);
        } catch (IOException e) {
            log.error(ErrorCode.EC_B6_011, strings[2] + url, e);
        }
        return image;
    }

    /**
     * Converts the image into something directly displayable on this screen.
     *  
     * @param image the image to convert
     * 
     * @return a display compatible image
     */
    public static BufferedImage toScreenCompatible(BufferedImage image) {
        if (image == null) {
            return null;
        }
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        GraphicsConfiguration config = device.getDefaultConfiguration();

        ColorModel model = config.getColorModel();
        if (image.getColorModel().equals(model)) {
            // image is already compatible
            return image;
        }

        // create new image
        BufferedImage compatible = config.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
        Graphics graphics = compatible.getGraphics();

        // render the source image into the compatible image
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return compatible;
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
                key = 36;
                break;
            case 1:
                key = 65;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 90;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

    /**
     * Static resource class. 
     */
    private ImageLoader() {
    }

}
