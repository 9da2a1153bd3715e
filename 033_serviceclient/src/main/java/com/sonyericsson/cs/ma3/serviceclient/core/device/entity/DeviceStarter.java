/*
 * Body of a connector device's processing thread. It logs the start, wakes threads blocked in
 * waitForServiceToStart, then calls processChannel on the active channel over and over until the
 * device stops running or clears processing. After that it calls onStopped and logs the end.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

class DeviceStarter implements Runnable {

    final ConnectorDevice device;

    DeviceStarter(final ConnectorDevice aDevice) {
        device = aDevice;

    }

    @Override
    public void run() {
        boolean disableAsserts = BaseDevice.debugMode;
        ConnectorDevice.getLogger().info(strings[0] + device.deviceId);
        device.notifyServiceStarted();

        // Read only once, so a later change of the active channel does not reach this loop.
        GenericCommunicationChannel activeCommunicationChannel = device.getActiveCommunicationChannel();
        // Set before the loop so its condition holds at first. Clearing it or running ends the
        // loop once the current processChannel call returns.
        device.processing = true;

        // Process the channel until the device is stopped
        if( disableAsserts ) {
            device.processChannel(activeCommunicationChannel);
        } else {
            while( device.running && device.processing ) {
                device.processChannel(activeCommunicationChannel);
            }
        }
        // A runtime exception from processChannel skips both onStopped and the closing log line.
        device.onStopped();

        ConnectorDevice.getLogger().info(strings[1] + device.deviceId);
    }

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode("") };
    }

    // Decodes an obfuscated string constant
    private static String decode(final String aEncoded) {
        final char[] chars = aEncoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            final int mask;
            switch( i % 5 ) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
