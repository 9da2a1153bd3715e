/*
 * Lifecycle contract for a local database: initialize binds a DbEntity and opens it while
 * reporting progress and errors, close shuts it down, and getDatabase returns the bound entity.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension;

import com.sonyericsson.cs.generic.progress.ProgressReporter;
import com.sonyericsson.cs.ma.common.exception.StatusException;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbEntity;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ErrorDisplay;

public interface LocalDbListener {

	void initialize(DbEntity database, ProgressReporter progress, ErrorDisplay errorDisplay) throws StatusException;

	void close() throws StatusException;

	DbEntity getDatabase();
}
