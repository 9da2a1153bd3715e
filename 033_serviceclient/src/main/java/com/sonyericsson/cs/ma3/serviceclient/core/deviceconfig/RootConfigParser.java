/*
 * Builds the RootConfig for a whole configuration document from its root element;
 * ConfigManager.parse calls parseRoot with it. parseRoot scans the root's direct children and
 * takes three things from them: the name text, a service list built by parseServiceList, and an
 * item list that ConfigListParser.parseItemList builds. parseServiceList hands each matching child
 * to ServiceConfigParser.parseConfig. Tag names come from a strings table that the static
 * initializer fills. A part that is absent stays null in the resulting RootConfig.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.deviceconfig;

import com.sonyericsson.cs.ma3.core.device.config.ItemList;
import com.sonyericsson.cs.ma3.core.device.config.RootConfig;
import com.sonyericsson.cs.ma3.core.device.config.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for parsing root node nodes as part in serviceconfig
 */
public class RootConfigParser extends XmlParserBase {

    /**
     * The EMPTY_VALUE constant specifies ""
     */
    public static final String EMPTY_VALUE = "";

    /**
     * Get a RootConfig object from a element. The element is the root element in the xml document.
     * 
     * @return a RootConfig object
     */
    public static RootConfig parseRoot(final Element element) {
        // All three start as null. A document without an item-list child leaves items null, so
        // ConfigManager.getItemArray returns null. One without a service-list child gives a null
        // list, whereas parseServiceList itself never returns null.
        String name = null;
        ItemList items = null;
        List<ServiceConfig> serviceList = null;
        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element childElement = (Element) node;
                // Separate ifs, so one child can match several tags if the table holds equal
                // strings. A repeated tag makes the last occurrence win, and any list parsed
                // earlier is discarded.
                if (childElement.getTagName().equals(strings[1])) {
                    name = getTrimmedText(childElement);
                }
                if (childElement.getTagName().equals(strings[0])) {
                    serviceList = parseServiceList(childElement);
                }
                if (childElement.getTagName().equals(strings[2])) {
                    // Item parsing is delegated to ConfigListParser, which has its own tag table.
                    items = ConfigListParser.parseItemList(childElement);
                }
            }
        }
        // The constructor takes the name, then the service list, then the items, which differs
        // from the order in which the tags are checked.
        return new RootConfig(name, serviceList, items);
    }

    /**
     * Returns an empty list, never null, when no child matches. Services keep document order, and
     * each one is parsed in full before the next child is looked at.
     */
    private static List<ServiceConfig> parseServiceList(final Element element) {
        final NodeList childNodes = element.getChildNodes();
        List<ServiceConfig> serviceConfigList = new ArrayList<ServiceConfig>();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final Element childElement = (Element) node;
                // Only strings[3] children count; other element children of the service list are
                // ignored without logging.
                if (childElement.getTagName().equals(strings[3])) {
                    ServiceConfig serviceConfig = ServiceConfigParser.parseConfig(childElement);
                    serviceConfigList.add(serviceConfig);

                }
            }
        }
        return serviceConfigList;
    }

    // CHECKSTYLE_OFF: generated code

    private static final String strings[];

    static {
        // Same scheme as the other parsers: each character is XORed with one of five key
        // characters picked by i % 5, and this class uses its own key. Four strings are produced
        // and interned.
        final char[] chars0 = "".toCharArray();
        for (int i = 0; i < chars0.length; i++) {
            switch (i % 5) {
            case 0:
                chars0[i] ^= 'u';
                break;
            case 1:
                chars0[i] ^= '&';
                break;
            case 2:
                chars0[i] ^= 'K';
                break;
            case 3:
                chars0[i] ^= ' ';
                break;
            default:
                chars0[i] ^= '5';
                break;
            }
        }
        final String s0 = new String(chars0).intern();

        final char[] chars1 = "".toCharArray();
        for (int i = 0; i < chars1.length; i++) {
            switch (i % 5) {
            case 0:
                chars1[i] ^= 'u';
                break;
            case 1:
                chars1[i] ^= '&';
                break;
            case 2:
                chars1[i] ^= 'K';
                break;
            case 3:
                chars1[i] ^= ' ';
                break;
            default:
                chars1[i] ^= '5';
                break;
            }
        }
        final String s1 = new String(chars1).intern();

        final char[] chars2 = "".toCharArray();
        for (int i = 0; i < chars2.length; i++) {
            switch (i % 5) {
            case 0:
                chars2[i] ^= 'u';
                break;
            case 1:
                chars2[i] ^= '&';
                break;
            case 2:
                chars2[i] ^= 'K';
                break;
            case 3:
                chars2[i] ^= ' ';
                break;
            default:
                chars2[i] ^= '5';
                break;
            }
        }
        final String s2 = new String(chars2).intern();

        final char[] chars3 = "".toCharArray();
        for (int i = 0; i < chars3.length; i++) {
            switch (i % 5) {
            case 0:
                chars3[i] ^= 'u';
                break;
            case 1:
                chars3[i] ^= '&';
                break;
            case 2:
                chars3[i] ^= 'K';
                break;
            case 3:
                chars3[i] ^= ' ';
                break;
            default:
                chars3[i] ^= '5';
                break;
            }
        }
        final String s3 = new String(chars3).intern();

        // Index order matters for parseRoot and parseServiceList: 0 is the service-list tag, 1 the
        // name tag, 2 the item-list tag and 3 the single-service tag.
        strings = (new String[] { s0, s1, s2, s3 });
    }
}
