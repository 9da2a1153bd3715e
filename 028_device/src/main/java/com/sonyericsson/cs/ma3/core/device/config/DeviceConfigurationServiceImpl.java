package com.sonyericsson.cs.ma3.core.device.config;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.util.List;

/**
 * The device configuration read from a configuration file: a device node is of the kind of the
 * first condition of an enabled profile whose property pattern matches the node's property.
 */
public class DeviceConfigurationServiceImpl implements DeviceConfigurationService {

    private final DeviceConfig config;

    /**
     * @param input the configuration file, a {@link DeviceConfig} as XStream writes it
     */
    public DeviceConfigurationServiceImpl(InputStream input) {
        // the JDK's DOM parser: the XML pull parser is no bundle of the running program
        XStream xstream = new XStream(new DomDriver());
        xstream.allowTypesByWildcard(new String[] { DeviceConfig.class.getPackage().getName() + ".*" });
        xstream.setClassLoader(DeviceConfig.class.getClassLoader());
        this.config = (DeviceConfig) xstream.fromXML(input);
    }

    @Override
    public List<DeviceProfile> getProfiles() {
        return config.getProfiles();
    }

    @Override
    public ConditionRule findRule(DeviceNode deviceNode) {
        for (DeviceProfile profile : config.getProfiles()) {
            if (!profile.isEnabled()) {
                continue;
            }
            for (ConditionRule rule : profile.getConditions()) {
                String value = deviceNode.getProperty(rule.getProperty().getKey());
                if (value != null && rule.getProperty().matches(value)) {
                    return rule;
                }
            }
        }
        return null;
    }

    @Override
    public DeviceConfigEntry findConfig(DeviceNode deviceNode) {
        ConditionRule rule = findRule(deviceNode);
        if (rule == null) {
            return null;
        }
        ProtocolEntry protocol = findProtocol(deviceNode);
        return protocol == null ? new DeviceConfigEntry(rule.getType())
                : new DeviceConfigEntry(rule.getType(), protocol.getProtocol());
    }

    @Override
    public ProtocolEntry findProtocol(DeviceNode deviceNode) {
        ConditionRule rule = findRule(deviceNode);
        return rule instanceof ProtocolEntry ? (ProtocolEntry) rule : null;
    }

    @Override
    public DeviceMatcher getMatcher() {
        ProductTable products = config.getProducts();
        return new DeviceMatcher(config.getProfiles(), products == null ? null : products.getProducts());
    }
}
