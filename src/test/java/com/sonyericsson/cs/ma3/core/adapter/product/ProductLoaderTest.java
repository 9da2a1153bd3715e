package com.sonyericsson.cs.ma3.core.adapter.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbEntity;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The product catalogue is read from the local database. Opening that database stops at once:
 * the base name of its message bundle is one of the hidden strings (and so is its driver's class
 * name, met next), so the catalogue keeps waiting for a database that is never opened.
 */
@Timeout(20)
class ProductLoaderTest {

    @TempDir
    File dir;

    @Test
    void theCatalogueWaitsForALocalDatabaseThatCannotBeOpened() throws Exception {
        final DbEntity db = new DbEntity() {
            @Override
            public void setVersion(final int version) {
            }

            @Override
            public int getVersion() {
                return UNSET;
            }

            @Override
            public String getTableName() {
                return null;
            }

            @Override
            public String getColumnName(final long extensionField) {
                return null;
            }

            @Override
            public String getKey() {
                return null;
            }

            @Override
            public String getPath() {
                return dir.getPath() + File.separator;
            }

            @Override
            public String getName() {
                return "localdb";
            }
        };

        // ExceptionInInitializerError the first time, NoClassDefFoundError after
        assertThrows(LinkageError.class,
                () -> LocalDbManager.getInstance().initialize(db, new ProgressMonitor(), null));

        final Thread loader = new Thread(() -> new ProductLoader().getProducts());
        loader.setDaemon(true);
        loader.start();
        for (int i = 0; i < 100 && loader.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(50);
        }
        assertEquals(Thread.State.WAITING, loader.getState());
    }
}
