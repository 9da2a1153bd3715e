package com.sonyericsson.cs.ma3.core.adapter.sync;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.sync.ApplicationSyncher;
import com.sonyericsson.cs.ma3.core.update.UpdateCheckCallback;
import com.sonyericsson.cs.ma3.core.update.UpdateChecker;
import com.sonyericsson.cs.ma3.core.update.UpdateManager;
import com.sonyericsson.cs.ma3.core.update.manifest.ManifestLoader;
import com.sonyericsson.cs.ma3.core.update.manifest.UpdateManifest;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.preferences.PreferenceReader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application up to date with the server: the server's address comes from the
 * preferences; the application's update manifest is fetched from there and compared with the
 * application files installed.
 */
public class ApplicationSyncherImpl implements ApplicationSyncher {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    @Override
    public URL getServerUrl() {
        final String url = PreferenceReader.getString(Preferences2.SERVER_URL);
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            return new URL(url);
        } catch (final MalformedURLException e) {
            LOGGER.warn(e.getMessage());
            return null;
        }
    }

    @Override
    public UpdateChecker getUpdateChecker() {
        return new ManifestUpdateChecker(getServerUrl());
    }

    /**
     * Looks for a newer version of the application: files of the server's manifest that differ from
     * the installed ones.
     */
    static final class ManifestUpdateChecker implements UpdateChecker {

        private final URL serverUrl;

        ManifestUpdateChecker(final URL serverUrl) {
            this.serverUrl = serverUrl;
        }

        @Override
        public void checkForUpdates(final UpdateCheckCallback callback, final Channel monitor) {
            if (serverUrl == null) {
                return;
            }
            monitor.open(null, -1, true);
            try {
                final List<DataApplicationFile> installed = new ArrayList<DataApplicationFile>(
                        UpdateManager.getInstance().getApplicationFiles());
                final UpdateManifest manifest = ManifestLoader.fetchManifest(serverUrl.toExternalForm(), installed);
                if (!manifest.getEntries().isEmpty() && !monitor.isCanceled()) {
                    callback.updateFound(manifest.getVersion());
                }
            } catch (final Exception e) {
                LOGGER.warn(String.valueOf(e.getMessage()));
            } finally {
                monitor.close();
            }
        }
    }
}
