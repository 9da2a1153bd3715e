/*
 * Picks from the candidate update scripts at most one primary and one secondary script that the
 * UpdateOptionResolver deems available for the device identifiers, and wraps them in a
 * ScriptUpdate. selectScript scans the list and passes each available script to addScript, which
 * sorts it into a slot by service name and, through setServiceName, requires the same revision
 * identifier value on every accepted script. Any conflict throws IllegalArgumentException, which
 * selectScript logs and turns into a null result.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;
import com.sonyericsson.cs.ma3.common.identifier.IdentifierMatcher;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class ScriptUpdateSelector {

	private final DataIdentifier[] identifiers;

	private final UpdateOptionResolver updateChecker;

	/**
	 * Fixed by the first accepted script and never cleared by selectScript, so a later call
	 * compares against the value from an earlier one.
	 */
	private String serviceName = null;

	private DataScriptListInfo primaryScript;

	private DataScriptListInfo secondaryScript;

	private final List<DataUpdateScript> scripts;

	private static Logger logger = LoggerFactory.getLogger();

	private static final String[] strings = new String[]{
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	// Restores the obfuscated string constants.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ScriptUpdateSelector(final List<DataUpdateScript> scripts, final DataIdentifier[] identifiers,
			final UpdateOptionResolver updateChecker) {
		this.scripts = scripts;
		this.identifiers = identifiers;
		this.updateChecker = updateChecker;
	}

	/**
	 * While the stored value is null any value is accepted; after that only an equal value passes.
	 * For example, "A" is stored first, a later "A" returns quietly and "B" throws.
	 */
	void setServiceName(final String revId) throws IllegalArgumentException {
		if (this.serviceName == null) {
			this.serviceName = revId;
			return;
		}
		if (!this.serviceName.equals(revId)) {
			throw new IllegalArgumentException(strings[2]
					+ this.serviceName + strings[3] + revId);
		}
	}

	void addScript(final DataUpdateScript dataUpdateScript) throws IllegalArgumentException {
		final DataScriptListInfo scriptDef = dataUpdateScript.getDataScriptListInfo();
		final String rev = scriptDef.aServiceName;
		final String revId = ScriptUpdateSelector.getIdentifierValue(dataUpdateScript.getRevisionIdentifiers());

		// A script whose aServiceName matches neither constant is logged and skipped, leaving both
		// slots unchanged; a second script for a slot that is already filled throws.
		if (strings[10].equals(rev)) {
			if (this.primaryScript == null) {
				this.primaryScript = scriptDef;
				this.setServiceName(revId);
			} else {
				throw new IllegalArgumentException(strings[5]
						+ this.primaryScript.aScriptId + strings[7] + scriptDef.aScriptId + strings[4]);
			}
		} else if (strings[8].equals(rev)) {
			if (this.secondaryScript == null) {
				this.secondaryScript = scriptDef;
				this.setServiceName(revId);
			} else {
				throw new IllegalArgumentException(strings[11]
						+ this.secondaryScript.aScriptId + strings[7] + scriptDef.aScriptId + strings[4]);
			}
		} else {
			ScriptUpdateSelector.logger.error(ErrorCodes.EC_A3_0C4, strings[9] + rev + strings[6]);
		}
	}

	public ScriptUpdate selectScript() {
		// Both slots are cleared so that each call rebuilds its choice from scripts.
		this.primaryScript = null;
		this.secondaryScript = null;
		boolean exactMatchFound = false;
		UpdateOption updateOption = UpdateOption.NOT_AVAILABLE;
		try {
			for (final DataUpdateScript us : this.scripts) {
				DataScriptListInfo scriptDef;
				if (exactMatchFound == false) {
					scriptDef = us.getDataScriptListInfo();
					exactMatchFound =
							IdentifierMatcher.contains(strings[0], strings[1], scriptDef.aIdentifiers);
				}
				// After the loop, updateOption holds what the resolver returned for the last
				// script in the list, and that value is what goes into the ScriptUpdate.
				updateOption =
						this.updateChecker.resolve(Arrays.asList(this.identifiers),
								Arrays.asList(us.getDataScriptListInfo().aIdentifiers), us.getRevisionIdentifiers());
				if (updateOption == UpdateOption.NOT_AVAILABLE) {
					continue;
				}
				this.addScript(us);
			}
			// Gives null when no script was accepted, which includes an empty list.
			if (this.primaryScript == null && this.secondaryScript == null) {
				return null;
			}
			return new ScriptUpdate(this.primaryScript, this.secondaryScript, this.serviceName, updateOption);
		} catch (final IllegalArgumentException iae) {
			ScriptUpdateSelector.logger.info(ErrorCodes.EC_A3_0C4, iae.getMessage());
			return null;
		}
	}

	/**
	 * Returns the value of the first identifier whose category equals strings[12], in the
	 * collection's iteration order, or an empty string when none matches or ids is empty.
	 */
	public static String getIdentifierValue(final Collection<DataIdentifier> ids) {
		for (final DataIdentifier topId : ids) {
			final String category = topId.aIdentifierCategory;
			final String categoryName = strings[12];
			if (categoryName.equals(category)) {
				return topId.aIdentifierValue;
			}
		}
		return "";
	}

	/**
	 * Wraps the script info and revision identifiers of each search result in a DataUpdateScript,
	 * keeping input order; an empty input gives an empty list.
	 */
	public static List<DataUpdateScript> toUpdateScripts(final List<ScriptSearchInfo> ssis) {
		final List<DataUpdateScript> dataUpdateScripts = new LinkedList<DataUpdateScript>();
		for (final ScriptSearchInfo ssi : ssis) {
			final DataScriptListInfo dsli = ssi.getDataScriptListInfo();
			final Set<DataIdentifier> idSet = ssi.getRevisionIdentifiers();
			final DataUpdateScript dus = new DataUpdateScript(dsli, idSet);
			dataUpdateScripts.add(dus);
		}
		return dataUpdateScripts;
	}
}
