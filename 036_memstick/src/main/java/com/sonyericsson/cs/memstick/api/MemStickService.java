package com.sonyericsson.cs.memstick.api;

import java.io.IOException;
import java.io.InputStream;

public interface MemStickService {
    /**
     * Writes the data read from the stream to the device with the given
     * identifier.
     * 
     * @param is
     *            The stream the data is read from.
     * @param size
     *            The size of the data to be written.
     * @param identifier
     *            The character identifying the device.
     * @throws IOException
     *             if reading or writing fails.
     */
    void writeStream(InputStream is, long size, char identifier) throws IOException, LibraryLoadException,
            DataException, FormatException, ChecksumException, StreamException, DeviceException, TimeoutException;

    /**
     * Returns the currently connected devices.
     * 
     * @return a list of currently connected devices.
     */
    String[] listDevices();
}
