/*
 * Finds a proxy configuration file under a directory built from a system property and two fixed
 * path parts, then asks ProxyListFetcher for proxy addresses from it for the target URL.
 * locateConfigUrl walks that directory with the inherited walk. onFile stores the URL of each file
 * whose name ends with a fixed suffix into the configUrl field, so the last match in walk order
 * wins. findProxies turns the returned addresses into HTTP proxies and logs any IOException
 * instead of throwing.
 */
package com.sonyericsson.cs.proxy.detection;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.net.proxy.ProxyResolver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ProxyConfigFileResolver extends FileTreeWalker implements ProxyResolver {

    /**
     * Fixed texts from the static block. By use, 0 is the file-name suffix, 1 a system property
     * name, 3 and 4 path parts, 5 the resolver name, and 2, 6 and 7 log messages.
     */
    private static final String[] strings;

    /**
     * Written by onFile during walk and read by locateConfigUrl; it is null until a file matches,
     * and it keeps its value on the instance from one call to the next.
     */
    private URL configUrl;

    private static Logger logger;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        logger = LoggerFactory.getLogger();
    }

    /**
     * XORs each char with one of five keys cycling by index modulo 5 and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return strings[5];
    }

    @Override
    public List<Proxy> findProxies(URL url) {

        ProxyListFetcher fetcher = new ProxyListFetcher();
        List<Proxy> proxies = new ArrayList<Proxy>();
        try {
            // This local shadows the field. Null means no matching file, which gives an empty list
            // without calling the fetcher.
            URL configUrl = locateConfigUrl();
            if (configUrl == null) {
                return proxies;
            }

            // The file URL in external form is passed together with the target URL. A null array
            // is only logged, leaving the list empty.
            String[] addresses = fetcher.fetch(configUrl.toExternalForm(), url);
            if (addresses == null) {
                logger.warn(strings[7]);
            } else {
                // A non-numeric port makes Integer.parseInt throw NumberFormatException, which is
                // not caught here.
                for (int i = 0; i < addresses.length; i++) {
                    String[] proxyAndPort = ProxyAddressParser.parse(addresses[i]);
                    InetSocketAddress address = new InetSocketAddress(proxyAndPort[0], Integer.parseInt(proxyAndPort[1]));
                    proxies.add(new Proxy(Proxy.Type.HTTP, address));
                }
            }
        } catch (IOException e) {
            logger.error(strings[6] + e.getMessage());
        }

        return proxies;

    }

    /**
     * Builds property value, part 4 and part 3 joined by the platform separator. If the property
     * is unset, concatenation makes the path start with the text "null". The walk runs only when
     * that path exists, and an IOException from it is logged and gives null.
     */
    private URL locateConfigUrl() {

        String SEP = File.separator;

        String userProfile = System.getProperty(strings[1]);
        File f = new File(userProfile + SEP + strings[4] + SEP + strings[3]);

        if (f.exists()) {
            try {
                walk(f);
            } catch (IOException e) {
                logger.error(strings[2] + e.getMessage());
                return null;
            }
        }

        return configUrl;

    }

    /**
     * Called by walk for each entry that is not a directory. A later match overwrites an earlier
     * one, and a URL that cannot be formed sets the field back to null.
     */
    @Override
    public void onFile(File file) {

        if (file.getName().endsWith(strings[0])) {
            try {
                configUrl = file.toURL();
            } catch (MalformedURLException e) {
                configUrl = null;
            }
        }

    }

}
