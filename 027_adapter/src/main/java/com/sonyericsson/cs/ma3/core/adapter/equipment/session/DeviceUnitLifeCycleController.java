/*
 * Coordinates a device unit session across several threads by moving a shared life state through
 * connect, identify, choose, synchronize and run phases, and mirrors each step into the session's
 * own state. One side calls readyToIdentify and selectAndRunService, which publish the executor or
 * runner and then block. The other side calls runIdentification, synchronizeService and
 * executeService, each of which requires the matching state before doing its work. Every
 * transition and wait happens on stateLock with notifyAll, so each blocked caller wakes on any
 * change and rechecks its target. setFailed and terminate can force the failure state at any point
 * and release the waiters.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.annotation.ThreadSafe;
import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.channel.ChannelException;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.EmmaException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceSynchronizationException;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentDetails;
import com.sonyericsson.cs.ma3.core.adapter.channel.SessionGuard;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.adapter.internal.ServiceRegistry;
import com.sonyericsson.cs.ma3.core.adapter.cache.RequestInfo;
import com.sonyericsson.cs.ma3.core.equipment.session.UserInteractionHandler;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma3.core.service.Item;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.IdentificationExecutor;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.MatchingScriptFinder;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ProductListener;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptFinderListener;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUi;

import org.eclipse.core.runtime.Status;

/** Controller for DeviceUnitSessionImpl callbacks and state changes */
@ThreadSafe
public class DeviceUnitLifeCycleController implements SessionOperations, ServiceUi {
    private static Logger logger = LoggerFactory.getLogger();
    private final DeviceUnitSessionImpl deviceUnitSessionImpl;
    /**
     * Current phase. It is volatile because it is also read outside stateLock, as after
     * identification and in isLifeState.
     */
    private volatile DeviceUnitLifeCycleState lifeState;
    /**
     * Set on interruption, by setFailed or by terminate. Any waitOnState loop stops once it is
     * true, even before its target state is reached.
     */
    private volatile boolean terminated;
    private volatile UserInteractionHandler executionCallback;
    /**
     * First failure message and cause given to setFailed; later calls keep these. failureCause is
     * attached to every exception built by createEmmaException.
     */
    private String errorMessage;
    private Exception failureCause;
    /**
     * Monitor guarding all state transitions. Waiting on it releases it, so the other side can
     * advance the state meanwhile.
     */
    private final Object stateLock;
    private volatile ScriptFinderListener serviceRunner;
    private volatile IdentificationExecutor identificationExecutor;
    private volatile ProductListener productListener;

    /**
     * Message texts built once at class load by decode and picked by index in the log and
     * exception messages below.
     */
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Decodes an XOR-obfuscated string literal. */
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the third key, and the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 126;
                break;
            case 1:
                key = 35;
                break;
            case 2:
                key = 79;
                break;
            case 3:
                key = 75;
                break;
            default:
                key = 79;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DeviceUnitLifeCycleController(DeviceUnitSessionImpl sessionImpl) {
        deviceUnitSessionImpl = sessionImpl;
        // Registers this controller as the session's operations before the first state change
        // below.
        deviceUnitSessionImpl.setOperations(this);
        terminated = false;
        stateLock = new Object();
        // lifeState starts as null, so this first call always logs and sets the session to
        // CONNECTED.
        setLifeState(DeviceUnitLifeCycleState.CONNECTED);
    }

    /** Session access */
    public DeviceUnitSessionImpl getDeviceUnitSessionImpl() {
        return deviceUnitSessionImpl;
    }

    /**
     * Releases the state lock and waits until another thread signals a change of the life state.
     */
    private void waitOnStateChangeSemaphore() {
        try {
            // Must be called holding stateLock; wait releases the monitor until a notifyAll and
            // reacquires it before returning.
            stateLock.wait();
        } catch (InterruptedException e) {
            // An interruption is treated as termination: the flag is set, the error logged, and
            // the caller's loop rechecks the state.
            terminated = true;
            logger.error(ErrorCodes.EC_B5_001, MESSAGES[3] + e.getMessage(), e);
        }
    }

