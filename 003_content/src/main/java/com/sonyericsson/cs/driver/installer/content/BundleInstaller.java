/*
 * Finds zip bundles in a data folder and checks each one, returning whether all of them passed. A
 * folder is built from a system property, and collector methods add each bundle file that exists
 * there. Each collector returns a list of two-element arrays: slot 0 holds the absolute path, and
 * slot 1 holds a name that only the script collector sets. The extract methods unzip each entry
 * into a temporary folder, pass it to an InstallTarget for checking, and then delete it. All
 * methods share the static string table, the logger, deviceApi, debugMode and the global
 * InstallerFlags.traceMode flag.
 */
package com.sonyericsson.cs.driver.installer.content;

import com.sonyericsson.cs.device.manager.DeviceApiFactory;
import com.sonyericsson.cs.device.manager.api.DeviceManager;
import com.sonyericsson.cs.driver.installer.InstallTargetFactory;
import com.sonyericsson.cs.driver.installer.errors.InstallerError;
import com.sonyericsson.cs.driver.installer.errors.InstallerFlags;
import com.sonyericsson.cs.driver.installer.target.InstallTarget;
import com.sonyericsson.cs.generic.io.FileUtils;
import com.sonyericsson.cs.generic.zip.ZipExtractor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.config.paths.ServiceClientPaths;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class BundleInstaller {

    /**
     * Set in the static initializer and shared by every instance for logging.
     */
    private static Logger logger;
    
    /**
     * Set once in the static initializer; its isWin64() answer picks which platform-specific
     * bundle the collectors look for.
     */
    private static DeviceManager deviceApi;
    
    /**
     * Public and mutable; verifyBundles reads it and verifyBundlesSecondary toggles it, so calls
     * on any instance affect the others.
     */
    public static boolean debugMode = false;
    /**
     * Lookup table of text used for property keys, file names, log messages and the target
     * arguments, indexed by fixed positions throughout the class.
     */
    private static final String[] strings;
    static {
        String[] srcVals = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                             "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Every entry goes through decode, so the table holds interned results, not the raw
        // literals.
        String[] decoded = new String[srcVals.length];
        for (int i = 0; i < srcVals.length; i++) {
            decoded[i] = decode(srcVals[i]);
        }
        strings = decoded;
        // These two run after the string table is filled, so any later static use finds all three
        // ready.
        logger = LoggerFactory.getLogger();
        deviceApi = DeviceApiFactory.getDeviceApi();
    }

    // XORs each character with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int cipher;
            // The key value depends only on the character's position modulo five, so index 7 uses
            // the same value as index 2.
            switch (i % 5) {
                case 0:
                    cipher = 84;
                    break;
                case 1:
                    cipher = 100;
                    break;
                case 2:
                    cipher = 114;
                    break;
                case 3:
                    cipher = 55;
                    break;
                default:
                    cipher = 46;
                    break;
            }
            // XOR with the same key undoes itself, so running decode twice returns the input.
            chars[i] = (char) (chars[i] ^ cipher);
        }
        return new String(chars).intern();
    }

/**
 * Gathers the primary, secondary, plugin and tertiary bundles and checks them through
 * target.verify.
 */
public boolean verifyBundles() {
    boolean traceMode = InstallerFlags.traceMode;

    LinkedList<String[]> filesToInstall = new LinkedList<String[]>();

    // The base folder is the value of the system property named by strings[22], followed by two
    // fixed sub-folders.
    File canonicalData = new File(System.getProperty(strings[22]) + File.separator +
            strings[21] + File.separator + strings[20]);
    filesToInstall.addAll(collectPrimaryFiles(canonicalData));
    filesToInstall.addAll(collectSecondaryFiles(canonicalData));
    filesToInstall.addAll(collectPluginFiles(canonicalData));
    filesToInstall.addAll(collectTertiaryFiles(canonicalData));

    // The list may be empty, in which case no bundle is checked and the result stays true.
    boolean result = extractAndVerify(filesToInstall);
    
    // When debugMode is set, the global trace flag is left as the inverse of the value read on
    // entry, which later calls will see.
    if (debugMode) {
        InstallerFlags.traceMode = !traceMode;
    }
    
    return result;
}

/**
 * Collects the same set of files as verifyBundles but checks them through extractAndVerifyAlt.
 */
public boolean verifyBundlesSecondary() {
    boolean traceMode = InstallerFlags.traceMode;

    LinkedList<String[]> filesToInstall = new LinkedList<String[]>();

    File canonicalData = new File(System.getProperty(strings[22]) + File.separator +
            strings[21] + File.separator + strings[20]);
    filesToInstall.addAll(collectPrimaryFiles(canonicalData));
    filesToInstall.addAll(collectSecondaryFiles(canonicalData));
    filesToInstall.addAll(collectPluginFiles(canonicalData));
    filesToInstall.addAll(collectTertiaryFiles(canonicalData));

    boolean result = extractAndVerifyAlt(filesToInstall);
    
    // Toggles the static debugMode only when the trace flag was set on entry, which changes how
    // the next verifyBundles call behaves.
    if (traceMode) {
        debugMode = !debugMode;
    }

    return result;
}

