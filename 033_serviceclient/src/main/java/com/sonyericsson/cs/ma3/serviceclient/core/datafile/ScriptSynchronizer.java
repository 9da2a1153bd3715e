package com.sonyericsson.cs.ma3.serviceclient.core.datafile;

import com.sonyericsson.cs.core.net.ConnectionManager;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.product.ident.ProductIdent;
import com.sonyericsson.cs.ma.script.model.ScriptIdentifier;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;
import com.sonyericsson.cs.ma3.core.localdb.ProdIdentificationFormulaDao;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;
import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetMainScriptList;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.DataService;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseErrorChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Class responsible for updating specified scripts.
 */
public class ScriptSynchronizer {

	private static Logger log = LoggerFactory.getLogger();

    private static final String[] strings;
    static {
        strings = new String[] {
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode(""),
        		decode("")
        	};
    }

    /**
     * XOR-deciphers an obfuscated string literal.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 116;
                break;
            case 1:
                key = 51;
                break;
            case 2:
                key = 57;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 57;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final DataIdentifier[] identifiers;
    private final Collection<ScriptIdentifier> scriptEntries;
    private boolean stopped;
    private final DataService fetcher;

	/**
	 * Constructs a ScriptSynchronizer.
	 *
	 * @param scriptEntries The entries on which scripts to synch
	 * @param agent The DataService to use.
	 */
    public ScriptSynchronizer(Collection<ScriptIdentifier> scriptEntries, DataService agent) {
        stopped = false;
        this.scriptEntries = scriptEntries;
        fetcher = agent;
        log.debug(strings[13] + this.scriptEntries.size() + strings[11]);
        identifiers = new DataIdentifier[this.scriptEntries.size()];
        int i = 0;
        for (ScriptIdentifier entry : scriptEntries) {
            log.debug(strings[12] + entry);
            String scriptId = entry.getId();
            String domainId = entry.getFileName();
            identifiers[i++] = new DataIdentifier(scriptId, domainId);
        }
    }

	/**
	 * Checks whether this fetcher is ready for use.
	 *
	 * @return {@code true} if ready, {@code false} otherwise
	 */
	public boolean isReady() {
		return !stopped && ConnectionManager.getInstance().getConnection().checkAvailability(true);
	}

	/**
	 * Collects the local scripts for the specified entries together with the orphaned scripts.
     * When offline, scripts with updated sub scripts and corrupt scripts are left out.
	 *
	 * @return  The collected scripts.
	 */
    public ArrayList<RemoteScript> getPendingScripts() {
    	final boolean isOnline = ConnectionManager.getInstance().getConnection().isAvailable();
        ArrayList<RemoteScript> pendingScripts = new ArrayList<RemoteScript>();
        try {
            final List<ProductIdent> idents = new ArrayList<ProductIdent>();
            final Map<String, String> identifierToVersion = new HashMap<String, String>();
            for (DataIdentifier identifier : identifiers) {
                idents.add(new ProductIdent(identifier.getCategory(), identifier.getValue()));
                identifierToVersion.put(identifier.getCategory(), identifier.getValue());
            }
            for (ScriptHolder holder : ScriptRepository.loadScriptsByIdentifiers(idents, null)) {
                pendingScripts.add(new RemoteScript(holder.getScript(), 0));
            }
            List<SyncRequest> deleteCheckData = LocalDbManager.getInstance().getAllProducts();
            Map<SyncRequest, DataProdIdentificationFormula> userIdAssociations = new HashMap<SyncRequest, DataProdIdentificationFormula>();
            for (SyncRequest deleteCheck : deleteCheckData) {
            	userIdAssociations.put(deleteCheck, ProdIdentificationFormulaDao.loadFormula(deleteCheck.getRetryCount()));
            }
            final List<Long> nonAcessableIds = new ArrayList<Long>();
            List<SyncRequest> orphans = LocalDbManager.getInstance().searchProducts(identifierToVersion, nonAcessableIds, userIdAssociations, false);
            for (SyncRequest orphan : orphans) {
            	RemoteScript remote = new RemoteScript(new DataScriptListInfo(orphan.getStartTime(), orphan.getSize(), orphan.getLabel(), orphan.getLabel(), orphan.getIdentifiers()));
            	remote.setOrphan(true);
            	pendingScripts.add(remote);
            }

            Iterator<RemoteScript> iter = pendingScripts.iterator();
            while (iter.hasNext()) {
                final RemoteScript script = iter.next();
                if (!script.isOrphan()) {
                    script.setUpdated(ScriptRepository.findScriptId(script.getScriptId(), script.getDomainId(), script.getVersion(), script.getLastSynched()) == ScriptRepository.NOT_FOUND);
                }
                if (!isOnline) {
                    try {
                        if (checkSubScripts(script, new TreeSet<Integer>(), ScriptRepository.findScriptId(script.getScriptId(), script.getDomainId(), script.getVersion(), script.getLastSynched()))) {
                            iter.remove();
                        }
                    } catch (LocalDbException e) {
                        log.warn(ErrorCodes2.EC_07_070, strings[2]);
                        iter.remove();
                    } catch (SQLException e) {
                        log.error(ErrorCodes2.EC_07_071, strings[1], e);
                        iter.remove();
                    }
                }
            }
        } catch (SQLException e) {
        	log.error(ErrorCodes2.EC_07_072, strings[0], e);
        }
        return pendingScripts;
    }

