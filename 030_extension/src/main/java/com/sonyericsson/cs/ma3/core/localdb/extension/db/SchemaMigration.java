package com.sonyericsson.cs.ma3.core.localdb.extension.db;

/**
 * Marks the classes that change the schema of the extension database.
 */
public interface SchemaMigration {
}
