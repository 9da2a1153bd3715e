package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.core.adapter.internal.ServiceRegistry;
import com.sonyericsson.cs.ma3.core.localdb.blob.BlobFolder;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.storage.CachePathConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.ProfileStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.StorageManager;

/**
 * Creates the user's local profile, where the local data of the session is kept, registers the
 * repository of the blob files beside the local database, and opens the local database of the user
 * logged in.
 */
public class ProfileCreationTask {

    /** @throws CoreException if the profile cannot be created or its database not opened */
    public void run() throws CoreException {
        final ProfileStorage profile = StorageManager.getProfileStorage();
        if (!profile.create()) {
            throw new CoreException(String.valueOf(profile.getDirectory()), null);
        }
        if (ServiceRegistry.getService(LocalBlobRepository.class) == null) {
            ServiceRegistry.register(new BlobFolder(CachePathConfig.getInstance()), LocalBlobRepository.class);
        }
        LocalDbManager.getInstance().initialize(CachePathConfig.getInstance(), new ProgressMonitor(), null);
    }
}
