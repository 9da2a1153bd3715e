/*
 * Unchecked exception whose message is always the same text, built once from a character table
 * when the class loads. The only constructor takes no arguments, so no cause or custom text can be
 * attached.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.exception;

/**
 * Unchecked exception with a fixed message.
 */
public class ClientException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;
    
    public static int instanceCount = 0;
    
    private final static String message;
    static {
        // Decodes the message text.
        char[] chars = "".toCharArray();
        // Character i is XORed with one of five keys picked by i % 5, the same pattern the config
        // classes use with their own keys.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }
    
    public ClientException() {
        super(message);
    }
    
}
