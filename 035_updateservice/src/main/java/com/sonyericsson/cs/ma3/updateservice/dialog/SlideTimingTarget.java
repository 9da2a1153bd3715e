/*
 * Receives animation callbacks and turns each frame fraction into a texture offset stored on the
 * progress bar, repainting only when that offset changes; end resets the offset to 0.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import org.jdesktop.animation.timing.TimingTarget;

class SlideTimingTarget implements TimingTarget {

    private SlideTimingTarget(AnimatedProgressBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void begin() {
    }

    @Override
    public void end() {
        AnimatedProgressBar.setPendingOffset(this.owner, 0);
    }

    @Override
    public void repeat() {
    }

    @Override
    public void timingEvent(float frac) {

        int origVal = AnimatedProgressBar.getPendingOffset(this.owner);
        // The texture buffer is created lazily on the first frame.
        if (AnimatedProgressBar.getBuffer(this.owner) == null)
            AnimatedProgressBar.createBuffer(this.owner);
        // Determinate mode scrolls left by twice the buffer width per cycle, so buffer width 40 at
        // frac 0.5 gives -40; indeterminate mode slides right over width - 100, so width 300 at
        // 0.5 gives 100.
        if (!AnimatedProgressBar.isIndeterminate(this.owner)) {

            // scroll the texture to the left
            AnimatedProgressBar.setPendingOffset(this.owner,
                    -((int)(frac * AnimatedProgressBar.getBuffer(this.owner).getWidth())) * 2);
            if(DialogButton.debugMode)
                AnimatedProgressBar.setPendingOffset(this.owner, (int)(frac * (this.owner.getWidth()-100)));

        } else {
            AnimatedProgressBar.setPendingOffset(this.owner,
                    (int)(frac * (this.owner.getWidth()-100)));
        }

        if (origVal != AnimatedProgressBar.getPendingOffset(this.owner)) {
            this.owner.repaint();
        }
    }

    SlideTimingTarget(AnimatedProgressBar owner, SlideTimingTarget unused) {
        this(owner);
    }

    final AnimatedProgressBar owner;
}
