/*
 * Answers the script-selection UI's callbacks for one SelectServiceStep: it lists local and remote
 * scripts, checks for updates and connectivity, downloads or builds the chosen script, and runs
 * it. Every callback records its outcome on the controller through SelectServiceStep's static
 * accessors, such as result codes, status and the busy, failed and no-service flags. execute()
 * stores either a downloaded DataScript or a built composition, and runInstall() later runs
 * whichever was stored, so execute must succeed first. cancel() may arrive from another thread
 * while execute is downloading; it reaches that download through the volatile listener.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma.fc.domain.exceptions.ScriptServiceException;
import com.sonyericsson.cs.ma.fc.domain.exception.ScriptServiceStateException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptSynchronizer;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ServiceCompositionLoader;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.MatchingScriptFinder;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptFinderListener;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.core.net.ConnectionManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

class ServiceScriptFinder implements MatchingScriptFinder, ScriptFinderListener {

    /**
     * Message table of 12 entries filled once by the static block.
     */
    private static final String[] strings;
    /**
     * The step whose result, status and flags all callbacks update; runInstall and the UI are also
     * reached through its host.
     */
    final SelectServiceStep controller;

    static {
        String[] strarr = new String[12];
        int strcnt = 0;
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strarr[strcnt++] = decode("");
        strings = strarr;
    }
    /**
     * Set by execute and read by runInstall; both fields are cleared at the start of each execute,
     * so a failed selection leaves nothing from an earlier one.
     */
    private DataScript dataScript;
    private DataServiceComposition serviceComposition;
    /**
     * Non-null only while execute is running, so cancel() can signal only a download that is in
     * progress.
     */
    private volatile ProgressListener listener;

    ServiceScriptFinder(SelectServiceStep caller) {
        this.controller = caller;
    }

    /** Reverses the XOR applied to an entry of the string table. */
    private static String decode(String encoded) {
        // The same positional XOR as the host's table, with its own five masks; index 4 gives 4 %
        // 5 = 4, mask 35.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 62;
                break;
            case 1:
                mask = 100;
                break;
            case 2:
                mask = 110;
                break;
            case 3:
                mask = 122;
                break;
            default:
                mask = 35;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void execute(RemoteScript selectedScript, String extraScriptInfo, ProgressListener progress)
        throws ScriptServiceException, ProgressException {

        // Published before the download starts so that a concurrent cancel() can reach it.
        listener = progress;
        // The status is set to a failure first; only runInstall moves it on, through
        // execution-failed to successful.
        controller.setStatus(ServiceStatus.SERVICE_DOWNLOAD_FAILED);
        SelectServiceStep.getResult(controller).setErrorMessage(extraScriptInfo);
        SelectServiceStep.getResult(controller).setScriptId(selectedScript.getScriptId());
        SelectServiceStep.getLogger().info(
            strings[11] + selectedScript.getName() + strings[10]
                + selectedScript.getScriptId() + strings[7] + selectedScript.getVersion() + "");

        dataScript = null;
        serviceComposition = null;
        try {
            // A composite script is built into a composition; with the flag at zero, execute
            // returns here without downloading a DataScript, so only serviceComposition is set.
            if (selectedScript.isComposite()) {
                serviceComposition = ServiceCompositionLoader.buildComposition(selectedScript,
                    SelectServiceStep.getSelector(controller), progress);

                if (ServiceHost.skipControlFlow == 0) {
                    return;
                }
            }
            dataScript =
                SelectServiceStep.downloadScript(controller, selectedScript, SelectServiceStep.getServiceGroup(controller), SelectServiceStep.getSelector(controller), progress);

        } catch (ProgressException e) {
            // The cancelled flag tells a user cancel from other progress failures. A cancel is
            // reported as a device disconnect; any other failure records result 6 and rethrows the
            // original exception.
            if (SelectServiceStep.isDownloadCancelled(controller)) {
                SelectServiceStep.getLogger().info(strings[8]);
                throw new ScriptServiceException(CoreMessages.SCRIPT_ERROR_DEVICE_DISCONNECTED, e);
            } else {
                SelectServiceStep.getLogger().info(strings[9]);
                SelectServiceStep.getResult(controller).setResult(6);
                throw e;
            }
        } catch (IOException e) {
            // reportError always throws, so each of these branches ends execute with a
            // ScriptServiceException carrying its own code; an SQLException, for example, records
            // -2.
            reportError(-4, CoreMessages.SCRIPT_COMMUNICATION_EXCEPTION, e);
        } catch (ScriptUnavailableException e) {
            reportError(9, CoreMessages.ERROR_SYNCH_SCRIPT_UNAVAILABLE, e);
        } catch (ScriptSyncException e) {
            reportError(9, CoreMessages.ERROR_SYNCH_SCRIPT_UNAVAILABLE, e);
        } catch (LocalDbException e) {
            reportError(-4,
                CoreMessages.SCRIPT_ERROR_SCRIPT_CORRUPT_EXCEPTION, e);
        } catch (ScriptFileIncompleteException e) {
            reportError(-3,
                CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_FILE_NOT_COMPLETE, e);
        } catch (SQLException e) {
            reportError(-2, CoreMessages.SCRIPT_ERROR_LOCALDB_EXCEPTION, e);
        } catch (ServiceException e) {
            reportError(-30, CoreMessages.ERROR_SYNCH_SCRIPTS_FAILED, e);
        } catch (InterruptedException e) {
            reportError(-30, CoreMessages.ERROR_SYNCH_SCRIPTS_FAILED, e);
        } finally {
            // Cleared on every exit so that a later cancel() does not touch a finished download.
            listener = null;
        }

    }

    @Override
    public void cancel() {
        // The flag is set even when no download is active; execute consults it when a
        // ProgressException arrives.
        SelectServiceStep.setDownloadCancelled(controller, true);

        // Copied into a local so that the null check and the call use the same object even if
        // execute's finally clears the field at the same time; -28 is recorded only when a
        // download was active.
        ProgressListener cancelDownload = listener;
        if (cancelDownload != null) {
            SelectServiceStep.getLogger().debug(strings[3]);
            SelectServiceStep.getResult(controller).setResult(-28);
            cancelDownload.setCancelled(true);
        }
    }

    @Override
    public void runInstall(ProgressListener progress) throws ScriptServiceStateException {
        int flag = ServiceHost.skipControlFlow;
        boolean complete = false;
        // The controller's lock is held for the whole run and released in finally on every exit.
        SelectServiceStep.getLock(controller).lock();
        try {
            // Pessimistic status and search-failed flag; only the success path below replaces the
            // status.
            controller.setStatus(ServiceStatus.SERVICE_EXECUTION_FAILED);
            SelectServiceStep.setSearchFailed(controller, true);
            // Clears any cancellation left on the progress object from an earlier use.
            progress.setCanceled(false);

            // With the flag at zero, a stored composition runs and ends the block; otherwise a
            // stored DataScript runs; if execute stored neither, an IllegalStateException is
            // thrown.
            run: {
                if (serviceComposition != null) {
                    CompositionExecutor executor = new CompositionExecutor(controller.host);
                    executor.execute(serviceComposition, progress);

                    if (flag == 0) {
                        break run;
                    }
                }
                if (dataScript != null) {
                    SelectServiceStep.runScript(controller, dataScript, progress);

                    if (flag == 0) {
                        break run;
                    }
                }
                throw new IllegalStateException(strings[4]);
            }
            // Reached only by leaving the labelled block normally; it is set before the UI calls,
            // so a failure in them is not treated as a failed execution.
            complete = true;
            controller.setStatus(ServiceStatus.SERVICE_SUCCESSFUL);
            SelectServiceStep.getLogger().info(strings[5]);
            controller.host.getUi().addLogText(CoreMessages.SERVICE_ACTIONMESSAGE_SUCCESS);
            // On success the progress ends at range 0..1, while a failure sets 1..1 in finally.
            controller.setProgressRange(0, 1);
        } finally {
            SelectServiceStep.getLock(controller).unlock();

            // a failed execution finishes the step with an error
            if (!complete) {
                // Runs after the unlock, so the failure progress update happens outside the lock.
                controller.setProgressRange(1, 1);
            }
        }
    }

    @Override
    public ScriptUpdate getAvailableUpdates() throws ScriptSyncFailedException {
        // Drives the finally block: the service is marked not busy after a successful fetch and
        // busy after an exception.
        boolean success = false;
        ScriptUpdate updates = null;
        try {
            updates = SelectServiceStep.getServiceGroup(controller).fetchScripts();

            // Remote availability reflects whether any update info came back; the update-required
            // flag is recorded only when it did.
            controller.setRemoteAvailable(updates != null);
            if (updates != null) {
                boolean updateRequired = updates.isRequired();
                SelectServiceStep.getResult(controller).setUpdateRequired(updateRequired);
            }
            success = true;
        } catch (Exception e) {
            // Any failure, checked or unchecked, is wrapped with code -113.
            throw new ScriptSyncFailedException(strings[6], e,
                -113);
        } finally {
            SelectServiceStep.setServiceBusy(controller, !success);
        }
        return updates;
    }

    @Override
    public List<RemoteScript> getAvailableLocalScripts() {
        List<RemoteScript> scripts = SelectServiceStep.getServiceGroup(controller).getPendingScripts();
        // An empty pending list marks the selection as failed.
        SelectServiceStep.setSelectionFailed(controller, scripts.isEmpty());
        return scripts;
    }

    @Override
    public boolean isGetAvailableRemoteScriptsPossible() {
        // The result of the connection check directly sets the no-service flag to its opposite.
        boolean connectionReady = ConnectionManager.getInstance().getConnection().checkAvailability(true);
        if (connectionReady) {
            SelectServiceStep.setNoServiceFound(controller, false);
        } else {
            SelectServiceStep.setNoServiceFound(controller, true);
        }
        return connectionReady;
    }

    @Override
    public List<RemoteScript> getAvailableRemoteScripts() throws ScriptSyncFailedException {
        boolean success = false;
        // There is no catch here: exceptions propagate and finally marks the service busy. On
        // success, remote availability follows whether the list is non-empty, and the no-service
        // flag is cleared.
        try {
            List<RemoteScript> scripts = ScriptSynchronizer
                .toScriptList(SelectServiceStep.getServiceGroup(controller).requestScriptListInfos());
            controller.setRemoteAvailable(!scripts.isEmpty());
            success = true;
            SelectServiceStep.setNoServiceFound(controller, false);
            return scripts;
        } finally {
            SelectServiceStep.setServiceBusy(controller, !success);
        }
    }

    /**
     * Logs the message, result code and cause under one error code, records the result on the
     * controller, and always throws a ScriptServiceException that wraps the cause.
     */
    private void reportError(int resultStatus, String message, Exception cause) throws ScriptServiceException {
        SelectServiceStep.getLogger().warn(ErrorCodes.EC_A3_018,
            strings[0] + message + strings[2] + resultStatus
                + strings[1] + cause, cause);

        SelectServiceStep.getResult(controller).setResult(resultStatus);
        throw new ScriptServiceException(message, cause);
    }
}
