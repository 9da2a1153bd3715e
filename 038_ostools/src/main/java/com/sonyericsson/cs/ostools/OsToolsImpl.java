/*
 * Implements the OS tools by passing each call to an OsToolsApi: the permission, admin and bitness
 * queries go straight through, while RAPI enable, disable and verify choose between the ActiveSync
 * and the Windows Mobile Device Center calls by testing a system property against a stored string.
 * Enable and disable also check a per-instance count of connected devices, log the outcome and
 * keep a cooldown between a disable and the next enable. The RAPI methods are synchronized on the
 * instance, so the device count, the disable timestamp and the native calls never overlap. Their
 * branches also depend on the shared static fields Activator.testMode and
 * OsToolsFactory.rapiToggled.
 */
package com.sonyericsson.cs.ostools;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ostools.error.ErrorCode;

import java.io.IOException;

/**
 * Implementation class for the Utility interface to OS features such as changing file or registry permissions.
 */
class OsToolsImpl implements OsTools {
    /**
     * Filled once by the static block below; every log text and registry key in this class is read
     * from here by index.
     */
    private static final String[] messages = new String[19];

    /*
     * Encoded messages.
     */
    static {
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
        messages[5] = decode("");
        messages[6] = decode("");
        messages[7] = decode("");
        messages[8] = decode("");
        messages[9] = decode("");
        messages[10] = decode("");
        messages[11] = decode("");
        messages[12] = decode("");
        messages[13] = decode("");
        messages[14] = decode("");
        messages[15] = decode("");
        messages[16] = decode("");
        messages[17] = decode("");
        messages[18] = decode("");
    }

    // CHECKSTYLE.OFF: VisibilityModifier
    private static Logger log = LoggerFactory.getLogger();
    // CHECKSTYLE.ON: VisibilityModifier

    private static long minDelayMillis = 1500; // minimum time between disable and enable

    /**
     * Zero until the first disable runs without an IOException, so the first enable never waits.
     */
    private long lastDisableMillis = 0;
    /**
     * Nothing stops this going below zero; any value of zero or less counts as no devices
     * connected.
     */
    private int deviceCount = 0;

    private OsToolsApi nativeApi;

    /**
     * A non-null api is stored as given; a null api selects a new native bridge while testMode is
     * zero.
     */
    OsToolsImpl(final OsToolsApi api) {
        if (api == null) {
            nativeApi = new OsToolsNativeAPI();
            if (Activator.testMode == 0) {
                return;
            }
        }
        nativeApi = api;
    }

    /*
     * @see com.sonyericsson.cs.ostools.OsTools#setPermissions(java.lang.String, boolean, int, boolean, boolean,
     * boolean)
     */
    @Override
    public boolean setPermissions(final String path, final boolean noInherit, final int permissionType,
            final boolean chmodOn, final boolean readFlag, final boolean writeFlag) {
        return nativeApi.setPermissions(path, noInherit, permissionType, chmodOn, readFlag, writeFlag);
    }

    /*
     * @see com.sonyericsson.cs.ostools.OsTools#userHasAdminPrivileges()
     */
    @Override
    public boolean userHasAdminPrivileges() {
        return nativeApi.userHasAdminPrivileges();
    }

    /*
     * @see com.sonyericsson.cs.ostools.OsTools#isWin64()
     */
    @Override
    public boolean isWin64() {
        return nativeApi.isWin64();
    }

    /*
     * @see com.sonyericsson.cs.ostools.OsTools#verifyRAPI()
     */
    @Override
    public synchronized boolean verifyRAPI() throws IOException {
        // Uses the same property test as tryEnable and tryDisable, so verify checks the same back
        // end that enable and disable act on.
        final String property = System.getProperty(messages[9]);
        if (messages[10].indexOf(property) > -1) {
            return nativeApi.verifyActiveSync();
        }
        return nativeApi.verifyWindowsMobileDeviceCenter(messages[8]);
    }

    /**
     * Starts activation of ActiveSync/Windows Mobile Device Center and logs the outcome.
     * @return the RAPI_xxxx result for the enable operation.
     */
    @Override
    public synchronized int enableRAPI() {
        // This default is returned unchanged when devices are connected and testMode is zero, so
        // no native call is made.
        int result = OsTools.RAPI_ALREADY_ENABLED;
        final boolean devicesConnected = deviceCount > 0;
        if (devicesConnected) {
            log.log(new StringBuilder(messages[6]).append(deviceCount).append(messages[1]).toString());
        }
        // with devices connected RAPI is left as it is, unless testMode is set
        if (!devicesConnected || Activator.testMode != 0) {
            result = tryEnable();
            // CHECKSTYLE.OFF: FallThrough
            switch (result) {
            case OsTools.RAPI_DISABLED_OK:
                log.log(messages[2]);
                if (Activator.testMode == 0) {
                    break;
                }
            case OsTools.RAPI_ALREADY_ENABLED:
                log.log(messages[5]);
                if (Activator.testMode == 0) {
                    break;
                }
            case OsTools.RAPI_CONTROL_ERROR:
                log.log(messages[0]);
                if (Activator.testMode == 0) {
                    break;
                }
            case OsTools.RAPI_PROBABLY_NOT_INSTALLED:
                log.log(messages[4]);
                if (Activator.testMode == 0) {
                    break;
                }
            default:
                log.log(messages[3]);
                break;
            }
            // CHECKSTYLE.ON: FallThrough
        }
        // Changes the static testMode, which every later call on any instance reads.
        if (OsToolsFactory.rapiToggled) {
            ++Activator.testMode;
        }
        return result;
    }

