package com.sonyericsson.cs.ma3.serviceclient.core.deviceconfig;

import com.sonyericsson.cs.ma3.core.device.config.Item;
import com.sonyericsson.cs.ma3.core.device.config.ItemList;
import com.sonyericsson.cs.ma3.core.device.config.RootConfig;
import com.sonyericsson.cs.ma3.core.device.config.ServiceConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The ConfigManager class is responsible for parsing and keeping the configuration of the device.
 * 
 */
public class ConfigManager {

    private RootConfig config;
    private static ConfigManager instance;

    private ConfigManager() {
        // NOP
    }

    /**
     * Get an instance of a ConfigManager.
     * 
     * @return an instance of a ConfigManager
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /*
     * Parse an xml containing the device configuration
     */
    public void parse(final byte[] buffer) throws ParserConfigurationException, SAXException, IOException {
        Document doc;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keep external entities and DTDs out of the parse
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputStream inputStream = new ByteArrayInputStream(buffer);
        doc = builder.parse(inputStream);
        Element element = doc.getDocumentElement();
        config = RootConfigParser.parseRoot(element);
        config.getName();
    }

    private static void disableFeature(final DocumentBuilderFactory factory, final String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
    }

    /**
     * Get the name of this DeviceConfig
     * 
     * @return the name of this DeviceConfig
     */
    public String getName() {
        return config.getName();
    }

    /**
     * Get a list of the ServiceConfigs
     * 
     * @return the list of ServiceConfigs
     */
    public List<ServiceConfig> getServiceList() {
        return config.getServiceList();
    }

    /**
     * The items that belongs to this DeviceConfig.
     * 
     * @return array of items, or {@code null} if there is no item list
     */
    public Item[] getItemArray() {
        ItemList itemList = config.getItemList();
        if (itemList == null) {
            return null;
        }
        return itemList.getItems();
    }

}
