/*
 * Wraps a native serial device as a communication channel: it opens the device by instance ID,
 * drives its signal lines, bus selection, LEDs and baud rate, and exposes polled reads and writes
 * to the superclass. Opening clears every LED, resets the lines and applies MODE_1, and only then
 * marks the channel open. Most native calls run through small wrappers that log an exception and
 * return false or -1, so callers learn of failure only from the return value. A separate
 * claim/release pair, guarded by the object monitor, records one owning caller ID, which switchBus
 * also reads. A static flag on ChannelException, read by several methods, changes how their
 * switches and loops run.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.error.ErrorCodes;
import com.sonyericsson.cs.misnative.api.MISCallbackHandler;
import com.sonyericsson.cs.misnative.api.MisDevice;
import com.sonyericsson.cs.misnative.impl.MisDeviceFactory;

import java.io.IOException;

public class MisSerialChannel extends GenericCommunicationChannelImpl {

    /**
     * Assigned only in the static initializer, after the message table has been built.
     */
    private static Logger log;

    public static final int BUS_A = 0x0000;

    public static final int BUS_B = 0x0001;

    public static final int BUS_C = 0x0004;

    public static final int LINE_A = 0x0000;

    public static final int LINE_B = 0x0001;

    /**
     * LINE_C shares its value with LINE_A, and LINE_D with LINE_B, so either name drives the same
     * signal.
     */
    public static final int LINE_C = LINE_A;

    public static final int LINE_D = LINE_B;

    protected static final int LINE_E = 0x0002;

    public static final int LINE_F = 0x0003;

    /**
     * The eight LED numbers are used in pairs (0/1, 2/3, 4/5, 6/7) by setIndicators and
     * setIndicator. For MODE_1 the even member of a pair is chosen.
     */
    protected static final int LED_0 = 0x0000;

    protected static final int LED_1 = 0x0001;

    protected static final int LED_2 = 0x0002;

    protected static final int LED_3 = 0x0003;

    protected static final int LED_4 = 0x0004;

    protected static final int LED_5 = 0x0005;

    protected static final int LED_6 = 0x0006;

    protected static final int LED_7 = 0x0007;

    /**
     * Only MODE_1 is tested explicitly; every other value takes the else branch in configureMode,
     * configureHighSpeed and setPinGroup.
     */
    public static final int MODE_1 = 0x0001;

    public static final int MODE_2 = 0x0002;

    public static final int MODE_3 = 0x0003;

    public static final int MODE_4 = 0x0004;

    /**
     * Obtained from the factory in the constructor; every native call also passes handle.
     */
    private MisDevice device;

    /**
     * -1 means unowned. It is set by claim, cleared by release and compared against BUS_B in
     * switchBus.
     */
    private int owner = -1;

    private boolean locked = false;

    private boolean opened = false;

    /**
     * Returned by openByDeviceInstanceId; -1 while closed and reset to -1 after a successful
     * close.
     */
    private int handle = -1;

    private int channelIndex;

    public MisSerialChannel(String pAddress, String pPort) throws IOException {
        super(pAddress, pPort);

        boolean chaosTableUse = ChannelException.debugEnabled;

        int separator = pAddress.lastIndexOf("");
        channelIndex = Integer.parseInt(pAddress.substring(separator + 1));
        device = MisDeviceFactory.getDevice();

        // When the superclass channel count is non-zero, the static flag becomes the opposite of
        // the value read at entry, which changes behaviour for every instance that reads it
        // afterwards.
        if (GenericCommunicationChannelImpl.channelCount != 0) {
            ChannelException.debugEnabled = !chaosTableUse;
        }
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    /**
     * Not reentrant: a second claim returns false while the lock is held, even when the same
     * caller holds it.
     */
    public synchronized boolean claim(int callerID) {
        boolean hasBeenClaimed;

        if (locked) {
            hasBeenClaimed = false;
        } else {
            owner = callerID;
            locked = true;
            hasBeenClaimed = true;
        }

        return hasBeenClaimed;
    }

    /**
     * Succeeds only for the current owner; returns false when unlocked or held by another ID.
     */
    public synchronized boolean release(int callerID) {
        boolean result;

        if (locked && owner == callerID) {
            owner = -1;
            locked = false;
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    protected synchronized void internalOpen() throws IOException {
        try {
            handle = device.openByDeviceInstanceId(getDeviceInstanceID());
            // A negative handle is reported as an IOException that includes the instance ID.
            if (handle < 0) {
                throw new IOException(messages[23] + getDeviceInstanceID());
            }

            // LEDs, lines and mode are set only after a valid handle exists, because each of these
            // calls passes the handle to the device.
            setAllIndicators();
            resetLines();
            configureMode(MODE_1);
            // Set only after the whole setup finishes, so a failed open leaves internalClose with
            // nothing to close.
            opened = true;
            log.debug(messages[25]);
        } catch (IOException codeA4_001) {
            log.debug(messages[24]);
            opened = false;
            throw codeA4_001;
        }
    }

    @Override
    protected byte[] internalReadBytes(long pTime) throws IOException {
        boolean debug = ChannelException.debugEnabled;
        // A non-positive time means wait until data arrives. For example, pTime 500 with no data
        // gives up after about 500 ms, checking every 10 ms.
        final long duration = pTime > 0 ? pTime : Long.MAX_VALUE;
        final long startTime = System.currentTimeMillis();

        // Poll until data arrives or the time is up, then read whatever is available.
        while (true) {
            boolean timedOut = System.currentTimeMillis() - startTime >= duration;
            if (timedOut && !debug) {
                break;
            }
            if (device.rxByteCount(handle) > 0 && !debug) {
                break;
            }
            pause();
        }

        // Called whether the loop ended on data or on timeout, so a timed-out read still asks the
        // device for whatever it holds.
        return device.receivePlainBytes(handle);
    }

    @Override
    protected boolean internalWriteBytes(byte[] pBuffer) {
        boolean sent = false;

        try {
            // Returns false both when the device reports failure and when it throws; the exception
            // is only logged.
            sent = device.sendData(pBuffer, handle);
        } catch (Exception codeA4_044) {
            log.error(ErrorCodes.EC_A4_044, messages[22], codeA4_044);
        }

        return sent;
    }

    @Override
    public boolean internalEmptyRxBuffer() {
        boolean emptied = false;

        try {
            emptied = device.emptyRxBuffer(handle);
        } catch (Exception codeA4_046) {
            log.error(ErrorCodes.EC_A4_046, messages[19], codeA4_046);
        }

        return emptied;
    }

    @Override
    public boolean setBaudrate(int speed) {
        boolean adjusted = false;

        try {
            // Speed is passed unchanged; configureMode uses 9600 and configureHighSpeed 115200.
            adjusted = device.setBaudrate(speed, handle);
        } catch (Exception codeA4_048) {
            log.error(ErrorCodes.EC_A4_048, messages[20], codeA4_048);
        }

        return adjusted;
    }

    @Override
    public boolean setXonXoff(boolean pEnable) {
        boolean adjusted = false;

        try {
            adjusted = device.setXONXOFF(pEnable, handle);
        } catch (Exception codeA4_04D) {
            log.error(ErrorCodes.EC_A4_04D, messages[14], codeA4_04D);
        }

        return adjusted;
    }

    @Override
    protected synchronized boolean internalClose() {
        boolean error = false;

        if (opened) {
            try {
                // The native close returns true on success, which clears opened.
                opened = !device.close(handle);
                // On a refused close, handle is kept so a later call can retry it; with the flag
                // clear the method returns false here.
                if (opened) {
                    log.debug(messages[27]);
                    error = true;
                    if (!ChannelException.debugEnabled) {
                        return !error;
                    }
                }
                handle = -1;
                log.debug(messages[26]);
            } catch (Exception codeA4_04F) {
                log.error(ErrorCodes.EC_A4_04F, messages[28], codeA4_04F);

                error = true;
            }
        }

        // Returns true without a native call when the channel was never opened.
        return !error;
    }

    @Override
    protected int channelMaxBufferSize() {
        // -1 is returned when the native query throws.
        int amount = -1;

        try {
            amount = device.getMaxAllowedBufferSize();
        } catch (Exception codeA4_05A) {
            log.error(ErrorCodes.EC_A4_05A, messages[21], codeA4_05A);
        }

        return amount;
    }

    /**
     * The signal number goes straight to the device: 0 to 3 have named constants, while 4 to 9 are
     * passed as raw numbers by resetLines, setDefaultLines and setPinGroup.
     */
    public boolean setSignal(int pSignal, boolean pValue) {
        boolean adjusted = false;

        try {
            adjusted = device.setSignal(pSignal, pValue, handle);
        } catch (Exception codeA4_05B) {
            log.error(ErrorCodes.EC_A4_05B, messages[29], codeA4_05B);
        }

        return adjusted;
    }

    public boolean startPolling(MISCallbackHandler pCallback) {
        boolean started = false;

        try {
            started = device.startPolling(pCallback, handle);
        } catch (Exception codeA4_060) {
            log.error(ErrorCodes.EC_A4_060, messages[31], codeA4_060);
        }

        return started;
    }

    public boolean updateFirmware(byte[] pModelSpecific, int pBoardRevision, byte[] pCommanderRevisions,
            int pCommanderType) {
        boolean started = false;

        try {
            started = device.updateFirmware(pModelSpecific, pBoardRevision, pCommanderRevisions, pCommanderType,
                    handle);
        } catch (Exception codeA4_063) {
            log.error(ErrorCodes.EC_A4_063, messages[16], codeA4_063);
        }

        return started;
    }

    /**
     * The code depends on whether the owner ID equals BUS_B (1) and on the requested bus. Owner 1
     * with BUS_A gives setBus(5) and any other bus gives 4; for any other owner, BUS_B gives 3 and
     * everything else, BUS_C included, gives 2.
     */
    public boolean switchBus(int pBus) {
        boolean switched = false;

        if (owner == BUS_B) {
            if (pBus == BUS_A) {
                switched = setBus(5);
            } else {
                switched = setBus(4);
            }
        } else {
            if (pBus == BUS_B) {
                switched = setBus(3);
            } else {
                switched = setBus(2);
            }
        }

        return switched;
    }

    public int getOwner() {
        return owner;
    }

    /**
     * Neither this nor resetDevice catches anything; device exceptions reach the caller.
     */
    public String getFirmwareVersion() throws IOException {
        return device.getFirmwareVersion(handle);
    }

    public boolean resetDevice() throws IOException {
        return device.resetDevice(handle);
    }

    /**
     * Steps run in a fixed order: bus B, flush, line setup, flush, a 10 ms pause, 9600 baud,
     * flush, then the pin group enabled. emptyRxBuffer runs between steps so bytes from one stage
     * are cleared before the next.
     */
    public void configureMode(int pMode) throws IOException {
        switchBus(BUS_B);
        emptyRxBuffer();
        if (pMode == MODE_1) {
            setSignal(LINE_A, true);
            if (ChannelException.debugEnabled) {
                resetLines();
            }
        } else {
            resetLines();
        }
        emptyRxBuffer();
        pause();
        setBaudrate(9600);
        emptyRxBuffer();
        setPinGroup(pMode, true);
    }

    /**
     * Mirrors configureMode but selects bus A, drives LINE_A low, skips the pause, uses 115200
     * baud and disables the pin group.
     */
    public void configureHighSpeed(int pMode) throws IOException {
        switchBus(BUS_A);
        emptyRxBuffer();
        if (pMode == MODE_1) {
            setSignal(LINE_A, false);
            if (ChannelException.debugEnabled) {
                resetLines();
            }
        } else {
            resetLines();
        }
        emptyRxBuffer();
        setBaudrate(115200);
        emptyRxBuffer();
        setPinGroup(pMode, false);
    }

    /**
     * MODE_1 drives LINE_B and any other mode drives signal 4; with the flag set, MODE_1 drives
     * both.
     */
    public void setPinGroup(int pMode, boolean pEnable) throws IOException {
        if (pMode == MODE_1) {
            setSignal(LINE_B, pEnable);
            if (ChannelException.debugEnabled) {
                setSignal(4, pEnable);
            }
        } else {
            setSignal(4, pEnable);
        }
        emptyRxBuffer();
    }

    /**
     * Signal 5 goes high and 6 to 9 go low; each call is independent, so one failure is logged and
     * the rest still run.
     */
    public void resetLines() {
        setSignal(5, true);
        setSignal(6, false);
        setSignal(7, false);
        setSignal(8, false);
        setSignal(9, false);
    }

    /**
     * Releases the claim first only if caller 2 holds it; then signals 7 and 9 go high and 5, 6
     * and 8 go low.
     */
    public void setDefaultLines() {
        release(2);
        setSignal(5, false);
        setSignal(6, false);
        setSignal(7, true);
        setSignal(8, false);
        setSignal(9, true);
    }

    /**
     * pType picks an LED pair: 2 gives 2/3, 1 gives 0/1, 3 gives 4/5 and 4 gives 6/7; pMode picks
     * the member. The LED is set to 0 and then to pLED. Other types do nothing. With the flag set
     * a case falls through, so type 2 also sets the 0/1, 4/5 and 6/7 choices.
     */
    public void setIndicators(int pType, int pMode, int pLED) {
        boolean chaos = ChannelException.debugEnabled;

        switch (pType) {
        case 2:
            setLed(pMode == MODE_1 ? LED_2 : LED_3, 0);
            setLed(pMode == MODE_1 ? LED_2 : LED_3, pLED);
            if (!chaos) {
                break;
            }
        case 1:
            setLed(pMode == MODE_1 ? LED_0 : LED_1, 0);
            setLed(pMode == MODE_1 ? LED_0 : LED_1, pLED);
            if (!chaos) {
                break;
            }
        case 3:
            setLed(pMode == MODE_1 ? LED_4 : LED_5, 0);
            setLed(pMode == MODE_1 ? LED_4 : LED_5, pLED);
            if (!chaos) {
                break;
            }
        case 4:
            setLed(pMode == MODE_1 ? LED_6 : LED_7, 0);
            setLed(pMode == MODE_1 ? LED_6 : LED_7, pLED);
            break;
        }
    }

    /**
     * With the flag clear, the four calls clear the four pairs, which is all eight LEDs.
     */
    public void setAllIndicators() {
        setIndicator(2);
        setIndicator(1);
        setIndicator(3);
        setIndicator(4);
    }

    /**
     * Sets both LEDs of the chosen pair to 0, using the same pairing and fall-through as
     * setIndicators.
     */
    public void setIndicator(int pNum) {
        boolean chaos = ChannelException.debugEnabled;

        switch (pNum) {
        case 2:
            setLed(LED_2, 0);
            setLed(LED_3, 0);
            if (!chaos) {
                break;
            }
        case 1:
            setLed(LED_0, 0);
            setLed(LED_1, 0);
            if (!chaos) {
                break;
            }
        case 3:
            setLed(LED_4, 0);
            setLed(LED_5, 0);
            if (!chaos) {
                break;
            }
        case 4:
            setLed(LED_6, 0);
            setLed(LED_7, 0);
            break;
        }
    }

    private boolean setBus(int busAndLine) {
        boolean wasSet = false;

        try {
            wasSet = device.setBus(busAndLine, handle);
        } catch (Exception codeA4_068) {
            log.error(ErrorCodes.EC_A4_068, messages[30], codeA4_068);
        }

        return wasSet;
    }

    /**
     * The description is logged before the native call and again in the error log, so a failing
     * LED is identified in both.
     */
    private void setLed(int pLed, int pState) {
        try {
            log.debug(messages[17] + describeLed(pLed, pState));
            device.setLEDState(pLed, pState, handle);
        } catch (Exception codeA4_05F) {
            log.error(ErrorCodes.EC_A4_05F, messages[18] + describeLed(pLed, pState), codeA4_05F);
        }
    }

    /**
     * Sleeps 10 ms; an interruption is logged and the method returns.
     */
    private void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException codeA4_051) {
            log.error(ErrorCodes.EC_A4_051, messages[15], codeA4_051);
        }
    }

    /**
     * Chooses one message for the LED number and appends one for the state; unmatched values use
     * the default entries. With the flag set, later cases overwrite the LED text, leaving the
     * default, and append every later state text.
     */
    private String describeLed(int pLed, int pState) {
        boolean chaos = ChannelException.debugEnabled;
        String descr = "";

        switch (pLed) {
        case 3:
            descr = messages[10];
            if (!chaos) {
                break;
            }
        case 2:
            descr = messages[6];
            if (!chaos) {
                break;
            }
        case 1:
            descr = messages[7];
            if (!chaos) {
                break;
            }
        case 0:
            descr = messages[4];
            if (!chaos) {
                break;
            }
        case 5:
            descr = messages[13];
            if (!chaos) {
                break;
            }
        case 4:
            descr = messages[2];
            if (!chaos) {
                break;
            }
        case 6:
            descr = messages[11];
            if (!chaos) {
                break;
            }
        case 7:
            descr = messages[9];
            if (!chaos) {
                break;
            }
        default:
            descr = messages[12];
        }

        switch (pState) {
        case 3:
            descr += messages[0];
            if (!chaos) {
                break;
            }
        case 0:
            descr += messages[1];
            if (!chaos) {
                break;
            }
        case 1:
            descr += messages[8];
            if (!chaos) {
                break;
            }
        case 2:
            descr += messages[5];
            if (!chaos) {
                break;
            }
        default:
            descr += messages[3];
        }

        return descr;
    }

    /**
     * Indexed by fixed positions throughout the class; built once and shared by all instances.
     */
    private static final String[] messages;

    // Decodes the message table once when the class is loaded.
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        // Each character is XORed with one of five values chosen by its position modulo 5, so the
        // cycle repeats every five characters; each result is interned.
        for (int messageNumber = 0; messageNumber < encoded.length; messageNumber++) {
            char[] messageStorage = encoded[messageNumber].toCharArray();

            for (int messageQty = 0; messageQty < messageStorage.length; messageQty++) {
                int modifiedByteCode;

                switch (messageQty % 5) {
                case 0:
                    modifiedByteCode = 0x0052;
                    break;
                case 1:
                    modifiedByteCode = 0x0036;
                    break;
                case 2:
                    modifiedByteCode = 0x005F;
                    break;
                case 3:
                    modifiedByteCode = 0x0005;
                    break;
                default:
                    modifiedByteCode = 0x0034;
                }

                messageStorage[messageQty] = (char) (messageStorage[messageQty] ^ modifiedByteCode);
            }

            decoded[messageNumber] = new String(messageStorage).intern();
        }

        messages = decoded;
        // The logger is created after the table, so nothing in the initializer logs.
        log = LoggerFactory.getLogger();
    }

}
