/*
 * Lets the user pick a service for the device and runs that service's script. The constructor puts
 * all entries of the host's current step into a ScriptSynchronizer together with the DataService
 * from ServiceClientFactory and keeps the step's OperationContext. execute hands a
 * ServiceScriptFinder to the UI's selectAndRunService and then, under the lock, turns the step's
 * flags into a result code in the context. downloadScript chooses the script to run, fetching it
 * when synchronizing is enabled, and runScript executes it timed and records the outcome in a
 * ServiceResultHolder; the static methods at the end expose this state and these methods to other
 * code in the package.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.timing.Stopwatch;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.bluetooth.exception.BluetoothServerException;
import com.sonyericsson.cs.ma.fc.domain.exception.ScriptServiceStateException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptSynchronizer;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ServiceResultHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.DataService;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceClientFactory;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.api.service.ServiceException;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Execution step that lets the user select a service and runs the script of the selected service.
 */
class SelectServiceStep extends ScriptExecutor
{
  private static Logger logger;

  /**
   * Built from all registry entries; its identifiers drive the download in downloadScript and the
   * info lines of addIdentifiers.
   */
  private final ScriptSynchronizer serviceGroup;
  private final ScriptRegistry serviceHandle;
  private final ReentrantLock lock = new ReentrantLock();
  private final OperationContext operationContext;
  /**
   * These five flags start false, are written only through the static setters below and are read
   * by execute under the lock; volatile makes writes from another thread visible.
   */
  private volatile boolean searchFailed;
  private volatile boolean serviceBusy;
  private volatile boolean noServiceFound;
  private volatile boolean selectionFailed;
  private volatile boolean downloadCancelled;
  /**
   * An instance initializer, so it is already set when the constructor body passes it to the
   * ScriptSynchronizer.
   */
  private final DataService selector = ServiceClientFactory.getInstance();

  private static final String[] STRINGS;