/**
 * Checks only the script bundle, the one entry that carries a name in slot 1.
 */
public boolean verifyEssentialBundles() {
    LinkedList<String[]> filesToInstall = new LinkedList<String[]>();

    File canonicalData = new File(System.getProperty(strings[22]) + File.separator +
            strings[21] + File.separator + strings[20]);
    filesToInstall.addAll(collectScriptFiles(canonicalData));

    return extractAndVerify(filesToInstall);
}

public boolean verifyOptionalBundles() {
    LinkedList<String[]> filesToInstall = new LinkedList<String[]>();

    File canonicalData = new File(System.getProperty(strings[22]) + File.separator +
            strings[21] + File.separator + strings[20]);
    filesToInstall.addAll(collectScriptFiles(canonicalData));

    return extractAndVerifyAlt(filesToInstall);
}

/**
 * Up to five candidates are considered, and their order in the list is the order in which they are
 * later checked.
 */
private LinkedList<String[]> collectPrimaryFiles(File canonicalData) {
    boolean traceMode = InstallerFlags.traceMode;

    String[] stringArray;
    LinkedList<String[]> result = new LinkedList<String[]>();

    File canonicalFile = new File(canonicalData, File.separator + strings[5]);
    File boxFile = new File(canonicalData, File.separator + strings[6]);
    File mediadellaFile = new File(canonicalData, File.separator + strings[2]);
    File derFile = new File(canonicalData, File.separator + strings[4]);
    File derLFile = new File(canonicalData, File.separator + strings[0]);

    if (canonicalFile.exists()) {
        stringArray = new String[2];
        stringArray[0] = canonicalFile.getAbsolutePath();
        result.add(stringArray);
    }
    
    if (boxFile.exists()) {
        stringArray = new String[2];
        stringArray[0] = boxFile.getAbsolutePath();
        result.add(stringArray);
    }
    
    // If the property value contains the marker text, a missing file here ends the collection
    // early, so later candidates are skipped even if they exist.
    if (System.getProperty(strings[3]).indexOf(strings[1]) != -1) {
        if (!mediadellaFile.exists()) {
            return result;
        }
        stringArray = new String[2];
        stringArray[0] = mediadellaFile.getAbsolutePath();
        result.add(stringArray);
        // With tracing off, finding this file also stops the collection, so the Win64 and final
        // candidates are not added.
        if (!traceMode) {
            return result;
        }
    }
    
    // On Win64 the same rule applies: stop if the file is missing, otherwise add it and stop
    // unless tracing is on.
    if (deviceApi.isWin64()) {
        if (!derLFile.exists()) {
            return result;
        }
        stringArray = new String[2];
        stringArray[0] = derLFile.getAbsolutePath();
        result.add(stringArray);
        if (!traceMode) {
            return result;
        }   
    }
    
    if (derFile.exists()) {
        stringArray = new String[2];
        stringArray[0] = derFile.getAbsolutePath();
        result.add(stringArray);
    }

    return result;
}

private LinkedList<String[]> collectSecondaryFiles(File canonicalData) {
    LinkedList<String[]> result = new LinkedList<String[]>();
    
    File flvFile = new File(canonicalData, File.separator + strings[8]);
    File j2fFile = new File(canonicalData, File.separator + strings[7]);

    // With tracing off on Win64, only the Win64 file is returned, or nothing if it is missing; the
    // other file is added only when tracing is on or the platform is not Win64.
    if (deviceApi.isWin64()) {
        if (!j2fFile.exists()) {
            return result;
        }
        String[] stringArray = new String[2];
        stringArray[0] = j2fFile.getAbsolutePath();
        result.add(stringArray);
        if (!InstallerFlags.traceMode) {
            return result;
        }
    }
    
    if (flvFile.exists()) {
        String[] stringArray = new String[2];
        stringArray[0] = flvFile.getAbsolutePath();
        result.add(stringArray);
    }

    return result;
}

/**
 * Adds the single plugin bundle if it exists; otherwise returns an empty list.
 */
private LinkedList<String[]> collectPluginFiles(File canonicalData) {
    LinkedList<String[]> aViperFiles = new LinkedList<String[]>();
    File aViperFile = new File(canonicalData, File.separator + strings[25]);

    if (aViperFile.exists()) {
        String[] stringArray = new String[2];
        stringArray[0] = aViperFile.getAbsolutePath();
        aViperFiles.add(stringArray);
    }

    return aViperFiles;
}

private LinkedList<String[]> collectTertiaryFiles(File canonicalData) {
    LinkedList<String[]> result = new LinkedList<String[]>();

    File idsFile = new File(canonicalData, File.separator + strings[24]);
    File avatsFile = new File(canonicalData, File.separator + strings[23]);

    // Follows the same Win64 rule as collectSecondaryFiles: a missing Win64 file yields an empty
    // list.
    if (deviceApi.isWin64()) {
        if (!avatsFile.exists()) {
            return result;
        }
        String[] stringArray = new String[2];
        stringArray[0] = avatsFile.getAbsolutePath();
        result.add(stringArray);
        if (!InstallerFlags.traceMode) {
            return result;
        }
    }
    
    if (idsFile.exists()) {
        String[] stringArray = new String[2];
        stringArray[0] = idsFile.getAbsolutePath();
        result.add(stringArray);
    }

    return result;
}

