/*
 * Provides one shared instance that opens the local database described by a DbEntity and then
 * serves product and data-file storage calls against it. initialize connects through the static
 * ConnectionManager, runs DbSetup's prepare and update steps, and turns each failure kind into a
 * StatusException with a user-facing message. The store methods create a fresh finder, inserter,
 * updater or query object on every call and combine them, often looking a record up first and then
 * choosing between inserting and updating it. Only initialize calls connect, and close shuts down
 * the same shared connection helper.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension;

import com.sonyericsson.cs.generic.progress.ProgressReporter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.StatusException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.ConnectionManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbEntity;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbSetup;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.internal.DbErrorCode;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.internal.LocalDbMessages;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.attributes.AttributeDeleter;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.attributes.AttributeLoader;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.attributes.AttributeSaver;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile.DataFileInserter;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile.DataFileUpdater;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile.FileSynchFetcher;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering.FormulaQuery;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering.IdStatementExecutor;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering.IdentifierQuery;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.tables.ordering.ProductFinder;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.tables.ordering.ProductInserter;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.tables.ordering.ProductUpdater;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.ExtensionFlags;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ErrorDisplay;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LocalDbManager implements LocalDbStore, LocalDbListener {
	public static boolean sqlTracing;
	private DbEntity database;
	/**
	 * Shared connection helper obtained once in the static block; initialize connects through it
	 * and close shuts it down.
	 */
	private static final ConnectionManager dbHelper;
	private static Logger logger;
	/**
	 * The one instance, built in the static block after logger and dbHelper are set; the
	 * constructor is private, so getInstance is the only way to reach it.
	 */
	private static final LocalDbManager instance;
	/**
	 * Ten interned constants produced by decode and used by index: the Status plugin id, status
	 * and log messages, a connect argument, and the text looked for in SQL error messages.
	 */
	private static final String[] strings;

	static {
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
		logger = LoggerFactory.getLogger();
		dbHelper = ConnectionManager.getInstance();
		instance = new LocalDbManager();
	}

	// Reverses the XOR encoding applied to the string constants
	private static String decode(final String encoded) {
		// Each character is XORed with a mask picked by its index mod 5, so positions 0, 5 and 10
		// share a mask; applying the same mask again restores the input, and intern returns the
		// pooled copy of the result.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 5) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 105;
					break;
				default:
					mask = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Every caller gets the same object, so they all share its database field.
	 */
	public static LocalDbManager getInstance() {
		return instance;
	}

	private LocalDbManager() {
	}

	@Override
	public void initialize(final DbEntity db, final ProgressReporter progress, final ErrorDisplay errorDisplay) throws StatusException {
		final boolean tracing = LocalDbManager.sqlTracing;
		// The entity is stored before connecting, so getDatabase returns it even when the connect
		// or setup below fails.
		this.database = db;
		// This call is outside the try, so a null progress throws NullPointerException rather than
		// a StatusException.
		progress.setMessage(LocalDbMessages.InitLocalDbMethod_InitLocalDB);
		try {
			// The URL is the entity's path followed directly by its name, with no separator added;
			// String.valueOf turns a null path into the text "null".
			final String url = new StringBuilder(String.valueOf(this.database.getPath())).append(this.database.getName()).toString();
			dbHelper.connect(url, LocalDbManager.strings[5], "");
			final DbSetup setup = new DbSetup(this.database);
			setup.prepare();
			// A false result from update is not fatal: the failure is logged, shown only if
			// errorDisplay is non-null, cleanup runs, and initialize then returns normally.
			if (!setup.update()) {
				logger.error(DbErrorCode.EC_D1_009, LocalDbManager.strings[9]);
				if (errorDisplay != null) {
					errorDisplay.displayError(LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UPDATING_LOCAL_DB);
				}
				setup.cleanup();
			}
		} catch (SQLException e) {
			String message = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_SETTING_UP_LOCAL_DB;
			String statusMessage = LocalDbManager.strings[8];
			final String errorText = e.getMessage();
			// An SQLException whose message contains strings[6] is reported as the database
			// already being open; a null message falls back to the general setup-failure text.
			if (errorText != null && errorText.indexOf(LocalDbManager.strings[6]) > -1) {
				message = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_DB_ALREADY_OPEN;
				statusMessage = LocalDbManager.strings[4];
			}
			final Status status = new Status(IStatus.ERROR, LocalDbManager.strings[0], statusMessage, e);
			throw new StatusException(status, message);
		} catch (ClassNotFoundException e) {
			final Status status = new Status(IStatus.ERROR, LocalDbManager.strings[0], LocalDbManager.strings[7], e);
			throw new StatusException(status, LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_MISSING_LIBRARIES);
		} catch (Exception e) {
			final Status status = new Status(IStatus.ERROR, LocalDbManager.strings[0], LocalDbManager.strings[3], e);
			throw new StatusException(status, LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UNKNOWN);
		}
		// Reached both after a successful update and after the update-failure branch above.
		logger.info(LocalDbManager.strings[2]);
		if (tracing) {
			ExtensionFlags.flag = !ExtensionFlags.flag;
		}
	}

	@Override
	public void close() throws StatusException {
		// A failing shutdown is wrapped in a StatusException that keeps the SQLException as its
		// cause.
		try {
			dbHelper.shutdown();
		} catch (SQLException e) {
			final Status status = new Status(IStatus.ERROR, LocalDbManager.strings[0], LocalDbManager.strings[1], e);
			throw new StatusException(status, "");
		}
	}

	@Override
	public DbEntity getDatabase() {
		return this.database;
	}

	@Override
	public long addProduct(final SyncRequest syncRequest) throws SQLException {
		final ProductFinder productFinder = new ProductFinder();
		long saveProduct;
		// The lookup uses the request's start time and size. When nothing is found, the product is
		// inserted and its attributes are saved under the returned id. When a record exists, or
		// when sqlTracing is true after an insert, ProductUpdater runs, the attributes are deleted
		// and saved again from getData, and the updater's id is returned.
		if (productFinder.find(syncRequest.getStartTime(), syncRequest.getSize()) == null) {
			saveProduct = new ProductInserter().insert(syncRequest);
			new AttributeSaver().saveAttributes(saveProduct, syncRequest.getData());
			if (!LocalDbManager.sqlTracing) {
				return saveProduct;
			}
		}
		saveProduct = new ProductUpdater().update(syncRequest);
		new AttributeDeleter().deleteAttributes(saveProduct);
		new AttributeSaver().saveAttributes(saveProduct, syncRequest.getData());
		return saveProduct;
	}

	@Override
	public void deleteProduct(final long productId) throws SQLException {
		// The id goes straight to IdStatementExecutor, unlike deleteProductVersion, which first
		// resolves the version and passes its offset.
		new IdStatementExecutor().executeForId(productId);
	}

	@Override
	public void deleteProductVersion(final long productId, final long productVersion) throws SQLException {
		// When getProduct finds no match for this id and version, nothing is deleted and no error
		// is raised.
		final SyncRequest product = this.getProduct(productId, productVersion);
		if (product != null) {
			new IdStatementExecutor().executeForId(product.getOffset());
		}
	}

	@Override
	public long saveProduct(final SyncRequest product) throws SQLException {
		// Only ProductUpdater runs; no attribute deleter or saver is called, unlike addProduct.
		final ProductUpdater productUpdater = new ProductUpdater();
		return productUpdater.update(product);
	}

	@Override
	public SyncRequest getProduct(final long contentId, final long contentVersionId) throws SQLException {
		final ProductFinder productFinder = new ProductFinder();
		final SyncRequest find = productFinder.find(contentId, contentVersionId);
		// Returns null when nothing matches; otherwise identifiers are attached and attributes are
		// loaded by the record's offset, not by contentId.
		if (find != null) {
			find.setIdentifiers(new IdentifierQuery().findIdentifiers(find));
			find.setData(new AttributeLoader().loadAttributes(find.getOffset()));
		}
		return find;
	}

	@Override
	public long addFile(final DataFile file, final long contentOffset) throws SQLException {
		final FileSynchFetcher fileSynchFetcher = new FileSynchFetcher();
		long insertFile;
		// The lookup uses the file's id, version id and last-update values. A file that is not
		// found is inserted under contentOffset; an existing match, or sqlTracing after an insert,
		// goes to replaceFile instead.
		if (fileSynchFetcher.find(file.aFileId, file.aFileVersionId, file.aFileLastUpdate, false) == null) {
			insertFile = new DataFileInserter().insertFile(file, contentOffset);
			if (!LocalDbManager.sqlTracing) {
				return insertFile;
			}
		}
		insertFile = new DataFileUpdater().replaceFile(file, contentOffset);
		return insertFile;
	}

	@Override
	public DataFile getFileById(final long id) throws SQLException {
		return new FileSynchFetcher().fetchById(id);
	}

	@Override
	public DataFile getFile(final long remoteFileId, final long remoteFileVersionId, final long remoteLastUpdate) throws SQLException {
		return new FileSynchFetcher().find(remoteFileId, remoteFileVersionId, remoteLastUpdate, false);
	}

	@Override
	public DataFile getFileBySynch(final DataFileSynch synch) throws SQLException {
		// The first fetcher resolves the synch entry to an id, and a second fetcher loads the file
		// by that id.
		final long findId = new FileSynchFetcher().findId(synch);
		return new FileSynchFetcher().fetchById(findId);
	}

	@Override
	public boolean hasProduct(final long contentId, final long contentVersionId) throws SQLException {
		final ProductFinder productFinder = new ProductFinder();
		// Uses the three-argument find with false, while getProduct uses the two-argument form.
		if (productFinder.find(contentId, contentVersionId, false) != null) {
			return true;
		}
		return false;
	}

	@Override
	public List<SyncRequest> searchProducts(final Map<String, String> properties, final List<Long> versionIds, final Map<SyncRequest, DataProdIdentificationFormula> identificationFormulas, final boolean isCurrent) throws SQLException {
		// All filtering is delegated to FormulaQuery.filterProducts.
		return new FormulaQuery().filterProducts(properties, versionIds, identificationFormulas);
	}

	@Override
	public List<SyncRequest> getAllProducts() throws SQLException {
		final FormulaQuery formulaQuery = new FormulaQuery();
		// Each id from listIds is loaded with version -1 and true, and gets identifiers but not
		// attributes; the result keeps the order of listIds.
		final List<Long> listIds = formulaQuery.listIds();
		final ArrayList<SyncRequest> list = new ArrayList<SyncRequest>();
		for (final Long n : listIds) {
			final ProductFinder productFinder = new ProductFinder();
			final SyncRequest find = productFinder.find(n.longValue(), -1L, true);
			find.setIdentifiers(new IdentifierQuery().findIdentifiers(find));
			list.add(find);
		}
		return list;
	}

	@Override
	public SyncRequest getProductDetails(final long productId) throws SQLException {
		final boolean sqlTracing = LocalDbManager.sqlTracing;
		final ProductFinder productFinder = new ProductFinder();
		// Loads by id with version -1 and true, as getAllProducts does, but also loads attributes,
		// keyed by productId; returns null when nothing matches.
		final SyncRequest find = productFinder.find(productId, -1L, true);
		if (find != null) {
			find.setIdentifiers(new IdentifierQuery().findIdentifiers(find));
			find.setData(new AttributeLoader().loadAttributes(productId));
		}
		if (ExtensionFlags.flag) {
			LocalDbManager.sqlTracing = !sqlTracing;
		}
		return find;
	}
}
