package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Gives the repository of the local blob files, the service registered under
 * {@link LocalBlobRepository}.
 */
public final class BlobRepositoryFactory {

    private BlobRepositoryFactory() {
    }

    /**
     * @return the registered blob repository
     * @throws IllegalStateException when no repository is registered
     */
    public static LocalBlobRepository getRepository() {
        final Bundle bundle = FrameworkUtil.getBundle(BlobRepositoryFactory.class);
        final BundleContext context = bundle == null ? null : bundle.getBundleContext();
        if (context != null) {
            final ServiceReference<LocalBlobRepository> reference = context.getServiceReference(LocalBlobRepository.class);
            if (reference != null) {
                final LocalBlobRepository repository = context.getService(reference);
                if (repository != null) {
                    return repository;
                }
            }
        }
        throw new IllegalStateException(LocalBlobRepository.class.getName());
    }
}
