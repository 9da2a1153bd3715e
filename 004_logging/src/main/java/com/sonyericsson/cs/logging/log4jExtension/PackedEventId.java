package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * A container class for specifying error ID:s for {@link ErrorCodeCounter}:s as well as logging messages to Log4j.
 */
class PackedEventId implements LogMarker {

	/**
	 * The event we've been created from.
	 */
	final LogEventObject event;
	private final long packedId;
	private static final String FORMAT = "".intern();

	/**
	 * Instantiates a new PackedEventId object.
	 * @param event
	 *            The event this object packs.
	 * @param id
	 *            The packed ID. The high order bits and the low 12 bits (4096 == 2^12) are formatted separately.
	 */
	PackedEventId(LogEventObject event, long id) {
		this.event = event;
		this.packedId = id;
	}

	@Override
	public String toString() {
		return String.format(FORMAT, packedId >> 12, packedId & 0xFFF);
	}
}
