package com.sonyericsson.cs.ma3.common.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies of serializable object graphs.
 */
public final class DeepCopy {

    private DeepCopy() {
    }

    /**
     * Copies the object together with everything it refers to, by writing it to a byte stream and
     * reading it back.
     *
     * @param source the object to copy; it and all it refers to must be serializable.
     * @return the copy, or null for null.
     * @throws CloneNotSupportedException if the graph cannot be written or read back.
     */
    public static Object copy(final Object source) throws CloneNotSupportedException {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            out.close();
            final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return in.readObject();
        } catch (final IOException | ClassNotFoundException e) {
            final CloneNotSupportedException failure = new CloneNotSupportedException(e.toString());
            failure.initCause(e);
            throw failure;
        }
    }
}
