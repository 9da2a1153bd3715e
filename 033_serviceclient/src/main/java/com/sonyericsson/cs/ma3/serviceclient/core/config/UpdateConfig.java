package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public class UpdateConfig {
    
    public static boolean debugMode = false;
    
    private static Logger logger = LoggerFactory.getLogger();
    
    private final String vendor;
    
    private final String locale;
    
    private final boolean silent;
    
    private final boolean forced;
    
    private final String version;
    
    private final String productName;
    
    private final String channel;
    
    private final int code;
    
    private final Identifier source;
    
    /**
     * Constructor.
     * 
     * @param code
     *            The product code
     * @param productName
     *            The product name
     * @param version
     *            The version
     * @param source
     *            The identifier, may be null
     * @param vendor
     *            The vendor
     * @param locale
     *            The locale
     * @param channel
     *            The channel
     * @param forced
     *            If true downloads are forced
     * @param silent
     *            If true downloads will be silent
     */
    public UpdateConfig(int code, String productName, String version, Identifier source,
            String vendor, String locale, String channel, boolean forced, boolean silent) {
        boolean debug = debugMode;
        this.code = code;
        this.vendor = vendor;
        this.locale = locale;
        this.productName = productName;
        this.version = version;
        this.source = source;
        this.forced = forced;
        this.channel = channel;
        this.silent = silent;
        
        if (ResponseParser.flag) {
            debugMode = !debug;
        }
    }
    
    public int getCode() {
        return code;
    }
    
    public String getVendor() {
        return vendor;
    }
    
    public String getLocale() {
        return locale;
    }
    
    public String getProductName() {
        return productName;
    }
    
    public String getVersion() {
        return version;
    }
    
    public boolean isForced() {
        return forced;
    }
    
    public String getChannel() {
        return channel;
    }
    
    /**
     * Do the actual reading and parsing for the file.
     * 
     * @return The data read. Returns null if the file cannot be read
     */
    public synchronized String readUpdateFile() {
        return UpdateFiles.readUpdateFile();
    }
    
    /**
     * @return The identifier.
     */
    public Identifier getSource() {
        return source;
    }
    
    /**
     * @return the silent
     */
    public boolean isSilent() {
        return silent;
    }
    
}
