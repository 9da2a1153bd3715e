/*
 * Compares script, file, icon and product synch results from a service against local storage, then
 * either reports what must be downloaded or writes synch records. buildScriptResult walks a super
 * script's tree through processScript, which adds errors, non-current files and icons, and
 * out-of-date scripts to one SyncReport shared by the whole recursion. buildProductResult applies
 * the same icon check to a product. synchScripts opens a SynchWriter on the local connection, and
 * for each super script processScriptTree writes file rows and saves sub-script synch rows. Each
 * walk carries a HashSet of keys, so a script reached twice is handled once.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

public class SynchUpdater {

    /**
     * Built during class initialisation, before log and before any method runs; each index is tied
     * to the call sites that print it.
     */
    private static final String[] STRINGS = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    private static Logger log = LoggerFactory.getLogger();

    private SynchUpdater() {
    }

    /**
     * Decodes each entry into a new array of the same length and leaves the input array untouched.
     */
    private static String[] decode(String[] aEncoded) {
        String[] decoded = new String[aEncoded.length];
        for (int i = 0; i < aEncoded.length; i++) {
            decoded[i] = decode(aEncoded[i]);
        }
        return decoded;
    }

    // Strings are stored XOR-masked with a repeating five value pattern
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // i % 5 picks one of five masks, so the pattern restarts every fifth character:
            // indices 0, 5 and 10 all use the first mask.
            switch (i % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 91;
                    break;
            }
            // XOR is its own inverse, so applying the same mask twice gives back the original
            // char.
            chars[i] = (char)(chars[i] ^ mask);
        }
        // intern() returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Returns a report for a super script or a script error, and null for any other result type,
     * so callers must handle null.
     */
    public static SyncReport buildScriptResult(DataScriptSynchResult aRequestResult)
            throws SQLException {
        if (aRequestResult instanceof DataSuperScriptSynch) {
            DataSuperScriptSynch synch = (DataSuperScriptSynch)aRequestResult;
            HashSet<String> knownSubScripts = new HashSet<String>();
            // A fresh set per call means scripts are deduplicated only within this one tree.
            return processScript(new SyncReport(synch), synch, synch, knownSubScripts);
        } else if (aRequestResult instanceof DataScriptSynchError) {
            DataScriptSynchError scriptError = (DataScriptSynchError)aRequestResult;
            // A top-level error is logged as a warning and wrapped in its own report, and nothing
            // is traversed.
            log.warn(ErrorCodes.EC_B4_016, STRINGS[1] + scriptError.aErrorMessage + STRINGS[3]
                    + scriptError.aErrorCode);
            return new SyncReport(scriptError);
        } else {
            log.error(ErrorCodes.EC_B4_017, STRINGS[2] + aRequestResult.getClass().getName());
            return null;
        }
    }

    /**
     * The same report object is passed down and returned at every level, so the findings of all
     * branches accumulate in it.
     */
    private static SyncReport processScript(SyncReport aReport,
            DataScriptSynchResult aRequestResult,
            DataSuperScriptSynch aParentScript,
            HashSet<String> aProcessedScripts) throws SQLException {
        SyncReport report = aReport;

        // An error ends its branch: it goes into the report and nothing below it is visited.
        if (aRequestResult instanceof DataScriptSynchError) {
            DataScriptSynchError error = (DataScriptSynchError)aRequestResult;
            log.error(ErrorCodes.EC_B4_018, STRINGS[9] + error.aErrorMessage);
            report.addScriptError(error);
            return report;
        }

        // Precondition: every non-error result here is a DataScriptSynchSecure, otherwise the cast
        // throws ClassCastException.
        DataScriptSynchSecure script = (DataScriptSynchSecure)aRequestResult;
        // A script already seen in this walk, by domain and script id, is skipped, so a sub-script
        // listed under several parents is reported once.
        if (aProcessedScripts.contains(idPairKey(script.aDomainId, script.aScriptId))) {
            return report;
        }
        // Marked before the sub-scripts are visited, so a sub-script that leads back to this one
        // returns at once instead of recursing forever.
        aProcessedScripts.add(idPairKey(script.aDomainId, script.aScriptId));

        // Work through the hierarchy
        if (script.aSubScripts != null) {
            // Depth first: the sub-scripts' files, icons and scripts enter the report before this
            // script's own.
            for (DataScriptSynchResult item : script.aSubScripts) {
                report = processScript(report, item, aParentScript, aProcessedScripts);
            }
        }

        if (script.aFilesInScript != null) {
            for (DataFileSynchResult file : script.aFilesInScript) {
                if (file instanceof DataFileSynchSecure) {
                    DataFileSynchSecure secureFile = (DataFileSynchSecure)file;
                    // Only files that LocalFileStore does not report as current are queued.
                    if (!LocalFileStore.isFileCurrent(secureFile)) {
                    	report.addFileSecure(secureFile);
                    }
                } else { // Must be an error
                    // Any file result that is not secure is treated as an error.
                    DataFileSynchError err = (DataFileSynchError)file;
                    log.error(ErrorCodes.EC_B4_019, STRINGS[11] + err.aErrorMessage);
                    report.addFileError((DataFileSynchError)file);
                }
            }
        }

        if (script.aIconsInScript != null) {
            for (DataIconSynchResult icon : script.aIconsInScript) {
                processIcon(report, icon);
            }
        }

        // Check if download is needed
        boolean current = ScriptRepository.scriptExists(script.aScriptId,
                script.aDomainId,
                script.aScriptVersionNumber,
                script.aScriptLastUpdated);
        // When report.isComplete() is true, this script is not added even if it is out of date.
        if (report.isComplete()) {
            log.error(ErrorCodes.EC_B4_01A, STRINGS[8] + script.aScriptId + STRINGS[7]);
            return report;
        }
        // An out-of-date script is logged with its id, version and last-updated time, then added
        // for download.
        if (!current) {
            log.warn(STRINGS[6] + script.aScriptId + STRINGS[12]
                    + script.aScriptVersionNumber + STRINGS[10]
                    + script.aScriptLastUpdated + STRINGS[5]);
            report.addScriptSecure(script);
        }
        return report;
    }

    /**
     * Both SyncReport and ProductSynchState are passed in as an IconSynchResult. An icon is added
     * only when IconStorage has no copy with that id and last-updated time. Any other result is
     * logged and added as an icon error.
     */
    private static void processIcon(IconSynchResult aReport, DataIconSynchResult aIcon)
            throws SQLException {
        IconSynchResult report = aReport;
        if (aIcon instanceof DataIconSynch) {
            DataIconSynchSecure iconSynch = (DataIconSynchSecure)aIcon;
            if (IconStorage.exists(iconSynch.aIconId, iconSynch.aIconLastUpdated)) {
                return;
            } else {
                report.addSecure(iconSynch);
            }
        } else { // Must be an error
            // Any icon result that is not a DataIconSynch is treated as an error.
            DataIconSynchError err = (DataIconSynchError)aIcon;
            log.error(ErrorCodes.EC_B4_01B, STRINGS[4] + err.aErrorMessage);
            report.addError((DataIconSynchError)aIcon);
        }
    }

    /**
     * One writer on the shared connection serves every script in the list. The finally block
     * closes it even when a script throws SQLException, and the scripts after the failing one are
     * skipped.
     */
    public static void synchScripts(List<DataSuperScriptSynch> aScripts)
            throws SQLException {
        Connection conn = LocalDbBase.getConnection();
        SynchWriter writer = new SynchWriter(conn);
        try {
            for (DataSuperScriptSynch script : aScripts) {
                synchScript(script, writer);
            }
        } finally {
            writer.close();
        }
    }

    /*package*/static void synchScript(DataSuperScriptSynch aSuperScript, SynchWriter aWriter)
            throws SQLException {
        // The top script's version id becomes the synch id that every file and sub-script row in
        // this tree is written against.
        int scriptVersionId = ScriptRepository.findScriptId(aSuperScript.aScriptId,
                aSuperScript.aDomainId, aSuperScript.aScriptVersionNumber,
                aSuperScript.aScriptLastUpdated);
        // Whether the top script is stored decides for the whole tree whether anything is written.
        boolean currentTopScript = ScriptRepository.scriptExists(aSuperScript.aScriptId,
                aSuperScript.aDomainId, aSuperScript.aScriptVersionNumber,
                aSuperScript.aScriptLastUpdated);
        // A fresh set per top script, so a sub-script shared by two top scripts is written once
        // under each.
        HashSet<String> knownSubScripts = new HashSet<String>();
        processScriptTree(aSuperScript, scriptVersionId, aSuperScript.aScriptId, currentTopScript,
        		aSuperScript.aDomainId, aWriter, knownSubScripts);
    }

    /**
     * Recursively writes file rows and sub-script synch rows for one tree, children before parent.
     */
    private static void processScriptTree(DataScriptSynch aScript,
            int aSynchScriptId, long aTopScriptId, boolean aTopScriptCurrent,
            long aRequestDomainId, SynchWriter aWriter, HashSet<String> aProcessedScripts)
            throws SQLException {
        // Each script is processed once per requested top script

       if (aProcessedScripts.contains(
       		scriptVersionKey(aRequestDomainId, aTopScriptId, aScript.aDomainId, aScript.aScriptId))) {
            // The key also holds the requesting domain and top script, so visits under another top
            // script are tracked apart.
            return;
        }
        aProcessedScripts.add(scriptVersionKey(aRequestDomainId,
        		aTopScriptId, aScript.aDomainId, aScript.aScriptId));
        if (aScript.aSubScripts != null) {
            for (DataScriptSynchResult subScript : aScript.aSubScripts) {
                // Sub-script errors are only logged here and collected nowhere, and their siblings
                // are still walked.
                if (subScript instanceof DataScriptSynch) {
                    processScriptTree((DataScriptSynch)subScript, aSynchScriptId,
                            aTopScriptId, aTopScriptCurrent, aRequestDomainId, aWriter,
                            aProcessedScripts);
                } else { // error
                    DataScriptSynchError error = (DataScriptSynchError)subScript;
                    log.error(ErrorCodes.EC_B4_01C, STRINGS[9] + error.aErrorMessage);
                }
            }
        }
        // Checked after the children, so sub-scripts are written before their parent.
        boolean currentScript = ScriptRepository.scriptExists(aScript.aScriptId, aScript.aDomainId,
                aScript.aScriptVersionNumber, aScript.aScriptLastUpdated);
        // Example: the top script is stored but this sub-script is stored only at another version.
        // currentScript is false, so none of its files are written and only an error is logged;
        // its own children were already handled above.
        if (currentScript && aTopScriptCurrent) {
            // For the top script this lookup uses the same arguments as the one in synchScript.
            int scriptVersionId = ScriptRepository.findScriptId(aScript.aScriptId,
                    aScript.aDomainId, aScript.aScriptVersionNumber, aScript.aScriptLastUpdated);
            // Top script is current and script is same version
            if (aScript.aFilesInScript != null) {
                for (DataFileSynchResult file : aScript.aFilesInScript) {
                    if (file instanceof DataFileSynch) {
                        DataFileSynch fileSynch = (DataFileSynch)file;
                        // Each file row links the top synch id, this script's version id, the top
                        // script id and the requesting domain.
                        aWriter.writeFile(aSynchScriptId, scriptVersionId, fileSynch,
                        		aTopScriptId, aRequestDomainId);
                    } else { // error
                        DataFileSynchError error = (DataFileSynchError)file;
                        log.error(ErrorCodes.EC_B4_01D, STRINGS[11] + error.aErrorMessage);
                    }
                }
            }
            // The top script gets its files written but no synch row, and the match is on script
            // id alone.
            if (aTopScriptId == aScript.aScriptId) {
                return;
            }
            ScriptRepository.saveSynch(aSynchScriptId, aScript.aScriptId, aScript.aDomainId,
                    aScript.aScriptVersionNumber, aScript.aScriptLastUpdated);
        } else {
            log.error(STRINGS[13]);
        }
    }

    /**
     * Key processScript uses to remember visited scripts, built from the decimal text of both ids.
     */
    private static String idPairKey(long aDomainId, long aScriptId) {
        return String.valueOf(aDomainId) + "" + aScriptId;
    }

    /**
     * Key for processScriptTree, joining the requesting domain and top script with the script's
     * own domain and id.
     */
    private static String scriptVersionKey(long aRequestDomain, long aRequestScript,
            long aDomain, long aScript) {
        return String.valueOf(aRequestDomain) + "" + aRequestScript + STRINGS[0] + aDomain + "" + aScript;
    }

    /**
     * A product without an icon skips the icon step, but its current state is always checked.
     */
    public static ProductSynchState buildProductResult(DataProductSynch aProduct)
            throws SQLException {
        ProductSynchState report = new ProductSynchState(aProduct);
        if (aProduct.aIconSynch != null) {
            processIcon(report, aProduct.aIconSynch);
        }
        // Dirty is true when ProductTable has no row matching the id, version number and
        // last-updated time.
        report.setDirty(!ProductTable.exists(aProduct.aId, aProduct.aProductVersionNumber,
                aProduct.aProductLastUpdated));
        return report;
    }
}
