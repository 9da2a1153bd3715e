package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.data.ng.RequestParameters;
import com.sonyericsson.cs.ma3.common.data.ng.XStreamProvider;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Marks the readers that turn a server response into the objects it describes.
 */
public interface Objectifier {

    /**
     * Reads the object a server response holds. The server's content is XML as XStream writes
     * it; a reader of another format overrides this.
     *
     * @param input the response
     * @param type the type of the object
     * @return the object
     * @throws IOException if the response cannot be read
     */
    default <T> T objectify(final InputStream input, final Class<T> type) throws IOException {
        final XStream xstream = new XStreamProvider().createXStream();
        xstream.processAnnotations(type);
        try {
            return type.cast(xstream.fromXML(input));
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    /**
     * @return the parameters a content URL carries to ask for this reader's format; none for the
     *         server's own format
     */
    default RequestParameters getParameters() {
        return new RequestParameters();
    }
}