    private void setLifeState(DeviceUnitLifeCycleState state) {
        // Only a real change is logged, but the session state is reapplied even when unchanged.
        if (state != lifeState)
            logger.debug(MESSAGES[9] + state);
        lifeState = state;
        // READY_TO_IDENTIFY and IDENTIFIED have no case here, so entering them leaves the session
        // state as it was, e.g. still RUNNING_IDENTIFICATION after identification.
        switch (state) {
        case CONNECTED:
            deviceUnitSessionImpl.setState(SessionState.CONNECTED);
            break;
        case RUNNING_IDENTIFICATION:
            deviceUnitSessionImpl.setState(SessionState.RUNNING_IDENTIFICATION);
            break;
        case CHOOSE_SERVICE:
            deviceUnitSessionImpl.setState(SessionState.IDENTIFIED);
            break;
        case SYNCHRONIZING_SERVICE:
            deviceUnitSessionImpl.setState(SessionState.SYNCHRONIZING_SERVICE);
            break;
        case READY_TO_RUN_SERVICE:
            deviceUnitSessionImpl.setState(SessionState.SERVICE_SYNCHRONIZED);
            break;
        case RUNNING_SERVICE:
            deviceUnitSessionImpl.setState(SessionState.RUNNING_SERVICE);
            break;
        case SUCCESSFULLY_TERMINATED:
            deviceUnitSessionImpl.setState(SessionState.SERVICE_COMPLETED);
            break;
        case FAILURE_TERMINATED:
            deviceUnitSessionImpl.setState(SessionState.FAILED);
            break;
        default:
        }
    }

    /**
     * Waits while the unit is only connected, then runs the identification, resolves the product and waits until a
     * service is to be chosen.
     */
    @Override
    public void runIdentification(final UserInteractionHandler callback, Channel chain)
        throws EmmaException {
        synchronized (stateLock) {
            // Any state other than CONNECTED ends the wait, but only READY_TO_IDENTIFY lets
            // identification go on. If setFailed arrives first, the state is FAILURE_TERMINATED
            // and this throws EC_B5_01F.
            while (lifeState == DeviceUnitLifeCycleState.CONNECTED) {
                waitOnStateChangeSemaphore();
            }
            if (lifeState != DeviceUnitLifeCycleState.READY_TO_IDENTIFY) {
                SessionState sessionState = deviceUnitSessionImpl.getState();
                throw createEmmaException(ErrorCodes.EC_B5_01F, MESSAGES[7] + sessionState);
            }
        }
        // Failure is assumed until every step succeeds, so an exception from the executor, the
        // identity or the product lookup ends in FAILURE_TERMINATED.
        DeviceUnitLifeCycleState state = DeviceUnitLifeCycleState.FAILURE_TERMINATED;
        try {
            // The callback is exposed through getExecutionCallback and addLogText only while
            // identification runs; the finally block clears it.
            executionCallback = callback;
            setLifeState(DeviceUnitLifeCycleState.RUNNING_IDENTIFICATION);
            // identificationExecutor is assigned in readyToIdentify before READY_TO_IDENTIFY is
            // set, so the check above guarantees it is present.
            EquipmentData result = identificationExecutor.execute(chain);
            EquipmentDetails details = new EquipmentDetails(result);
            deviceUnitSessionImpl.applyIdentity(details);
            ProductRepository localRepo = ServiceRegistry.getService(ProductRepository.class);
            ProductResolver resolver = new ProductResolver(localRepo, details);
            Product product = resolver.findProduct();
            // An unmatched product is not an error. Identification still counts as done; only the
            // image data and the listener call are skipped.
            if (product != null) {
                deviceUnitSessionImpl.getDeviceUnitRecord().setData(product.getImageBytes());
                Long productId = product.getProductId();
                // productListener comes from notifyStarted, which has to have run before a product
                // is found.
                productListener.productIdentified(productId);
            }
            state = DeviceUnitLifeCycleState.IDENTIFIED;
        } finally {
            synchronized (stateLock) {
                // A failure recorded meanwhile by setFailed or terminate is never overwritten by
                // the local outcome.
                if (lifeState != DeviceUnitLifeCycleState.FAILURE_TERMINATED) {
                    setLifeState(state);
                }
                // Wakes readyToIdentify, which waits for IDENTIFIED or a terminal state.
                stateLock.notifyAll();
                // Holds this caller until selectAndRunService announces CHOOSE_SERVICE, the
                // session ends, or terminated is set. This wait also happens when the try block
                // threw.
                waitOnState(DeviceUnitLifeCycleState.CHOOSE_SERVICE);
            }
            executionCallback = null;
        }
        // Reached only when no exception escaped the try block; a failure set from another thread
        // still becomes an exception here.
        if (lifeState == DeviceUnitLifeCycleState.FAILURE_TERMINATED) {
            throw createEmmaException(ErrorCodes.EC_B5_020, MESSAGES[8] + getErrorMessageOrEmptyString());
        }
    }

