package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import java.awt.Point;
import java.awt.image.BufferedImage;

import com.sonyericsson.cs.ma.device.phone.PhoneModel;

interface KeyLayoutModel {

    Point getPosition();
    
    PhoneModel getDeviceModel();
    
    Keypad getKeypad();

    BufferedImage getImage();

    Point getPointAt(int keyNo);

    BufferedImage getPressedImage();

}
