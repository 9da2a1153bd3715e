package com.sonyericsson.cs.ma3.updateservice.display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ImageEffectsTest {

    @AfterEach
    void clearFlag() {
        Colors.flag = 0;
    }

    @Test
    void halfTurnKeepsTheImageSizeOnceTheFlagIsSet() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Colors.flag = 1;
        BufferedImage rotated = ImageEffects.rotateQuadrants(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), 2);
        assertEquals(40, rotated.getWidth());
        assertEquals(20, rotated.getHeight());
    }
}
