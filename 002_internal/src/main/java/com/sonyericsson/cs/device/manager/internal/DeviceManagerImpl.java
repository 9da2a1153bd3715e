/*
 * Checks the integer type and flags arguments of each device query, then passes the call unchanged
 * to a NativeLayerImpl that each instance creates for itself and that does the actual work. The
 * accepted ranges differ by method: listing IDs takes type 0 to 2, while counting and removal take
 * only type 1 or 2, and every flags argument must be 0 to 2. waitNoPendingInstallEvents instead
 * turns the native integer result into a boolean or an InterruptedException and logs the outcome.
 * All exception and log messages come from a string table that a static initializer decodes when
 * the class loads.
 */
package com.sonyericsson.cs.device.manager.internal;

import com.sonyericsson.cs.device.manager.api.DeviceInstanceInfo;
import com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch;
import com.sonyericsson.cs.device.manager.api.DeviceManager;
import com.sonyericsson.cs.device.manager.api.NativeLayer;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.util.Collection;

/**
 * The implementation for the {@link DeviceManager} interface.
 */
public class DeviceManagerImpl implements DeviceManager {

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Each DeviceManagerImpl gets its own native layer, and every public method delegates to it.
     */
    private NativeLayer nativeLayer = new NativeLayerImpl();

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceManager#isWin64()
     */
    @Override
    public boolean isWin64() {
        return this.nativeLayer.isWin64();
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceManager#getDeviceInstanceIds(int, int)
     */
    @Override
    public String[] getDeviceInstanceIds(final int type,
            final int flags) {
        // Type 0 is allowed here but is rejected by countDeviceInstances and
        // removeDeviceInstances; any value outside 0 to 2 throws before the native layer is
        // reached.
        switch (type) {
        case 0:
        case 1:
        case 2:
            break;
        default:
            throw new IllegalArgumentException(strings[5] + type);
        }
        // Flags are checked only after type, so a call with both values out of range reports the
        // type.
        switch (flags) {
        case 0:
        case 1:
        case 2:
            break;
        default:
            throw new IllegalArgumentException(strings[6] + flags);
        }
        return this.nativeLayer.getDeviceInstanceIds(type, flags);
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceManager#countDeviceInstances(
     *                      com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch[], int, int)
     */
    @Override
    public int countDeviceInstances(final DeviceInstanceMatch[] matches,
            final int type, final int flags) {
        switch (type) {
        case 1:
        case 2:
            break;
        default:
            throw new IllegalArgumentException(strings[5] + type);
        }
        switch (flags) {
        case 0:
        case 1:
        case 2:
            break;
        default:
            throw new IllegalArgumentException(strings[6] + flags);
        }
        return this.nativeLayer.countDeviceInstances(matches, type, flags);
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceManager#removeDeviceInstances(
     *                      com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch[], int, int)
     */
    @Override
    public int removeDeviceInstances(final DeviceInstanceMatch[] matches,
            final int type, final int flags) {
        switch (type) {
        case 1:
        case 2:
            break;
        default:
            throw new IllegalArgumentException(strings[5] + type);
        }
        switch (flags) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            break;
        default:
            throw new IllegalArgumentException(strings[6] + flags);
        }
        return this.nativeLayer.removeDeviceInstances(matches, type, flags);
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceManager#getDeviceInstanceInfo(java.lang
     *          .String, int, java.util.Collection)
     */
    @Override
    public void getDeviceInstanceInfo(final String deviceInstanceId,
            final int flags,
            final Collection<DeviceInstanceInfo> filterInfos) {
        // Only flags is checked here; deviceInstanceId and filterInfos are passed to the native
        // layer without any checks.
        switch (flags) {
        case 0:
        case 1:
            break;
        case 2:
            break;
        default:
            throw new IllegalArgumentException(strings[6] + flags);
        }
        this.nativeLayer.getDeviceInstanceInfo(deviceInstanceId, flags, filterInfos);
    }

    /**
     * Wait for all pending device install events to be handled.
     * Native result 0 throws, 1 returns false, 2 returns true, any other throws.
     *
     * @param timeoutMillis timeout
     * @return true if ok, false otherwise
     * @throws InterruptedException on native result 0 or an unknown result
     */
    @Override
    public boolean waitNoPendingInstallEvents(final long timeoutMillis)
        throws InterruptedException {

        // Call native layer to implement method
        switch (this.nativeLayer.waitNoPendingInstallEvents(timeoutMillis)) {
        // For result 0, the exception is built first but is thrown only after the EC_D2_A04 error
        // has been logged.
        case 0:
        {
            final InterruptedException exception = new InterruptedException(strings[1]);
            logger.error(com.sonyericsson.cs.device.manager.internal.ErrorCodes.EC_D2_A04, strings[2]);
            throw exception;
        }
        case 1:
        {
            return false;
        }
        // Only result 2 counts as success, and it is logged at debug level.
        case 2:
            logger.debug(strings[0]);
            return true;
        // Any other result, for example 3 or -1, logs EC_D2_A05 and throws; callers can tell this
        // apart from result 0 only by the exception message.
        default:
            logger.error(com.sonyericsson.cs.device.manager.internal.ErrorCodes.EC_D2_A05, strings[3]);
            throw new InterruptedException(strings[4]);
        }
    }

    /**
     * Obfuscated strings, decoded in the static initializer.
     */
    private static final String[] strings;
    static {
        // Seven entries: indexes 0 to 4 serve waitNoPendingInstallEvents, and indexes 5 and 6
        // start the type and flags error messages.
        String[] ss = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };
        // Deobfuscate strings
        for (int i = 0, n = ss.length; i < n; ++i) {
            char[] buf = ss[i].toCharArray();
            // Every character is XORed with a key picked by its offset modulo 5 from 2, 120, 96,
            // 11 and 84; interning makes equal decoded strings share one instance.
            for (int offset = 0; offset < buf.length; offset++) {
                char c = buf[offset];
                switch (offset % 5) {
                case 0: c ^= 2; break;
                case 1: c ^= 120; break;
                case 2: c ^= 96; break;
                case 3: c ^= 11; break;
                default: c ^= 84; break;
                }
                buf[offset] = c;
            }
            ss[i] = new String(buf).intern();
        }
        // The field is set only after every entry has been decoded, so no method ever sees a
        // partly decoded table.
        strings = ss;
    }

}
