/*
 * Fetches an update manifest from a URL, parses the response as a target application description,
 * and wraps its files and version together with the caller's local application files in a
 * ManifestData. The request URL is logged before the connection opens. Errors from URL parsing,
 * connecting or reading pass to the caller as checked exceptions.
 */
package com.sonyericsson.cs.ma3.core.update.manifest;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.targetapps.TargetApplication;
import com.sonyericsson.cs.ma3.targetapps.XmlApplicationFileStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public final class ManifestLoader {

    /**
     * Log prefix, unmasked by decode at class load, to which the request URL is appended.
     */
    private static final String LOG = decode("");
    private static Logger logger = LoggerFactory.getLogger();

    public static boolean skipFlag;

    /**
     * Only static methods are offered, so no instances are created.
     */
    private ManifestLoader() {
    }

    public static UpdateManifest fetchManifest(String serverURL, List<DataApplicationFile> applicationFiles)
            throws Exception {

        // The comparison with local files happens later, inside ManifestData, each time entries
        // are requested.
        TargetApplication manifest = download(serverURL,
                new com.sonyericsson.cs.ma3.common.communication.objectifiers.ManifestObjectifier());
        return new ManifestData(applicationFiles, manifest.getFiles(), manifest.getVersion());
    }

    private static TargetApplication download(
            String stringUrl,
            com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier objectifier)
            throws Exception {

        URL url = new URL(stringUrl);
        logger.log(LOG + url.toExternalForm());

        XmlApplicationFileStore factory = new XmlApplicationFileStore();
        URLConnection urlConnection = url.openConnection();
        // Turning caches off makes the connection ask for a fresh copy of the manifest rather than
        // a stored response.
        urlConnection.setUseCaches(false);
        InputStream responseStream = urlConnection.getInputStream();
        // Parsing reads straight from the connection stream, so network errors surface here as
        // exceptions.
        TargetApplication response = factory.readTargetApplication(responseStream);

        return response;
    }

    // Unmasks a stored string by XORing each character with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Example: index 6 gives 6 % 5 = 1, so key 57. The key repeats every five characters.
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
