package com.sonyericsson.cs.ma3.updateservice.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AnimatedProgressBarTest {

    @Test
    void resetLeavesTheBarEmpty() {
        AnimatedProgressBar bar = new AnimatedProgressBar();
        bar.setProgress(40);
        bar.reset();
        assertEquals(0, bar.getProgress());
    }
}