	/**
	 * Checks recursively if any of the main scripts sub scripts has been updated and thus should be updated as well.
	 *
	 * @param script The script to check.
	 * @param traversedScripts The scripts that has already been traversed.
	 * @param domainId The id used for looking up the sub scripts.
	 *
	 * @return {@code true} if any of the scripts sub scripts has
	 * 		 been updated (and thus should be), {@code false} otherwise
	 *
	 * @throws LocalDbException
	 * @throws SQLException
	 */
    private boolean checkSubScripts(final RemoteScript script, final Collection<Integer> traversedScripts, int domainId) throws LocalDbException, SQLException {
        final Integer scriptStateId = new Integer(ScriptRepository.findScriptId(script.getScriptId(), script.getDomainId(), script.getVersion(), script.getLastSynched()));

        if (script.isUpdated()) {
            return true;
        }

        if (traversedScripts.contains(scriptStateId)) {
            return false;
        }
        traversedScripts.add(scriptStateId);
        final DataScriptRow[] rows = script.getRows();
        if (rows != null) {
	        for (int i = 0; i < rows.length; i++) {
	            if (rows[i] instanceof DataScriptRowWithSubScript) {
	                final DataScriptRowWithSubScript row = (DataScriptRowWithSubScript) rows[i];
	                final long subScriptDomainId = ScriptRepository.findDomainId(domainId).getDomainId();
                    RemoteScript subScript = new RemoteScript(ScriptRepository.loadScriptById(row.aSubScriptId, subScriptDomainId, domainId,
	                        row.aSubScriptVersionNumber, row.aSubScriptLastUpdated, true).getScript(), 0);
                    if (checkSubScripts(subScript, traversedScripts, domainId)) {
	                    return true;
	                }
	            }
	        }
        } else {
        	log.error(ErrorCodes2.EC_07_073, strings[10]);
        }
        return false;
    }

	/**
	 * Fetches scripts represented by the identifiers used to instantiate this synchronizer
	 *
	 * @return the fetched  script as a script to update.
	 * @throws ServiceException
	 * @throws InterruptedException
	 */
    public ScriptUpdate fetchScripts() throws ServiceException, InterruptedException {
        return fetcher.fetchData(identifiers);
    }

	/**
	 * Requests information about the scripts represented by the identifiers used to instantiate this synchronizer
	 *
	 * @return the fetched script list representation.
	 * @throws ScriptSyncFailedException
	 */
	public DataScriptListInfo[] requestScriptListInfos() throws ScriptSyncFailedException {
        DataScriptListInfo[] list;
        final GetMainScriptList mainScript = new GetMainScriptList(0, 0, identifiers, null);

        log.info(strings[15] + identifiers.length + strings[14]);

        final ResponseErrorChecker errorChecker = new ResponseErrorChecker();
        try {
            errorChecker.checkResponse(mainScript);
        } catch (ServiceException e) {
            throw new ScriptSyncFailedException(e.getMessage(), e, e.getErrorCode());
        }
        list = mainScript.getScriptList();
		return list;
	}

