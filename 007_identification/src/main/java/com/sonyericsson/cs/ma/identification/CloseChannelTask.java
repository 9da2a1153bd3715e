/*
 * Watchdog subclass that BaseIdentifier.identify starts before reading and stops afterwards,
 * asking it after a failure whether it timed out. closeChannel closes the owning identifier's
 * channel and only logs an IOException from the close, never rethrowing it. The static block
 * builds the log prefix by XORing each character with a key chosen by its index modulo 5.
 */
package com.sonyericsson.cs.ma.identification;

import com.sonyericsson.cs.generic.watchdog.Watchdog;
import com.sonyericsson.cs.generic.watchdog.WatchdogListener;
import com.sonyericsson.cs.ma.identification.fault.code.ErrorCode;

import java.io.IOException;

class CloseChannelTask extends Watchdog {
    /**
     * Used in closeChannel for its channel field, so the task closes the channel of the identifier
     * that created it.
     */
    final BaseIdentifier owner;
    private static final String errorPrefix;

    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        errorPrefix = new String(chars).intern();
    }

    CloseChannelTask(BaseIdentifier owner, WatchdogListener listener) {
        super(listener);
        this.owner = owner;
    }

    public void closeChannel() {
        try {
            this.owner.channel.close();
        } catch (IOException exception) {
            // Logged as a warning instead of thrown, so a failed close does not propagate out of
            // closeChannel.
            BaseIdentifier.getLogger().warn(ErrorCode.EC_FA_001, (new StringBuilder(errorPrefix)).append(exception).toString(), exception);
        }

    }
}