  /**
   * Fills STRINGS at class load, one slot per outer pass, transforming each source string with a
   * key that repeats every five characters, then creates the logger.
   */
  static
  {
    String[] decoded = new String[5];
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
              key = 63;
              break;
            case 1:
              key = 86;
              break;
            case 2:
              key = 50;
              break;
            case 3:
              key = 2;
              break;
            default:
              key = 7;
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
          // Step -1 fills slot 0, steps 0, 1 and 2 fill slots 1 to 3, and step 3 fills slot 4 and
          // stops.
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

  SelectServiceStep(final ServiceHost host)
  {
    super(host);
    this.serviceHandle = this.host.getCurrentStep();

    Collection usecases = this.serviceHandle.getAllEntries();
    this.serviceGroup = new ScriptSynchronizer(usecases, this.selector);
    this.operationContext = this.serviceHandle.getDataStore();

    // setup for search and selection of main service
    this.searchFailed = false;
    this.serviceBusy = false;
    this.noServiceFound = false;
    this.selectionFailed = false;
    this.downloadCancelled = false;
  }

  @Override
  int execute(final boolean isRetry)
  {
    if (!isRetry)
    {
      // Status is preset to the search failure before the UI call, so that status stands unless a
      // later setStatus replaces it.
      setStatus(ServiceStatus.SERVICE_SEARCH_FAILED);

      // search and select main service
      ServiceScriptFinder serviceRequest = new ServiceScriptFinder(this);
      this.host.getUi().selectAndRunService(serviceRequest, serviceRequest);

      // wait for the callback to occur
      try
      {
        this.lock.lock();
        // A result is decided only if the search did not fail and the context holds no error yet.
        // Busy gives -30; no service found and selection failed together give status
        // NO_SERVICE_AVAILABLE and result 7; anything else gives 2, for example busy false, none
        // found true, selection failed false.
        if (!this.searchFailed && this.operationContext.isOk())
        {
          if (this.serviceBusy)
          {
            this.operationContext.setResult(-30);
          }
          else if (this.noServiceFound && this.selectionFailed)
          {
            setStatus(ServiceStatus.NO_SERVICE_AVAILABLE);
            this.operationContext.setResult(7);
          }
          else
          {
            // no service was selected
            setStatus(ServiceStatus.SERVICE_SELECTION_FAILED);
            this.operationContext.setResult(2);
          }
        }
      }
      finally
      {
        this.lock.unlock();
      }
    }

    // Always 15, on retry too; the actual outcome travels through the operation context.
    return 15;
  }

  private void runScript(final DataScript script, final ProgressListener progressListener)
      throws ScriptServiceStateException
  {
    // Each failure maps to a code: SQLException -2, BluetoothServerException -11,
    // ProgressException 1, any other Exception -9; executeScript has already stored -11 in the
    // context in the Bluetooth case.
    int result = -9;
    Exception error = null;

    // start measurement
    Stopwatch stopwatch = new Stopwatch();
    stopwatch.start();
    try
    {
      // The range is reset to 0/0 only after a normal return; on an exception it is left at 0/3.
      setProgressRange(0, 3);
      result = executeScript(script, false, progressListener);
      setProgressRange(0, 0);
    }
    catch (SQLException e)
    {
      result = -2;
      error = e;
    }
    catch (BluetoothServerException e)
    {
      result = -11;
      error = e;
    }
    catch (ProgressException e)
    {
      result = 1;
      error = e;
    }
    catch (Exception e)
    {
      result = -9;
      error = e;
    }
    finally
    {
      // record measurement
      stopwatch.stop();
      // Elapsed time is shown in whole seconds by integer division: 2999 ms shows as 2.
      long time = stopwatch.getElapsedMillis();

      // print measured time to user
      String message =
          MessageFormat.format(CoreMessages.MainScriptExecution_ServiceExecutionTime, Long.valueOf(time / 1000));
      this.host.getUi().addLogText(message);

      // done runs in the finally block, so the listener is closed on success and on every caught
      // failure.
      progressListener.done();

      // record the result for client code
      ServiceResultHolder results = new ServiceResultHolder(this.operationContext);
      ServiceResult serviceResult = this.operationContext.getServiceResult();
      // A server result held by the context takes precedence; only without one is the local code
      // recorded, and then even 0 goes to recordError, with getErrorMessage(0) giving null.
      if (serviceResult != null)
      {
        results.recordResult(serviceResult);
      }
      else
      {
        // record client-side error
        results.recordError(result, getErrorMessage(result), error);
      }

      // rethrow any recorded errors
      results.rethrowIfError();
    }
  }

  private DataScript downloadScript(final RemoteScript entry, final ScriptSynchronizer group,
      final DataService service, final ProgressListener progressListener) throws SQLException,
      ServiceException, InterruptedException, IOException, ScriptFileIncompleteException,
      LocalDbException, ScriptUnavailableException
  {
    DataScript toExecute = null;

    // create handler for downloading a script
    setStatus(ServiceStatus.SERVICE_DOWNLOAD_FAILED);
    // Fully qualified because the imported ScriptSynchronizer is the datafile one holding the
    // service group.
    com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ScriptSynchronizer sync =
        new com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ScriptSynchronizer(progressListener,
            service);

    // check if download functionality is enabled
    if (sync.isEnabled())
    {
      logger.info(STRINGS[2]);

      // try to download a new or updated script
      ScriptSynchResult result = sync.synchronize(entry, group.getIdentifiers());
      switch (result.getStatus())
      {
      case 1:
        toExecute = result.getScript();
        break;
      case 3:
        DataScriptSynchError[] errors = sync.getErrors();
        String message = ScriptSynchronizer.buildErrorMessage(errors);
        int pendingResult = ScriptSynchronizer.getResultCode(errors);
        this.operationContext.setResult(pendingResult);
        throw new ScriptUnavailableException(message);
      default:
        this.operationContext.setResult(-9);
        throw new ScriptUnavailableException(STRINGS[4]);
      }
    }
    else
    {
      // download functionality disabled; check if we already had a file
      logger.info(STRINGS[1]);
      // Without synchronizing, a local script must already exist; otherwise -4 is stored and the
      // call fails.
      if (entry.getLocalScript() == null)
      {
        this.operationContext.setResult(-4);
        throw new ScriptUnavailableException(STRINGS[3]);
      }
      toExecute = entry.getLocalScript();
    }

    return toExecute;
  }

  /**
   * On a first attempt, sets status NO_SERVICE_AVAILABLE and result 3 and adds one info line per
   * identifier, category and value joined with nothing between; a retry changes nothing.
   */
  void addIdentifiers(final boolean isRetry)
  {
    if (!isRetry)
    {
      setStatus(ServiceStatus.NO_SERVICE_AVAILABLE);
      this.operationContext.setResult(3);
      logger.debug(STRINGS[0]);
      for (DataIdentifier ident : this.serviceGroup.getIdentifiers())
      {
        String id = ident.getCategory() + "" + ident.getValue();
        this.operationContext.addOtherInformation(id);
      }
    }
  }

  /** Told whether the server offers services for the device; nothing asks for it, so it is not kept. */
  void setRemoteAvailable(final boolean available)
  {
  }

  /** Records the progress of the service run: done of total parts. */
  void setProgressRange(final int done, final int total)
  {
    // Only logs the pair as done/total, for example 0/3.
    logger.debug(done + "/" + total);
  }

  // accessors of the service finder, which works for this step

  static OperationContext getResult(final SelectServiceStep step)
  {
    return step.operationContext;
  }

  static Logger getLogger()
  {
    return logger;
  }

  static ScriptSynchronizer getServiceGroup(final SelectServiceStep step)
  {
    return step.serviceGroup;
  }

  static DataService getSelector(final SelectServiceStep step)
  {
    return step.selector;
  }

  static ReentrantLock getLock(final SelectServiceStep step)
  {
    return step.lock;
  }

  static void setSearchFailed(final SelectServiceStep step, final boolean failed)
  {
    step.searchFailed = failed;
  }

  static void setServiceBusy(final SelectServiceStep step, final boolean busy)
  {
    step.serviceBusy = busy;
  }

  static void setNoServiceFound(final SelectServiceStep step, final boolean none)
  {
    step.noServiceFound = none;
  }

  static void setSelectionFailed(final SelectServiceStep step, final boolean failed)
  {
    step.selectionFailed = failed;
  }

  static void setDownloadCancelled(final SelectServiceStep step, final boolean cancelled)
  {
    step.downloadCancelled = cancelled;
  }

  static boolean isDownloadCancelled(final SelectServiceStep step)
  {
    return step.downloadCancelled;
  }

  /**
   * Static bridge that lets other code in the package call the private instance method for a given
   * step.
   */
  static DataScript downloadScript(final SelectServiceStep step, final RemoteScript entry,
      final ScriptSynchronizer group, final DataService service, final ProgressListener progressListener)
      throws SQLException, ServiceException, InterruptedException, IOException,
      ScriptFileIncompleteException, LocalDbException, ScriptUnavailableException
  {
    return step.downloadScript(entry, group, service, progressListener);
  }

  static void runScript(final SelectServiceStep step, final DataScript script,
      final ProgressListener progressListener) throws ScriptServiceStateException
  {
    // Any failure surfaces as whatever rethrowIfError throws, since runScript catches all
    // Exceptions itself.
    step.runScript(script, progressListener);
  }
}
