/*
 * Handles user interaction requests by showing dialogs on an UpdateView. appendLine collects
 * message lines in a buffer, and toString returns that buffer behind a fixed prefix. showDialog
 * uses chooseDialogType to pick a dialog kind from the option count and the longest option's
 * length. It then runs the matching panel through runInBackground and turns its LoadStatus into
 * the returned option.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.core.equipment.session.UserInteractionHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.ListDialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.TextDialogPanel;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;

import java.util.List;

/**
 * Abstraction of dialog presentation.
 */
class DialogPresenter implements UserInteractionHandler {

	private static final String stringTable;

	// Decodes the prefix used by toString
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		stringTable = new String(chars).intern();
	}

	private final UpdateView dialogs;
	/**
	 * Lines only build up here, and nothing in this class clears the buffer.
	 */
	private final StringBuffer messageBuffer = new StringBuffer();

	/**
	 * Constructor
	 * @param dialogs interface to display dialogs
	 */
	DialogPresenter(UpdateView dialogs) {
		this.dialogs = dialogs;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(stringTable).append(this.messageBuffer.toString()).toString();
	}

	@Override
	public void appendLine(String line) {
		// A newline goes only between lines, so appending "a" then "b" gives "a\nb" with no
		// trailing newline.
		if (this.messageBuffer.length() > 0) {
			this.messageBuffer.append("\n");
		}

		this.messageBuffer.append(line);
	}
	
	/**
	 * Method to determine what type of dialog to show when using showDialog.
	 * @param options collection of options to evaluate
	 * @param validate if specific dialog has been requested, if true return RADIO
	 * @return type of dialog to be used
	 */
	DialogType chooseDialogType(List< String > options, boolean validate) {
		boolean test = WaitableResult.debugMode;
		if(validate) {
			return DialogType.RADIO;
		}
		
		int maxLen = 0;
		int number = options.size();
		
		// find the longest option
		for(String s : options) {
			// When debugMode is off, a longer option raises maxLen to its length and the inner
			// loop stops. So for "Yes" and "Cancel", maxLen ends at 6.
			int len = maxLen;
			while(len < s.length()) {
				len = s.length();
				if(!test) {
					maxLen = len;
					break;
				}
			}
		}
		
		// Two short options give CONFIRM, and zero or one short option gives INFO. Three options,
		// or any option over 15 characters, gives RADIO.
		if( number <= 2 && maxLen <= 15 ) {
			if( number == 2 ) {
				return DialogType.CONFIRM;
			} else {
				return DialogType.INFO;
			}
		} else {
			return DialogType.RADIO;
		}
	}
	
	@Override
	public String showDialog(String label, String text, List< String > options, String initialValue, boolean validate) {
		DialogType dialogType = chooseDialogType(options, validate);

		switch (dialogType) {
			case INFO: {
				// With no options the panel gets no button text, and the method returns null
				// whatever the status.
				String retval = options.isEmpty() ? null : options.get(0);
				TextDialogPanel info = new TextDialogPanel(label, text, retval, null);

				LoadStatus status = this.dialogs.runInBackground(info);

				if (status == LoadStatus.Ok) {
					return retval;
				}
				return null;
			}
	
			case CONFIRM: {
				// CONFIRM is chosen only when there are exactly two options, so both indexes
				// exist.
				String positiveOption = options.get(0);
				String negativeOption = options.get(1);

				TextDialogPanel confirm = new TextDialogPanel(label, text, positiveOption, negativeOption);

				LoadStatus status = this.dialogs.runInBackground(confirm);

				if (status == LoadStatus.Ok) {
					return positiveOption;
				}
				// Any status other than Ok, including a cancel, yields the negative option, never
				// null.
				return negativeOption;
			}
	
			case RADIO: {
				ListDialogPanel chooser = new ListDialogPanel(label, text, options, initialValue);
	
				LoadStatus status = this.dialogs.runInBackground(chooser);
	
				if (status == LoadStatus.Ok) {
					// The selection is read only after runInBackground has returned an Ok status.
					return chooser.getSelected();
				}
				return null;
			}
			
			default:
				return null;
		}
	}
}
