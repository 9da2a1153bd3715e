package com.sonyericsson.cs.logging.log4jExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A triggering-policy that starts a new file after a maximum uncompressed size has been reached.
 * The message of each new event is serialized (without actually sending
 * the event) and the serialized size is added to a counter of accumulated bytes.
 * 
 */
class SerializedSizeTriggeringPolicy implements TriggeringPolicy {

	private final long maxBytes;
	private LoggingEvent lastEvent;
	private long accumulatedBytes;

	/**
	 * Initializes a size-based triggering policy with a maximum accumulated serialized size.
	 * 
	 * @param maximumSize
	 *            the maximum size of events to have per header-footer group.
	 */
	public SerializedSizeTriggeringPolicy(final long maximumSize) {
		maxBytes = maximumSize;
		lastEvent = null;
		accumulatedBytes = 0;
	}

	@Override
	public boolean isTriggeringEvent(
		final Appender appender,
		final LoggingEvent event,
		final String file,
		final long fileLength) {
		if (lastEvent == null || lastEvent != event) {
			lastEvent = event;
			accumulatedBytes += measureEvent(event);
		}
		if (accumulatedBytes >= maxBytes) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the accumulated size. This should be called after a triggered event.
	 */
	public void reset() {
		lastEvent = null;
		accumulatedBytes = 0;
	}

	@Override
	public void activateOptions() {
		// nothing to do
	}

	private static long measureEvent(LoggingEvent logEvent) {
		if (logEvent == null || logEvent.getMessage() == null) {
			return 0;
		} else if (logEvent.getMessage() instanceof LogEventObject) {
			LogEventObject eventObject = (LogEventObject) (logEvent.getMessage());
			eventObject.prepareSerialization(logEvent);
			return measureSerialized(eventObject);
		} else if (logEvent.getMessage() instanceof Serializable) {
			return measureSerialized((Serializable) (logEvent.getMessage()));
		} else {
			return 0;
		}
	}

	private static long measureSerialized(Serializable serializable) {
		if (serializable == null) {
			return 0;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(serializable);
			oos.flush();
		} catch (IOException e) {
			return 0;
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return baos.size();
	}
}
