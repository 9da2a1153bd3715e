package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;

/**
 * Keeps the state of an update for a product.
 */
public class UpdateState {

    /** Whether the update is forced or not. */
    private final boolean forced;

    /** Current product being updated. */
    private Product product;

    /** Current list item status. */
    private ListItem outcome;

    /** Current procedure used. */
    private InstructionGuide procedure;

    /** Current adapter information. */
    private AdapterInfo adapterInfo;

    /** Current status of the update. */
    private UpdateResult updateStatus;

    /** Currently available primary method of updating. */
    private Request primaryStep;

    /** Currently available secondary (fallback) method of updating. */
    private Request secondaryStep;

    /** Current update flow set used. */
    private com.sonyericsson.cs.ma3.core.model.UpdateState flowSet;

    /** Current update step. */
    private Request flowStep;

    /** The session used during update. */
    private DeviceUnitSession session;

    /** Used to signal that user has not yet clicked on the Connect button. */
    private boolean pending;

    /** Used to signal the update failure reason/code. */
    private ErrorCode failure;


    /**
     * Creates the state.
     * @param    isForced    whether the update is forced or not.
     */
    public UpdateState(boolean isForced) {
        this.forced = isForced;
        this.updateStatus = UpdateResult.NoUpdates;
        this.pending = false;
    }

    /**
     * Sets the currently used product.
     * @param    aProduct    the current product.
     */
    public void setProduct(Product aProduct) {
        this.product = aProduct;
    }

    /**
     * Checks whether this is a forced update scenario or not.
     * @return    true if it's a forced update.
     */
    public boolean isForced() {
        return this.forced;
    }

    /**
     * Sets the status of the update.
     * @param    isPending    true if connection is yet to be done.
     */
    public void setPending(boolean isPending) {
        this.pending = isPending;
    }

    /**
     * Gets the status of the update.
     * @return    true if connection has not yet been done.
     */
    public boolean isPending() {
        return this.pending;
    }

    /**
     * Gets the currently used product.
     * @return    the current product.
     */
    public Product getProduct() {
        return this.product;
    }

    /**
     * Sets the status of the list item.
     * @param    item    the status of the list item.
     */
    public void setOutcome(ListItem item) {
        this.outcome = item;
    }

    /**
     * Gets the status of the list item.
     * @return    the status of the list item.
     */
    public ListItem getOutcome() {
        return this.outcome;
    }

    /**
     * Sets the currently selected update procedure.
     * @param    updateProcedure    the selected update procedure.
     */
    public void setProcedure(InstructionGuide updateProcedure) {
        this.procedure = updateProcedure;
    }

    /**
     * Gets the selected procedure.
     * @return    the currently selected procedure.
     */
    public InstructionGuide getProcedure() {
        return this.procedure;
    }

    /**
     * Sets the currently retrieved adapter information.
     * @param    adapter    the adapter information.
     */
    public void setAdapterInfo(AdapterInfo adapter) {
        this.adapterInfo = adapter;
    }

    /**
     * Gets the adapter information.
     * @return    the adapter information.
     */
    public AdapterInfo getAdapterInfo() {
        return this.adapterInfo;
    }

    /**
     * Gets the current update status.
     * @return    the update status.
     */
    public UpdateResult getUpdateStatus() {
        return this.updateStatus;
    }

    /**
     * Stores the details of the update flow.
     * @param    primaryChoice    the primary choice of update.
     * @param    secondaryChoice    the possible fallback choice of update.
     * @param    set    the update flow set being used.
     */
    public void setSteps(Request primaryChoice,
            Request secondaryChoice, com.sonyericsson.cs.ma3.core.model.UpdateState set) {
        this.primaryStep = primaryChoice;
        this.secondaryStep = secondaryChoice;
        this.flowSet = set;
    }

    /**
     * Gets the primary update choice.
     * @return    the primary update choice.
     */
    public Request getPrimaryStep() {
        return this.primaryStep;
    }

    /**
     * Gets the secondary (fallback) update choice.
     * @return    the secondary update choice.
     */
    public Request getSecondaryStep() {
        return this.secondaryStep;
    }

    /**
     * Sets the current update step/choice.
     * @param    step    the current update choice.
     */
    public void setFlowStep(Request step) {
        this.flowStep = step;
    }

    /**
     * Gets the current update choice.
     * @return    the current update choice.
     */
    public Request getFlowStep() {
        return this.flowStep;
    }

    /**
     * Gets the session currently used.
     * @return    the current session.
     */
    public DeviceUnitSession getSession() {
        return this.session;
    }

    /**
     * Sets the session in use.
     * @param    mySession    the session used during update.
     */
    public void setSession(DeviceUnitSession mySession) {
        this.session = mySession;
    }

    /**
     * Informs about the failure.
     * @param    failure    optional message about the failure.
     */
    public void setFailure(ErrorCode failure) {
        this.updateStatus = UpdateResult.UpdateFailed;
        this.failure = failure;
    }

    /**
     * Gets the failure message.
     * @return    the failure message.
     */
    public ErrorCode getFailure() {
        return this.failure;
    }

    /**
     * Gets the update flow set currently used.
     * @return    the current flow set used.
     */
    public com.sonyericsson.cs.ma3.core.model.UpdateState getFlowSet() {
        return this.flowSet;
    }

    /**
     * Sets the status of the update.
     * @param    status    the update status.
     */
    public void setUpdateStatus(UpdateResult status) {
        this.updateStatus = status;
    }

    /**
     * Gets the currently used device unit model.
     * @return    the current device unit model.
     */
    public ProductIdentifier getDeviceModel() {
        ProductIdentifier model = null;
        if (this.session != null) {
            model = this.session.getDeviceUnit().getDetails().getProduct();
        }
        return model;
    }
}
