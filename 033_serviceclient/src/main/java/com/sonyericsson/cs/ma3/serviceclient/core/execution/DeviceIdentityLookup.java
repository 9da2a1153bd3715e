/*
 * Gives identification one device's channels: a timed open returns the device's active channel,
 * and an open by address returns the first of its channels whose instance ID equals the address;
 * both throw IOException when no channel fits.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.ma.identification.ChannelCloser;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

import java.io.IOException;

/**
 * Gives the identification the channels of the device being identified: its active channel, or
 * the channel of the given address.
 */
class DeviceIdentityLookup implements ChannelOpener {

    private final BaseDevice device;

    DeviceIdentityLookup(final BaseDevice device) {
        this.device = device;
    }

    @Override
    public GenericCommunicationChannel openWithTimeout(final ChannelCloser closer, final long timeout)
            throws IOException {
        // The closer and timeout go unused; whatever channel the device holds as active is
        // returned.
        final GenericCommunicationChannel channel = device.getActiveCommunicationChannel();
        // With no active channel, the device's display name becomes the exception message.
        if (channel == null) {
            throw new IOException(device.getDisplayName());
        }
        return channel;
    }

    @Override
    public GenericCommunicationChannel openByAddress(final String address) throws IOException {
        for (GenericCommunicationChannel channel : device.getChannels()) {
            // The address must not be null, since equals is called on it; when channels share an
            // ID, the first in the device's order wins.
            if (address.equals(channel.getDeviceInstanceID())) {
                return channel;
            }
        }
        // When no channel matches, the address sought becomes the exception message.
        throw new IOException(address);
    }
}
