/*
 * Stands in for a connected phone, with one object serving as both the session and its identified
 * details, so identify returns itself. It reports the product name it was built with and offers
 * the given update list. It records what the wizard does with it: the request and channel passed
 * to synchronizeService, and whether executeService ran. A test can set syncFailure to make the
 * download fail, and arrived wraps the phone in the added event that tests deliver to the core's
 * session listeners.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.ma.base.zone.Zone;
import com.sonyericsson.cs.ma.device.identity.DeviceIdentifier;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.SynchronizationException;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionAction;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionEvent;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma3.core.equipment.session.UserInteractionHandler;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.core.model.ScriptDomainKey;
import com.sonyericsson.cs.ma3.core.model.UpdateState;
import com.sonyericsson.cs.ma3.core.service.Item;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.service.UpdateServices;
import com.sonyericsson.cs.ma3.core.update.UpdateType;

import java.util.Date;
import java.util.List;

/** A made-up phone session as the core reports it: identified as a product, with given updates. */
class FakePhone implements DeviceUnitSession, DeviceUnitDetails {

    private final String productName;
    /**
     * Package-visible so that tests can change it; an empty list makes the matching services
     * report UNKOWN.
     */
    List<Request> updates;
    /**
     * When set, synchronizeService throws it after recording the channel, and synchronizedService
     * stays null.
     */
    SynchronizationException syncFailure;
    /**
     * Set only by a successful synchronizeService; getService returns it, so it is null before
     * that call.
     */
    Request synchronizedService;
    Channel syncChannel;
    /**
     * Set once executeService is called, which lets tests check that a failed download kept the
     * service from running.
     */
    boolean executed;

    FakePhone(final String productName, final List<Request> updates) {
        this.productName = productName;
        this.updates = updates;
    }

    /** An update service of the given kind. */
    static Request service(final long id, final UpdateType type) {
        // The id feeds the key, the name and the modified date (as milliseconds since the epoch);
        // for example, id 7 gives the name service 7.
        return new Request() {
            public ScriptDomainKey getScriptDomainKey() {
                return new ScriptDomainKey(id, 1);
            }

            public String getName() {
                return "service " + id;
            }

            public Date getModifiedDate() {
                return new Date(id);
            }

            public UpdateType getUpdateType() {
                return type;
            }
        };
    }

    /** The core's event: this phone arrived. */
    SessionEvent arrived() {
        final FakePhone phone = this;
        return new SessionEvent() {
            public SessionAction getType() {
                return SessionAction.DEVICE_UNIT_ADDED;
            }

            public DeviceUnitSession getDeviceUnit() {
                return phone;
            }

            // The connector and its handle are null; the event carries only its type and this
            // phone.
            public Connector getConnector() {
                return null;
            }

            public ConnectorPoint getConnectorHandle() {
                return null;
            }
        };
    }

    // DeviceUnitSession

    public SessionState getState() {
        return SessionState.CONNECTED;
    }

    public DeviceUnitKey getDeviceUnit() {
        // The key is a lambda that gives back this phone.
        return () -> this;
    }

    public Request getService() {
        return synchronizedService;
    }

    public DeviceUnitDetails identify(final UserInteractionHandler handler, final Channel channel) {
        return this;
    }

    public UpdateServices getMatchingUpdateServices() {
        // The state is UPDATE_AVAILABLE when at least one update is given and UNKOWN for an empty
        // list.
        return new UpdateServices(updates, "2", updates.isEmpty() ? UpdateState.UNKOWN : UpdateState.UPDATE_AVAILABLE);
    }

    public void synchronizeService(final Request request, final Item item, final Channel channel)
            throws SynchronizationException {
        // The channel is kept before the failure check, so tests can inspect it even when the
        // download fails.
        syncChannel = channel;
        if (syncFailure != null) {
            throw syncFailure;
        }
        synchronizedService = request;
    }

    public void executeService(final UserInteractionHandler handler, final Channel channel)
            throws ServiceExecutionException {
        executed = true;
    }

    public void terminate() {
    }

    // DeviceUnitDetails

    public Zone getZone() {
        return Zone.of(0);
    }

    public ProductIdentifier getProduct() {
        // A new identifier is made on each call, and its value is the product name that
        // FakeCore.findProduct compares against.
        return new ProductIdentifier(productName);
    }

    public DeviceIdentifier getDeviceIdentifier() {
        return null;
    }

    public long getUpdatedAt() {
        return 0;
    }

    public boolean isManipulated() {
        return false;
    }
}
