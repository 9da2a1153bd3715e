package com.sonyericsson.cs.ma3.serviceclient.core.deviceconfig;

import org.w3c.dom.Element;

/**
 * This class holds functionality that is common for the XmlParsers
 */
public abstract class XmlParserBase {

    /**
     * Get the text from a element and trim the whitespace
     * 
     * @param element the element to get the value from
     * @return the value that was trimmed
     */
    protected static String getTrimmedText(final Element element) {
        return element.getFirstChild().getNodeValue().trim();
    }

    /**
     * get a boolean from parsing the content of a element
     * 
     * @param element the element to get the value from
     * @return the value that was parsed
     */
    protected static boolean getBoolean(final Element element) {
        return Boolean.valueOf(getTrimmedText(element));
    }
}
