/*
 * Moves raw bytes between the caller and the device's active communication channel with no framing
 * of its own. A failed write or read comes back as a ServiceException carrying a message from a
 * string table that is unmasked when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.tess.s1;

import com.sonyericsson.cs.ma.common.exception.ServiceException;
import com.sonyericsson.cs.ma.tess.api.protocols.raw.RawProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.generic.progress.ProgressListener;

import java.io.IOException;

class RawProtocolHandler extends AbstractScriptCommand implements RawProtocol {
    RawProtocolHandler(BaseDevice device, ProgressListener listener) {
        super(device, listener);
    }

    @Override
    public void sendData(final byte[] data) throws ServiceException {
        try {
            // The channel is looked up on every call, so data goes to whichever channel is active
            // at that moment.
            this.device.getActiveCommunicationChannel().writeBytes(data);
        } catch (IOException e) {
            throw new ServiceException(strings[1], e);
        }
    }

    @Override
    public byte[] receiveData(final int timeOutMillis) throws ServiceException {
        try {
            return this.device.getActiveCommunicationChannel().readBytes(timeOutMillis);
        } catch (IOException e) {
            throw new ServiceException(strings[0], e);
        }
    }

    /**
     * Index 0 holds the receive failure message and index 1 the send failure message.
     */
    private static final String[] strings = decode(new String[] {"X5aW@", "X5xTC\u0013M`e\u0012(@jH\u0018D\\o_pE]j\r0JlG"});

    // The messages are stored masked and unmasked once when the class loads.
    private static String[] decode(String[] masked) {
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The key repeats every five characters; for example, character 7 uses key 7 % 5 =
                // 2, which is 93.
                switch (j % 5) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                // XOR undoes itself, so applying the same keys again would mask the text.
                chars[j] = (char) (chars[j] ^ mask);
            }
            // The input array is overwritten in place and returned.
            masked[i] = new String(chars).intern();
        }
        return masked;
    }
}
