/*
 * Worker thread that, when started, handles one device connection and then its stream through
 * DeviceIoUtil, passing the name given at construction to the stream step. Both steps share one
 * try block, so if the connection step throws an IOException the stream step is skipped. Either
 * step's IOException is logged as a warning and the thread then ends. The thread keeps no state
 * beyond the three final references set in the constructor.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.io.DeviceStream;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.IOException;

class DeviceIoThread extends Thread {

    private final DeviceConnection device;

    private final DeviceStream stream;

    /**
     * Passed only to DeviceIoUtil.handleStream; it is separate from Thread.getName(), which this
     * constructor does not set.
     */
    private final String name;

    private static final String logTag = decode("");

    DeviceIoThread(DeviceConnection device, DeviceStream stream, String name) {
        this.device = device;
        this.stream = stream;
        this.name = name;
    }

    // Unmasks a string constant with a repeating five-value XOR mask.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 127;
                break;
            case 2:
                mask = 106;
                break;
            case 3:
                mask = 102;
                break;
            default:
                mask = 91;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        try {
            DeviceIoUtil.handleConnection(this.device);
            DeviceIoUtil.handleStream(this.stream, this.name);
        } catch (IOException exception) {
            DeviceIoUtil.getLogger().warn(ErrorCodes.EC_A3_039, logTag, exception);
        }
    }

}
