package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

/**
 * A message that exists in two variants with two packet ids.
 */
public abstract class BaseBlockMessage extends BaseMessage {

    /**
     * @param variant 0 for the first variant, any other value for the second.
     * @param firstId the packet id of the first variant.
     * @param secondId the packet id of the second variant.
     * @param extended whether the message came in an extended packet.
     */
    protected BaseBlockMessage(final int variant, final int firstId, final int secondId, final boolean extended) {
        super(variant == 0 ? firstId : secondId, extended);
    }
}
