/*
 * Fades one resource sprite at (0, 140) in over 2000 ms, keeps it shown through a 5000 ms
 * timeline, then fades it out over 2000 ms.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma3.updateservice.animation.FadeEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.animation.Sprite;
import com.sonyericsson.cs.ma3.updateservice.animation.TransitionType;

/**
 * The Class TextFadeAnimation.
 * Displayed if product has no physical buttons
 */
public class TextFadeAnimation extends SimpleScene {
    private final static String strings = "";

    public TextFadeAnimation() {
        Sprite sprite = addSpriteFromResource(strings, 0, 140);
        addTimeline(2000).addEffect(new FadeEffect(sprite, TransitionType.FadeIn));
        // A timeline with no effects acts as the hold between the two fades.
        addTimeline(5000);
        addTimeline(2000).addEffect(new FadeEffect(sprite, TransitionType.FadeOut));
    }
}
