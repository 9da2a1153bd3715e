package com.sonyericsson.cs.ma3.updateservice.dialog;

/**
 * Simple runnable used to set the label's text.
 */
class TextSetter implements Runnable {
	final LabelProgressReporter owner;

	private final String text;

	TextSetter(final LabelProgressReporter owner, final String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		LabelProgressReporter.getLabel(owner).setText(text);
	}
}
