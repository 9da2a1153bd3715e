package com.sonyericsson.cs.logging.log4jExtension;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A triggering-policy that starts a new file after a maximum number of events has been reached.
 */
class EventCountTriggeringPolicy implements TriggeringPolicy {
	
	private final int maxCount;
	private LoggingEvent lastEvent;
	private int count;
	
	/**
	 * Initializes a event counting triggering policy with a maximum number of events.
	 *
	 * @param maximumCount
	 *            the maximum number of events to have per header-footer group.
	 */
	public EventCountTriggeringPolicy(final int maximumCount) {
		maxCount = maximumCount;
		lastEvent = null;
		count = 0;
	}

	@Override
	public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event, final String file, final long fileLength) {
		if (lastEvent == null || lastEvent != event) {
			lastEvent = event;
			count++;
		}
		if (count >= maxCount) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the call count. This should be called after a triggered event.
	 */
	public void reset() {
		lastEvent = null;
		count = 0;
	}

	@Override
	public void activateOptions() {
		// nothing to do.
	}
	
}
