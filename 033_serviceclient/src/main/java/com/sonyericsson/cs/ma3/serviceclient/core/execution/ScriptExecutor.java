/*
 * Gives steps that run device scripts a shared way to run one and to turn its result code into
 * text. executeScript resolves the script's local version id, builds a ScriptRunner over the
 * host's device and the current step's OperationContext, registers it as that step's controller
 * and runs it, recording a non-zero result or a Bluetooth server failure in the context.
 * getErrorMessage maps a result code to text, using fixed messages for -2 and -11 and, for -6, the
 * last error of the registered controller, so it relies on a controller having been registered, as
 * executeScript does. Subclasses implement execute and call these methods.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.bluetooth.exception.BluetoothServerException;
import com.sonyericsson.cs.ma.service.exception.ServiceLoginException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptTree;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ScriptErrorCodes;

import java.sql.SQLException;

/**
 * Base class for execution steps that run scripts against a device of the {@link ServiceHost}.
 */
abstract class ScriptExecutor extends ExecutionStep
{
  /** Logger for this class. */
  private final static Logger logger;

  /**
   * Ten texts filled once at class load and used in the log lines and info text of executeScript.
   */
  private static final String[] STRINGS;

  /**
   * Each outer pass transforms one source string with a key cycling every five characters and
   * stores it, interned, in the next slot; the logger is created after all slots are filled.
   */
  static
  {
    String[] decoded = new String[10];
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
              key = 26;
              break;
            case 1:
              key = 98;
              break;
            case 2:
              key = 60;
              break;
            case 3:
              key = 28;
              break;
            default:
              key = 61;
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
          // The pass number walks the slots in order: step -1 fills slot 0, steps 0 to 7 fill
          // slots 1 to 8, and step 8 fills slot 9 and ends the loop.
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
            target = decoded;
            slot = 4;
            source = "";
            step = 3;
            continue decoding;
          case 3:
            target[slot] = text;
            target = decoded;
            slot = 5;
            source = "";
            step = 4;
            continue decoding;
          case 4:
            target[slot] = text;
            target = decoded;
            slot = 6;
            source = "";
            step = 5;
            continue decoding;
          case 5:
            target[slot] = text;
            target = decoded;
            slot = 7;
            source = "";
            step = 6;
            continue decoding;
          case 6:
            target[slot] = text;
            target = decoded;
            slot = 8;
            source = "";
            step = 7;
            continue decoding;
          case 7:
            target[slot] = text;
            target = decoded;
            slot = 9;
            source = "";
            step = 8;
            continue decoding;
          case 8:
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

  /**
   * Constructor.
   *
   * @param host The ServiceHost to use.
   */
  protected ScriptExecutor(final ServiceHost host)
  {
    super(host);
  }

  /**
   * Executes a script against a device.
   *
   * <p>
   * Returns <code>0</code> for success, and sets the result of the {@link OperationContext} if the script did not
   * execute correctly.
   * </p>
   *
   * @param script The script to execute.
   * @param isChildScript Whether the script is run as a child script.
   * @param progressListener The ProgressListener to use.
   *
   * @return The script result code, or <code>0</code> for success.
   *
   * @throws SQLException If a local database exception occurred.
   * @throws ServiceLoginException If a login exception occurred.
   * @throws ProgressException If the progress listener was cancelled.
   */
  protected int executeScript(final DataScript script, final boolean isChildScript,
      final ProgressListener progressListener) throws SQLException, ServiceLoginException, ProgressException
  {
    // Registry, device and context all come from the host at call time, so results are stored in
    // the same context the subclasses read from the current step.
    final ScriptRegistry registry = this.host.getCurrentStep();
    final BaseDevice device = this.host.getDevice();
    final OperationContext operation = registry.getDataStore();

    int result = 0;

    // Create the ScriptRunner and run the whole script
    final int scriptVersion =
        ScriptRepository.findScriptId(script.aScriptId, script.aDomainId, script.aVersionNumber,
            script.aScriptLastUpdated);
    final ScriptRunner runner =
        new ScriptRunner(device, operation, new ScriptTree(script, scriptVersion), scriptVersion, script.aScriptId,
            script.aDomainName, progressListener);
    // Registering the runner before it runs lets getErrorMessage ask it for its last error when
    // the result is -6.
    registry.setController(runner);
    logger.debug(STRINGS[0] + script.aScriptName + STRINGS[8] + script.aDomainName + "");
    operation.setScript(script);
    // isChildScript is passed straight through as the progress flag; SelectServiceStep calls with
    // false.
    runner.setProgressEnabled(isChildScript);
    try
    {
      // Only BluetoothServerException is handled here; SQLException, ServiceLoginException and
      // ProgressException leave the method without any result being recorded.
      result = runner.executeScript();
    }
    catch (final BluetoothServerException e)
    {
      // Bluetooth server failure: record it and rethrow
      logger.warn(ScriptErrorCodes.EC_07_07D, STRINGS[9], e);
      // Stores -11, which getErrorMessage maps to the Bluetooth server message, then rethrows so
      // the caller still sees the failure.
      operation.setResult(-11);
      operation.addOtherInformation(STRINGS[4] + result);
      throw e;
    }
    // A non-zero code is logged with script name, id and code, stored as the context result and
    // still returned, so caller and context agree.
    if (result != 0)
    {
      logger.error(ScriptErrorCodes.EC_07_07F, STRINGS[5] + script.aScriptName + STRINGS[1] + script.aScriptId
          + STRINGS[2] + result);
      operation.setResult(result);
      operation.addOtherInformation(STRINGS[6] + result);
    }
    else
    {
      // Script finished correctly
      logger.info(STRINGS[3] + script.aScriptName + STRINGS[7]);
    }

    return result;
  }

  /**
   * Get the displayable error message.
   *
   * @param errorCode The result code.
   *
   * @return The String object representing the error message.
   */
  String getErrorMessage(final int errorCode)
  {
    // Code 0 yields null; -2 and -11 get fixed messages; any other code is looked up in the
    // registry. For -6 the controller's last error wins when it is non-null and non-empty, so an
    // empty last error falls back to registry.getErrorMessage(-6).
    final ScriptRegistry registry = this.host.getCurrentStep();
    String output;
    switch (errorCode)
    {
    case 0:
      output = null;
      break;
    case -2:
      output = CoreMessages.SCRIPT_ERROR_LOCALDB_EXCEPTION;
      break;
    case -6:
      String errMassage = registry.getController().getLastError();
      if (errMassage != null && !errMassage.isEmpty())
      {
        output = errMassage;
        break;
      }
      output = registry.getErrorMessage(errorCode);
      break;
    case -11:
      output = CoreMessages.SERVICE_ACTIONMESSAGE_BLUETOOTH_SERVER_ERROR;
      break;
    default:
      output = registry.getErrorMessage(errorCode);
      break;
    }
    return output;
  }
}
