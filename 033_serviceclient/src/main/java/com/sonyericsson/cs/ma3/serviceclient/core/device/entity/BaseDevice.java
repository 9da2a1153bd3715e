/*
 * Core of a device: it keeps the device ID, display name, state text, parent and partner links,
 * and a ServiceHost built around the device, and it runs the life cycle of a daemon
 * DeviceMonitorThread. startMonitor starts that thread on the active channel. stop clears running,
 * closes every channel between the begin and end of a ShutdownTracker and tells the legacy
 * listener the device is gone. cleanup ends the service UI, stops the ServiceHost and joins the
 * thread, and restart combines these. Equality and hash code use only the device ID.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceStateTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.execution.ServiceHost;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.LegacyDeviceUi;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUi;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;
import com.sonyericsson.cs.ma.session.Session;
import com.sonyericsson.cs.ma.session.SessionBuilder;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Represents a device. Has knowledge of device state.
 */
public abstract class BaseDevice implements ComponentHandle, DeviceStateTracker {

    private static Logger log = LoggerFactory.getLogger();
    /**
     * One thread group shared by every device, created in the static block below.
     */
    private static final DeviceThreadGroup helper;

    /**
     * Replaced by each startMonitor call and read through the synchronized getThread.
     */
    protected DeviceMonitorThread thread = null;

    private BaseDevice parent = null;
    private BaseDevice partner = null;

    protected final String deviceId;
    private final DeviceModel serviceClient;

    private String displayName = null;
    private final ServiceHost connectionManager;
    private String state;
    /**
     * Starts true; stop clears it, and DeviceStarter's loop polls it.
     */
    protected boolean running = true;
    /**
     * onFinished wakes every thread waiting on this monitor.
     */
    private Object lock = new Object();

    /**
     * Constructor
     * 
     * @param aServiceClient
     *            , {@link DeviceModel}
     * @param aDeviceId
     *            , {@link String}
     */
    BaseDevice(final String aDeviceId, final String aDisplayName, final DeviceModel aServiceClient) {
        deviceId = aDeviceId;
        this.displayName = aDisplayName;
        serviceClient = aServiceClient;
        // ServiceHost gets this object while the constructor is still running, so subclass fields
        // are not yet assigned at that point.
        connectionManager = new ServiceHost(this);
    }

    /**
     * Creates a new Session
     * 
     * @return {@link Session}, a session created for this device
     * @throws IOException
     */
    public synchronized Session createSession() throws IOException {

        GenericCommunicationChannel channel = getActiveCommunicationChannel();
        // The current active channel is passed both to the builder and to create; it is read once,
        // so both get the same object.
        return new SessionBuilder().withChannel(channel).create(channel);
    }

    public abstract ArrayList<GenericCommunicationChannel> getChannels();

    /**
     * Throws IllegalStateException when no channel is active. Each call starts a fresh thread and
     * overwrites the field. restart calls cleanup first, which joins the previous thread.
     */
    public synchronized void startMonitor() {

        if( getActiveCommunicationChannel() == null ) {
            throw new IllegalStateException(strings[8]);
        }
        final String name = getDisplayName();
        thread = new DeviceMonitorThread(this, new DeviceMonitor(this), name);
        // As a daemon, the thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Does nothing before any thread exists. As with Thread.join, aMillis 0 waits until the thread
     * ends, and an interrupt ends the wait silently.
     */
    public void joinThread(final long aMillis) {
        if( getThread() != null ) {
            try {
                getThread().join(aMillis);
            } catch( InterruptedException e ) {
            }
        }
    }

    public abstract GenericCommunicationChannel getActiveCommunicationChannel();

    public abstract void setActiveCommunicationChannel(final GenericCommunicationChannel aActiveChannel);

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        boolean disableAsserts = debugMode;
        // The monitor loop ends once running is cleared
        running = false;

        ShutdownTracker stateTracker = new ShutdownTracker(this);
        stateTracker.begin();

        // With debugMode off, a close that returns true logs success and moves on, while false
        // logs an error code with the device description. An IOException is logged and the loop
        // goes on to the next channel.
        for( GenericCommunicationChannel channel : getChannels() ) {
            try {
                boolean closed = channel.close();
                if( closed ) {
                    log.info(strings[0] + channel.getDeviceDescription() + "");
                    if( !disableAsserts ) {
                        continue;
                    }
                }
                log.info(ErrorCodes.EC_A3_01E, strings[2] + channel.getDeviceDescription() + strings[3]);
            } catch( IOException e ) {
                log.info(ErrorCodes.EC_A3_01F, strings[1], e);
            }
        }

        // Cleared only after every channel has been tried, so startMonitor throws until a new
        // active channel is set.
        setActiveCommunicationChannel(null);

        final LegacyDeviceUi legacyDeviceUi = ServiceUiFactory.getInstance();
        legacyDeviceUi.getLegacyDeviceNotificationListener().deviceRemoved(this);
        stateTracker.end();
    }

