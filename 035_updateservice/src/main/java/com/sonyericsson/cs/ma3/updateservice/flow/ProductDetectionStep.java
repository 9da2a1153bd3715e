/*
 * Detects and identifies the connected device. execute clears the previous session, registers a
 * session listener built with this step, shows the connection steps and an optional animation on
 * the connect page, and then waits through the inherited awaitResult. identifyProduct receives a
 * session, identifies the device and updates the shared UpdateState's product, procedure or
 * adapter info. It then supplies Confirm, Product or Finished through setResult, and onEvent
 * supplies Product when Back is pressed. For any result other than Confirm, execute removes the
 * listener and stops device management; on Confirm the listener stays attached until detach is
 * called.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitModel;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionListener;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.service.UpdateServices;
import com.sonyericsson.cs.ma3.core.update.UpdateType;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.popup.animation.AnimationFactory;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.updateservice.ui.ConnectPage;

import java.util.List;

class ProductDetectionStep extends WaitableResult implements Callback {

    private static final Logger logger = LoggerFactory.getLogger();
    private final UpdateView frame;
    private final UpdateState context;
    private final ConnectPage connectPage;
    private final UsageEventCollector eventCollector;
    private final SessionListener deviceListener;
    private final DeviceUnitModel deviceUnitModel;
    private final DeviceManager deviceManager;
    /**
     * Set by identifyProduct and cleared at the start of each execute; other classes read it
     * through the static getSession.
     */
    private DeviceUnitSession session;
    private final InstructionGuide updateProcedure;
    private final ConnectionInfo connectionInfo;


    /**
     * The context must already hold a product, since getConnectionInfo is called on it here. The
     * procedure is captured once, so a procedure that identifyProduct later stores in the context
     * is not seen by this instance's wait steps.
     */
    ProductDetectionStep(UpdateView frame, UpdateState context, ConnectPage connectPage, DeviceManager deviceManager) {
        this.frame = frame;
        this.connectPage = connectPage;
        this.deviceManager = deviceManager;
        this.context = context;

        deviceUnitModel = this.deviceManager.getDeviceUnitModel();
        updateProcedure = this.context.getProcedure();
        deviceListener = new DeviceSessionListener(this);
        eventCollector = this.deviceManager.getUsageEventCollector();

        connectionInfo = this.context.getProduct().getConnectionInfo();
    }

    ListItem execute() {
        // Cleared so that getSession does not return a session from an earlier run while this one
        // is waiting.
        session = null;

        connectPage.reset();
        // The listener is registered before the page is shown, so a device connected at any point
        // during the wait is reported.
        deviceUnitModel.addListener(deviceListener);

        final List steps = updateProcedure.getConnectionSteps();
        final Scene scene = AnimationFactory.createAnimation(context.getProduct());
        eventCollector.logEvent(strings[7]);
        connectPage.showResults(steps);
        // Page events such as Back arrive in onEvent until identifyProduct removes this listener.
        connectPage.setListener(this);

        if (scene != null) {
            connectPage.showInfo(scene);
        }

        final ListItem result = awaitResult();

        // Product, Finished or any other result tears down detection; only Confirm keeps device
        // management running for the next step.
        if (result != ListItem.Confirm) {
            final Product product = context.getProduct();
            // A missing product is logged with a null name rather than failing.
            final String productName = product != null ? product.getProductName() : null;

            eventCollector.logEvent(strings[6], productName);
            // The frame is marked busy only while device management stops.
            frame.setBusy(true);
            deviceUnitModel.removeListener(deviceListener);
            deviceManager.stopDeviceManagement();
            frame.setBusy(false);
        }

        return result;
    }

    private void detachListener() {
        deviceUnitModel.removeListener(deviceListener);
    }

    static DeviceUnitSession getSession(ProductDetectionStep step) {
        return step.session;
    }

    static void detach(ProductDetectionStep step) {
        step.detachListener();
    }

    /**
     * Stores the session in this step and in the context before identifying, so getSession and
     * later steps see it even if identification fails.
     */
    void identifyProduct(DeviceUnitSession session) {
        // Earliest time at which the identification result is processed.
        long debugDelay = 0;
        this.session = session;
        context.setSession(this.session);

        eventCollector.logEvent(strings[4]);
        // Detaching the page listener first means a Back press during identification no longer
        // changes the result.
        connectPage.setListener(null);
        connectPage.reset();

        List errors = updateProcedure.getWaitSteps();
        if (!errors.isEmpty()) {
            final Scene scene = AnimationFactory.createFallbackAnimation(context.getProduct());

            connectPage.showErrors(errors);

            if (scene != null) {
                connectPage.showInfo(scene);
            }
            // With wait steps shown, the result is not processed until 5000 ms after this point.
            // For example, if identify takes 2 s, waitUntil sleeps about 3 s; if it takes 6 s, it
            // does not sleep.
            debugDelay = System.currentTimeMillis() + 5000;
        }
        connectPage.showLater();

        final DialogPresenter dialogControl = new DialogPresenter(frame);
        DeviceUnitDetails identifyResult = null;
        try {
            identifyResult = this.session.identify(dialogControl, new ProgressMonitor());

            // With debugDelay still 0 the remaining time is negative, so no sleep happens.
            waitUntil(debugDelay);

            handleIdentifyResult(identifyResult);

            // A manipulated device is rejected and the flow returns to product selection, even
            // though the context was already updated above.
            if (identifyResult.isManipulated()) {
                frame.showMessage(USMessages.Connect_UnsupportedProduct, USMessages.ManipulatedPhone);
                setResult(ListItem.Product);
            } else {

                UpdateServices updateOptions;
                updateOptions = this.session.getMatchingUpdateServices();
                handleUpdateResult(updateOptions);
            }
        } catch (CoreException e) {
            // On a CoreException the session is terminated, the error is reported and the flow
            // returns to product selection.
            session.terminate();
            eventCollector.reportError(strings[5], e);
            frame.showMessage(USMessages.ProductTracker_FailedToDetectProduct,
                    USMessages.ProductTracker_FailedToDetectProductInfo);
            setResult(ListItem.Product);
        } finally {
            // Runs on success and on failure, so the page always leaves the waiting view.
            connectPage.showProgress();
        }
    }

    /**
     * debugDelay is an absolute time in milliseconds. A value of 0, or any time already passed,
     * gives no sleep, and an interrupt ends the sleep early.
     */
    private void waitUntil(long debugDelay) {
        final long delayLeft = debugDelay - System.currentTimeMillis();
        if (delayLeft > 0) {
            try {
                Thread.sleep(delayLeft);
            } catch (InterruptedException ignore) {
            }
        }
    }

    /**
     * Leaves the context unchanged when no identifier is reported or the identified product equals
     * the current one. For an unknown identifier it only replaces the adapter info, using the
     * current product or a default AdapterInfo when there is none. For a new known product it
     * replaces the product and, only if the repository has one, the procedure.
     */
    private void handleIdentifyResult(DeviceUnitDetails identifyResult) {
        final ProductIdentifier identifier = identifyResult.getProduct();
        if (identifier == null) {
            eventCollector.logEvent(strings[13]);
            logger.warning(ErrorCode.EC_B6_01B, strings[8] + identifyResult);
            return;
        }

        final Product product = deviceManager.getProductRepository().findProduct(identifier);
        if (product == null) {
            // No known profile for the identified product; fall back to the current one.
            logger.error(ErrorCode.EC_B6_01C, strings[9] + identifier.getValue() + "");
            eventCollector.logEvent(strings[13], identifier.getValue());
            final Product currentProduct = context.getProduct();
            if (currentProduct == null) {
                context.setAdapterInfo(new AdapterInfo());
                return;
            }
            context.setAdapterInfo(new AdapterInfo(currentProduct));
            return;
        }

        final Product oldProduct = context.getProduct();
        eventCollector.logEvent(strings[11], product.getProductName());
        if (product.equals(oldProduct)) {
            return;
        }
        context.setProduct(product);
        logger.info(strings[12] + (oldProduct != null ? oldProduct.getProductName() : null) + strings[10] + product);

        final InstructionGuide procedure = deviceManager.getUpdateProcedureRepository().findProcedure(product);
        if (procedure == null) {
            return;
        }
        context.setProcedure(procedure);
    }

    /**
     * Confirm is chosen when either a firmware update or a content refresh is offered; otherwise
     * the result is Finished with status NoUpdates.
     */
    private void handleUpdateResult(UpdateServices updateOptions) {
        final Request contentOption = updateOptions.getChoice(UpdateType.UPDATE_CONTENT_REFRESH);
        Request firmwareOption = updateOptions.getChoice(UpdateType.UPDATE);
        final com.sonyericsson.cs.ma3.core.model.UpdateState updateStatus = updateOptions.getStatus();
        final int serviceCount = updateOptions.getServices().size();
        eventCollector.logEvent(strings[0], String.valueOf(serviceCount));
        eventCollector.logEvent(strings[3], String.valueOf(updateStatus));
        if (firmwareOption != null || contentOption != null) {
            // If the product is already up to date and a content refresh exists, the firmware
            // choice is dropped. For example, with both options and PRODUCT_UP_TO_DATE, setSteps
            // receives (null, content, status). With PRODUCT_UP_TO_DATE and no content option, the
            // firmware choice is kept.
            if (updateStatus == com.sonyericsson.cs.ma3.core.model.UpdateState.PRODUCT_UP_TO_DATE && contentOption != null) {
                firmwareOption = null;
            }
            context.setSteps(firmwareOption, contentOption, updateStatus);
            setResult(ListItem.Confirm);
            return;
        }

        logger.error(ErrorCode.EC_B6_01A, strings[2] + updateOptions + strings[1]);
        // The listener is removed here and again in execute, since Finished is not Confirm.
        detachListener();
        context.setUpdateStatus(UpdateResult.NoUpdates);
        setResult(ListItem.Finished);
    }

    /**
     * Only Back is acted on; any other parameter leaves the result unset.
     */
    @Override
    public void onEvent(Object param) {
        if (param == ListItem.Back) {
            setResult(ListItem.Product);
        }
    }

    /**
     * Built once when the class is initialised; entries are read by index across this class.
     */
    private static final String[] strings = decode(new String[]{
	/*  0 */ "",
	/*  1 */ "",
	/*  2 */ "",
	/*  3 */ "",
	/*  4 */ "",
	/*  5 */ "",
	/*  6 */ "",
	/*  7 */ "",
	/*  8 */ "",
	/*  9 */ "",
	/* 10 */ "",
	/* 11 */ "",
	/* 12 */ "",
	/* 13 */ ""
    });

    /** Reverses the XOR encoding of the string table. */
    private static String[] decode(String[] encoded) {
        // The five-element key repeats along each string: character j uses key[j % 5], so index 7
        // uses key[2]. Interning returns one shared instance for equal results.
        final int[] key = {96, 60, 36, 48, 91};
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
