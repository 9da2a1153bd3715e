/*
 * Models a device that owns a table of communication channels with one marked active, plus a fixed
 * physical location and an optional connector device. openChannelsAndStart opens every channel,
 * builds the display name from the active channel's index, announces the device to the legacy
 * notification listener and then starts the monitor thread inherited from BaseDevice.
 * waitForServiceToStart and notifyServiceStarted share startLock, so a starting thread can block
 * until the service reports that it runs or a timeout passes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

@Keep
public abstract class ActiveDevice extends BaseDevice implements LinkedDevice, RegisteredDevice {

    private final PhysicalLocation location;
    protected GenericCommunicationChannel activeChannel;

    /**
     * removeChannel looks entries up by getDeviceInstanceID, so each channel must be stored under
     * its own device instance ID.
     */
    protected Hashtable<String, GenericCommunicationChannel> channels = new Hashtable<String, GenericCommunicationChannel>();
    private Object startLock = new Object();

    private ConnectorDevice connectorDevice = null;

    public ActiveDevice(final String aDeviceId, final String aDisplayName, final PhysicalLocation aLocation, final DeviceModel aServiceClient) {
        super(aDeviceId, aDisplayName, aServiceClient);
        location = aLocation;
    }

    @Override
    public GenericCommunicationChannel getActiveCommunicationChannel() {
        return activeChannel;
    }

    @Override
    public void setActiveCommunicationChannel(final GenericCommunicationChannel aActiveChannel) {
        log.info(strings[2] + aActiveChannel);
        activeChannel = aActiveChannel;
    }

    public abstract void addChannel(final GenericCommunicationChannel aChannel);

    @Override
    public ArrayList<GenericCommunicationChannel> getChannels() {
        // Returns a new list built from the table's values, so callers that iterate or change the
        // result do not alter the table.
        return new ArrayList<GenericCommunicationChannel>(channels.values());
    }

    /**
     * Each channel gets two attempts: if open throws, the loop waits 4 seconds and opens it once
     * more. A second IOException leaves this method, so channels later in the table stay unopened
     * while earlier ones stay open.
     */
    public void openChannels() throws IOException {
        for( final GenericCommunicationChannel channel : channels.values() ) {
            try {
                channel.open();
            } catch( final IOException e ) {
                log.debug(strings[0]);
                try {
                    // An interrupt only cuts the pause short; the retry still runs.
                    Thread.sleep(4000L);
                } catch( final InterruptedException e1 ) {
                }
                // Retry once after a pause
                channel.open();
            }
        }
    }

    /**
     * Waits only while no monitor thread exists. It returns on notifyServiceStarted, after
     * aMillis, or on interrupt, which is logged. As with Object.wait, aMillis 0 means no timeout.
     */
    protected void waitForServiceToStart(final long aMillis) {
        if( getThread() == null ) {
            try {
                synchronized( startLock ) {
                    startLock.wait(aMillis);
                }
            } catch( final InterruptedException e ) {
                log.error(ErrorCodes2.EC_06_06C, strings[1], e);
            }
        }
    }

    /**
     * No flag is set, so a thread that starts waiting after this call sleeps until its own
     * timeout.
     */
    protected void notifyServiceStarted() {

        synchronized( startLock ) {
            startLock.notifyAll();
        }
    }

    @Override
    public ConnectorDevice getConnectorDevice() {
        return connectorDevice;
    }

    void setConnectorDevice(final ConnectorDevice aConnectorDevice) {
        connectorDevice = aConnectorDevice;
    }

    public PhysicalLocation getPhysicalLocation() {
        return location;
    }

    /**
     * Removes a channel
     * 
     * @param aChannel
     */
    public void removeChannel(final GenericCommunicationChannel aChannel) {

        // The entry is found through aChannel's instance ID, and the removed entry is what gets
        // compared and closed below. If nothing was stored under that ID, channel is null.
        GenericCommunicationChannel channel = channels.remove(aChannel.getDeviceInstanceID());

        // With a null channel this only fires when the active channel is already null, and it just
        // clears it again.
        if( activeChannel == channel ) {
            setActiveCommunicationChannel(null);
        }

        if( channel != null ) {
            try {
                // A failed close is logged and ignored, because the channel is already out of the
                // table.
                channel.close();
            } catch( IOException ex ) {
                log.info(ErrorCodes2.EC_06_06B, strings[3], ex);
            }
        }
    }

    /**
     * Needs an active channel; without one, getChannelIndex throws NullPointerException before
     * startMonitor's own check runs.
     */
    public void openChannelsAndStart() throws IOException {

        openChannels();

        GenericCommunicationChannel activeCommunicationChannel = getActiveCommunicationChannel();
        // BaseDevice.setDisplayName keeps a name that is already set. Only with no name, a default
        // of "Dev" and channel index 2 give "Dev2".
        setDisplayName(getDefaultName() + activeCommunicationChannel.getChannelIndex());
        ServiceUiFactory.getInstance().getLegacyDeviceNotificationListener().deviceAdded(this);
        // The listener hears of the device before its monitor thread starts.
        startMonitor();
    }

    private static Logger log;
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
        log = LoggerFactory.getLogger();
    }

    // Decodes an obfuscated string constant
    private static String decode(final String aEncoded) {
        // XORs each character with one of five keys picked by position modulo 5 and returns the
        // interned result. Running it twice gives back the input.
        final char[] chars = aEncoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            final int mask;
            switch( i % 5 ) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
