/*
 * Defines the work DeviceUnitSessionImpl hands off for a device: identification, synchronizing a
 * RequestInfo, executing the service and terminating. An implementation is supplied through
 * setOperations, and the session checks that the channel is non-null before calling the channel
 * methods.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.channel.ChannelException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.SynchronizationException;
import com.sonyericsson.cs.ma.common.exception.EmmaException;
import com.sonyericsson.cs.ma3.core.adapter.cache.RequestInfo;
import com.sonyericsson.cs.ma3.core.equipment.session.UserInteractionHandler;
import com.sonyericsson.cs.ma3.core.service.Item;

interface SessionOperations
{

	void runIdentification( UserInteractionHandler executionCallback, Channel channel ) throws EmmaException;

	/**
	 * The policy parameter receives the Item that DeviceUnitSessionImpl.synchronizeService gets as
	 * needle.
	 */
	void synchronizeService( RequestInfo service, Item policy, Channel channel ) throws SynchronizationException, ChannelException;

	void executeService( UserInteractionHandler executionCallback, Channel channel ) throws ServiceExecutionException;

	void terminate();
}
