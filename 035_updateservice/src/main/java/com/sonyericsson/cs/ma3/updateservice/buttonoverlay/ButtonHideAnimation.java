/*
 * Builds a timed sprite scene in which a highlight, an arrow and a back image fade in, a bubble
 * overlay fades in and slides right, and then everything fades out after a pause.
 * createPresentation places the sprites at points inherited from PopupLayout and adds timelines
 * one after another. It then shifts the whole scene by the given position. Last, it may flip the
 * shared ProductImageAnimation.mirrored flag, depending on BasePanel.counter, which
 * ButtonShowAnimation increments.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma3.updateservice.animation.OffsetMoveEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.FadeEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.animation.SceneTranslator;
import com.sonyericsson.cs.ma3.updateservice.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.animation.Sprite;
import com.sonyericsson.cs.ma3.updateservice.animation.Timeline;
import com.sonyericsson.cs.ma3.updateservice.animation.TransitionType;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.awt.Point;

class ButtonHideAnimation extends PopupLayout {
    private static final String[] strings;

    // Sprite names are stored XOR-encoded and decoded once at class load.
    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Each char is XORed with a key chosen by its index mod 5, so the keys repeat every five
     * chars; for example, index 7 gives 7 % 5 = 2 and key 98. An empty input returns an empty
     * string, and interning lets equal names share one instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    ButtonHideAnimation(KeyLayoutModel model) {
        super(model);
    }

    @Override
    Scene createPresentation(Point position) {
        // The flag is read before the scene is built, so the toggle at the end works from its
        // value on entry.
        boolean mirrored = ProductImageAnimation.mirrored;
        Point endPoint = computeCenter();
        // The bubble starts 2 px left and 2 px down of the center, like the back image. The (2,
        // -2) move at 76 cancels this, so the bubble lands exactly on computeCenter().
        endPoint.translate(-2, 2);
        Point backStart = this.context.getPosition();
        backStart.translate(-2, 2);
        SimpleScene scene = new SimpleScene();
        Sprite highlight = scene.addSprite(strings[0], this.highlightImage, this.pivot);
        Sprite arrow = scene.addSprite(strings[1], this.arrowImage, this.midPoint);
        Sprite back = scene.addSprite(strings[3], this.backImage, backStart);
        Sprite overlay = scene.addSprite(strings[2], this.bubbleImage, endPoint);
        // All four sprites start hidden, so they appear only through the fade effects that follow.
        scene.hideSprites(highlight, arrow, back, overlay);
        scene.addFades(scene.addTimeline(1500), TransitionType.FadeIn, arrow, highlight, back);
        scene.addTimeline(1000).addEffect(new FadeEffect(overlay, TransitionType.FadeIn));
        Timeline t = scene.addTimeline(500);
        Point oneNorthEast = new Point(2, -2);
        t.addEffect(new OffsetMoveEffect(back, oneNorthEast));
        t.addEffect(new OffsetMoveEffect(overlay, oneNorthEast));
        // After settling on the center, the bubble slides 40 px to the right over one second.
        scene.addTimeline(1000).addEffect(new OffsetMoveEffect(overlay, new Point(40, 0)));
        // This timeline has no effects; it holds the finished frame for two seconds before the
        // fade-out.
        scene.addTimeline(2000);
        scene.addFades(scene.addTimeline(1000), TransitionType.FadeOut, highlight, arrow, back, overlay);
        // Sprite points are relative to the popup, so the whole scene is shifted to the requested
        // position.
        SceneTranslator.translate(scene, position.x, position.y);
        // The mirror flag is flipped only when the counter is nonzero; otherwise it keeps its
        // value.
        if (BasePanel.counter != 0) {
            ProductImageAnimation.mirrored = !mirrored;
        }
        return scene;
    }
}
