package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma.common.exception.EmmaException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.SynchronizationException;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.core.service.Item;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.service.UpdateServices;

/**
 * The session of a device unit (a phone in a connector) as the UI drives it: identify the phone,
 * find the update services that match it, synchronize the one chosen and run it.
 */
public interface DeviceUnitSession {

    /** @return where the session is */
    SessionState getState();

    /** @return the unit */
    DeviceUnitKey getDeviceUnit();

    /** @return the service last synchronized, or null */
    Request getService();

    /**
     * Identifies the phone; waits until the phone is ready to be identified.
     *
     * @param handler asks the user what the identification needs
     * @param channel progress of the identification
     * @return what the identification found out
     */
    DeviceUnitDetails identify(UserInteractionHandler handler, Channel channel) throws EmmaException;

    /** @return the update services that match the identified phone */
    UpdateServices getMatchingUpdateServices() throws CoreException;

    /**
     * Fetches the service chosen and what it needs.
     *
     * @param request the service
     * @param item the continuation chosen, or null
     * @param channel progress of the download
     */
    void synchronizeService(Request request, Item item, Channel channel) throws SynchronizationException;

    /**
     * Runs the service synchronized.
     *
     * @param handler asks the user what the service needs
     * @param channel progress of the run
     */
    void executeService(UserInteractionHandler handler, Channel channel) throws ServiceExecutionException;

    /** Ends the session. */
    void terminate();
}
