package com.sonyericsson.cs.ma3.core.adapter.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.ProfileCreationTask;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testsupport.Equinox;

/**
 * The product catalogue is read from the local database, which the post-login task opens for the
 * user logged in. Opening it stops at once: the base name of its message bundle is one of the
 * hidden strings (and so is its driver's class name, met next), so the catalogue keeps waiting
 * for a database that is never opened.
 */
@Timeout(20)
class ProductLoaderTest {

    @Test
    void theCatalogueWaitsForALocalDatabaseThatCannotBeOpened() throws Exception {
        Equinox.start();
        // ExceptionInInitializerError the first time, NoClassDefFoundError after
        assertThrows(LinkageError.class, () -> new ProfileCreationTask().run());

        final Thread loader = new Thread(() -> new ProductLoader().getProducts());
        loader.setDaemon(true);
        loader.start();
        for (int i = 0; i < 100 && loader.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(50);
        }
        assertEquals(Thread.State.WAITING, loader.getState());
    }
}
