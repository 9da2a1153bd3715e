/*
 * Turns device-added and device-removed events into guardian and channel changes. For an added
 * node it finds or creates a guardian through the registry, creates a communication channel for
 * it, and starts the guardian once it is complete. For a removed path it detaches the channel and
 * disconnects the guardian. Added nodes are kept by instance id so that removal can log which
 * configuration profiles matched them. A counter of started guardians sets the logger buffer size
 * from two preference values. onDeviceEvent is synchronized, so the node map and the counter
 * change one event at a time.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.ProtocolFlags;
import com.sonyericsson.cs.ma3.core.device.config.ConditionRule;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.core.device.config.DeviceProfile;
import com.sonyericsson.cs.ma3.core.device.config.ProtocolEntry;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.discovery.DeviceConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;
import java.util.HashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Dispatch events to channel factory for creation.
 *
 */
class DeviceEventHandler {

    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * May be null; readIntSetting checks for this and falls back to each setting's default value.
     */
    private IPreferencesService preferences = Platform.getPreferencesService();
    private final DeviceConnectionManager channelFactory;
    private final ActiveDeviceRegistry guardianRegistry;
	private final ChannelRepository channelRepository;
    /**
     * Keyed by instance id. An entry is added only after addDevice returns normally and is removed
     * on the matching removal event.
     */
    private final HashMap<String, DeviceNode> nodes;
	/**
	 * Raised just before a complete guardian is started and lowered when removeDevice disconnects
	 * one. Every change resizes the logger buffer through updateActiveCount.
	 */
	private int activeCount = 0;
	private final DeviceConfigurationService deviceConfig;
    /**
     * Log texts used by index throughout the class, filled once by the static block below.
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        // Each entry is decoded on its own, so the mask cycle restarts at index 0 for every
        // string.
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    /** Reverses the XOR mask applied to the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The mask repeats every five characters. For example, character 7 gives 7 % 5 = 2 and
            // is XORed with 6. Because XOR is its own inverse, applying the same masks again
            // restores the input.
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Construct an event handler for the specified factory.
     *
     * @param channelFactory the factory that creates channels and guardians
     * @param guardianRegistry the registry for guardians
     * @param channelRepository the repository for channels
     * @param deviceConfig the device configuration
     */
    public DeviceEventHandler(DeviceConnectionManager channelFactory,
            ActiveDeviceRegistry guardianRegistry,
            ChannelRepository channelRepository, DeviceConfigurationService deviceConfig) {
        this.channelFactory = channelFactory;
        this.guardianRegistry = guardianRegistry;
        this.channelRepository = channelRepository;
        nodes = new HashMap<String, DeviceNode>();
		this.deviceConfig = deviceConfig;
    }

    /**
     * Receive an device event indicating device addition or device removal.
     *
     * @param event the device event to process
     */
    public synchronized void onDeviceEvent(DeviceChangeEvent event) {
        // Read once per event so that one event is handled under a single setting.
        boolean verbose = DeviceManagerController.verbose;
        logger.debug(MESSAGES[10] + event.getSource());
        try {
            // Any event type other than DEVICE_ADDED is treated as a removal.
            if (event.getSource() == DeviceEventType.DEVICE_ADDED) {
                DeviceNode node = event.getDevice();
                String path = node.getInstanceId();
                // If addDevice throws, for example when a stale guardian holds the location, the
                // node is not stored and the catch below logs the failure.
                addDevice(node);
                nodes.put(path, node);
				
				logConfigMatches(node, MESSAGES[13]);
                return;
            }

            // Removal is keyed by the event's own instance id, which must equal the id stored when
            // the node was added.
            String path = event.getInstanceId();
            removeDevice(path);
            DeviceNode node = nodes.remove(path);
			// For a known node the matches are logged, and in non-verbose mode handling ends here.
			// Unknown paths, or verbose mode, fall through to the info line.
			if(node != null) {
				logConfigMatches(node, MESSAGES[12]);
                if (!verbose)
                    return;
			}
			
			logger.info(MESSAGES[9] + path);

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(ErrorCodes.EC_A3_001, MESSAGES[11], e);
        }
    }

