/*
 * Lists what the overlay animations need from a phone layout: its position, socket type, keypad,
 * base and pressed images, and a point for each key number.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import java.awt.Point;
import java.awt.image.BufferedImage;

import com.sonyericsson.cs.ma.common.types.SocketType;

interface KeyLayoutModel {

    Point getPosition();
    
    SocketType getDeviceModel();
    
    Keypad getKeypad();

    BufferedImage getImage();

    Point getPointAt(int keyNo);

    BufferedImage getPressedImage();

}
