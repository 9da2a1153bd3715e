package com.sonyericsson.cs.ma3.updateservice.animation;

/** Whether a fade makes a sprite appear or disappear. */
public enum TransitionType {
    FadeIn, FadeOut;
}
