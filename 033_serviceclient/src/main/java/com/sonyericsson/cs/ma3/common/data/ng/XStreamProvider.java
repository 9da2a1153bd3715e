package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.XStream;

/**
 * Makes the XStream instances that read and write the program's XML data; they accept the
 * program's own types besides XStream's default ones.
 */
public class XStreamProvider {

    public XStream createXStream() {
        final XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] { "com.sonyericsson.cs.**" });
        return xstream;
    }
}
