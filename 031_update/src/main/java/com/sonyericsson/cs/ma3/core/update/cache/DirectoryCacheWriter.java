/*
 * Writes the cache index as a file named by the settings' cache key inside the constructor's
 * folder. The base class's write(File, Collection, boolean) stores the entries and then calls
 * writeFile, which resolves the path and writes one entry path per line.
 */
package com.sonyericsson.cs.ma3.core.update.cache;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.update.errors.UpdateErrorCodes;

import java.io.File;
import java.io.IOException;

/**
 * Writes the cache index into a folder of its own, named by the cache key.
 */
class DirectoryCacheWriter extends CacheWriterBase {

    private static final Logger logger = LoggerFactory.getLogger();

    private final CacheSettings settings;

    private final String folderPath;

    DirectoryCacheWriter(CacheSettings settings, String folderPath) {
        this.settings = settings;
        this.folderPath = folderPath;
    }

    @Override
    void writeFile() {
        // The folder comes from the constructor, not from the directory passed to write.
        final String path = new File(folderPath, settings.getCacheKey()).getAbsolutePath();
        try {
            write(path);
        } catch (IOException ioe) {
            // The failure is only logged, with the path, so callers of write never see it.
            logger.logError(UpdateErrorCodes.EC_B3_005, path, ioe);
        }
    }
}
