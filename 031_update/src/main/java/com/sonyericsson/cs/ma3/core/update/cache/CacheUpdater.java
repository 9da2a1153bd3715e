/*
 * Runs one cache update by taking the entries from a source, writing them with a writer chosen by
 * the settings, and then committing the source. Directory mode uses the folder path, while file
 * mode uses only the cache key.
 */
package com.sonyericsson.cs.ma3.core.update.cache;

import java.io.File;
import java.util.Collection;

public class CacheUpdater {

    private final CacheSettings settings;
    private final String folderPath;
    private final String filePath;
    private final CacheEntrySource source;

    public CacheUpdater(CacheSettings settings, String folderPath, String filePath, CacheEntrySource source) {
        this.settings = settings;
        this.folderPath = folderPath;
        this.filePath = filePath;
        this.source = source;
    }

    public void apply() {
        Collection<CacheEntry> entries = source.getEntries();
        File files = new File(filePath);
        CollectionWriter writer;
        // Only one writer is built for each call, and the settings decide which kind it is.
        if (settings.isDirectoryMode()) {
            writer = new DirectoryCacheWriter(settings, folderPath);
        } else {
            writer = new CacheFileWriter(settings.getCacheKey());
        }

        writer.write(files, entries, settings.getFormat());
        // Commit comes after write, so if write throws, the source is not committed.
        source.commit();
    }
}
