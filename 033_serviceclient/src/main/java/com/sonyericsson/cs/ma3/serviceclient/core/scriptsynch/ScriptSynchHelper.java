package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.core.localdb.IconSynchResult;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.core.localdb.SyncReport;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetScriptTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents helper functionality for synchronizing scripts.
 */
class ScriptSynchHelper {

	/**
	 * @param items downloaded requests
	 * @param iGetScripts index to which one in the item list is the GetScript statement
	 * @param listener progress listener
	 * @throws SQLException on local DB errors
	 * @throws ScriptSyncFailedException sync failed
	 */
	static void syncScripts(ServiceCallOperation[] items, int iGetScripts,
			ProgressListener listener) throws ScriptSyncFailedException, SQLException {
		Hashtable<Long, Integer> driverIds = new Hashtable<Long, Integer>();

		DataScript[] scripts = ((GetScriptTask) items[iGetScripts]).getScripts();
		if (scripts.length < 1) { // Nothing to do if no scripts
			return;
		}
		DataSuperScriptSynch[] synches = ((GetScriptTask) items[iGetScripts]).getSynchArray();

		for (int i = 0; i < scripts.length; i++) {
			if (scripts[i].aScriptId == synches[i].aScriptId) {
				int masterId = ScriptRepository.saveScript(scripts[i], -1);
				driverIds.put(new Long(synches[i].aScriptId), new Integer(masterId)); // Add MasterScript id so we can create DriverScripts
			}
		}

		for (int i = 0; i < scripts.length; i++) {
			if (scripts[i].aScriptId != synches[i].aScriptId) { // Only do DriverScripts now
				Integer masterId = driverIds.get(new Long(synches[i].aScriptId));
				if (masterId == null) {
					masterId = new Integer(ScriptRepository.findScriptId(synches[i].aScriptId,
							synches[i].aDomainId, synches[i].aScriptVersionNumber,
							synches[i].aScriptLastUpdated));
					driverIds.put(new Long(synches[i].aScriptId), masterId);
				}

				ScriptRepository.saveScript(scripts[i], masterId.intValue());
			}
		}
	}

	/**
	 * @param updatedScripts scripts that we want to sync
	 * @return GetScripts request
	 */
	static GetScriptTask collectScripts(Hashtable<Long, IconSynchResult> updatedScripts) {
		Enumeration<Long> keys = updatedScripts.keys();
		GetScriptTask rq = new GetScriptTask();

		while (keys.hasMoreElements()) {
			SyncReport dst = (SyncReport) updatedScripts.get(keys.nextElement());

			DataSuperScriptSynch synch = dst.getSuperScript();
			DataScriptSynchSecure[] secures = dst.getScriptSecures();

			for (int i = 0; i < secures.length; i++) {
				rq.addEntry(synch, new DataGetScriptKey(secures[i].aScriptId, secures[i].aDomainId,
						secures[i].aScriptVersionNumber, secures[i].aScriptLastUpdated,
						secures[i].aSecurePass));
			}
		}

		return rq;
	}
}
