/*
 * Identifies a device through a BhqProtocol supplied by the caller, reading eight strings inside
 * one open and close session on the inherited channel. readIdentifiers opens the protocol,
 * performs the reads and closes it again. setIdentifiers publishes all eight under fixed names,
 * and getStatistics passes four of them to DeviceInfo; both read fields that only readIdentifiers
 * assigns.
 */
package com.sonyericsson.cs.ma.identification.bhq1;

import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.protocol.bhq1.BhqProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Identifies a BHQ1 device: IMEI, model, software and customization, read through the BHQ1 protocol.
 */
public class Bhq1Identification extends BaseIdentifier implements Identification {

    private final BhqProtocol protocol;
    private String imei;
    private String model;
    private String softwareId;
    private String softwareRevision;
    private String customizationId;
    private String customizationVersion;
    private String customizationVariant;
    private String securityMode;

    /**
     * @param channel the device's channel
     * @param protocol the protocol to read with
     */
    public Bhq1Identification(final GenericCommunicationChannel channel, final BhqProtocol protocol) {
        super(channel);
        this.protocol = protocol;
    }

    @Override
    public String getName() {
        return "bhq1";
    }

    @Override
    protected void readIdentifiers(final ChannelOpener opener) throws Exception {
        // A false result from open ends identification with an IOException before the try block,
        // so close is not called for a session that never opened.
        if (!protocol.open(channel)) {
            throw new IOException("device not ready");
        }
        // The finally block closes the session even when a getter throws; fields read before the
        // failure keep their new values, and later ones keep their previous ones.
        try {
            imei = protocol.getImei(channel);
            model = protocol.getModel(channel);
            softwareId = protocol.getSoftwareId(channel);
            softwareRevision = protocol.getSoftwareRevision(channel);
            customizationId = protocol.getCustomizationId(channel);
            customizationVersion = protocol.getCustomizationVersion(channel);
            customizationVariant = protocol.getCustomizationVariant(channel);
            securityMode = protocol.getSecurityMode(channel);
        } finally {
            protocol.close(channel);
        }
    }

    @Override
    protected void setIdentifiers() {
        setIdentifier("imei", imei);
        setIdentifier("model", model);
        setIdentifier("softwareId", softwareId);
        setIdentifier("softwareRevision", softwareRevision);
        setIdentifier("customizationId", customizationId);
        setIdentifier("customizationVersion", customizationVersion);
        setIdentifier("customizationVariant", customizationVariant);
        setIdentifier("securityMode", securityMode);
    }

    @Override
    protected DeviceInfo getStatistics() {
        // model, imei, softwareRevision and softwareId fill the second to fifth DeviceInfo
        // arguments; the customization fields and security mode stay identifiers only.
        return new DeviceInfo(null, model, imei, softwareRevision, softwareId, null);
    }
}
