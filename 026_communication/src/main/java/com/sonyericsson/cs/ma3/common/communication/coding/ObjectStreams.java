package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.generic.io.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Helper class for reading/writing objects to streams, adding header bytes to
 * distinguish different implementations as well as version numbers.
 */
public class ObjectStreams {

    public static boolean debugMode = false;

    // the classes that may be read: the project's own and the JDK's
    private static final ObjectInputFilter READ_FILTER =
            ObjectInputFilter.Config.createFilter("com.sonyericsson.**;java.**;!*");

    /**
     * Read an array of objects from the given input stream. Include
     * header bits, decoding and version checking. Leading arrays that hold
     * only stuffing are skipped. Only the project's own and the JDK's classes
     * are read.
     *
     * @param input The input to read from.
     * @return Inflated objects.
     * @throws IOException If anything goes wrong.
     * @throws ClassNotFoundException If anything goes wrong.
     */
    public static Object[] readObjects(final InputStream input) throws IOException, ClassNotFoundException {
        final CapturingInputStream capturingStream = new CapturingInputStream(input, 1000);
        try {
            final VersionedInputStream versioned = new VersionedInputStream(capturingStream);
            final ObjectInputStream objectInput = new ObjectInputStream(versioned);
            objectInput.setObjectInputFilter(READ_FILTER);
            boolean foundRealData = false;
            Object[] dataRead = (Object[]) objectInput.readObject();
            while (true) {
                foundRealData = dataRead.length > 0 && !(dataRead[0] instanceof StuffingObject);
                if (foundRealData) break;

                dataRead = (Object[]) objectInput.readObject();
            }
            objectInput.close();
            return dataRead;
        } catch (final IOException e) {
            throw capturingStream.buildException(e);
        } catch (final RuntimeException e) {
            throw capturingStream.buildException(e);
        }

    }

    /**
     * Write objects to the output stream. Includes header bits, possible encoding
     * and version numbers.
     *
     * @param outStream The output stream to attach to.
     * @param data The objects to write.
     * @param tmpFile (Optional)File to temporarily write data to. If null, data will be written
     * directly.
     * @throws IOException If anything goes wrong.
     */
    public static void writeObjects(final OutputStream outStream, final Object[] data, final File tmpFile) throws IOException {
        writeObjectsEncoded(outStream, data, tmpFile, true, (byte) 0);
    }

    /**
     * Write objects to the output stream. Includes header bits, possible encoding
     * and version numbers.
     * @param hasHeader True to encode the written data.
     * @param anyversion Version of the object stream to write.
     * @param outStream The output stream to attach to.
     * @param data The objects to write.
     * @param tmpFile (Optional)File to temporarily write data to. If null, data will be written
     * directly.
     * @throws IOException If anything goes wrong.
     */
    public static void writeObjectsEncoded(final OutputStream outStream, final Object[] data, final File tmpFile,
            final boolean hasHeader, final byte anyversion) throws IOException {

        OutputStream pipeStream = outStream;
        if (tmpFile != null) {
            pipeStream = new FileOutputStream(tmpFile);
            if (debugMode) {
                pipeStream = outStream;
            }
        }

        final VersionedOutputStream versioned = new VersionedOutputStream(hasHeader, anyversion, pipeStream);
        final ObjectOutputStream objectStream = new ObjectOutputStream(versioned);
        objectStream.writeObject(data);
        objectStream.close();

        if (tmpFile != null) {
            StreamUtil.copy(new FileInputStream(tmpFile), outStream, 20000, true);
            outStream.close();
            tmpFile.delete();
        }
    }

    /**
     * Open an object output stream.
     * @param outStream Stream to write to.
     * @param tmpFile (Optional)File to temporarily write data to. If null, data will be written
     * directly.
     * @param hasHeader True to encode the written data.
     * @param anyversion Version to write.
     * @return The stream.
     * @throws IOException If there is a problem writing to the filesystem.
     */
    public static ObjectOutputStream openObjectOutput(final OutputStream outStream,
            final File tmpFile, final boolean hasHeader, final byte anyversion) throws IOException {
        OutputStream pipeStream = outStream;
        if (tmpFile != null) {
            pipeStream = new FileOutputStream(tmpFile);
            if (debugMode) {
                pipeStream = outStream;
            }
        }

        return new ObjectOutputStream(new VersionedOutputStream(hasHeader, anyversion, pipeStream));
    }

}