	/**
	 * Converts an array of DataScriptListInfo to a list of RemoteScript.
	 *
	 * @param list The array to convert
	 * @return The converted list.
	 * Value shall not be {@code null}
	 */
    public static List<RemoteScript> toScriptList(DataScriptListInfo[] list) {
        final List<RemoteScript> remoteScriptList = new ArrayList<RemoteScript>();
        for (final DataScriptListInfo entry : list) {
            remoteScriptList.add(new RemoteScript(entry));
        }
        return remoteScriptList;
    }

	/**
	 * Constructs a MA3 error message from DataSciptSynchError array.
	 *
	 * @param errorData error data to be analyized.
	 * @return  a generated generic MA3 error message that describe the error.
	 * Value may be {@code null}
	 */
    public static String buildErrorMessage(final DataScriptSynchError[] errorData) {
        boolean isModelError = false;
        boolean failed = false;
        boolean isAccessError = false;
        String serverMessage = null;
        for (final DataScriptSynchError error : errorData) {
            boolean deleteFromDB = false;
            switch (error.aErrorCode) {
            case 1:
                serverMessage = joinMessages(error.aErrorMessage, serverMessage);
                failed = true;
                break;
            case 2:
                isAccessError = true;
                deleteFromDB = true;
                break;
            case 3:
            	isModelError = true;
                deleteFromDB = true;
                break;
            case 4:
                isAccessError = true;
                deleteFromDB = true;
                break;
            default:
                failed = true;
                break;
            }
            log.info(strings[8] + describeError(error));
            if (deleteFromDB) {
                try {
                    int[] ids = ScriptRepository.getIdsByKey(error.aScriptId);
                    for(int id : ids) {
                        ScriptRepository.deleteScriptTree(id);
                    }
                } catch (SQLException e) {
                	log.error(ErrorCodes2.EC_07_074, strings[7] + describeError(error), e);
                }
            }
        }
        String res = "";
        if(isAccessError) {
            res = joinMessages(CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER, res);
        }
        if(isModelError) {
            res = joinMessages(CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_MATCH_MODEL, res);
        }
        if(failed) {
            res = joinMessages(CoreMessages.ERROR_SYNCH_SCRIPTS_FAILED, res);
        }
        if(!res.isEmpty()) {
            if (serverMessage != null) {
                res += strings[9] +serverMessage;
            }
            return MessageFormat.format(CoreMessages.ERROR_SYNCH_SCRIPTS_FAILED_GENERIC, res);
        }
        return null;
    }

    public DataIdentifier[] getIdentifiers() {
        return identifiers;
    }

	/**
	 * Describes an error data object.
	 *
	 * @param error The error object to describe.
	 * @return The resulting description.
	 * Value shall not be {@code null}
	 */
    private static String describeError(DataScriptSynchError error) {
        return strings[5] + error.aScriptId + strings[3] + error.aDomainId + strings[6] + error.aErrorCode + strings[4] + error.aErrorMessage;
    }

	/**
	 * Concatenates two strings with a delimiter.
	 *
	 * @param newMsg First message to concatenate.
	 * @param oldMesssages Second message to concatenate.
	 * @return  resulting concatenated string,
	 * @return Value may be {@code null}
	 */
	private static String joinMessages(String newMsg, String oldMesssages) {
		String res = newMsg;
		if (newMsg == null || newMsg.length() == 0) {
			res = oldMesssages;
		} else if (oldMesssages != null && oldMesssages.length() != 0) {
			res = oldMesssages + "\n" + newMsg;
		}
		return res;
	}

	/**
	 * Maps error codes to result codes.
	 *
	 * @param recoverableErrors The error details containing the error code.
	 * @return The ma3 result code that corresponds to the first errData
	 * in the given errData array.
	 */
	public static int getResultCode(DataScriptSynchError[] recoverableErrors) {
		int res = 0;
		if ((recoverableErrors != null) && recoverableErrors.length > 0) {
			final int errCode = recoverableErrors[0].getErrorCode();
			switch (errCode) {
			case 2:;
			case 4:;
					return 9;
			default:
				res = -3;
				break;
			}
		}
		return res;
	}
}
