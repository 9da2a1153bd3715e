/*
 * Links each reported device instance id to its channel, and each channel to the guardian that
 * owns it, so a channel can be found by id and its guardian by channel. addChannel fills both maps
 * together. removeChannel drops the id entry and that channel's guardian entry, then releases the
 * channel through Channels. clear releases every channel held in the guardian map, using the id
 * each channel reports, and then empties both maps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.generic.annotation.KeepName;
import com.sonyericsson.cs.ma3.core.device.io.Channels;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@KeepName
public class ChannelRepository {
  private final Map<GenericCommunicationChannel, ActiveDeviceGuardian> guardiansByChannel = 
      new HashMap<GenericCommunicationChannel, ActiveDeviceGuardian>();
  
  /**
   * The key is reported deviceInstanceId 
   * @possibleRelated {@link GenericCommunicationChannel#getDeviceInstanceID()}
   */
  private final Map<String, GenericCommunicationChannel> channelsById = 
      new HashMap<String, GenericCommunicationChannel>();

  public void addChannel(String deviceInstanceId, ActiveDeviceGuardian device, GenericCommunicationChannel channel) {
    // A second add with the same id replaces the mapped channel, while the earlier channel keeps
    // its guardian entry.
    channelsById.put(deviceInstanceId, channel);
    guardiansByChannel.put(channel, device);
  }

  public ActiveDeviceGuardian getActiveDeviceGuardian(GenericCommunicationChannel channel) {
    return guardiansByChannel.get(channel);
  }

  public GenericCommunicationChannel getChannel(String reportedDeviceInstanceID) {
    return channelsById.get(reportedDeviceInstanceID);
  }

  public GenericCommunicationChannel removeChannel(String deviceInstanceId) {
    GenericCommunicationChannel channel = channelsById.remove(deviceInstanceId);
    // HashMap accepts a null key, so an unknown id leads to a harmless remove of null here.
    guardiansByChannel.remove(channel);
    // Only a channel that was actually mapped is released; for an unknown id the method returns
    // null.
    if(channel!=null) {
      Channels.release(channel);
    }
    return channel;
  }

  public void clear() {
    List<String> releasedDeviceIds = new ArrayList<String>();
    Iterator<Map.Entry<GenericCommunicationChannel, ActiveDeviceGuardian>> guardianIter =
        guardiansByChannel.entrySet().iterator();
    while (guardianIter.hasNext()) {
      Map.Entry<GenericCommunicationChannel, ActiveDeviceGuardian> next = guardianIter.next();
      GenericCommunicationChannel key = next.getKey();
      // The id comes from the channel itself, not from the key passed to addChannel.
      releasedDeviceIds.add(key.getDeviceInstanceID());
    }
    // ids are collected first since removeChannel changes the maps
    Iterator<String> releasedIdsIter = releasedDeviceIds.iterator();
    while (releasedIdsIter.hasNext()) {
      String id = releasedIdsIter.next();
      removeChannel(id);
    }
    // These final clears also drop any entries that the removeChannel calls did not reach by those
    // ids.
    guardiansByChannel.clear();
    channelsById.clear();
  }
}
