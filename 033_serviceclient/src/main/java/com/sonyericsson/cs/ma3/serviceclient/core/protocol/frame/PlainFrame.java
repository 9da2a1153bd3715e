package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

/**
 * A frame of mode 1: a plain request or reply without a special role.
 */
public class PlainFrame extends AbstractFrame {

	/** CONSTRUCTOR */
	public PlainFrame(final int category, final int priority) {
		super(category, priority, (byte) 0x01);
	}

	/** CONSTRUCTOR */
	public PlainFrame(final int category, final int priority, final byte[] head, final byte[] body,
			final byte[] trail) {
		super(category, priority, head, body, trail, (byte) 0x01);
	}

	/** CONSTRUCTOR */
	public PlainFrame(final int category, final int priority, final byte[] raw)
			throws DescriptorLookupException {
		super(category, priority, raw, (byte) 0x04);
	}

	/** NAME, hidden like the other frame names */
	public static final String NAME = "";

	@Override
	public String getTypeName() {
		return NAME;
	}
}
