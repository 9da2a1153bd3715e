package com.sonyericsson.cs.logging.log4jExtension;

import java.util.Calendar;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A triggering-policy that starts a new file when the timeStamp of an event is detected to have rolled past midnight.
 */
class DailyTriggeringPolicy implements TriggeringPolicy {
	private long nextRollover;

	/**
	 * Initializes a daily-based policy from a start time (the first day counts).
	 *
	 * @param startTime
	 *            the rollover time to calculate from, milliseconds from Epoch, when the rollover should happen
	 */
	public DailyTriggeringPolicy(final long startTime) {
		nextRollover = computeNextMidnight(startTime);
	}

	@Override
	public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event, final String file,
			final long fileLength) {
		if (event == null) {
			return false;
		} else if (event.getTimeStamp() >= nextRollover) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the rollover time. The next rollover will be at next midnight counting from the time provided.
	 *
	 * @param startTime
	 *            the rollover time to calculate from, milliseconds from Epoch, when the rollover should happen
	 */
	public void setRolloverTime(long startTime) {
		nextRollover = computeNextMidnight(startTime);
	}

	@Override
	public void activateOptions() {
		// nothing to do.
	}

	private long computeNextMidnight(long startTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(startTime);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTimeInMillis();
	}
}
