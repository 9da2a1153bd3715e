/*
 * Identifies the connected device as one step of a service run. The constructor wraps the device
 * in a DeviceIdentityLookup, takes the OperationContext of the host's current step and presets
 * resultCode to 15. On a first attempt, execute asks the host UI to start identification, handing
 * it an IdentifyCallback built on this step, then takes the lock and records result 6 in the
 * shared context if handled is still false. The lock, handled and resultCode are package-visible,
 * and the two volatile fields let a write made on another thread be seen by the thread running
 * execute.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceStatusException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Execution step that identifies the connected device.
 */
class IdentifyStep extends ScriptExecutor
{
  private static Logger logger;

  /**
   * Guards the check of handled in execute; package-visible so other code holding this step can
   * take the same lock.
   */
  final ReentrantLock lock = new ReentrantLock();
  final Identification identity;
  final ChannelOpener identityLookup;
  final OperationContext operationContext;
  /**
   * This class writes it only in the constructor; execute returns its current value on every call,
   * first attempt or retry.
   */
  volatile int resultCode;
  /**
   * Still false when execute checks it means result 6 is stored in the operation context.
   */
  volatile boolean handled = false;

  private static final String[] STRINGS;

  /**
   * Fills STRINGS once at class load and then creates the logger: each pass of the outer loop
   * transforms one source string with a key that repeats every five characters and stores the
   * interned result in the next slot.
   */
  static
  {
    String[] decoded = new String[4];
    String[] target = decoded;
    int slot = 0;
    String source = "";
    int step = -1;
    decoding: while (true)
    {
      int current = step;
      char[] chars = source.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int phase;
      if (length == 1)
      {
        phase = 0;
      }
      else
      {
        phase = 1;
      }
      while (true)
      {
        if (phase == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char ch = work[at];
            int key;
            switch (pos % 5)
            {
            case 0:
              key = 70;
              break;
            case 1:
              key = 54;
              break;
            case 2:
              key = 83;
              break;
            case 3:
              key = 50;
              break;
            default:
              key = 104;
              break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if ((limit = limit) != 0)
            {
              break;
            }
            work = buffer;
            at = limit;
          }
          phase = 1;
          continue;
        }
        if ((limit = limit) <= pos)
        {
          String text = new String(buffer).intern();
          int end = limit;
          // The pass number chains the slots: the first pass (step -1) fills slot 0, then steps 0,
          // 1 and 2 fill slots 1, 2 and 3, and the last one leaves the loop.
          switch (current)
          {
          case 0:
            target[slot] = text;
            target = decoded;
            slot = 2;
            source = "";
            step = 1;
            continue decoding;
          case 1:
            target[slot] = text;
            target = decoded;
            slot = 3;
            source = "";
            step = 2;
            continue decoding;
          case 2:
            target[slot] = text;
            break decoding;
          default:
            target[slot] = text;
            target = decoded;
            slot = 1;
            source = "";
            step = 0;
            continue decoding;
          }
        }
        phase = 0;
      }
    }
    STRINGS = decoded;
    logger = LoggerFactory.getLogger();
  }

  IdentifyStep(final ServiceHost host, final BaseDevice device, final Identification identity)
  {
    super(host);
    this.identity = identity;
    this.identityLookup = new DeviceIdentityLookup(device);
    this.resultCode = 15;
    // The same context object the current step holds, so a result set here is seen by whatever
    // reads that step's data store.
    this.operationContext = host.getCurrentStep().getDataStore();
  }

  @Override
  int execute(final boolean isRetry)
  {
    // On a retry no new identification starts and the last resultCode is returned unchanged.
    if (!isRetry)
    {
      // start an attempt to identify the device
      this.host.getUi().readyToIdentify(new IdentifyCallback(this));

      // wait for the callback to occur
      this.lock.lock();
      try
      {
        if (!this.handled)
        {
          // callback not reached
          this.operationContext.setResult(6);
        }
      }
      finally
      {
        this.lock.unlock();
      }
    }

    return this.resultCode;
  }

  private ServiceStatusException createError(final int errorCode, final Throwable cause)
  {
    String message = getErrorMessage(errorCode);
    // Logs the code, its message and the cause under one error code, then builds an ERROR Status
    // whose plug-in id is STRINGS[0]; the exception is returned, not thrown, so the caller decides
    // whether to throw it.
    logger.error(ErrorCodes.EC_A3_06A, STRINGS[1] + errorCode + STRINGS[3]
        + message + STRINGS[2] + cause, cause);
    Status status = new Status(IStatus.ERROR, STRINGS[0], message, cause);
    return new ServiceStatusException(status, message);
  }

}
