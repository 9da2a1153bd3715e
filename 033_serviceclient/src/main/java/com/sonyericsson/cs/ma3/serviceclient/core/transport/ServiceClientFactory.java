/*
 * Chooses which DataService implementation to hand out, based on preferences. Each getInstance
 * call builds a new object and overwrites the static field. When the enabled preference is true,
 * that object is a ServiceContentClient wired with a URL builder, an Objectifier and an
 * update-option resolver; otherwise it is a ServiceDispatcher. Each resolver built here compares
 * revisions as strings.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.preferences.PreferenceReader;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.revision.RevisionStringComparator;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;

import org.eclipse.core.runtime.Platform;

/**
 * Factory for the DataService instance.
 */
public class ServiceClientFactory {

	private static DataService instance;

	private ServiceClientFactory() {
	}

	public static synchronized DataService getInstance() {
		if (PreferenceReader.getBoolean(Preferences2.enabledKey)) {
			instance = createServiceClient();
			if (DebugFlags.verbose) {
				// With DebugFlags.verbose set, the content client just built is discarded and the
				// dispatcher is returned instead.
				instance = createFallbackClient();
			}
		} else {
			instance = createFallbackClient();
		}
		return instance;
	}

	private static ServiceContentClient createServiceClient() {
		return new ServiceContentClient(createPreferenceBuilder(),
				createObjectifier(), createUpdateOption());
	}

	private static UpdateOptionResolver createUpdateOption() {
		return new UpdateOptionResolver(new RevisionStringComparator());
	}

	private static ServiceDispatcher createFallbackClient() {
		return new ServiceDispatcher(createUpdateOption());
	}

	private static ServiceUrlBuilder createPreferenceBuilder() {
		return new ServiceUrlBuilder(Platform.getPreferencesService());
	}

	private static Objectifier createObjectifier() {
		// The protocol preference must name an ObjectifierType constant exactly; valueOf throws
		// IllegalArgumentException for any other string.
		return ObjectifierType.valueOf(Platform.getPreferencesService().getString(
				Preferences2.protocolKey.getQualifier(), Preferences2.protocolKey.getKey(),
				Preferences2.protocolKey.getDefaultValue(), null)).createObjectifier();
	}
}
