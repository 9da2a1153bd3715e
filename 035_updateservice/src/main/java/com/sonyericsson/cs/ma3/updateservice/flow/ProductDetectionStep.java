package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentity;
import com.sonyericsson.cs.ma3.core.equipment.identification.IdentifyResult;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitListener;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitModel;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.core.procedure.UpdateProcedure;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.HostContext;
import com.sonyericsson.cs.ma3.core.update.UpdateChoice;
import com.sonyericsson.cs.ma3.core.update.UpdateOptions;
import com.sonyericsson.cs.ma3.core.update.UpdateStatus;
import com.sonyericsson.cs.ma3.core.update.UpdateType;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.model.WizardAction;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.popup.animation.AnimationFactory;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.updateservice.ui.ConnectPage;

import java.util.List;

class ProductDetectionStep extends WaitableResult implements Callback {

    private static final Logger logger = LoggerFactory.getLogger();
    private final UpdateView frame;
    private final UpdateState context;
    private final ConnectPage listView;
    private final HostContext eventCollector;
    private final DeviceUnitListener deviceListener;
    private final DeviceUnitModel deviceUnitModel;
    private final DeviceManager deviceManager;
    private DeviceUnitSession session;
    private final UpdateProcedure productList;
    private final ConnectionInfo connectionInfo;


    ProductDetectionStep(UpdateView frame, UpdateState context, ConnectPage listView, DeviceManager deviceManager) {
        this.frame = frame;
        this.listView = listView;
        this.deviceManager = deviceManager;
        this.context = context;

        deviceUnitModel = this.deviceManager.getDeviceUnitModel();
        productList = this.context.getProcedure();
        deviceListener = new DeviceSessionListener(this);
        eventCollector = this.deviceManager.getUsageEventCollector();

        connectionInfo = this.context.getProduct().getConnectionInfo();
    }

    ListItem execute() {
        session = null;

        listView.reset();
        deviceUnitModel.addListener(deviceListener);

        final List steps = productList.getSteps();
        final Scene scene = AnimationFactory.createAnimation(connectionInfo);
        eventCollector.logEvent(strings[7]);
        listView.showResults(steps);
        listView.setListener(this);

        if (scene != null) {
            listView.showInfo(scene);
        }

        final ListItem result = awaitResult();

        if (result != ListItem.Confirm) {
            final Product product = context.getProduct();
            final String productName = product != null ? product.getProductName() : null;

            eventCollector.logEvent(strings[6], productName);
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

    void identifyProduct(DeviceUnitSession session) {
        // Earliest time at which the identification result is processed.
        long debugDelay = 0;
        this.session = session;
        context.setSession(this.session);

        eventCollector.logEvent(strings[4]);
        listView.setListener(null);
        listView.reset();

        List errors = productList.getErrors();
        if (!errors.isEmpty()) {
            final Scene scene = AnimationFactory.createFallbackAnimation(connectionInfo);

            listView.showErrors(errors);

            if (scene != null) {
                listView.showInfo(scene);
            }
            debugDelay = System.currentTimeMillis() + 5000;
        }
        listView.showLater();

        final DialogPresenter dialogControl = new DialogPresenter(frame);
        IdentifyResult identifyResult = null;
        try {
            identifyResult = this.session.identify(dialogControl, new ProgressMonitor());

            waitUntil(debugDelay);

            handleIdentifyResult(identifyResult);

            if (identifyResult.isManipulated()) {
                frame.showMessage(USMessages.Connect_UnsupportedProduct, USMessages.ManipulatedPhone);
                setResult(ListItem.Product);
            } else {

                UpdateOptions updateOptions;
                updateOptions = this.session.getMatchingUpdateServices();
                handleUpdateResult(updateOptions);
            }
        } catch (CoreException e) {
            session.terminate();
            eventCollector.logEvent(strings[5], e);
            frame.showMessage(USMessages.ProductTracker_FailedToDetectProduct,
                    USMessages.ProductTracker_FailedToDetectProductInfo);
            setResult(ListItem.Product);
        } finally {
            listView.showProgress();
        }
    }

    private void waitUntil(long debugDelay) {
        final long delayLeft = debugDelay - System.currentTimeMillis();
        if (delayLeft > 0) {
            try {
                Thread.sleep(delayLeft);
            } catch (InterruptedException ignore) {
            }
        }
    }

    private void handleIdentifyResult(IdentifyResult identifyResult) {
        final ProductIdentity info = identifyResult.getProductIdentity();
        if (info == null) {
            eventCollector.logEvent(strings[13]);
            logger.warning(ErrorCode.EC_B6_01B, strings[8] + identifyResult);
            return;
        }

        final Product product = deviceManager.getProductRepository().findProduct(info);
        if (product == null) {
            // No known profile for the identified product; fall back to the current one.
            logger.error(ErrorCode.EC_B6_01C, strings[9] + info.getId() + "");
            eventCollector.logEvent(strings[13], info.getId());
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

        final UpdateProcedure procedure = deviceManager.getUpdateProcedureRepository().findProcedure(product);
        if (procedure == null) {
            return;
        }
        context.setProcedure(procedure);
    }

    private void handleUpdateResult(UpdateOptions updateOptions) {
        final UpdateChoice contentOption = updateOptions.getChoice(UpdateType.UPDATE_CONTENT_REFRESH);
        UpdateChoice firmwareOption = updateOptions.getChoice(UpdateType.UPDATE);
        final UpdateStatus updateStatus = updateOptions.getStatus();
        final int serviceCount = updateOptions.getServices().size();
        eventCollector.logEvent(strings[0], serviceCount);
        eventCollector.logEvent(strings[3], updateStatus);
        if (firmwareOption != null || contentOption != null) {
            if (updateStatus == UpdateStatus.PRODUCT_UP_TO_DATE && contentOption != null) {
                firmwareOption = null;
            }
            context.setSteps(firmwareOption, contentOption, updateStatus);
            setResult(ListItem.Confirm);
            return;
        }

        logger.error(ErrorCode.EC_B6_01A, strings[2] + updateOptions + strings[1]);
        detachListener();
        context.setUpdateStatus(UpdateResult.NoUpdates);
        setResult(ListItem.Finished);
    }

    @Override
    public void onEvent(Object param) {
        if (param == WizardAction.Back) {
            setResult(ListItem.Product);
        }
    }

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
