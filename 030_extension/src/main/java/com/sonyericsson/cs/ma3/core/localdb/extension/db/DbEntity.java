/*
 * Contract for a stored entity: a settable version, the table it maps to, the column for a given
 * extension field, and its key, path and name.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db;

public interface DbEntity {

    static final int UNSET = -1;

    void setVersion(int version);

    int getVersion();

    String getTableName();

    String getColumnName(long extensionField);

    String getKey();

    String getPath();

    String getName();
}
