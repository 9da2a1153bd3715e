/*
 * Base for identifications whose subclasses differ only in the ConnectionMode they pass in. Each
 * instance reads identity, version and serial through its own AtProtocol. It reports the mode's
 * enum name both as its name and as the mode identifier, so OPEN_06 yields "OPEN_06".
 */
package com.sonyericsson.cs.ma.identification.protocolmode;

import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.protocol.at.AtProtocol;
import com.sonyericsson.cs.ma.protocol.at.ConnectionMode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Identifies a device whose protocol mode was detected: identity, version and serial read with AT commands.
 */
abstract class ModeIdentification extends BaseIdentifier implements Identification {

    private final AtProtocol protocol = new AtProtocol();
    private final ConnectionMode mode;
    private String identity;
    private String version;
    private String serial;

    /**
     * Package-private, so only classes in this package can supply a mode; with a null mode,
     * getName and setIdentifiers would throw NullPointerException.
     */
    ModeIdentification(final GenericCommunicationChannel channel, final ConnectionMode mode) {
        super(channel);
        this.mode = mode;
    }

    @Override
    public String getName() {
        return mode.name();
    }

    @Override
    protected void readIdentifiers(final ChannelOpener opener) throws Exception {
        identity = protocol.readIdentity(channel);
        version = protocol.readVersion(channel);
        serial = protocol.readSerial(channel);
    }

    @Override
    protected void setIdentifiers() {
        setIdentifier("mode", mode.name());
        setIdentifier("identity", identity);
        setIdentifier("version", version);
        setIdentifier("serial", serial);
    }

    @Override
    protected DeviceInfo getStatistics() {
        // identity, version and serial fill the second, fourth and sixth DeviceInfo arguments.
        return new DeviceInfo(null, identity, null, version, null, serial);
    }
}
