package com.sonyericsson.cs.osdeviceservice.api;

import java.util.StringTokenizer;

/**
 * Filter that matches device instances whose second id token contains a marker.
 */
public class DeviceInstanceFilter implements DeviceFilter {
  
    private static final String MARKER = decode("");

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
                    key = 55;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

   /**
     * {@inheritDoc}
     */
    @Override
    public boolean excludes(String instanceId) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matches(String instanceId) {
        boolean result = false;
        final String token = extractSecondToken(instanceId);
        if (token != null) {
            result = containsMarker(token);
        }
        return result;
    }

    /**
     * Simple check. Subclasses may override it.
     * 
     * @param token device id part to be searched
     * @return true if <code>token</code> contains marker, else false
     */
    protected boolean containsMarker(String token) {
        if (token.indexOf(MARKER) > -1) {
            return true;
        }
        return false;
    }

    /**
     * Extract the second token of a device id.
     * @param instanceId device id string to be searched
     * @return token or <code>null</code>
     */
    protected String extractSecondToken(String instanceId) {
        String s = null;
        if (instanceId != null) {
        	StringTokenizer st = new StringTokenizer(instanceId,"");
        	if (st.countTokens() >= 2) {
        		st.nextToken();
        		s = st.nextToken();
        	}
        }
        return s;
    }
}