    public UserInteractionHandler getExecutionCallback() {
        return executionCallback;
    }

    /**
     * Called from the identification side. It publishes the executor, wakes runIdentification and
     * blocks until identification is done or the session ends.
     */
    public void readyToIdentify(IdentificationExecutor identificationExecutor) {
        synchronized (stateLock) {
            this.identificationExecutor = identificationExecutor;
            setLifeState(DeviceUnitLifeCycleState.READY_TO_IDENTIFY);
            stateLock.notifyAll();
            waitOnState(DeviceUnitLifeCycleState.IDENTIFIED);
        }
    }

    private void waitOnState(DeviceUnitLifeCycleState state) {
        try {
            // Each wakeup rechecks all three exits, since notifyAll wakes every waiter on any
            // change.
            while (lifeState != state && !lifeState.isTerminal() && !terminated) {
                stateLock.wait();
            }
        } catch (InterruptedException e) {
            terminated = true;
            logger.error(ErrorCodes.EC_B5_019, MESSAGES[3] + e.getMessage(), e);
        }
    }

    /**
     * Publishes the runner and script finder used by synchronizeService and executeService, then
     * blocks until the service has completed successfully or the session ends.
     */
    public void selectAndRunService(MatchingScriptFinder scriptFinder, ScriptFinderListener runner) {
        synchronized (stateLock) {
            serviceRunner = runner;
            deviceUnitSessionImpl.setScriptFinder(scriptFinder);
            setLifeState(DeviceUnitLifeCycleState.CHOOSE_SERVICE);
            stateLock.notifyAll();
            waitOnState(DeviceUnitLifeCycleState.SUCCESSFULLY_TERMINATED);
        }
    }

    /**
     * Synchronizes the chosen service. Only allowed while a service is to be chosen; on failure the life state ends
     * as failure terminated.
     */
    @Override
    public void synchronizeService(RequestInfo requestInfo, Item selectedContinuation,
        Channel chain) throws ChannelException, ServiceSynchronizationException {
        synchronized (stateLock) {
            // Checked under the lock, so two concurrent callers cannot both pass; the second sees
            // SYNCHRONIZING_SERVICE or later and gets the exception.
            if (lifeState != DeviceUnitLifeCycleState.CHOOSE_SERVICE) {
                throw new ServiceSynchronizationException(MESSAGES[1] + deviceUnitSessionImpl.getState());
            }
            // The guard is opened before the state changes, so a failure to open leaves the state
            // at CHOOSE_SERVICE.
            SessionGuard guard = new SessionGuard(chain);
            guard.open(MESSAGES[0], -1, true);
            RemoteScript session = requestInfo.getServiceSession();
            String continuationId = null;
            // A null continuation is passed on as a null id.
            if (selectedContinuation != null) {
                continuationId = selectedContinuation.getId();
            }
            setLifeState(DeviceUnitLifeCycleState.SYNCHRONIZING_SERVICE);
            stateLock.notifyAll();
            // stateLock stays held during execute, so setFailed and terminate block at their
            // synchronized blocks until it returns. terminate still reaches the runner's cancel
            // first, because it calls cancel before taking the lock.
            try {
                serviceRunner.execute(session, continuationId, guard);
                setLifeState(DeviceUnitLifeCycleState.READY_TO_RUN_SERVICE);
            } finally {
                guard.closeIfOpen();
                // If execute threw, the state is still SYNCHRONIZING_SERVICE, and it becomes
                // FAILURE_TERMINATED before the exception propagates.
                if (lifeState != DeviceUnitLifeCycleState.READY_TO_RUN_SERVICE) {
                    setLifeState(DeviceUnitLifeCycleState.FAILURE_TERMINATED);
                }
            }
            stateLock.notifyAll();
        }
    }

