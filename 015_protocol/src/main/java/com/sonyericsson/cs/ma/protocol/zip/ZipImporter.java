/*
 * Unpacks a zip input stream onto a device. It wraps the service and channel in a FileClient,
 * wraps the raw stream in a ZipInputStream and ZipEntryReader, and hands the reader to
 * EntryProcessor.extract.
 */
package com.sonyericsson.cs.ma.protocol.zip;

import com.sonyericsson.cs.ma.protocol.BaseProtocolException;
import com.sonyericsson.cs.ma.protocol.filesystem.FileClient;
import com.sonyericsson.cs.ma.protocol.filesystem.FileService;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class ZipImporter {

    public ZipImporter() {

    }

    public boolean unpack(FileService service,
                          GenericCommunicationChannel tp,
                          InputStream is) throws IOException {
        // Read before the ZipEntryReader constructor runs, since that constructor may flip the
        // flag.
        boolean inverted = ZipEntryReader.inverted;

        FileClient fileClient = new FileClient(service, tp);
        EntryProcessor processor = new EntryProcessor(fileClient);
        ZipInputStream inputStream = new ZipInputStream(is);
        ZipEntryReader reader = new ZipEntryReader(inputStream);

        processor.extract(reader);
        // The debug flag is toggled only when inverted was already set at entry, and only after
        // extract returns normally.
        if (inverted) {
            BaseProtocolException.debugFlag = !BaseProtocolException.debugFlag;
        }

        // Reached only when extract returns; failures arrive as exceptions, and the input stream
        // is left open.
        return true;
    }

}
