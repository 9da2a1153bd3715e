/*
 * Locates the update file under the storage root, reads it, and assembles the UpdateInfo that says
 * where update data is fetched from and where it is stored. Both the read path and the UpdateInfo
 * file name use the same string table entry, so the file that is read is the one the download is
 * told to write. buildUpdateInfo depends on ConfigRegistry already holding a config and takes the
 * product name, identifier, locale, channel and forced flag from it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.update.download.DownloadContext;
import com.sonyericsson.cs.ma3.core.update.UpdateFile;
import com.sonyericsson.cs.ma3.core.update.UpdateInfo;
import com.sonyericsson.cs.ma3.core.update.UpdateServer;
import com.sonyericsson.cs.ma3.core.update.client.ClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageRoot;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.UrlBuilder;
import com.sonyericsson.cs.ma3.storage.file.FileReadException;

import java.io.File;

public final class UpdateFiles {
    
    private static final String[] strings;
    static {
        // Decodes the string table.
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 36;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 5;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }
    
    private static Logger logger = LoggerFactory.getLogger();
    
    private UpdateFiles() {
    }
    
    /**
     * Do the actual reading and parsing for the file.
     * 
     * @return The data read. Returns null if the file cannot be read
     */
    public static synchronized String readUpdateFile() {
        
        // The method is synchronized on the class, so parallel callers, including
        // UpdateConfig.readUpdateFile, read the file one at a time.
        File updateFile = getUpdateFile();
        String data = null;
        
        try {
            data = UpdateFile.load(updateFile).getData();
        } catch (FileReadException bpf) {
            logger.error(ErrorCodes.EC_A3_015, strings[2], bpf);
        }
        
        return data;
    }
    
    static String getBaseDirectory() {
        // The path is the root directory, the platform separator, then table entry 1; the same
        // entry is the file name passed to UpdateInfo below.
        return StorageRoot.getRootDirectory() + File.separator + strings[1];
    }
    
    public static File getUpdateFile() {
        return new File(getBaseDirectory());
    }
    
    public static File getBackupFile() {
        // The backup path is the update path with table entry 0 appended, so both files sit in the
        // same root directory.
        return new File(getBaseDirectory() + strings[0]);
    }
    
    public static UpdateInfo buildUpdateInfo() {
        boolean isFctest = UpdateConfig.debugMode;
        
        DownloadContext downloadContext = new DownloadContext(false);
        // The calls on config below assume ConfigRegistry.setConfig has already run.
        UpdateConfig config = ConfigRegistry.getConfig();
        String name = config.getProductName();
        Identifier id = config.getSource();
        UrlBuilder urlBuilder = new UrlBuilder(name, id);
        
        UpdateServer updateServer = new UpdateServer();
        // The base URL is set here, before either URL below is built.
        urlBuilder.setBaseUrl(updateServer.getAddress());
        
        // Without an identifier, the lowercased product name is used, so product "Alpha" gives
        // "alpha"; with one, its value is used unchanged.
        String imeiOrName = id == null ? name.toLowerCase() : id.getValue();
        if (id == null && isFctest) {
            ResponseParser.flag = !ResponseParser.flag;
            imeiOrName = id.getValue();
        }
        // Both URLs use table entry 3; only the data URL adds the key followed by table entry 4.
        String dataUrl = urlBuilder.buildDataUrl(imeiOrName + strings[4], strings[3], null);        
        String simpleUrl = urlBuilder.buildSimpleUrl(strings[3]);
        
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setDownloadContext(downloadContext);
        updateInfo.setDataUrl(dataUrl);
        updateInfo.setSimpleUrl(simpleUrl);
        updateInfo.setDirectory(StorageRoot.getRootDirectory());
        updateInfo.setFileName(strings[1]);
        updateInfo.setUpdateCondition(new UpdateChecker());
        // The last argument is the inverse of the forced setting, so a config built with forced
        // true passes false here.
        updateInfo.setClientInfo(new ClientInfo(config.getLocale(), config.getChannel(), StorageRoot.getApplicationDirectory(), StorageRoot.getCacheDirectory(), !config.isForced()));
        
        return updateInfo;
    }
}
