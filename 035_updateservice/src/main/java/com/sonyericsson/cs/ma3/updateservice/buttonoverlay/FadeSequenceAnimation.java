package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma3.updateservice.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.animation.Sprite;
import com.sonyericsson.cs.ma3.updateservice.animation.TransitionType;

/**
 * The Class FadeSequenceAnimation.
 * Fades a single image in, holds it and fades it out again; used for the
 * card slot button layout.
 */
public class FadeSequenceAnimation extends SimpleScene {
    private final static String strings = "";
    private final Sprite image = addSpriteFromResource(strings, 0, 50);

    public FadeSequenceAnimation() {
        super();
        addFades(addTimeline(5000), TransitionType.FadeIn, image);
        addTimeline(5000);
        addFades(addTimeline(5000), TransitionType.FadeOut, image);
    }
}