    @Override
    public boolean equals(final Object aObj) {
        // Any two devices, whatever their subclass, are equal when their IDs match, which fits
        // hashCode.
        if( aObj instanceof BaseDevice && ((BaseDevice)aObj).getDeviceId().equals(deviceId) ) {
            return true;
        }
        return false;
    }

    public ServiceHost getConnectionManager() {
        return connectionManager;
    }

    protected void onFinished() {

        // The state is set first. Any Throwable from starting the ServiceHost is logged and
        // swallowed, so the notifyAll below always runs.
        state = strings[4];

        try {
            getConnectionManager().start();
        } catch( Throwable th ) {
            log.info(ErrorCodes.EC_A3_020, strings[5], th);
        }

        synchronized( lock ) {
            lock.notifyAll();
        }
    }

    public boolean hasError() {
        if( getConnectionManager().getState() == 9 ) {
            return true;
        }
        return false;
    }

    /**
     * Sets the current state of the device
     * 
     * @param aConnectionState
     *            , {@link String}
     */
    public void setState(final String aConnectionState) {
        this.state = aConnectionState;
    }

    /**
     * Returns the state of the device
     * 
     * @return {@link String}
     */
    public String getState() {
        return state;
    }

    /**
     * Returns the parent device
     * 
     * @return {@link BaseDevice}
     */
    public BaseDevice getParent() {
        return parent;
    }

    /**
     * Set the parent device
     * 
     * @param aParent
     *            , {@link BaseDevice}
     */
    public void setParent(final BaseDevice aParent) {
        parent = aParent;
    }

    public BaseDevice getPartner() {
        return partner;
    }

    public void setPartner(BaseDevice partner) {
        this.partner = partner;
    }

    public boolean hasPartner() {
        return partner != null;
    }

    /**
     * Shares the object monitor with startMonitor, so a reader sees the thread that startMonitor
     * stored.
     */
    synchronized protected DeviceMonitorThread getThread() {
        return thread;
    }

    @Override
    public int hashCode() {
        return getDeviceId().hashCode();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Only the first name is kept. When no name is set, it is stored and, with debugMode off, the
     * method returns; otherwise the current name is logged and left as it is.
     */
    protected void setDisplayName(final String aDisplayName) {
        log.info(strings[6] + aDisplayName);

        if( displayName == null ) {
            this.displayName = aDisplayName;
            if( !debugMode ) {
                return;
            }
        }
        log.info(strings[7] + displayName);

    }

    public String getDisplayName() {
        // getDefaultName is asked on every call until a name is stored.
        if( displayName == null ) {
            return getDefaultName();
        }
        return displayName;
    }

    /**
     * With a partner, threads waiting on the current step are released and the device is stopped,
     * and with debugMode off no new monitor starts. Without one, cleanup runs and then a new
     * monitor starts on the same active channel.
     */
    public void restart() {
        boolean disableAsserts = debugMode;

        ScriptRegistry dataFile = getConnectionManager().getCurrentStep();

        if( hasPartner() ) {
            if( dataFile != null ) {
                dataFile.notifyWaiters();
            }
            stop();
            if( !disableAsserts ) {
                return;
            }
        }
        // cleanup joins the old monitor thread with no timeout, so this call blocks until that
        // thread ends before the new one starts.
        cleanup();
        startMonitor();
    }

    public void cleanup() {

        // A missing UI or ServiceHost is skipped instead of failing the cleanup.
        final ServiceUi serviceUI = ServiceUiFactory.getInstance().getServiceUI(this);
        if( serviceUI != null ) {
            serviceUI.terminate();
        }

        final ServiceHost connectionManager = getConnectionManager();
        if( connectionManager != null ) {
            connectionManager.stop();
        }
        joinThread(0);
    }

    public final DeviceModel getServiceClient() {
        return serviceClient;
    }

    static DeviceThreadGroup getSharedHelper() {
        return helper;
    }

    static Logger getLog() {
        return log;
    }

    /**
     * Public mutable flag read by stop, setDisplayName, restart and DeviceStarter; setting it
     * changes which branches those methods take.
     */
    public static boolean debugMode = false;

    private static final String[] strings;

    static {
        // Static initializers run in textual order: log is already set, and strings must exist
        // before helper takes its name from strings[9].
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
        helper = new DeviceThreadGroup(BaseDevice.strings[9]);
    }

    // Decodes an obfuscated string constant
    private static String decode(final String aEncoded) {
        // Same position-cycled XOR as in the other classes, with five different keys.
        final char[] chars = aEncoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            final int mask;
            switch( i % 5 ) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
