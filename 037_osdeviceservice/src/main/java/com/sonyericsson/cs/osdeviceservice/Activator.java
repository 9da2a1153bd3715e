package com.sonyericsson.cs.osdeviceservice;

import com.sonyericsson.cs.generic.annotation.Keep;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * {@code OSDeviceService} OSGi platform bundle activator.
 */
@Keep
public class Activator implements BundleActivator{

    private static final String NATIVE_LIBRARY = decode("");
    public static boolean started = false;

    /**
     * Decodes an XOR-encoded string constant of this class.
     *
     * @param encoded encoded characters
     * @return the decoded string
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Start the OSDeviceService bundle.
     */
    @Override
    public void start(BundleContext context) throws Exception {
        System.loadLibrary(NATIVE_LIBRARY);
    }

    /**
     * Stop the OSDeviceService bundle
     */
    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
