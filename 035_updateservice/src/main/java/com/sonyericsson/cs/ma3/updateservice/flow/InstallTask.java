/*
 * Runs the installation on the calling thread in two phases, device synchronization and then
 * service execution. Each phase reports to its own progress handler from a view that stays shown
 * throughout. The end of synchronization is passed to the view on the Swing event thread through
 * ProductCompletionTask. Success stores the result and any adapter information in the shared
 * UpdateState, where ConnectStep later reads it. A user abort returns to product selection, and
 * other failures store an error code and still end at Finished. The finally block stops device
 * management on every exit from the try.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.updateservice.ui.BackgroundTasks;
import com.sonyericsson.cs.ma3.updateservice.ui.ProgressStep;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.updateservice.model.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.generic.progress.ProgressHandler;
import com.sonyericsson.cs.generic.task.AbortedException;
import com.sonyericsson.cs.ma.fc.domain.exception.DownloadException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceException;
import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;
import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfoCollector;

import javax.swing.SwingUtilities;

/**
 * Synchronizes and then executes the update service on the device while a progress view is shown.
 */
class InstallTask implements Step {
    private final UsageEventCollector reporter;
    private final UpdateState context;
    private final DeviceManager deviceManager;

    InstallTask(DeviceManager deviceManager, UpdateState context, UsageEventCollector reporter) {
        this.context = context;
        this.deviceManager = deviceManager;
        this.reporter = reporter;
    }

    @Override
    public ListItem execute(UpdateView flow) {
        ProgressStep progressView = BackgroundTasks.loadProductInfo(context.getProduct());
        flow.showUpdateInfo(progressView, false);
        ProgressHandler syncProgress = progressView.getSyncProgress();
        ProgressHandler executeProgress = progressView.getExecuteProgress();

        DeviceUnitSession session = context.getSession();
        Request step = context.getFlowStep();
        DialogPresenter presenter = new DialogPresenter(flow);

        // Records which phase failed: it stays false until synchronizeService returns, so it
        // separates a lost device from a failure during execution.
        boolean flashing = false;
        reporter.logEvent(messages[2]);
        try {
            session.synchronizeService(step, null, syncProgress);
            flashing = true;
            // The view is told from the event thread, not from this worker thread, because Swing
            // components are meant to be changed only there.
            SwingUtilities.invokeLater(new ProductCompletionTask(this, progressView));

            reporter.logEvent(messages[3]);
            // The presenter lets the running service show dialogs through the flow.
            session.executeService(presenter, executeProgress);
            reporter.logEvent(messages[5]);
            context.setUpdateStatus(UpdateResult.UpdateSuccessful);
            // Reached only after both phases succeed, so adapter information is collected only for
            // a successful install.
            saveAdapterState(session);
            return ListItem.Finished;
        } catch (AbortedException e) {
            reporter.logEvent(messages[4]);
            return ListItem.Product;
        } catch (DownloadException e) {
            reporter.reportError(messages[1], e);
            context.setFailure(ErrorCode.DOWNLOAD_FAILED);
        } catch (ServiceException e) {
            // Example: a ServiceException from executeService finds flashing true and stores
            // UNKNOWN, while one from synchronizeService stores PRODUCT_DISCONNECTED.
            if (flashing) {
                reporter.reportError(messages[6], e);
                context.setFailure(ErrorCode.UNKNOWN);
            } else {
                reporter.reportError(messages[0], e);
                context.setFailure(ErrorCode.PRODUCT_DISCONNECTED);

                if (WaitableResult.debugMode)
                {
                    reporter.reportError(messages[6], e);
                    context.setFailure(ErrorCode.UNKNOWN);
                }
            }
        } finally {
            // The stop call is wrapped in the busy flag and runs after success, abort and both
            // caught failures alike.
            flow.setBusy(true);
            deviceManager.stopDeviceManagement();
            flow.setBusy(false);
        }

        // Reached only after a DownloadException or ServiceException. The failure code stored in
        // the context is what sets this apart from the successful return.
        return ListItem.Finished;
    }

    /**
     * When the collector reports that it is not available, the context is left as it is, so any
     * adapter information already there stays.
     */
    private void saveAdapterState(DeviceUnitSession session) {
        AdapterInfoCollector collector = new AdapterInfoCollector();
        if (collector.isAvailable()) {
            AdapterInfo adapterInfo = collector.collect(session);
            context.setAdapterInfo(adapterInfo);
        }
    }

    /** XOR-scrambled strings, unscrambled once when the class is loaded. */
    private static final String[] messages;

    static {
        String[] scrambled = { "7yv\\..+kD;vx3 BJB$:", "7yv\\..+kD g_E.&6H)%;MJ$+", "7yv\\..+kD b|eP;>H(2!", "7yv\\..+kD c~dVpmCu){RGG[\003U\034\034f", "7yv\\..+kD byqQ<2?~<$#]nZ]P\026w24/d()\"\036\022\f", "7yv\\..+kD`sdP;>H,6#]yVUP\026~ymZpi, j\b\n\023F", "" };
        messages = new String[scrambled.length];
        for (int index = 0; index < scrambled.length; index++) {
            messages[index] = unscramble(scrambled[index]);
        }
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by position modulo 5, so applying
     * the pass twice gives back the input.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
}
