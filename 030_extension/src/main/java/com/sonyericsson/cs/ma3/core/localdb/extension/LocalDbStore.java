/*
 * Storage operations for synchronized products, their identifiers and attributes, and their data
 * files, with database failures reported as SQLException; LocalDbManager implements it alongside
 * LocalDbListener.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface LocalDbStore {

	/**
	 * In LocalDbManager, returns the id from whichever inserter or updater ran last.
	 */
	long addProduct(SyncRequest product) throws SQLException;

	void deleteProduct(long productId) throws SQLException;

	/**
	 * In LocalDbManager, a version that is not found is ignored rather than reported.
	 */
	void deleteProductVersion(long productId, long productVersion) throws SQLException;

	long saveProduct(SyncRequest product) throws SQLException;

	/**
	 * In LocalDbManager, returns null when nothing matches.
	 */
	SyncRequest getProduct(long contentId, long contentVersionId) throws SQLException;

	long addFile(DataFile file, long contentOffset) throws SQLException;

	DataFile getFile(long remoteFileId, long remoteFileVersionId, long remoteLastUpdate) throws SQLException;

	DataFile getFileBySynch(DataFileSynch synch) throws SQLException;

	boolean hasProduct(long contentId, long contentVersionId) throws SQLException;

	DataFile getFileById(long id) throws SQLException;

	List<SyncRequest> searchProducts(Map<String, String> properties, List<Long> versionIds, Map<SyncRequest, DataProdIdentificationFormula> identificationFormulas, boolean isCurrent) throws SQLException;

	List<SyncRequest> getAllProducts() throws SQLException;

	SyncRequest getProductDetails(long productId) throws SQLException;
}
