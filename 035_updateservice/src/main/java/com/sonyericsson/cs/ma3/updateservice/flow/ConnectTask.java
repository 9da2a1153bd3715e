package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;
import com.sonyericsson.cs.ma3.core.instruction.InstructionSource;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.popup.animation.AnimationFactory;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.updateservice.ui.BackgroundTasks;
import com.sonyericsson.cs.ma3.updateservice.ui.ConnectPage;

import java.util.List;

/**
 * Starts device management, finds the update procedure of the product and
 * waits for the needed connector before the product detection.
 */
class ConnectTask implements Step {

    /** Our current device manager. */
    private final DeviceManager deviceManager;

    /** Our current product state. */
    private final UpdateState productState;

    /** The dialog page we use. */
    private UpdateView view;

    /** The sink used to inform about short messages. */
    private final UsageEventCollector sink;

    /** If something bad happens, during normal execution paths, we log. */
    private static Logger logger;


    /** Used to hold all string values. */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode("")
    };


    /**
     * Decodes an encoded string value.
     * @param    encoded    the encoded string.
     * @return    the decoded string.
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mod = index % 5;
            chars[index] = (char) (chars[index] ^ (mod == 0 ? 18 : (mod == 1 ? 60 : (mod == 2 ? 12 : (mod == 3 ? 7 : 47)))));
        }
        return new String(chars).intern();
    }


    /**
     * Constructs the task.
     * @param    deviceMgr    our current device manager.
     * @param    state    the current product state.
     * @param    context    the context we use to display messages.
     */
    ConnectTask(DeviceManager deviceMgr, UpdateState state, UsageEventCollector context) {
        this.deviceManager = deviceMgr;
        this.productState = state;
        this.sink = context;
    }

    /**
     * Stop any device execution.
     * @return    step used for dispatching.
     */
    private ListItem abortUpdate() {
        this.view.setBusy(true);
        this.deviceManager.stopDeviceManagement();
        this.view.setBusy(false);
        return ListItem.Product;
    }

    /**
     * Executes the step.
     * @param    aView    the view used to interact with.
     * @return    step used for dispatching.
     */
    @Override
    public ListItem execute(UpdateView aView) {

        this.view = aView;
        this.view.setBusy(true);

        final ConnectPage connectPage = BackgroundTasks.loadProductImage(this.productState.getProduct());
        this.deviceManager.startDeviceManagement();

        final Product product = this.productState.getProduct();

        final InstructionGuide procedure = findUpdateProcedure(product);
        this.productState.setProcedure(procedure);

        this.view.showUpdateInfo(connectPage, false);
        this.view.setBusy(false);

        if (procedure == null) {
            this.sink.logEvent(strings[2], product.getProductName());
            this.view.showMessage(USMessages.Connect_UnsupportedProduct, USMessages.Connect_UnsupportedProductInfo);
            return abortUpdate();
        }

        final List results = procedure.getConnectionSteps();
        if (!results.isEmpty()) {
            final ConnectionInfo connectionInfo = product.getConnectionInfo();
            final CommunicationMode connectionType = connectionInfo.getCommunicationMode();
            final ConnectorWaiter waiter = new ConnectorWaiter(procedure.getConnectorType(), this.deviceManager.getConnectorModel(),
                    connectionType);
            if (!waiter.configureConnectors()) {

                final Scene connectionAnimation = AnimationFactory.createNoButtonAnimation(product);
                connectPage.showResults(results);
                if (connectionAnimation != null) {
                    connectPage.showInfo(connectionAnimation);
                }
                connectPage.setListener(waiter);
                if (!waiter.waitForConnection()) {
                    return abortUpdate();
                }
            }
        }

        return new ProductDetectionStep(this.view, this.productState, connectPage, this.deviceManager).execute();
    }

    /**
     * Locates the update procedure.
     * @param    product    information about the product.
     * @return    the update procedure or null if not found.
     */
    private InstructionGuide findUpdateProcedure(Product product) {

        final InstructionSource repository = this.deviceManager.getUpdateProcedureRepository();
        repository.setLocale(USMessages.getLocale());
        final InstructionGuide procedure = repository.findProcedure(product);
        if (procedure == null) {
            logger.log(ErrorCode.EC_B6_002, new StringBuilder(strings[1]).append(product.getProductName()).append(strings[0]).append(product.getConnectionInfo()).toString());
        }
        return procedure;
    }


    static {
        logger = LoggerFactory.getLogger();

    }
}
