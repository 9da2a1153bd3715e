package com.sonyericsson.cs.ma.protocol.handler;

import com.sonyericsson.cs.ma.protocol.transfer.TransferSupport;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Handles data received for a phone: the data is a zip archive, and each file in it is sent to the
 * phone under its entry path through the protocol's {@link TransferSupport#sendData}.
 */
public class DataHandler {

    public void handle(TransferSupport support, GenericCommunicationChannel channel, InputStream input) throws IOException {
        ZipInputStream zip = new ZipInputStream(input);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (!entry.isDirectory()) {
                support.sendData(channel, entry.getName(), null, entry.getSize(), zip);
            }
        }
    }
}
