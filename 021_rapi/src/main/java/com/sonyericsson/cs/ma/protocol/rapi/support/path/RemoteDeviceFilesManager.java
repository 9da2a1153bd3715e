package com.sonyericsson.cs.ma.protocol.rapi.support.path;

import com.sonyericsson.cs.ma3.core.device.io.ChannelResourceManager;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.util.HashMap;
import java.util.Map;

public class RemoteDeviceFilesManager extends ChannelResourceManager {

    /**
     * Instance handle.
     */
    private static RemoteDeviceFilesManager instance;

    /**
     * Map of remote file support objects known by thses manager.
     */
    private Map<GenericCommunicationChannel, RemoteDeviceFiles> files
            = new HashMap<GenericCommunicationChannel, RemoteDeviceFiles>();

    /**
     * Private constructor. Use <code>getInstance</code> to get the instance to this singleton.
     */
    private RemoteDeviceFilesManager() {
    }

    /**
     * Gets a singleton instance handle to the remote file support manager.
     *
     * @return the manager handle
     */
    public static synchronized RemoteDeviceFilesManager getInstance() {
        if (instance == null) {
            instance = new RemoteDeviceFilesManager();
        }
        return instance;
    }

    /**
     * Provides a suitable remote file support instance for a communication channel.
     *
     * @param channel The communication channel
     * @return A remote file support instance
     */
    public synchronized RemoteDeviceFiles forChannel(final GenericCommunicationChannel channel) {
        if (!files.containsKey(channel)) {
            // Not found - create a new instance
            RemoteDeviceFiles remoteDeviceFiles = new RemoteDeviceFiles(channel.getDeviceInstanceID());
            files.put(channel, remoteDeviceFiles);
        }
        return files.get(channel);
    }

    /**
     * Release a communication channels associated remote device file support instance.
     *
     * @param channel The communication channel to release
     */
    public synchronized void release(final GenericCommunicationChannel channel) {
        //Remove the channel from the map so no further communication can be made using the device files
        files.remove(channel);
    }
}