    /**
     * Executes the selected and synchronized service.
     */
    @Override
    public void executeService(final UserInteractionHandler callback, Channel chain)
        throws ServiceExecutionException {
        // The install runs without stateLock, so setFailed and terminate can act while it is
        // running.
        SessionGuard guard = new SessionGuard(chain);
        synchronized (stateLock) {
            // Requires a successful synchronizeService first; otherwise the current session state
            // goes into the exception message.
            if (lifeState != DeviceUnitLifeCycleState.READY_TO_RUN_SERVICE) {
                throw new ServiceExecutionException(MESSAGES[6] + deviceUnitSessionImpl.getState());
            }
            executionCallback = callback;
            setLifeState(DeviceUnitLifeCycleState.RUNNING_SERVICE);
        }
        DeviceUnitLifeCycleState state = DeviceUnitLifeCycleState.FAILURE_TERMINATED;
        try {
            serviceRunner.runInstall(guard);
            state = DeviceUnitLifeCycleState.SUCCESSFULLY_TERMINATED;
        } finally {
            // Clearing the callback first stops addLogText from forwarding once the install has
            // ended.
            executionCallback = null;
            guard.closeIfOpen();
            synchronized (stateLock) {
                // As in runIdentification, a failure set from outside during the install wins over
                // the local outcome.
                if (lifeState != DeviceUnitLifeCycleState.FAILURE_TERMINATED) {
                    setLifeState(state);
                }
                stateLock.notifyAll();
            }
        }
    }

    /**
     * Records only the first failure. terminated is set before the lock is taken, so waiters stop
     * at their next check.
     */
    public void setFailed(String errorMessage, Exception failureCause) {
        if (this.errorMessage == null) {
            this.errorMessage = errorMessage;
        }
        if (this.failureCause == null) {
            this.failureCause = failureCause;
        }
        terminated = true;
        synchronized (stateLock) {
            setLifeState(DeviceUnitLifeCycleState.FAILURE_TERMINATED);
            stateLock.notifyAll();
        }
    }

    private String getErrorMessageOrEmptyString() {
        // Keeps exception messages free of the text null when setFailed was never called.
        String message = "";
        if (errorMessage != null) {
            message = errorMessage;
        }
        return message;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(MESSAGES[2]);
        buf.append(deviceUnitSessionImpl);
        return buf.toString();
    }

    EmmaException createEmmaException(ErrorCodes errorCodes, String message) {
        // Builds an Eclipse error status that carries the recorded failure cause, which is null
        // unless setFailed ran. It logs the status and returns the exception for the caller to
        // throw.
        Status status = new Status(Status.ERROR, MESSAGES[4], message, failureCause);
        logger.error(errorCodes, MESSAGES[5] + message, failureCause);
        return new EmmaException(status, errorCodes);
    }

    @Override
    public void terminate() {
        // The runner is cancelled before the lock is taken, so cancel reaches it even while
        // synchronizeService holds stateLock.
        terminated = true;
        if (serviceRunner != null) {
            serviceRunner.cancel();
        }
        synchronized (stateLock) {
            // A running service is left alone, so executeService's finally records the outcome;
            // sessions that have already ended keep their result.
            if (!isLifeState(DeviceUnitLifeCycleState.SUCCESSFULLY_TERMINATED,
                    DeviceUnitLifeCycleState.FAILURE_TERMINATED, DeviceUnitLifeCycleState.RUNNING_SERVICE)) {
                setLifeState(DeviceUnitLifeCycleState.FAILURE_TERMINATED);
            }
            stateLock.notifyAll();
        }
    }

    /**
     * Compares the volatile lifeState against each candidate; an empty argument list returns
     * false.
     */
    boolean isLifeState(DeviceUnitLifeCycleState... states) {
        for (DeviceUnitLifeCycleState state : states) {
            if (lifeState == state) {
                return true;
            }
        }
        return false;
    }

    public void notifyStarted(ProductListener productListener) {
        this.productListener = productListener;
        // The session is labelled with the name of the thread that starts it.
        String threadName = Thread.currentThread().getName();
        deviceUnitSessionImpl.setLabel(threadName);
    }

    public void addLogText(String item) {
        // The field is read once into a local, so a concurrent reset to null cannot fall between
        // the check and the call.
        UserInteractionHandler callback = executionCallback;
        if (callback != null) {
            callback.addLogText(item);
        }
    }
}
