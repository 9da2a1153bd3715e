package com.sonyericsson.cs.memstick.api;

import com.sonyericsson.cs.generic.annotation.KeepName;

import java.io.IOException;

/**
 * Interface to the native layer.
 */
@KeepName
public interface NativeLayer {

    /**
     * Retrieves a list of the currently inserted removable disks.
     *
     * @return String array with device paths.
     */
    String[] getInsertedRemovebleDiskList();

    /**
     * Opens the device described by the path.
     *
     * @param path
     *            is the path to the device.
     * @throws IOException
     *             if the device could not be opened.
     */
    void open(String path) throws IOException;

    /**
     * Closes a device.
     *
     * @param path
     *            The path to the device
     * @return True if the native part reported success, false otherwise.
     */
    boolean close(String path);

    /**
     * Used to write data to the device.
     *
     * @param path
     *            the path to the device to write on
     * @param buffer
     *            the data to be written
     * @param size
     *            the number of bytes to be written
     * @return true if successful, false otherwise
     */
    boolean sendData(String path, byte[] buffer, long size);

    /**
     * Reads data from the device at a given offset.
     *
     * @param path
     *            the path to the device
     * @param size
     *            the size to read
     * @param offset
     *            the wanted offset when reading
     * @return a byte array containing the data read from the device
     * @throws IOException
     *             if the data could not be read.
     */
    byte[] readBuffer(String path, int size, int offset) throws IOException;
}
