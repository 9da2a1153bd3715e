/*
 * Rolls log files when any of three checks fires: an event count, a daily time boundary or a
 * serialized size limit. The class acts as both the triggering and the rolling policy.
 * isTriggeringEvent latches a flag when a check fires and resets or re-arms the three triggers.
 * rollover then consumes that flag and builds file names from the date pattern. activateOptions
 * must run first, because it requires a date pattern and sets the first file name.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.RollingPolicyBase;
import org.apache.log4j.rolling.RolloverDescription;
import org.apache.log4j.rolling.RolloverDescriptionImpl;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.rolling.helper.Action;
import org.apache.log4j.rolling.helper.FileRenameAction;
import org.apache.log4j.spi.LoggingEvent;

class CompositeRollingPolicy extends RollingPolicyBase implements TriggeringPolicy
{
	private final EventCountTriggeringPolicy countTrigger;

	private final DailyTriggeringPolicy timeTrigger;

	private final SerializedSizeTriggeringPolicy sizeTrigger;

	/**
	 * Latched until rollover clears it; while set, the three triggers are not consulted again.
	 */
	private boolean triggered = false;

	/**
	 * Dated name computed at the last activation, initialize or rollover; used as the rename
	 * target.
	 */
	private String currentFileName = null;

	private static final String[] MESSAGES = { decode(""), decode("") };

	// Strings are stored XOR-ed with a repeating five-character key.
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			final int key;
			switch (index % 5)
			{
			case 0:
				key = 125;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 52;
				break;
			}
			// XOR is its own inverse, so the same key both encodes and decodes; for example, index
			// 6 uses key 59 since 6 % 5 is 1.
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public CompositeRollingPolicy(final int events, final long size)
	{
		countTrigger = new EventCountTriggeringPolicy(events);
		timeTrigger = new DailyTriggeringPolicy(System.currentTimeMillis());
		sizeTrigger = new SerializedSizeTriggeringPolicy(size);
	}

	@Override
	public void activateOptions()
	{
		super.activateOptions();
		if (super.getDatePatternConverter() == null)
		{
			// The message is built as MESSAGES[1], then the configured pattern, then MESSAGES[0].
			throw new IllegalStateException(new StringBuilder(MESSAGES[1]).append(super.getFileNamePattern())
					.append(MESSAGES[0]).toString());
		}
		this.currentFileName = computeFileName();
	}

	/* (non-Javadoc)
	 * @see org.apache.log4j.rolling.RollingPolicy#initialize(java.lang.String, boolean)
	 */
	@Override
	public RolloverDescription initialize(final String currentActiveFile, final boolean append)
	{
		this.currentFileName = computeFileName();

		// A configured active file name wins, then the appender's current file, then the dated
		// name; no actions are returned, so nothing is renamed at startup.
		if (super.activeFileName != null)
		{
			return new RolloverDescriptionImpl(activeFileName, append, null, null);
		} else if (currentActiveFile != null)
		{
			return new RolloverDescriptionImpl(currentActiveFile, append, null, null);
		} else
		{
			return new RolloverDescriptionImpl(currentFileName, append, null, null);
		}
	}

	private String computeFileName()
	{
		final long currentTime = System.currentTimeMillis();

		final StringBuffer buf = new StringBuffer();
		formatFileName(new Date(currentTime), buf);
		return buf.toString();
	}

	@Override
	public RolloverDescription rollover(final String currentActiveFile)
	{
		if (this.triggered)
		{
			final String newFileName = computeFileName();

			Action renameAction = null;
			final Action compressAction = null;
			final String activeFile = currentFileName;
			String renameTarget;

			// A separate active file is renamed to the remembered dated name and logging continues
			// in it; otherwise logging moves to the new dated file, not appended.
			if (!currentActiveFile.equals(activeFile))
			{
				renameAction = new FileRenameAction(new File(currentActiveFile), new File(activeFile), true);

				renameTarget = currentActiveFile;
			} else
			{
				renameTarget = newFileName;
			}

			// Remembered for the next rollover's rename.
			currentFileName = newFileName;

			triggered = false;
			return new RolloverDescriptionImpl(renameTarget, false, renameAction, compressAction);
		}

		// Null means no rollover is performed.
		return null;
	}

	@Override
	public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event, final String filename,
			final long fileLength)
	{
		if (!this.triggered)
		{
			// Evaluation short-circuits, so once the count fires, the time and size triggers are
			// not checked for this event.
			triggered = countTrigger.isTriggeringEvent(appender, event, filename, fileLength)
					|| timeTrigger.isTriggeringEvent(appender, event, filename, fileLength)
					|| sizeTrigger.isTriggeringEvent(appender, event, filename, fileLength);

			if (triggered)
			{
				countTrigger.reset();

				// The next daily boundary comes from the event time, or from the clock when there
				// is no event or checkFlag is set.
				if (event != null)
				{
					timeTrigger.setRolloverTime(event.timeStamp);
					if (LogEventObject.checkFlag != 0)
					{
						timeTrigger.setRolloverTime(System.currentTimeMillis());
					}
				} else
				{
					timeTrigger.setRolloverTime(System.currentTimeMillis());
				}
				sizeTrigger.reset();
			}

		}
		return (this.triggered);
	}
}