    /**
     * The guardian is looked up by instance id first, then by physical location. If neither lookup
     * finds one, a new guardian is created. Once a guardian is in hand, a channel is attached and
     * the guardian is started when complete.
     */
    private void addDevice(DeviceNode node) {
        boolean verbose = DeviceManagerController.verbose;
        String absPath = node.getInstanceId();
		String instancePath = node.getInstanceId(); 
        // find guardian by instance path
        ActiveDeviceGuardian guardian = guardianRegistry.getGuardianByInstanceId(instancePath);
        // This labelled block lets the restarting branch skip guardian creation and go straight to
        // channel creation with the reset guardian.
        resolveGuardian: {
        if (guardian == null) {
			PhysicalLocation loc = channelFactory.getPhysicalLocation(node);
			guardian = guardianRegistry.getGuardianByLocation(loc);
			
			if(guardian != null) {
				// A guardian already exists at this physical location.
				if(guardian.isRestarting()) {
					
					// The guardian is unregistered before reset and registered again afterwards,
					// so the registry sees it with the new path and protocol.
					guardianRegistry.unregister(guardian);
					
                    // Reconfigure the guardian with the new device connection
					ProtocolEntry protocol = deviceConfig.findProtocol(node);
                    // With no protocol for the node, the guardian is disconnected and left
                    // unregistered, and no channel is created.
                    if(protocol == null) {
                    	logger.error(ErrorCodes.EC_A3_006, MESSAGES[8] + guardian);
                    	
                    	guardian.disconnect();
                    	return;
                    }
                    guardian.reset(absPath, protocol.getProtocol());

					// and re-register with the new location.
					guardianRegistry.register(guardian);
					break resolveGuardian;
					
				}

				// A stale guardian occupies this location: unregister it,
				// log a warning and fail.
				guardianRegistry.unregister(guardian);
                logger.warn(ErrorCodes.EC_A3_003, MESSAGES[6]);
                throw new RuntimeException(MESSAGES[0]);
				
			}
			
            // A failed creation is only logged. The guardian stays null and the null check below
            // ends the method.
            try {
                guardian = channelFactory.createGuardian(node);
            } catch (IOException e) {
                logger.error(ErrorCodes.EC_A3_000, MESSAGES[2] + e.getMessage(), e);
            }
            if (guardian == null) {
                return;
            }
            
            logger.debug(MESSAGES[7]);
            guardianRegistry.register(guardian);
            // In verbose mode a newly created guardian is registered but gets no channel on this
            // event.
            if(verbose) return;
        }
        }

        // guardian exists, try to create a channel
        try {
            // This point is reached with a guardian found by instance id, a reset restarting
            // guardian, or a new guardian when verbose mode is off.
            GenericCommunicationChannel channel = channelFactory.createChannel(node, guardian);
            // A null channel adds nothing, but the start check below still runs.
            if (channel != null) {
                logger.debug(MESSAGES[1]);
                channelRepository.addChannel(absPath, guardian, channel);
            }
        } catch (IOException e) {
            // When channel creation fails, the guardian is disconnected and unregistered, and it
            // is not started.
            logger.error(ErrorCodes.EC_A3_005, MESSAGES[5] + e.getMessage(), e);
			guardian.disconnect();
			guardianRegistry.unregister(guardian);
			return;
        }

        // The start runs only when the guardian is complete and not yet started, so it happens at
        // most once per guardian. The count is raised before start(), so a failed start still
        // counts.
        if (guardian.isComplete() && !guardian.isStarted()) {
            logger.debug(MESSAGES[4] + guardian.toString());
            activeCount++;
			updateActiveCount(activeCount);
            try {
                guardian.start();
            } catch (IOException e) {
                logger.error(ErrorCodes.EC_A3_00A, MESSAGES[3] + e.getMessage(), e);
                guardian.disconnect();
				guardianRegistry.unregister(guardian);
				return;
 
            }
        }
    }

