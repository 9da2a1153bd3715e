/*
 * Supplies the server resource location for a SetActiveStatusDomainGroupRequest, whose constructor
 * creates one of these with itself as the argument and stores it as its server context. The
 * location string is rebuilt once, at class initialization, by XORing each character with one of
 * five position-based keys. getResourcePath wraps that string in a URI each time it is asked.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

class SetActiveStatusDomainGroupRequestContext implements ServerContext {
    final SetActiveStatusDomainGroupRequest owner;
    
    private static final String RESOURCE_PATH;
    
    // Decodes the stored resource path.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Slot is index modulo 5; for example, index 9 gives slot 4, which the default branch
            // maps to key 120.
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        RESOURCE_PATH = new String(chars).intern();
    }
    
    
    /**
     * Creates a context for the specified request.
     * 
     * @param pOwner The specified request.
     */
    SetActiveStatusDomainGroupRequestContext(final SetActiveStatusDomainGroupRequest pOwner) {
        owner = pOwner;
    }
    
    
    @Override
    public URI getResourcePath() {
        try {
            // No URI is cached; parsing runs on every call, and text that is not valid URI syntax
            // yields null rather than an exception.
            return new URI(RESOURCE_PATH);
        } catch (final URISyntaxException ignored) {
            return null;
        }
    }
    
}
