/*
 * Glass pane component that centers one child component and paints a semi-transparent white wash
 * over what lies beneath it. It registers mouse, mouse-motion, key and component listeners and
 * turns off focus traversal keys.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

class TranslucentOverlay extends JComponent {

    private static final long serialVersionUID = 1L;
    /**
     * White with alpha 180 of 255, which is roughly 70 percent opaque.
     */
    private static final Color overlayColor = new Color(255, 255, 255, 180);

    TranslucentOverlay(JComponent component) {
        setLayout(new GridBagLayout());
        addMouseMotionListener(new GlassPaneMouseMotionAdapter(this));
        addMouseListener(new GlassPaneMouseAdapter(this));
        addKeyListener(new GlassPaneKeyAdapter(this));
        addComponentListener(new ComponentShownAdapter(this));
        setFocusTraversalKeysEnabled(false);
        setOpaque(false);

        GridBagConstraints constraints = new GridBagConstraints();
        // GridBagLayout centers the child, so the 30-pixel bottom inset against 1 pixel on top
        // lifts the child about 15 pixels above the middle.
        constraints.insets = new Insets(1, 1, 30, 1);
        add(component, constraints);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setColor(overlayColor);
        g2.fill(getBounds());
    }
}
