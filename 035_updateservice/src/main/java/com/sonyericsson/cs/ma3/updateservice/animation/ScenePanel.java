/*
 * Plays a scene by turning each of its timelines into an Animator and chaining them so each starts
 * when the one before it stops. setScene must run before play, since it records the sprites and a
 * copy of their starting positions, which ResetTarget reads back when looping. While playing,
 * paintComponent draws every sprite into an offscreen image and copies it to the screen. The
 * playing flag is raised by TimelineTarget when a timeline begins and cleared by stop.
 */
package com.sonyericsson.cs.ma3.updateservice.animation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.triggers.TimingTrigger;
import org.jdesktop.animation.timing.triggers.TimingTriggerEvent;

/**
 * Displays a scene.
 */
public class ScenePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Animators in timeline order; the first and last elements are the ends of the trigger chain
     * built by addTimeline and play.
     */
    private final Vector<Animator> animators;
    private final Color background;
    private List<Sprite> sprites;
    private List<Point> initialPositions;
    private Graphics2D bufferGraphics;
    private Image bufferImage;
    boolean playing;

    /**
	 * Creates a new ScenePanel.
	 *
	 * @param background
	 *            the background color
	 */
    public ScenePanel(final Color background) {
        setName(PANEL_NAME);
        this.background = background;
        setBackground(this.background);
        animators = new Vector<Animator>();
    }

    /**
	 * Tells the animator to prepare a scene for playing.
	 *
	 * @param scene
	 *            the scene to prepare.
	 */
    public void setScene(final Scene scene) {
        animators.clear();
        sprites = scene.getSprites();
        initialPositions = copyPositions(sprites);
        for (final Timeline timeline : scene.getTimelines()) {
            addTimeline(timeline);
        }
    }

    static List<Point> copyPositions(final List<Sprite> sprites) {
        final List<Point> points = new ArrayList<Point>();
        for (final Sprite sprite : sprites) {
            final Point position = sprite.getPosition();
            // A new Point is needed because getPosition returns the sprite's live point, which
            // move effects overwrite; storing it directly would make a reset restore the current
            // position instead of the start.
            points.add(new Point(position));
        }
        return points;
    }

    /**
	 * Stops the animation.
	 */
    public void stop() {
        playing = false;
        for (final Animator animator : animators) {
            animator.cancel();
        }
        repaint();
    }

    void createBuffer() {
        // Sized to the panel at the moment play is called; createImage returns null if the panel
        // is not yet displayable.
        bufferImage = createImage(getWidth(), getHeight());
        bufferGraphics = (Graphics2D) bufferImage.getGraphics();
    }

    /**
	 * Starts the animation.
	 *
	 * @param loop
	 *            loop the playback or not
	 */
    public void play(final boolean loop) {
        createBuffer();
        if (animators.isEmpty()) {
            return;
        }
        final Animator firstAnimator = animators.firstElement();
        if (loop) {
            final Animator lastAnimator = animators.lastElement();
            // Looping adds a 100 ms reset step between the last and first animators: when the last
            // stops, the reset runs and restores the starting positions in its end, and then the
            // first animator starts again.
            final Animator resetAnimator = new Animator(100, new ResetTarget(this));
            TimingTrigger.addTrigger(lastAnimator, resetAnimator, TimingTriggerEvent.STOP);
            TimingTrigger.addTrigger(resetAnimator, firstAnimator, TimingTriggerEvent.STOP);
        }
        firstAnimator.start();
    }

    void addTimeline(final Timeline timeline) {
        final Animator animator = new Animator(timeline.getDuration(), new TimelineTarget(this, timeline));
        // The first and last 20% of each timeline ease in and out; for a 1000 ms timeline that is
        // 200 ms each.
        animator.setAcceleration(0.2f);
        animator.setDeceleration(0.2f);
        if (!animators.isEmpty()) {
            TimingTrigger.addTrigger(animators.lastElement(), animator, TimingTriggerEvent.STOP);
        }
        animators.add(animator);
    }

    @Override
    public void paintComponent(final Graphics g) {
        // Before the first timeline begins, or after stop, only the plain background is painted.
        if (!playing) {
            super.paintComponent(g);
            return;
        }
        bufferGraphics.setBackground(background);
        bufferGraphics.clearRect(0, 0, getWidth(), getHeight());
        // Sprites are drawn in list order, so later sprites appear on top.
        for (final Sprite sprite : sprites) {
            sprite.draw(bufferGraphics);
        }
        g.drawImage(bufferImage, 0, 0, this);
        g.dispose();
    }

    static List getSprites(final ScenePanel panel) {
        return panel.sprites;
    }

    static List getInitialPositions(final ScenePanel panel) {
        return panel.initialPositions;
    }

    static private final String PANEL_NAME;
    static {
        // The component name is stored XOR-encoded.
        char key[];
        char v;
        key = "".toCharArray();
        for (int i = 0; i < key.length; ++i) {
            v = key[i];
            switch (i % 5) {
                case 0:
                    v ^= 61;
                    break;
                case 1:
                    v ^= 57;
                    break;
                case 2:
                    v ^= 25;
                    break;
                case 3:
                    v ^= 124;
                    break;
                default:
                    v ^= 86;
            }
            key[i] = (char)v;
        }
        PANEL_NAME = new String(key).intern();
    }

}
