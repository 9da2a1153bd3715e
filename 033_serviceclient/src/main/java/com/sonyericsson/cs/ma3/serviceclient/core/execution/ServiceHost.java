/*
 * Drives one device through a chain of execution steps. start() creates a fresh ScriptRegistry and
 * registers its OperationContext with the ActivityRegistry. It then loops: createState turns the
 * current state code into a step, the step runs with the stopped flag and returns the next code,
 * and the loop ends once createState returns null. stop() can be called from another thread: it
 * sets stopped, aborts the registry's ScriptRunner and wakes its waiters so the running step can
 * return. A failing step is followed by a final StopStep run, and an Error closes the application
 * through an ApplicationCloser service. setIdentification must be called before state 4 is
 * reached, because IdentifyStep takes the identification when it is created.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ActivityRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ApplicationCloser;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUi;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Main script execution logic.
 */
public class ServiceHost {

    /**
     * Shared by every host and assigned at the end of the static block, after the string table is
     * built.
     */
    private static Logger LOG;

    /**
     * Message table filled once by the static block; each index 0 to 9 is used by the methods
     * below.
     */
    private static final String[] strings;

    private final BaseDevice device;

    /** Are we currently stopping the state machine. */
    private boolean stopped = false;

    /** User interface. */
    private ServiceUi ui;
    /** Status code of the current step in execution. */
    private int state = -1;

    /**
     * Replaced on each start(); until the first start it is null, so stop() can only set the flag.
     */
    private ScriptRegistry currentStep = null;

    /**
     * Volatile so that isRunning() called from another thread sees the value set by start() and
     * cleared in its finally block.
     */
    private volatile boolean running = false;

    private Identification identification;

    static {
        String[] strarr = new String[10];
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
        strings = strarr;
        LOG = LoggerFactory.getLogger();
    }

    /** Branch flag read by the execution steps; zero selects the normal path. */
    public static int skipControlFlow;

    /** Count of service compositions run, kept while the shared parser flag is set. */
    static int executionCount;

    /**
     * Create a new host
     * 
     * @param device The device to operate on
     */
    public ServiceHost(BaseDevice device) {
        this.device = device;
        state = -1;
    }

    /** Reverses the XOR applied to an entry of the string table. */
    private static String decode(String encoded) {
        // Each char is XORed with a mask picked by its index mod 5, so the masks repeat every five
        // chars: index 7 gives 7 % 5 = 2, mask 10. Running it twice returns the input, and
        // interning lets equal entries share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 84;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 60;
                break;
            default:
                mask = 61;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    BaseDevice getDevice() {
        return device;
    }

    /** Start executing the service on the device */
    public void start() {
        // Read once, so a change to the static flag during the run does not affect this run.
        int flag = skipControlFlow;
        LOG.debug(strings[3]);
        initUi();
        // A new registry per run; its data store becomes the context that is registered and
        // reported to the UI.
        currentStep = new ScriptRegistry();
        OperationContext context = currentStep.getDataStore();
        ActivityRegistry.getInstance().register(context);
        stopped = false;
        running = true;
        boolean stopping = false;
        state = 3;
        ui.notifyStarted(context);
        ExecutionStep step = createState(state);
        // With the flag at zero, the loop runs only while createState returns a step.
        boolean first = flag != 0;
        try {
            while (true) {
                if (first || step != null) {
                    first = false;
                    LOG.debug(strings[2] + state);
                } else {
                    return;
                }
                // Once the stop step has been entered, later states are not published. For the
                // sequence 3, 4, 15, 11 the context sees 3, 4 and 15 only.
                if (!stopping) {
                    context.setState(state);
                }
                if (state == 15) {
                    stopping = true;
                }
                // An unmapped return code such as 0 makes createState return null, so the next
                // pass returns.
                state = step.execute(stopped);
                step = createState(state);
            }
        } catch (Exception exception) {
            LOG.warn(ErrorCodes.EC_A3_076, strings[7], exception);
            // If the failure came from outside the stop step, result -31 and the exception's class
            // and message are recorded, and a StopStep is run directly with stopped=true. A
            // failure inside the stop step does not run it again.
            if (!stopping) {
                context.setResult(-31);
                context.addOtherInformation(exception.getClass().getSimpleName() + strings[4]
                    + exception.getMessage());
                createState(15).execute(true);
            }
            ui.setFailed(CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR, exception);
        } catch (Error e) {
            LOG.error(ErrorCodes.EC_A3_053, strings[6], e);
            // An Error skips the stop step and shuts the application down instead.
            closeApplication(strings[5] + e.getMessage());
        } finally {
            running = false;
            LOG.debug(strings[8]);
        }
    }

    /** Initialize user interface for application. */
    private void initUi() {
        ui = ServiceUiFactory.getInstance().getServiceUI(device);
    }

    /**
     * @param identification the identification to set
     */
    public void setIdentification(Identification identification) {
        this.identification = identification;
    }

    /** Stop execution of script on device. */
    public synchronized void stop() {
        // Being synchronized with this early return, stop() acts only once; later calls only log.
        if (stopped) {
            LOG.debug(strings[1]);
            return;
        }
        LOG.debug(strings[0] + device.getDisplayName() + "");
        stopped = true;
        if (currentStep != null) {
            ScriptRunner runner = currentStep.getController();
            if (runner != null) {
                // The runner is aborted before notifyWaiters so that a step blocked on the
                // registry wakes up and already sees stopped set.
                runner.abort();
            }
            currentStep.notifyWaiters();
        }
    }

    /**
     * Maps codes 3, 4, 9, 11, 14 and 15 to new step objects and returns null for any other code,
     * which ends start()'s loop. IdentifyStep captures whatever identification is set at the time
     * of the call.
     */
    ExecutionStep createState(int serviceState) {
        switch (serviceState) {
        case 3:
            return new StartStep(this);
        case 4:
            return new IdentifyStep(this, device, identification);
        case 9:
            return new SelectServiceStep(this);
        case 11:
            return new IdleStep(this);
        case 14:
            return new ScanStep(this);
        case 15:
            return new StopStep(this);
        default:
            return null;
        }
    }

    public ScriptRegistry getCurrentStep() {
        return currentStep;
    }

    public int getState() {
        return state;
    }

    /**
     * @return true while the host is running through the states
     */
    public boolean isRunning() {
        return running;
    }

    ServiceUi getUi() {
        return ui;
    }

    /** Closes the application through the registered application closer service. */
    static void closeApplication(String message) {
        // Looks up the bundle named by the table entry; if there is no bundle or no registered
        // ApplicationCloser, nothing happens.
        Bundle closeBundle = Platform.getBundle(strings[9]);
        if (closeBundle != null) {
            BundleContext context = closeBundle.getBundleContext();
            ServiceReference ref = context.getServiceReference(ApplicationCloser.class
                .getName());
            if (ref != null) {
                ApplicationCloser closer = (ApplicationCloser) context.getService(ref);
                closer.closeApplication(false, message);
            }
        }
    }
}