    /**
     * The channel for the path is detached from its guardian and the repository first, then the
     * guardian registered under the path is disconnected.
     */
    void removeDevice(String absPath) {
        // remove the channel from its guardian and from the repository
        GenericCommunicationChannel channel = channelRepository.getChannel(absPath);
        if (channel != null) {
            // This assumes the repository holds a guardian for every channel it returns; otherwise
            // the next line throws.
            ActiveDeviceGuardian channelGuardian = channelRepository.getActiveDeviceGuardian(channel);
            channelGuardian.removeChannel(channel);

            // remove channel from the repository
            channelRepository.removeChannel(absPath);
        }

        // disconnect the guardian registered for this path
        ActiveDeviceGuardian guardian = guardianRegistry.getGuardianByInstanceId(absPath);
		if(guardian != null) {
			// Restarting guardians are kept
			if (guardian.isRestarting())
				return;
			
			// The guardian is unregistered before it is disconnected. The count is lowered only
			// for a registered guardian that is not restarting.
			guardianRegistry.unregister(guardian);
			guardian.disconnect();
			
			activeCount--;
			updateActiveCount(activeCount);
		}

    }
	
	
	private void updateActiveCount(int count) {
		int deviceBaseLine = readIntSetting(ProtocolFlags.DEVICE_BASELINE);
		int perDevice = readIntSetting(ProtocolFlags.PER_DEVICE);

		// For example, a baseline of 100, 50 per device and 2 active devices give 100 + 2 * 50 =
		// 200.
		int activeState = deviceBaseLine + count*perDevice;
		LoggerFactory.setBufferSize(activeState);
	}
	
	
	private int readIntSetting(PreferenceKey<Integer> setting) {
		int value;
		if(preferences != null) {
			// The value is read by qualifier and key with the setting's own default. Passing null
			// uses the service's default lookup order.
			value = preferences.getInt(setting.getQualifier(), setting.getKey(), setting.getDefaultValue(), null);
		}
		else {
			value = setting.getDefaultValue();
		}
		return value;
	}
	
	
	/**
	 * The node's instance id is parsed into a VID/PID. A node without one is logged as is.
	 * Otherwise the condition of each profile is tested against the VID/PID text, and each hit
	 * logs the profile name along with node properties.
	 */
	private void logConfigMatches(DeviceNode node,String prefix) {
		boolean verbose = DeviceManagerController.verbose;
    	VidPid vp = VidPid.create(node.getInstanceId());
    	if(vp == null) {
    		logger.info(prefix + MESSAGES[23] + node);
    		return;
    	}
    	
    	String vidPidString = vp.toString();
    	boolean m = false;
    
    	for(Object configObject : deviceConfig.getProfiles()) {
    		// A profile or condition of any other type throws ClassCastException, which the catch
    		// in onDeviceEvent logs.
    		DeviceProfile configEntry = (DeviceProfile) configObject;
    		if(m && !verbose)
    			break;
    		
			for(Object protocolObject : configEntry.getConditions()) {
				ConditionRule protocolEntry = (ConditionRule) protocolObject;
				
				if(m && !verbose)
					break;
				
				if (protocolEntry.getProperty().matches(vidPidString)) {
				
					String match = configEntry.getName();
					
			        String nodeProperty = node.getProperty(MESSAGES[24]);
		            String headProperty = node.getProperty(MESSAGES[21]);
		            String commonProperty = node.getProperty(MESSAGES[22]);
		            String detailProperty = node.getProperty(MESSAGES[26]);
					String trailingProperty = node.getProperty(MESSAGES[19]);

					logger.info(prefix + MESSAGES[20] + headProperty +
							MESSAGES[17] + nodeProperty + MESSAGES[16] + 
							match + MESSAGES[15] + commonProperty + MESSAGES[14]);
					
					// The extra detail line is written only when verbose is off.
					if(!verbose) {

				    	logger.debug(MESSAGES[25] + commonProperty + MESSAGES[27] + detailProperty
				    			+ MESSAGES[18] + trailingProperty);
					}

				}
			}
		}

    }
}
