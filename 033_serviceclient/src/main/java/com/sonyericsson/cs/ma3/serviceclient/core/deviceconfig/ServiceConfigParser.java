/*
 * Parses one service element into a ServiceConfig. parseConfig gathers a version, a name, an
 * encrypted flag and one ServiceSetting for each setting child, which parseSetting builds.
 * parseSetting in turn collects a service id, a secure flag, a first entry value from
 * parseFirstEntry and a list of item entries from parseServiceEntries, which uses
 * parseServiceEntry and parseEntryValue. Tag names, attribute names and log message prefixes all
 * come from itemTagName, entryTagName and the strings table, which the static initializer fills.
 * Unexpected children, invalid values and a missing first entry are only logged as warnings, while
 * malformed numbers throw NumberFormatException and abort the whole parse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.deviceconfig;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.ItemEntry;
import com.sonyericsson.cs.ma3.core.device.config.ItemEntryValue;
import com.sonyericsson.cs.ma3.core.device.config.ServiceConfig;
import com.sonyericsson.cs.ma3.core.device.config.ServiceSetting;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for parsing nodes as part of service config
 */
public class ServiceConfigParser extends XmlParserBase {

    /**
     * One logger is shared by all the static parse methods.
     */
    private static Logger log = LoggerFactory.getLogger();

