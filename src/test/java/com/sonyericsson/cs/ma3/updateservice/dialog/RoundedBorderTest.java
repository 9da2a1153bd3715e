package com.sonyericsson.cs.ma3.updateservice.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RoundedBorderTest {

    @AfterEach
    void clearDebugMode() {
        DialogButton.debugMode = false;
    }

    @Test
    void singleColourBorderPaintsInDebugMode() {
        DialogButton.debugMode = true;
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        new RoundedBorder(Color.RED).paintBorder(null, g, 0, 0, 40, 30);
        g.dispose();
        assertEquals(Color.RED.getRGB(), image.getRGB(20, 15));
    }
}
