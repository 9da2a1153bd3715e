/*
 * Keeps one process-wide, lazily created instance that maps each communication channel to a
 * protocol string and, separately, to a name string. Callers store values with putProtocol and
 * putName, read them with getProtocolType and getName, and drop them with the remove methods.
 * Every instance method is synchronized, so these calls are serialized on the single instance.
 * getProtocolType turns the stored string into a protocol type byte and falls back to the standard
 * type when nothing matches.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.type.ProtocolTypes;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.util.HashMap;

public class ProtocolCache
{
    private static final String[] strings;
    /**
     * Runs at class load, before getInstance can run, so the strings and the logger are ready for
     * any instance.
     */
    static 
    {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
        OSGILogger = LoggerFactory.getLogger();
    }

    // XOR-decodes a stored message with a repeating five value key
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        for(int index = 0; index < ac.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 26;
                break;

            case 1:
                key = 15;
                break;

            case 2:
                key = 4;
                break;

            case 3:
                key = 92;
                break;

            default:
                key = 26;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return new String(ac).intern();
    }

    private ProtocolCache()
    {
        channelProtocols = new HashMap<GenericCommunicationChannel, String>();
        channelNames = new HashMap<GenericCommunicationChannel, String>();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized ProtocolCache getInstance()
    {
        if(instance == null)
            instance = new ProtocolCache();
        return instance;
    }

    /**
     * A null protocol is ignored and leaves any earlier value for the channel in place, so the map
     * never holds null values.
     */
    public synchronized void putProtocol(String s, GenericCommunicationChannel genericcommunicationchannel)
    {
        if(s != null)
            channelProtocols.put(genericcommunicationchannel, s);

    }

    /**
     * The stored string is compared with three entries of strings in a fixed order, and the first
     * match wins. A missing entry or a string matching none logs an error and returns the standard
     * type, so callers always get a usable type.
     */
    public synchronized byte getProtocolType(GenericCommunicationChannel genericcommunicationchannel)
    {
        String s = channelProtocols.get(genericcommunicationchannel);
        if(s != null)
        {
            if(s.equals(strings[4]))
                return ProtocolTypes.extendedType();
            if(s.equals(strings[3]))
                return ProtocolTypes.standardType();
            if(s.equals(strings[1]))
                return ProtocolTypes.basicType();
        }
        OSGILogger.error(strings[2]);
        return ProtocolTypes.standardType();
    }

    public synchronized void removeProtocol(GenericCommunicationChannel genericcommunicationchannel)
    {
        channelProtocols.remove(genericcommunicationchannel);
    }

    /**
     * As with putProtocol, a null name is ignored and any earlier name stays.
     */
    public synchronized void putName(String s, GenericCommunicationChannel genericcommunicationchannel)
    {
        if(s != null)
            channelNames.put(genericcommunicationchannel, s);

    }

    /**
     * Returns null and reports EC_03_043 when the channel has no name; since putName never stores
     * null, a null result means the channel is absent.
     */
    public synchronized String getName(GenericCommunicationChannel genericcommunicationchannel)
    {
        String s = null;
        if(channelNames.containsKey(genericcommunicationchannel))
            s = channelNames.get(genericcommunicationchannel);
        else
            OSGILogger.report(ErrorCodes2.EC_03_043, strings[0]);
        return s;
    }

    public synchronized void removeName(GenericCommunicationChannel genericcommunicationchannel)
    {
        channelNames.remove(genericcommunicationchannel);
    }

    private static Logger OSGILogger;
    /**
     * Created by the first getInstance call and then reused.
     */
    private static ProtocolCache instance;
    private HashMap<GenericCommunicationChannel, String> channelProtocols;
    private HashMap<GenericCommunicationChannel, String> channelNames;
}
