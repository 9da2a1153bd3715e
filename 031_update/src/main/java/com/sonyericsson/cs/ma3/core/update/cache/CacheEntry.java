/*
 * A cache item exposes only its path, which the cache file writer concatenates into its output.
 */
package com.sonyericsson.cs.ma3.core.update.cache;

public interface CacheEntry {

    String getPath();
}