    /**
     * Parse a service config from an element
     * 
     * @param element the element to parse from
     * @return a returned ServiceConfig object
     */
    public static ServiceConfig parseConfig(final Element element) {
        // Defaults when a tag is absent: version and name stay null and encrypted stays false.
        String version = null;
        String name = null;
        boolean encrypted = false;
        // The settings list starts empty, so ServiceConfig always gets a non-null list, even for a
        // service with no settings.
        List<ServiceSetting> serviceSettings = new ArrayList<ServiceSetting>();
        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element childElement = (Element) node;
                // Separate ifs. For version, name and encrypted a repeated tag means the last one
                // wins, whereas settings accumulate, one per matching child, in document order.
                if (childElement.getTagName().equals(strings[12])) {
                    version = getTrimmedText(childElement);
                }
                if (childElement.getTagName().equals(strings[11])) {
                    name = getTrimmedText(childElement);
                }
                if (childElement.getTagName().equals(strings[9])) {
                    serviceSettings.add(parseSetting(childElement));
                }
                if (childElement.getTagName().equals(strings[10])) {
                    // getBoolean relies on Boolean.valueOf, which gives true only for "true" in
                    // any letter case, so "yes" or "1" yields false.
                    encrypted = getBoolean(childElement);
                }
            }
        }
        return new ServiceConfig(name, version, encrypted, serviceSettings);
    }

    /**
     * Parse a service setting from an element
     * 
     * @param element the element to parse from
     * @return the parsed service setting
     */
    public static ServiceSetting parseSetting(final Element element) {
        // Defaults: id 0, not secure, no first entry. serviceEntries stays null when there is no
        // entries child, unlike the empty list parseServiceEntries returns when the child exists
        // but holds nothing.
        int serviceId = 0;
        boolean secure = false;
        ItemEntryValue firstEntry = null;
        List<ItemEntry> serviceEntries = null;
        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element settingsElement = (Element) node;
                // The tag is read once for the first two checks; the last two call getTagName
                // again, which returns the same value.
                final String tagName = settingsElement.getTagName();
                if (tagName.equals(strings[4])) {
                    serviceEntries = parseServiceEntries(settingsElement);
                }
                if (tagName.equals(strings[5])) {
                    secure = getBoolean(settingsElement);
                }
                if (settingsElement.getTagName().equals(strings[7])) {
                    // Parsed as decimal, unlike the hexadecimal item ids in ConfigListParser: "42"
                    // gives 42, while "0x2A" or "2A" throws NumberFormatException.
                    serviceId = Integer.parseInt(getTrimmedText(settingsElement));
                }
                if (settingsElement.getTagName().equals(strings[6])) {
                    // parseFirstEntry can return null, which is passed on as the setting's first
                    // entry.
                    firstEntry = parseFirstEntry(settingsElement);
                }
            }
        }
        return new ServiceSetting(serviceId, firstEntry, serviceEntries, secure);
    }

    /**
     * Parse the item entries below an element; unexpected child elements are logged.
     * 
     * @param element the element to parse from
     * @return the list of item entries
     */
    public static List<ItemEntry> parseServiceEntries(final Element element) {
        // Every element child is either parsed or reported, unlike the silent filtering in the
        // other parsers. Text nodes are skipped without a warning.
        ArrayList<ItemEntry> list = new ArrayList<ItemEntry>();
        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element childElement = (Element) node;
                if (childElement.getTagName().equals(itemTagName)) {
                    list.add(parseServiceEntry(childElement));
                } else {
                    // The warning is the strings[0] prefix followed by the unexpected tag name.
                    log.warn(strings[0] + childElement.getTagName());
                }
            }
        }
        return list;
    }

    /**
     * Parse an item entry; entry values that are not valid are logged and skipped.
     * 
     * @param element the element to parse from
     * @return the parsed item entry
     */
    public static ItemEntry parseServiceEntry(final Element element) {
        // DOM getAttribute returns an empty string for a missing attribute, so a missing or blank
        // item id attribute makes Integer.parseInt throw. The id is effectively mandatory.
        int itemId = Integer.parseInt(element.getAttribute(strings[2]));
        final String id = element.getAttribute(strings[3]);
        int instance = 0;
        // Since a missing attribute arrives as an empty string, the isEmpty test is what lets the
        // instance attribute be optional. Absent gives 0, and "3" gives 3.
        if (id != null && !id.isEmpty()) {
            instance = Integer.parseInt(id);
        }
        ArrayList<ItemEntryValue> itemEntryValues = new ArrayList<ItemEntryValue>();
        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element entryElement = (Element) node;
                if (entryElement.getTagName().equals(entryTagName)) {
                    final ItemEntryValue itemEntryValue = parseEntryValue(entryElement);
                    // Invalid values are dropped, but the entry itself is still created, possibly
                    // with an empty value list. Validity is decided by ItemEntryValue.
                    if (itemEntryValue.isValid()) {
                        itemEntryValues.add(itemEntryValue);
                    } else {
                        // The element object itself is concatenated here, so the text after the
                        // strings[1] prefix is whatever the DOM implementation's toString
                        // produces, not the tag name used in parseServiceEntries.
                        log.warn(strings[1] + entryElement);
                    }
                }
            }
        }
        // Values keep document order. Non-entry children of the item were ignored above without
        // any warning.
        return new ItemEntry(itemId, instance, itemEntryValues);
    }

    /**
     * Parse the first entry value below an element.
     * 
     * @param element the element to parse from
     * @return the first entry value, or {@code null} if there is none
     */
    public static ItemEntryValue parseFirstEntry(final Element element) {
        // Returns on the first matching child, so later entry elements under the same parent are
        // never read.
        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element entryElement = (Element) node;
                if (entryElement.getTagName().equals(entryTagName)) {
                    // No isValid check happens here, unlike in parseServiceEntry, so an invalid
                    // value can become the first entry.
                    return parseEntryValue(entryElement);
                }
            }
        }
        // Reached only when no child element carries entryTagName. Callers must handle the null
        // result.
        log.warn(strings[13]);
        return null;
    }

    /**
     * @param element the element to parse from
     * @return ItemEntryValue created from the element parameter
     */
    public static ItemEntryValue parseEntryValue(final Element element) {
        // A missing parameter attribute yields an empty string rather than null. The value is the
        // trimmed text of the first child node, so an entry element with no content fails inside
        // getTrimmedText.
        final String parameterId = element.getAttribute(strings[8]);
        final String value = getTrimmedText(element);
        return new ItemEntryValue(parameterId, value);
    }

    // CHECKSTYLE_OFF: generated code

    public static final String entryTagName;

    /**
     * itemTagName and entryTagName are public so other code can match the same tags. They take s0
     * and s1, so strings[k] holds s(k + 2).
     */
    public static final String itemTagName;

    private static final String strings[];

    static {
        // Sixteen strings are built the same way: each character at position i is XORed with one
        // of five key characters chosen by i % 5, then the result is interned.
        final char[] chars0 = "".toCharArray();
        for (int i = 0; i < chars0.length; i++) {
            switch (i % 5) {
            case 0:
                chars0[i] ^= 'p';
                break;
            case 1:
                chars0[i] ^= '[';
                break;
            case 2:
                chars0[i] ^= '7';
                break;
            case 3:
                chars0[i] ^= 'z';
                break;
            default:
                chars0[i] ^= '/';
                break;
            }
        }
        final String s0 = new String(chars0).intern();

        final char[] chars1 = "".toCharArray();
        for (int i = 0; i < chars1.length; i++) {
            switch (i % 5) {
            case 0:
                chars1[i] ^= 'p';
                break;
            case 1:
                chars1[i] ^= '[';
                break;
            case 2:
                chars1[i] ^= '7';
                break;
            case 3:
                chars1[i] ^= 'z';
                break;
            default:
                chars1[i] ^= '/';
                break;
            }
        }
        final String s1 = new String(chars1).intern();

        final char[] chars2 = "".toCharArray();
        for (int i = 0; i < chars2.length; i++) {
            switch (i % 5) {
            case 0:
                chars2[i] ^= 'p';
                break;
            case 1:
                chars2[i] ^= '[';
                break;
            case 2:
                chars2[i] ^= '7';
                break;
            case 3:
                chars2[i] ^= 'z';
                break;
            default:
                chars2[i] ^= '/';
                break;
            }
        }
        final String s2 = new String(chars2).intern();

        final char[] chars3 = "".toCharArray();
        for (int i = 0; i < chars3.length; i++) {
            switch (i % 5) {
            case 0:
                chars3[i] ^= 'p';
                break;
            case 1:
                chars3[i] ^= '[';
                break;
            case 2:
                chars3[i] ^= '7';
                break;
            case 3:
                chars3[i] ^= 'z';
                break;
            default:
                chars3[i] ^= '/';
                break;
            }
        }
        final String s3 = new String(chars3).intern();

        final char[] chars4 = "".toCharArray();
        for (int i = 0; i < chars4.length; i++) {
            switch (i % 5) {
            case 0:
                chars4[i] ^= 'p';
                break;
            case 1:
                chars4[i] ^= '[';
                break;
            case 2:
                chars4[i] ^= '7';
                break;
            case 3:
                chars4[i] ^= 'z';
                break;
            default:
                chars4[i] ^= '/';
                break;
            }
        }
        final String s4 = new String(chars4).intern();

        final char[] chars5 = "".toCharArray();
        for (int i = 0; i < chars5.length; i++) {
            switch (i % 5) {
            case 0:
                chars5[i] ^= 'p';
                break;
            case 1:
                chars5[i] ^= '[';
                break;
            case 2:
                chars5[i] ^= '7';
                break;
            case 3:
                chars5[i] ^= 'z';
                break;
            default:
                chars5[i] ^= '/';
                break;
            }
        }
        final String s5 = new String(chars5).intern();

        final char[] chars6 = "".toCharArray();
        for (int i = 0; i < chars6.length; i++) {
            switch (i % 5) {
            case 0:
                chars6[i] ^= 'p';
                break;
            case 1:
                chars6[i] ^= '[';
                break;
            case 2:
                chars6[i] ^= '7';
                break;
            case 3:
                chars6[i] ^= 'z';
                break;
            default:
                chars6[i] ^= '/';
                break;
            }
        }
        final String s6 = new String(chars6).intern();

        final char[] chars7 = "".toCharArray();
        for (int i = 0; i < chars7.length; i++) {
            switch (i % 5) {
            case 0:
                chars7[i] ^= 'p';
                break;
            case 1:
                chars7[i] ^= '[';
                break;
            case 2:
                chars7[i] ^= '7';
                break;
            case 3:
                chars7[i] ^= 'z';
                break;
            default:
                chars7[i] ^= '/';
                break;
            }
        }
        final String s7 = new String(chars7).intern();

        final char[] chars8 = "".toCharArray();
        for (int i = 0; i < chars8.length; i++) {
            switch (i % 5) {
            case 0:
                chars8[i] ^= 'p';
                break;
            case 1:
                chars8[i] ^= '[';
                break;
            case 2:
                chars8[i] ^= '7';
                break;
            case 3:
                chars8[i] ^= 'z';
                break;
            default:
                chars8[i] ^= '/';
                break;
            }
        }
        final String s8 = new String(chars8).intern();

        final char[] chars9 = "".toCharArray();
        for (int i = 0; i < chars9.length; i++) {
            switch (i % 5) {
            case 0:
                chars9[i] ^= 'p';
                break;
            case 1:
                chars9[i] ^= '[';
                break;
            case 2:
                chars9[i] ^= '7';
                break;
            case 3:
                chars9[i] ^= 'z';
                break;
            default:
                chars9[i] ^= '/';
                break;
            }
        }
        final String s9 = new String(chars9).intern();

        final char[] chars10 = "".toCharArray();
        for (int i = 0; i < chars10.length; i++) {
            switch (i % 5) {
            case 0:
                chars10[i] ^= 'p';
                break;
            case 1:
                chars10[i] ^= '[';
                break;
            case 2:
                chars10[i] ^= '7';
                break;
            case 3:
                chars10[i] ^= 'z';
                break;
            default:
                chars10[i] ^= '/';
                break;
            }
        }
        final String s10 = new String(chars10).intern();

        final char[] chars11 = "".toCharArray();
        for (int i = 0; i < chars11.length; i++) {
            switch (i % 5) {
            case 0:
                chars11[i] ^= 'p';
                break;
            case 1:
                chars11[i] ^= '[';
                break;
            case 2:
                chars11[i] ^= '7';
                break;
            case 3:
                chars11[i] ^= 'z';
                break;
            default:
                chars11[i] ^= '/';
                break;
            }
        }
        final String s11 = new String(chars11).intern();

        final char[] chars12 = "".toCharArray();
        for (int i = 0; i < chars12.length; i++) {
            switch (i % 5) {
            case 0:
                chars12[i] ^= 'p';
                break;
            case 1:
                chars12[i] ^= '[';
                break;
            case 2:
                chars12[i] ^= '7';
                break;
            case 3:
                chars12[i] ^= 'z';
                break;
            default:
                chars12[i] ^= '/';
                break;
            }
        }
        final String s12 = new String(chars12).intern();

        final char[] chars13 = "".toCharArray();
        for (int i = 0; i < chars13.length; i++) {
            switch (i % 5) {
            case 0:
                chars13[i] ^= 'p';
                break;
            case 1:
                chars13[i] ^= '[';
                break;
            case 2:
                chars13[i] ^= '7';
                break;
            case 3:
                chars13[i] ^= 'z';
                break;
            default:
                chars13[i] ^= '/';
                break;
            }
        }
        final String s13 = new String(chars13).intern();

        final char[] chars14 = "".toCharArray();
        for (int i = 0; i < chars14.length; i++) {
            switch (i % 5) {
            case 0:
                chars14[i] ^= 'p';
                break;
            case 1:
                chars14[i] ^= '[';
                break;
            case 2:
                chars14[i] ^= '7';
                break;
            case 3:
                chars14[i] ^= 'z';
                break;
            default:
                chars14[i] ^= '/';
                break;
            }
        }
        final String s14 = new String(chars14).intern();

        final char[] chars15 = "".toCharArray();
        for (int i = 0; i < chars15.length; i++) {
            switch (i % 5) {
            case 0:
                chars15[i] ^= 'p';
                break;
            case 1:
                chars15[i] ^= '[';
                break;
            case 2:
                chars15[i] ^= '7';
                break;
            case 3:
                chars15[i] ^= 'z';
                break;
            default:
                chars15[i] ^= '/';
                break;
            }
        }
        final String s15 = new String(chars15).intern();

        // Index map for strings: 0 and 1 are warning prefixes; 2 and 3 the item id and instance
        // attributes; 4 to 7 the setting children (entries, secure, first entry, id); 8 the
        // parameter attribute; 9 to 12 the config children (setting, encrypted, name, version); 13
        // the missing-first-entry warning.
        itemTagName = s0;
        entryTagName = s1;
        strings = (new String[] { s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15 });
    }
}
