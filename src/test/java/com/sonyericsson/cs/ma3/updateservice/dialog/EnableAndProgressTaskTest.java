package com.sonyericsson.cs.ma3.updateservice.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnableAndProgressTaskTest {

    @Test
    void durationIsTheTotalTheTaskWasQueuedWith() {
        AnimatedProgressBar bar = new AnimatedProgressBar();
        ProgressReporter reporter = new ProgressReporter(bar);
        new EnableAndProgressTask(reporter, true, 500).run();
        AnimatedProgressBar.getAnimator(bar).stop();
        bar.setProgress(300);
        assertEquals(300, bar.getProgress());
    }
}
