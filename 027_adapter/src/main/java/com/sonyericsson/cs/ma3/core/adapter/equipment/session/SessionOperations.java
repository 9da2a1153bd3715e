package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.channel.ChannelException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.SynchronizationException;
import com.sonyericsson.cs.ma.identification.error.IdentificationException;
import com.sonyericsson.cs.ma3.core.adapter.cache.RequestInfo;
import com.sonyericsson.cs.ma3.core.equipment.session.ExecutionCallback;
import com.sonyericsson.cs.ma3.core.service.Item;

interface SessionOperations
{

	void runIdentification( ExecutionCallback executionCallback, Channel channel ) throws IdentificationException;

	void synchronizeService( RequestInfo service, Item policy, Channel channel ) throws SynchronizationException, ChannelException;

	void executeService( ExecutionCallback executionCallback, Channel channel ) throws ServiceExecutionException;

	void terminate();
}
