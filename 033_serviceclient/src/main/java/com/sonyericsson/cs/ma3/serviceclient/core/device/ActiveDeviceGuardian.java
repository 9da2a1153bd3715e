package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.generic.annotation.KeepName;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.ChannelConfig;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * ActiveDeviceGuardian keeps track of an active device and of the channels it still needs. In the case
 * where the device is not complete (missing channel) it can also wait for a new channel to be added.
 * 
 */
@KeepName
public class ActiveDeviceGuardian {

  private final ActiveDevice device;
  private String deviceInstanceId;

  private List<ChannelConfig> channelConfigs;
  private boolean configured;
  private boolean restarting;
  private Object monitor = new Object(); // notified once device restarted later on
  private boolean started;

  /** Log texts, decoded when the class is loaded */
  private static final String[] messages = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
  };

  private static final Logger logger = LoggerFactory.getLogger();

  public ActiveDeviceGuardian(ActiveDevice runningDevice, String instanceId, List<ChannelConfig> needs) {
    channelConfigs = new ArrayList<ChannelConfig>();
    this.device = runningDevice;
    this.deviceInstanceId = instanceId;
    setupChannelRequirements(needs);
  }

  void setupChannelRequirements(List<ChannelConfig> needs) {
    channelConfigs.clear();
    channelConfigs.addAll(needs);
    configured = true;
  }

  public void reset(String deviceInstanceId, List<ChannelConfig> channelRequirements) {
    this.deviceInstanceId = deviceInstanceId;
    setupChannelRequirements(channelRequirements);
  }

  public String getDeviceInstanceId() {
    return deviceInstanceId;
  }

  public ChannelConfig getMatchingChannelConfig(Properties channelProperties) {
    for (ChannelConfig nextChannelConfig : channelConfigs) {
      if (nextChannelConfig.matches(channelProperties)) {
        return nextChannelConfig;
      }
    }
    return null;
  }

  /**
   * Adds the given channel to the attached device and removes it from the internal list of required
   * channels.
   * @param matchingChannelConfig config channel this is about
   * @throws IOException when the channel fails to start/assemble to the device
   */
  public void addChannel(ChannelConfig matchingChannelConfig, GenericCommunicationChannel channel) throws IOException {
    boolean isRemoved = channelConfigs.remove(matchingChannelConfig);
    if (isRemoved) {
      device.addChannel(channel);
      logger.info(messages[0] + device.getClass().getSimpleName());
      if(DeviceManagerController.verbose) logger.error(ErrorCodes.EC_A3_004, messages[1]);
    } else {
      logger.error(ErrorCodes.EC_A3_004, messages[1]);
    }
    if (restarting && isComplete()) {
      device.openChannels();
      synchronized (monitor) {
        monitor.notifyAll();
      }
    }
  }

  public void removeChannel(GenericCommunicationChannel channel) {
    device.removeChannel(channel);
    logger.info(messages[8] + channel.getDeviceDescription() + messages[9] + device.getClass().getSimpleName());
  }

  public boolean isComplete() {
    return !(!channelConfigs.isEmpty() || !configured);
  }

  /**
   * @return the started
   */
  public boolean isStarted() {
    return started;
  }

  public ActiveDevice getDevice() {
    return device;
  }

  public void start() throws IOException {
    started = true;
    device.openChannelsAndStart();
  }

  public void disconnect() {
    if (device.isRunning()) {
      device.stop();
      logger.info(messages[2] + deviceInstanceId + messages[3] + device.getClass().getSimpleName());
    }
  }

  @Override
  public String toString() {
    boolean dbgOn = DeviceManagerController.verbose;
    StringBuilder sb = new StringBuilder();
    sb.append(messages[5]);
    sb.append(device.getClass().getSimpleName());
    if (isRestarting()) {
      sb.append(messages[4]);
    }
    if (isComplete()) {
      sb.append(messages[7]);
      if(!dbgOn) {
        return sb.toString();
      }
    }
    sb.append(messages[6]);
    for (ChannelConfig channel : channelConfigs) {
      sb.append(channel.toString());
      sb.append(" ");
    }
    return sb.toString();
  }

  public boolean waitForRestart(long timeoutMillis) throws InterruptedException {
    try {
      synchronized (monitor) {
        if (!isRestarting()) { // restarting may already have been set
          setRestarting();
        }
        monitor.wait(timeoutMillis);
      }
      return isComplete();

    } finally {
      clearRestarting();
    }
  }

  public void setRestarting() {
    configured = false;
    restarting = true;
  }

  public void clearRestarting() {
    restarting = false;
  }

  public void abortRestarting() {
    configured = true;
    restarting = false;
  }

  /**
   * @return the restarting
   */
  public boolean isRestarting() {
    return restarting;
  }

  /** XORs every character with a repeating five-value key */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ keyAt(i));
    }
    return new String(chars).intern();
  }

  private static int keyAt(int index) {
    switch (index % 5) {
      case 0:
        return 119;
      case 1:
        return 97;
      case 2:
        return 46;
      case 3:
        return 121;
      default:
        return 72;
    }
  }

}