private LinkedList<String[]> collectScriptFiles(File canonicalData) {
    LinkedList<String[]> scriptFiles = new LinkedList<String[]>();

    File scriptFile = new File(canonicalData, File.separator + strings[26]);

    if (scriptFile.exists()) {
        String[] stringArray = new String[2];
        stringArray[0] = scriptFile.getAbsolutePath();
        // The only collector that fills slot 1; every other entry passes null as the bundle name
        // to the target.
        stringArray[1] = strings[27];
        scriptFiles.add(stringArray);
    }

    return scriptFiles;
}

private boolean extractAndVerify(LinkedList<String[]> filesToInstall) {
    boolean traceMode = InstallerFlags.traceMode;

    boolean success = true;

    logger.info(strings[10] + filesToInstall.size() + strings[11]);
    
    File wipTarget = new File(ServiceClientPaths.getWorkDirectory() + File.separator + strings[15]);
    File tempDest;
    // A new target is created over a fixed folder in the work directory on each call, so no target
    // state is kept between calls.
    InstallTarget target = InstallTargetFactory.create(wipTarget);

    // The value returned by open is kept so the matching close can be given it after the loop.
    int nextIndex = target.open(strings[16]);
    
    for (int n = 0; n < filesToInstall.size(); ++n) {
        String bundlePath = filesToInstall.get(n)[0];
        String bundleName = filesToInstall.get(n)[1];
        // The bundle path without its four-character extension names the extraction folder
        File bundleFile = new File(bundlePath.substring(0, bundlePath.length() - 4));
        
        tempDest = new File(ServiceClientPaths.getExtractDirectory() + File.separator + bundleFile.getName());
        
        // mkdirs also returns false when the folder already exists, so this only logs a warning
        // and extraction still goes ahead.
        if (!tempDest.mkdirs()) {
            logger.warn(strings[9] + tempDest.getAbsolutePath() + strings[12]);
        }
        
        try {
            new ZipExtractor(new ZipFile(bundlePath)).extractTo(tempDest);
            // A failed check marks the whole run as failed but does not stop the loop, so the
            // remaining bundles are still checked.
            if (!target.verify(tempDest, bundleName)) {
                success = false;
                logger.error(InstallerError.EC_D2_005, strings[14]);
            }
            
            // Deleted only after a successful extraction; the exception paths skip this line.
            FileUtils.delete(tempDest);

        } catch (ZipException e) {
            success = false;
            logger.error(InstallerError.EC_D2_003, strings[13] + e);
        } catch (IOException e) {
            success = false;
            logger.error(InstallerError.EC_D2_004, strings[13] + e);
        }
    }
    
    // The trace flag is read on entry, so close runs only if tracing was off when the method
    // started, even if the flag changed during the loop.
    if (!traceMode) {
        target.close(nextIndex);
    }
    
    return success;
}

/**
 * Same steps as extractAndVerify, but uses its own log text and open argument and calls
 * verifyAlternative instead of verify.
 */
private boolean extractAndVerifyAlt(LinkedList<String[]> filesToInstall) {
    boolean traceMode = InstallerFlags.traceMode;

    boolean success = true;

    logger.info(strings[17] + filesToInstall.size() + strings[11]);
    
    File wipTarget = new File(ServiceClientPaths.getWorkDirectory() + File.separator + strings[15]);
    File tempDest;
    InstallTarget target = InstallTargetFactory.create(wipTarget);
    
    int nextIndex = target.open(strings[19]);
    
    for (int n = 0; n < filesToInstall.size(); ++n) {
        String bundlePath = filesToInstall.get(n)[0];
        String bundleName = filesToInstall.get(n)[1];
        // The bundle path without its four-character extension names the extraction folder
        File bundleFile = new File(bundlePath.substring(0, bundlePath.length() - 4));
        
        tempDest = new File(ServiceClientPaths.getExtractDirectory() + File.separator + bundleFile.getName());
        
        if (!tempDest.mkdirs()) {
            logger.warn(strings[9] + tempDest.getAbsolutePath() + strings[12]);
        }
        
        try {
            new ZipExtractor(new ZipFile(bundlePath)).extractTo(tempDest);
            // A false result here is logged under the same error code as in extractAndVerify, but
            // with different message text.
            if (!target.verifyAlternative(tempDest, bundleName)) {
                success = false;
                logger.error(InstallerError.EC_D2_005, strings[18]);
            }
            
            FileUtils.delete(tempDest);

        } catch (ZipException e) {
            success = false;
            logger.error(InstallerError.EC_D2_003, strings[13] + e);
        } catch (IOException e) {
            success = false;
            logger.error(InstallerError.EC_D2_004, strings[13] + e);
        }
    }
    
    // As in extractAndVerify, close depends on the trace flag value read when the method started.
    if (!traceMode) {
        target.close(nextIndex);
    }
    
    return success;
}
}
