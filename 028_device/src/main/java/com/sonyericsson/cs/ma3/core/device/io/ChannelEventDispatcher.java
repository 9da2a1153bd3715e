/*
 * Keeps a static list of every dispatcher ever constructed, and dispatch hands one channel to each
 * registered dispatcher's handleChannel in construction order.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every created dispatcher is registered and handed each dispatched channel.
 */
public abstract class ChannelEventDispatcher {

    private static List<ChannelEventDispatcher> instances = new ArrayList<ChannelEventDispatcher>();

    protected abstract void handleChannel( GenericCommunicationChannel channel );

    public ChannelEventDispatcher() {
        // Registration runs in this constructor, before a subclass's own constructor body, and
        // nothing here removes a dispatcher again.
        instances.add(this);
    }

    public static void dispatch( final GenericCommunicationChannel channel ) {
        Iterator<ChannelEventDispatcher> iterator = instances.iterator();
        while ( iterator.hasNext() ) {
            iterator.next().handleChannel(channel);
        }
    }
}
