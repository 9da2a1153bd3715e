/*
 * Builds a PhysicalDevice for a device reached over a channel that is already open, placed at the
 * Bluetooth location and given the identification passed in. Name and model come from the class's
 * constant texts, so every entity built here has the same name and model and differs only by
 * identification and channel.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma3.core.device.io.DeviceCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;

public class DeviceEntityBuilder {
    private static final String[] texts = { decode(""), decode("") };

    // Reverses the XOR obfuscation of the texts.
    private static String decode(String encoded) {
        // Each character is XORed with a key that cycles through this class's own five values by
        // position; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PhysicalDevice createEntity(DeviceCommunicationChannel channel, Identification ident) {
        DeviceModel model = new DeviceModel(texts[1]);
        PhysicalLocation location = LocationFactory.ofBluetooth();

        PhysicalDevice result = new PhysicalDevice(texts[0], location, model, ident);

        // The channel is attached after construction, so the device returned already holds it.
        result.addChannel(channel);
        return result;
    }
}
