/*
 * Turns an item-list element into an ItemList. parseItemList walks the element's direct children
 * and passes each one whose tag equals strings[2] to parseItem. parseItem reads a hexadecimal id
 * from its strings[0] child and a text value from its strings[1] child. All tag names come from
 * the strings table, which the static initializer fills once when the class loads, and text is
 * read through the inherited getTrimmedText.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.deviceconfig;

import com.sonyericsson.cs.ma3.core.device.config.Item;
import com.sonyericsson.cs.ma3.core.device.config.ItemList;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for parsing nodes as part of service config
 */
public class ConfigListParser extends XmlParserBase {

    /**
     * Get a list of items.
     * 
     * @param element the element to extract the item list from
     * @return A list of items or empty list if no items exist
     */
    static ItemList parseItemList(final Element element) {
        // Only direct children are examined, so nested grandchildren, text and comment nodes are
        // skipped. If nothing matches, the result is an ItemList over an empty list rather than
        // null.
        final NodeList childNodes = element.getChildNodes();
        ArrayList<Item> list = new ArrayList<Item>();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element childElement = (Element) node;
                // Child elements with any other tag are ignored without a warning. Repeated item
                // elements each become their own Item, in document order.
                if (childElement.getTagName().equals(strings[2])) {
                    list.add(parseItem(childElement));
                }
            }
        }
        return new ItemList(list);
    }

    /**
     * Get an item from an element.
     * 
     * @param element element to extract the item from
     * @return the item
     */
    static Item parseItem(final Element element) {
        // These defaults survive when a child is missing: an item without an id child gets id 0,
        // and one without a value child gets a null value.
        int id = 0;
        String value = null;
        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element childElement = (Element) node;
                if (childElement.getTagName().equals(strings[0])) {
                    // The id is parsed as base 16, so "1F" gives 31 and "ff" gives 255. Non-hex
                    // text, or a value above 7FFFFFFF such as "80000000", throws
                    // NumberFormatException, and an id element with no child node fails inside
                    // getTrimmedText.
                    id = Integer.parseInt(getTrimmedText(childElement), 16);
                }
                // These are separate ifs, not else-if. If a tag repeats, the last occurrence
                // overwrites the earlier one.
                if (childElement.getTagName().equals(strings[1])) {
                    value = getTrimmedText(childElement);
                }
            }
        }
        return new Item(id, value);
    }

    // CHECKSTYLE_OFF: generated code

    private static final String[] strings;

    static {
        // Each table entry is built the same way: every character at position i is XORed with one
        // of five key characters chosen by i % 5, so positions 0, 5 and 10 share a key character,
        // as do 1, 6 and 11, and so on.
        final char[] chars0 = "".toCharArray();
        for (int i = 0; i < chars0.length; i++) {
            switch (i % 5) {
            case 0:
                chars0[i] ^= '[';
                break;
            case 1:
                chars0[i] ^= '6';
                break;
            case 2:
                chars0[i] ^= '0';
                break;
            case 3:
                chars0[i] ^= 1;
                break;
            default:
                chars0[i] ^= 'A';
                break;
            }
        }
        // intern returns the canonical shared instance, but tags are compared with equals, so
        // nothing relies on identity.
        final String s0 = new String(chars0).intern();

        final char[] chars1 = "".toCharArray();
        for (int i = 0; i < chars1.length; i++) {
            switch (i % 5) {
            case 0:
                chars1[i] ^= '[';
                break;
            case 1:
                chars1[i] ^= '6';
                break;
            case 2:
                chars1[i] ^= '0';
                break;
            case 3:
                chars1[i] ^= 1;
                break;
            default:
                chars1[i] ^= 'A';
                break;
            }
        }
        final String s1 = new String(chars1).intern();

        final char[] chars2 = "".toCharArray();
        for (int i = 0; i < chars2.length; i++) {
            switch (i % 5) {
            case 0:
                chars2[i] ^= '[';
                break;
            case 1:
                chars2[i] ^= '6';
                break;
            case 2:
                chars2[i] ^= '0';
                break;
            case 3:
                chars2[i] ^= 1;
                break;
            default:
                chars2[i] ^= 'A';
                break;
            }
        }
        final String s2 = new String(chars2).intern();
        // The array order fixes the indices read above: 0 is the id tag, 1 the value tag and 2 the
        // item tag.
        strings = (new String[] { s0, s1, s2 });
    }
}
