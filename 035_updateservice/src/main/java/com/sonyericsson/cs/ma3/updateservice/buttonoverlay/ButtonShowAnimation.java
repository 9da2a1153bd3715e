/*
 * Builds a timed sprite scene that reveals a button. The arrow and back image fade in, a shadow
 * fades in and slides onto the center, and back and shadow shift together. Then the highlight and
 * front fade in and move to their final points, and after a pause everything fades out. The scene
 * is shifted by the given position, and BasePanel.counter is incremented when the shared mirror
 * flag was set on entry.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma3.updateservice.animation.FadeEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.MoveEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.OffsetMoveEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.animation.SceneTranslator;
import com.sonyericsson.cs.ma3.updateservice.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.animation.Sprite;
import com.sonyericsson.cs.ma3.updateservice.animation.Timeline;
import com.sonyericsson.cs.ma3.updateservice.animation.TransitionType;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.awt.Point;

class ButtonShowAnimation extends PopupLayout {
    private static final String[] strings;

    // Sprite names are stored XOR-encoded and decoded once at class load.
    static {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    ButtonShowAnimation(KeyLayoutModel model) {
        super(model);
    }

    @Override
    Scene createPresentation(Point position) {
        // The flag is captured on entry, so the counter update at the end depends only on that
        // value.
        boolean mirrored = ProductImageAnimation.mirrored;
        Point endPoint = computeCenter();
        // A copy is used so that endPoint stays at the center; the shadow starts 50 px to its
        // right and the MoveEffect at 381 brings it back.
        Point shadowPoint = new Point(endPoint);
        shadowPoint.translate(50, 0);
        SimpleScene scene = new SimpleScene();
        Sprite highlight = scene.addSprite(strings[3], this.highlightImage, this.basePoint);
        Sprite arrow = scene.addSprite(strings[2], this.arrowImage, this.midPoint);
        Sprite front = scene.addSprite(strings[4], this.frontImage, this.endPoint);
        Sprite back = scene.addSprite(strings[1], this.backImage, this.context.getPosition());
        Sprite shadow = scene.addSprite(strings[0], this.shadowImage, shadowPoint);
        // All five sprites start hidden and become visible only through their fade-ins.
        scene.hideSprites(highlight, arrow, front, back, shadow);
        scene.addFades(scene.addTimeline(1500), TransitionType.FadeIn, arrow);
        scene.addFades(scene.addTimeline(1000), TransitionType.FadeIn, back);
        scene.addTimeline(1000).addEffect(new FadeEffect(shadow, TransitionType.FadeIn));
        scene.addTimeline(1000).addEffect(new MoveEffect(shadow, endPoint));
        Timeline t = scene.addTimeline(500);
        // In AWT coordinates y grows downward, so this offset moves back and shadow 2 px left and
        // 2 px down.
        Point oneNorthWest = new Point(-2, 2);
        t.addEffect(new OffsetMoveEffect(back, oneNorthWest));
        t.addEffect(new OffsetMoveEffect(shadow, oneNorthWest));
        scene.addFades(scene.addTimeline(1500), TransitionType.FadeIn, highlight);
        scene.addFades(scene.addTimeline(1000), TransitionType.FadeIn, front);
        t = scene.addTimeline(1000);
        // Over one second the highlight travels from basePoint to pivot, while the front travels
        // to midPoint, where the arrow sits.
        t.addEffect(new MoveEffect(highlight, this.pivot));
        t.addEffect(new MoveEffect(front, this.midPoint));
        // An empty two-second timeline holds the final frame before the fade-out.
        scene.addTimeline(2000);
        scene.addFades(scene.addTimeline(1000), TransitionType.FadeOut, highlight, front, arrow, back, shadow);
        SceneTranslator.translate(scene, position.x, position.y);
        // ButtonHideAnimation reads this counter to decide whether to flip the mirror flag.
        if (mirrored) {
            BasePanel.counter++;
        }
        return scene;
    }
}
