/*
 * Timer task that syncs the client with the server when their versions differ. When the connection
 * manager reports online, it sends a server info request through the service client's request
 * handler and reads a version value from the answer. It then calls synchronize on
 * ServiceClientCore when that value differs from the local version. A static lock shared by all
 * instances lets only one run proceed at a time. Request, parse and sync failures are logged
 * rather than passed to the timer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma3.shared.service.ServiceRequestException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ServiceErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServerInfoTask;
import com.sonyericsson.cs.base.connection.ConnectionManager;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/// Timer task that compares the client's local version with the one reported by the server
/// and synchronizes the client when they differ
class DeviceStateSyncTask extends TimerTask {

  /// Log texts, decoded when the class is loaded
  private static final String[] messages = {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
  };

  private static final Lock lock = new ReentrantLock();
  /// Our Logger Instance
  private static Logger logger = LoggerFactory.getLogger();

  @Override
  public void run() {
    // Only perform this if we are online.
    boolean isOnline = ConnectionManager.getInstance().getState().isOnline();
    // The online check comes before the lock, so an offline run never takes it.
    if (!isOnline) return;

    // tryLock rather than lock, so a tick that overlaps a running sync is skipped instead of
    // queued.
    if(!lock.tryLock()) {
      // Already locked/running
      return;
    }

    try {
      ServerInfoTask serverInfoTask = new ServerInfoTask();
      String answer = ServiceClientCore.getInstance().getRequestHandler().send(serverInfoTask);
      
      String result = serverInfoTask.parseAnswer(answer);
      // A non-null result from parseAnswer is taken as an error text and ends the run before any
      // version comparison.
      if (result != null) {
        logger.warn(ServiceErrorCodes.EC_07_0DB, messages[0] + result);
        return;
      }
      
      String serverVersionText = serverInfoTask.getValue(messages[4]);
      if (serverVersionText == null) {
        logger.info(messages[7]);
        return;
      }
      long localVersion = ServiceClientCore.getInstance().getLocalVersion();
      // Non-numeric text throws NumberFormatException, which the outer catch logs.
      long serverVersion = Long.parseLong(serverVersionText);
      // Any difference triggers a sync, whichever side is higher: local 5 with server 7 or server
      // 3 both sync.
      if (serverVersion != localVersion) {
        logger.info(messages[1] + localVersion + messages[3] + serverVersion + "");
        try {
          ServiceClientCore.getInstance().synchronize();
        } catch (Exception e) {
          // Sync failures are caught here so they are logged with their own code and the run still
          // ends normally.
          logger.error(ServiceErrorCodes.EC_07_0D9, messages[6] + localVersion + messages[5] + e.getMessage(), e);
        }
      }
    } catch (ServiceRequestException | NumberFormatException e) {
      logger.error(ServiceErrorCodes.EC_07_0DA, messages[2] + e.getMessage(), e);
    } finally {
      // Reached only after a successful tryLock, because the earlier returns happen before the try
      // block. The returns inside it still pass through here.
      lock.unlock();
    }
  }

  /// XORs every character with a repeating five-value key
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
        return 38;
      case 1:
        return 31;
      case 2:
        return 94;
      case 3:
        return 119;
      default:
        return 18;
    }
  }

}