    /**
     * Starts disabling of RAPI and logs the outcome.
     * @return the RAPI_xxx result for the disable operation.
     */
    @Override
    public synchronized int disableRAPI() {
        // Devices connected and testMode zero: report RAPI_ALREADY_DISABLED without calling the
        // native API.
        if (deviceCount > 0) {
            log.log(new StringBuilder(messages[6]).append(deviceCount).append(messages[18]).toString());
            if (Activator.testMode == 0) {
                return OsTools.RAPI_ALREADY_DISABLED;
            }
            OsToolsFactory.rapiToggled = !OsToolsFactory.rapiToggled;
        }
        int result = tryDisable();
        // CHECKSTYLE.OFF: FallThrough
        switch (result) {
        case OsTools.RAPI_DISABLED_OK:
            log.log(messages[15]);
            if (Activator.testMode == 0) {
                return result;
            }
        case OsTools.RAPI_ALREADY_DISABLED:
            log.log(messages[17]);
            if (Activator.testMode == 0) {
                return result;
            }
        case OsTools.RAPI_CONTROL_ERROR:
            log.log(messages[16]);
            if (Activator.testMode == 0) {
                return result;
            }
        case OsTools.RAPI_PROBABLY_NOT_INSTALLED:
            log.log(messages[13]);
            if (Activator.testMode == 0) {
                return result;
            }
            break;
        default:
            break;
        }
        // CHECKSTYLE.ON: FallThrough
        log.log(messages[14]);
        return result;
    }

    /**
     * Handle RAPI device counting. Increments the device count.
     * @see #decrementRAPIDeviceCount()
     */
    @Override
    public synchronized void incrementRAPIDeviceCount() {
        this.deviceCount++;
    }

    /**
     * Handle RAPI device counting. Decrements the device count.
     * @see #incrementRAPIDeviceCount()
     */
    @Override
    public synchronized void decrementRAPIDeviceCount() {
        this.deviceCount--;
    }

    /**
     * Try enable RAPI
     * @return the RAPI_xxx result.
     */
    private int tryEnable() {
        // Stays RAPI_CONTROL_ERROR if the wait is interrupted or a native call throws IOException.
        int result = OsTools.RAPI_CONTROL_ERROR;
        try {
            // Runs before any native call. Example: a disable that ended 400 ms ago makes this
            // sleep 1100 ms (1500 - 400).
            awaitDelay();
            String property = System.getProperty(messages[9]);
            if (messages[10].indexOf(property) > -1) {
                result = nativeApi.enableActiveSync();
                // When testMode is non-zero, the Device Center call below also runs and its result
                // replaces this one.
                if (Activator.testMode == 0) {
                    return result;
                }

            }
            result = nativeApi.enableWindowsMobileDeviceCenter(messages[8]);
        } catch (IOException ioe) {
            log.logError(ErrorCode.EC_C1_001, new StringBuilder(messages[12]).append(ioe.getMessage()).toString());
        } catch (InterruptedException ie) {
            log.logError(ErrorCode.EC_C1_002, new StringBuilder(messages[11]).append(ie.getMessage()).toString());
        }
        return result;
    }

    /**
     * Try disable RAPI
     * @return the RAPI_xxx result.
     */
    private int tryDisable() {
        int result = OsTools.RAPI_CONTROL_ERROR;
        try {
            String property = System.getProperty(messages[9]);
            if (messages[10].indexOf(property) > -1) {
                result = nativeApi.disableActiveSync();
                if (Activator.testMode != 0) {
                    result = nativeApi.disableWindowsMobileDeviceCenter(messages[8]);
                }
            } else {
                result = nativeApi.disableWindowsMobileDeviceCenter(messages[8]);
            }
            // Reached only when no IOException was thrown, so a failed disable does not restart
            // the cooldown.
            lastDisableMillis = System.currentTimeMillis();
        } catch (IOException ioe) {
            log.logError(ErrorCode.EC_C1_000, new StringBuilder(messages[7]).append(ioe.getMessage()).toString());
        }
        return result;
    }

    /**
     * Waits for <code>minDelayMillis</code> to pass since the last disable.
     * @throws InterruptedException if interrupted while waiting
     */
    private void awaitDelay() throws InterruptedException {
        // Example: lastDisableMillis of 0 makes cooldown the whole clock value, far above 1500, so
        // nothing sleeps.
        long cooldown = System.currentTimeMillis() - lastDisableMillis;
        if (cooldown < minDelayMillis) {
            Thread.sleep(minDelayMillis - cooldown);
        }
    }

    /**
     * Decodes a string stored in encoded form.
     * @param encoded the encoded string
     * @return the decoded, interned string
     */
    private static String decode(final String encoded) {
        // Works on a copy from toCharArray, so the argument string is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles through five values by position: index 7 gives 7 % 5 = 2 and uses 57.
            // XOR with the same key gives back the input, so the same routine both encodes and
            // decodes.
            switch (index % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 57;
                break;
            case 3:
                key = 80;
                break;
            default:
                key = 92;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes each decoded text the canonical instance of that string.
        return new String(chars).intern();
    }
}
