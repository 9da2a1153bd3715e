/*
 * Builds a three-stage scene for a product whose image is turned two quarter turns when the keypad
 * edge from the socket placement is TOP. Timelines are added in this order: a 2000 ms intro fading
 * in the product and an overlay, a 3000 ms move of the product, and a 2000 ms fade out of both.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.animation.FadeEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.MoveEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.animation.Sprite;
import com.sonyericsson.cs.ma3.updateservice.animation.Timeline;
import com.sonyericsson.cs.ma3.updateservice.animation.TransitionType;
import com.sonyericsson.cs.ma3.updateservice.display.ImageEffects;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * The Class ProductImageAnimation.
 * Product image, rotated when the keypad is at the top, that fades in
 * together with an overlay, moves up and fades out again.
 */
public class ProductImageAnimation extends SimpleScene {
    /**
     * Read by PopupLayout.computePoints as its skipClosingAnim flag; it is public and non-final,
     * so any caller can change it between builds.
     */
    public static boolean mirrored = false;
    private final static String[] strings = { "", "", "" };

    public ProductImageAnimation(Product product) {
        Keypad keypad = Keypad.fromAnchor(product.getConnectionInfo().getSocketPlacement());
        BufferedImage image = ImageLoader.loadImage(strings[0]);
        image = keypad == Keypad.TOP ? ImageEffects.rotateQuadrants(image, 2) : image;
        // Places the image so its bottom sits 15 pixels below the overlay's top at 290: for a
        // height of 200, y = 105 and the bottom lands at 305.
        int y = 290 - image.getHeight() + 15;
        Sprite overlay = addSpriteFromResource(strings[2], 0, 290);
        // Starts at (40, 0) and moves to (40, y), so the motion is purely vertical.
        Sprite prod = addSpriteAt(strings[1], image, 40, 0);
        Timeline intro = addTimeline(2000);
        intro.addEffect(new FadeEffect(prod, TransitionType.FadeIn));
        intro.addEffect(new FadeEffect(overlay, TransitionType.FadeIn));
        Timeline display = addTimeline(3000);
        display.addEffect(new MoveEffect(prod, new Point(40, y)));
        Timeline ending = addTimeline(2000);
        addFades(ending, TransitionType.FadeOut, prod, overlay);
    }
}
