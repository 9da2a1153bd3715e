/*
 * Paints one product as a fixed 116 by 150 card: a reflected product image centred near the top,
 * with a rounded outline when selected, and the product's market names centred one per line below
 * it. Images are loaded lazily on the first paint and kept in a static cache shared by all cards.
 * Whether a card is selected and active is fixed at construction, so showing a different state
 * means building a new card.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.display.ImageEffects;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Description of a single product on a page.
 *
 */
class ProductCard extends JComponent {

    private static final long serialVersionUID = 1L;
    private final Product product;
    private final boolean selected;
    private final boolean active;
    private final Font labelFont;
    private final Color labelColor;
    /**
     * Width of the selection outline; drawRoundRect below leaves room for it inside the card
     * bounds.
     */
    private static final BasicStroke outline = new BasicStroke(2.5f);
    /**
     * Returned by all three size methods, so layout managers can neither grow nor shrink a card;
     * the paint coordinates below assume this exact size.
     */
    private static final Dimension cardSize = new Dimension(116, 150);

    /**
     * Appended to the product name to form the component name set in the constructor.
     */
    private static final String NAME_SUFFIX = decode("");

    /** Reverses the XOR encoding of the string constants. */
    private static String decode(String encoded) {
        // Same position-keyed XOR as in BackgroundTasks, only with a different five-value key
        // cycle.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Static and keyed by Product, so every card for the same product reuses one processed image;
     * the shown code never removes entries. A null result is stored too, but get() cannot tell it
     * apart from a missing key, so a product without an image is looked up again on each paint.
     */
    private static Map<Product,BufferedImage> imageCache = new HashMap<Product, BufferedImage>();

    ProductCard(Product product, boolean selected, boolean active) {
        this.product = product;
        this.selected = selected;
        this.active = active;
        String productName = product.getProductName();
        setName(productName + NAME_SUFFIX);
        labelFont = FontCache.getBoldFont(12);
        // The label colour depends only on selection; the outline colour in paintComponent also
        // depends on whether the card is active.
        labelColor = selected ? Colors.darkGray : Colors.ink;
    }

    private BufferedImage loadImage(Product p) {
        BufferedImage result = imageCache.get(p);
        if (result == null) {
            URL url = p.getImageUrl();
            // A product without an image URL skips the loader and ends up with no image.
            BufferedImage image = url == null ? null : ImageLoader.readImage(url);
            // The reflection is applied once and the result is cached, so later paints do not
            // repeat the image processing.
            result = image == null ? null : ImageEffects.createReflection(image, Colors.faintWhite, 1.3f);
            imageCache.put(p, result);
        }
        return result;
    }

    @Override
    protected void paintComponent(Graphics g) {
        BufferedImage img = loadImage(product);
        // Width counts as 0 when no image exists, so the centring below simply uses half the card
        // width.
        int width = img == null ? 0 : img.getWidth();
        // Paint selection box
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The image starts 10 pixels down on an unselected card and 7 pixels down on a selected
        // one.
        int outlineY = 10; // Adjusted Y when no outline is drawn
        if (selected) {
            g2.setColor(active ? Colors.teal : Colors.slateGray);
            Stroke oldStroke = g2.getStroke();
            g2.setStroke(outline);
            // The rectangle is inset by 1 pixel on each side (113 by 147 inside 116 by 150), so
            // the 2.5-pixel stroke stays within the card.
            g2.drawRoundRect(1, 1, 113, 147, 8, 8);
            g2.setStroke(oldStroke);
            outlineY = 7;
        }
        // Draw product image
        g2.drawImage(img, (116 - width) / 2, outlineY, null);
        drawMarketNames(g2);
    }

    /**
     * Draws each market name centred on x = 58, half the card width. The first baseline is at y =
     * 110 and each next name goes one font height lower; for example, a caption 40 pixels wide
     * starts at x = 58 - 20 = 38.
     */
    private void drawMarketNames(Graphics2D g) {
        g.setFont(labelFont);
        g.setColor(labelColor);
        FontMetrics metrics = g.getFontMetrics();
        int height = metrics.getHeight();
        int labelY = 110;
        for (MarketName market : product.getMarketNames()) {
            String caption = market.getName();
            metrics = g.getFontMetrics();
            Rectangle2D bounds = metrics.getStringBounds(caption, g);
            // The cast truncates, so an odd caption width shifts the text at most one pixel left
            // of centre.
            int labelX = (int) (58 - (bounds.getWidth() / 2));
            g.drawString(caption, labelX, labelY);
            labelY += height;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return cardSize;
    }

    @Override
    public Dimension getMaximumSize() {
        return cardSize;
    }

    @Override
    public Dimension getMinimumSize() {
        return cardSize;
    }

}
