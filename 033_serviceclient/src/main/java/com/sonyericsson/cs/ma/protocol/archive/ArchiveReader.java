package com.sonyericsson.cs.ma.protocol.archive;

import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.script.ArchiveReaderStream;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * Reads the data units of a unit archive: a zip with one file per platform, named by the platform
 * id, holding that platform's units one after the other, each as its block (one byte), its unit
 * number (two bytes), the length of its data (four bytes, big-endian) and the data.
 */
public class ArchiveReader {

    private final InputStream input;

    public ArchiveReader(InputStream input) {
        this.input = input;
    }

    /**
     * @param archiveName the name of the archive, for the messages
     * @return the units of the platform, none when the archive has no file for it
     * @throws IOException when the archive cannot be read or a unit is cut short
     */
    public ArchiveUnit[] readUnits(String archiveName, String platformId) throws IOException {
        ArchiveReaderStream files = new ArchiveReaderStream(new ZipInputStream(input));
        List<ArchiveUnit> units = new ArrayList<ArchiveUnit>();
        String name;
        while ((name = files.nextName()) != null) {
            if (name.equals(platformId)) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(files.readData()));
                try {
                    while (in.available() > 0) {
                        int block = in.readUnsignedByte();
                        int unit = in.readUnsignedShort();
                        int length = in.readInt();
                        if (length < 0 || length > in.available()) {
                            throw new EOFException();
                        }
                        byte[] data = new byte[length];
                        in.readFully(data);
                        units.add(new ArchiveUnit(block, unit, data));
                    }
                } catch (EOFException e) {
                    throw new ProtocolException(archiveName + ": unit " + units.size() + " cut short");
                }
            }
        }
        return units.toArray(new ArchiveUnit[units.size()]);
    }
}
