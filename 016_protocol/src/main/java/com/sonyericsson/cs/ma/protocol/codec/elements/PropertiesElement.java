package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;
import com.sonyericsson.cs.ma.protocol.frame.PropertiesParser;

import java.util.Properties;

/**
 * Used to encode properties element.
 */
public class PropertiesElement extends BaseMessage {
    
    public final static String keyOne = decode("");

    public final static String keyTwo = decode("");

    public final static String keyThree = decode("");
    

    private Properties properties;


    /**
     * Constructor. Takes in the properties to use.
     * @param properties the properties.
     */
    public PropertiesElement(Properties properties) {
        super(7);
        this.properties = properties;
    }


    /**
     * Returns the properties.
     * @return the properties.
     */
    public Properties getProperties() {
        return this.properties;
    }


    /**
     * Parses properties from the raw data supplied. 
     * @param data the properties raw data.
     * @return the properties as a PropertiesElement object.
     * @throws FrameTooLargeException
     */
    public static PropertiesElement parse(byte[] data) throws FrameTooLargeException {
        Properties props = PropertiesParser.parse(data);
        return new PropertiesElement(props);
    }


    /**
     * Checks if the object is equal to this object.
     * @param obj the object to check.
     * @return true if the objects match.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PropertiesElement) {
            if(((PropertiesElement)obj).getProperties().equals(getProperties())) {	
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the hash code for this object. Equals and hashCode must match.
     * @return the hash code.
     */
    @Override
    public int hashCode() {
        return this.getType();
    }


    /**
     * Decodes a string stored in obfuscated form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
