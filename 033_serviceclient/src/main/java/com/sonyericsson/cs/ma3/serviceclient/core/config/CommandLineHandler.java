/*
 * Scans start-up arguments and switches on the package-wide debug flag when one of them matches a
 * fixed table entry, logging an intro line and each argument along the way. The text it compares
 * and logs comes from a static table built once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

public class CommandLineHandler {
    private static final String[] strings;
    static {
        // Decodes the string table.
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        // Each entry is rebuilt character by character: character i is XORed with one of five keys
        // picked by i % 5, so index 7 uses the case 2 key and index 10 starts the cycle again.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 31;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }
    private static Logger logger = LoggerFactory.getLogger();
    
    /**
     * This only ever turns the flag on, and the comparison ignores case; an argument that does not
     * match leaves the flag as it is.
     */
    private void applyFlag(String flag) {
        if (flag.equalsIgnoreCase(strings[3])) {
            DebugFlag.setEnabled(true);
        }
    }
    
    public void processArguments(String[] args) {
        boolean isFctest = UpdateConfig.debugMode;
        logger.info(strings[2]);
        for (int i = 0; i < args.length; ++i) {
            if (i == 0 || i < args.length) {
                // Positions are logged 1-based, so the first argument is reported as 1.
                logger.debug(strings[0] + (i + 1) + strings[1] + args[i]);
                applyFlag(args[i]);
            }
        }
    }
}
