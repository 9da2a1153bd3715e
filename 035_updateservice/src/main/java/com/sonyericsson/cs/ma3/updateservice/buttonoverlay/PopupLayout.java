package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.display.ImageEffects;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * The Class PopupLayout is parent of all button popup layout classes.
 */
abstract class PopupLayout {
    private final static String[] strings = { "", "", "", "" };
    protected final static Point origin = new Point(0, 0);
    protected final KeyLayoutModel context;
    private final Keypad edge;
    private int imageWidth;
    private Point targetPoint;
    protected Point basePoint;
    protected Point midPoint;
    protected Point endPoint;
    protected Point pivot;
    protected BufferedImage frontImage;
    protected BufferedImage backImage;
    protected BufferedImage arrowImage;
    protected BufferedImage highlightImage;
    protected BufferedImage shadowImage;
    protected BufferedImage bubbleImage;

    PopupLayout(KeyLayoutModel model) {
        context = model;
        edge = context.getKeypad();
    }

    /**
     * Load the necessary images in preparation of the animation building.
     */
    void loadImages() {
        frontImage = context.getImage();
        backImage = context.getPressedImage();
        final int rotation = edgeCode(edge);
        final BufferedImage sheet = ImageLoader.loadImage(strings[3]);
        highlightImage = ImageEffects.rotateQuadrants(sheet, 1);
        shadowImage = ImageEffects.rotateQuadrants(sheet, 3);
        arrowImage = ImageEffects.rotateQuadrants(sheet, rotation);
        BufferedImage bubble = ImageLoader.loadImage(sizeName(context.getDeviceModel()));
        imageWidth = bubble.getWidth();
        bubbleImage = ImageEffects.rotateQuadrants(bubble, rotation);
    }

    /**
     * Compute the reference points to be used in animations.
     */
    void computePoints() {
        final boolean skipClosingAnim = ProductImageAnimation.mirrored;
        final Point position = context.getPointAt(imageWidth);
        final int bubbleHeight = bubbleImage.getHeight();
        final int bubbleMidWidth = bubbleImage.getWidth() / 2;
        int targetY;
        basePoint = new Point(position);
        // when the flag is set, each case continues into the next one
        switch (edge) {
        case TOP:
            basePoint.translate(0, -bubbleHeight + 14);
            pivot = new Point(basePoint);
            pivot.translate(0, -40);
            midPoint = new Point(basePoint);
            midPoint.translate(-60, 50);
            endPoint = new Point(midPoint);
            endPoint.translate(0, -40);
            targetPoint = new Point(100, bubbleHeight - 14);
            if (!skipClosingAnim) {
                return;
            }
        case BOTTOM:
            basePoint.translate(0, -14);
            pivot = new Point(basePoint);
            pivot.translate(0, 40);
            midPoint = new Point(basePoint);
            midPoint.translate(-60, 20);
            endPoint = new Point(midPoint);
            endPoint.translate(0, 40);
            targetY = 375 - basePoint.y - bubbleHeight;
            targetPoint = new Point(100, targetY);
            if (!skipClosingAnim) {
                return;
            }
        case LEFT:
            basePoint.translate(-(bubbleImage.getWidth()) + 14, 0);
            pivot = new Point(basePoint);
            pivot.translate(-40, 0);
            midPoint = new Point(basePoint);
            midPoint.translate(bubbleMidWidth, -(60));
            endPoint = new Point(midPoint);
            endPoint.translate(-40, 0);
            targetPoint = new Point(bubbleImage.getWidth() - 14, 80);
            if (!skipClosingAnim) {
                return;
            }
        case RIGHT:
            basePoint.translate(-14, 0);
            pivot = new Point(basePoint);
            pivot.translate(40, 0);
            midPoint = new Point(basePoint);
            midPoint.translate(bubbleMidWidth, -(60));
            endPoint = new Point(midPoint);
            endPoint.translate(40, 0);
            targetPoint = new Point(40, 80);
        }
    }

    /**
     * Compute the center point of the keypad button.
     *
     * @return the point at the center of button
     */
    Point computeCenter() {
        Point center = new Point(context.getPosition());
        final int srcHeight = backImage.getHeight();
        final int markerHeight = shadowImage.getHeight();
        int y = (srcHeight - markerHeight) / 2;
        center.translate((backImage.getWidth() / 2), y);
        return center;
    }

    /**
     * Builds the animation by loading the necessary images and computing
     * the animation key points, then calling the virtual
     * {@link PopupLayout#createPresentation(Point)} to create the type of presentation
     * specified by the implementation class.
     *
     * @return the {@link Scene} animation
     */
    public Scene build() {
        loadImages();
        computePoints();
        return createPresentation(targetPoint);
    }

    /**
     * Creates the Scene at the point specified.
     *
     * @param centerPoint
     *            the target point computed for the keypad edge
     * @return the presentation scene
     */
    abstract Scene createPresentation(Point centerPoint);

    /**
     * Converts the keypad edge to the number of quarter turns used to rotate
     * the images.
     *
     * @param keypad
     *            the keypad edge
     * @return the number of quarter turns
     */
    static int edgeCode(Keypad keypad) {
        switch (keypad) {
        case TOP:
            return 2;
        case RIGHT:
            return 3;
        case LEFT:
            return 1;
        default:
            return 0;
        }
    }

    /**
     * Return the filename for the speech bubble depending on USB connector type.
     *
     * @param deviceModel
     *            the connection type
     * @return the file name to load the speech bubble image from
     */
    static String sizeName(SocketType deviceModel) {
        switch (deviceModel) {
        case FastPort:
            return strings[2];
        case USB_Micro:
            return strings[0];
        case USB_Mini_B:
            return strings[1];
        default:
            return null;
        }
    }
}
