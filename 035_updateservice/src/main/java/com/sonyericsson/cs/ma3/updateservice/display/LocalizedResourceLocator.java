package com.sonyericsson.cs.ma3.updateservice.display;

import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;

import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

/**
 * Helper for finding localized resources in a bundle. 
 */
public class LocalizedResourceLocator {

    private static final String[] strings = { decode(""), decode("drul=h") };

    private final String language;
    private final String country;
    private final Bundle bundle;

    /**
     * Creates a LocalizedResourceLocator that searches the bundle for
     * resources appropriate to the specified locale.
     * 
     * @param bundle the bundle to search
     * @param locale the desired locale
     */
    public LocalizedResourceLocator(Bundle bundle, Locale locale) {
        this.bundle = bundle;
        this.country = locale.getCountry();
        this.language = locale.getLanguage();
    }

    /**
     * Finds the resource for the original file name and type that most
     * closely matches the target locale provided in the constructor.
     * The returned resource is chosen as follows:
     *  
     * <ul>
     * <li> resource_language_country.extension  (first choice)
     * <li> a bundle entry named after the resource and the language (second choice)
     * <li> a default variant of the resource (last choice)
     * </ul>
     * 
     * @param resource the name of the resource
     * @param extension the extension (e.g. "gif" or "exe") 
     * @return the new resource name as a URL
     */
    public URL findResource(String resource, String extension) {
        if (bundle == null) {
            return null;
        }
        URL url = findLocalizedResource(resource, extension);
        if (url != null) {
            return url;
        }
        url = findEntryResource(resource, extension);
        if (url != null) {
            return url;
        }
        return findDefaultResource(resource, extension);
    }

    private URL findLocalizedResource(String resource, String extension) {
        if (country != null && language != null) {
            resource = resource + "_" + language + "_" + country + "." + extension;
            return bundle.getResource(resource);
        }
        return null;
    }

    /* package */ URL findEntryResource(String resource, String extension) {
        Path path = new Path(resource);
        String name = path.lastSegment();
        String dir = path.removeLastSegments(1).toPortableString();
        name = name + "_" + language + strings[0] + extension;
        @SuppressWarnings("unchecked") 
        Enumeration<URL> entries = bundle.findEntries(dir, name, false);
        
        if (entries == null) {
            return null;
        }

        return entries.nextElement();
    }

    private URL findDefaultResource(String resource, String extension) {
        resource = resource + strings[1] + "." + extension;
        return bundle.getResource(resource);
    }

    /**
     * Reverses the XOR encoding of an embedded string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
            case 0:
                key = 59;
                break;
            case 1:
                key = 23;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 51;
                break;
            default:
                key = 104;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }


}
