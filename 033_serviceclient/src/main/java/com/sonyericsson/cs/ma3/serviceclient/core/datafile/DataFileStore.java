/*
 * Stores byte arrays as files in one directory under the storage root, reads them back as
 * DataFileDiagnostic objects, lists them and deletes them. saveFile first makes sure the directory
 * exists and then checks the total size of the directory against a configured megabyte cap before
 * it writes. readDataFile splits each file name into a fixed-width prefix and a suffix for the
 * diagnostic. The static block fills the message table and sets the logger before any instance is
 * created, so the constructor can log with both.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.datafile;

import com.sonyericsson.cs.preferences.PreferenceReader;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigKeys;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageRoot;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataFileStore
{
    /**
     * The static block fills this table, and index 4 also serves as the file-name ending that
     * saveFile appends and isDataFileName checks.
     */
    private static final String[] messages;
    private static Logger logger;
    /**
     * Built once in the constructor, so a later change to the directory preference does not affect
     * an existing instance.
     */
    private final String directory;
    
    public DataFileStore() {
        this.directory = StorageRoot.getRootDirectory() + File.separator + PreferenceReader.getString(ConfigKeys.DATA_FILE_DIRECTORY);
        DataFileStore.logger.debug(DataFileStore.messages[12] + this.directory + "");
    }
    
    /**
     * The file name is the timestamp followed by the IMEI and the ending. The method returns true
     * both when it writes the file and when the size cap skips the write. It returns false only
     * when the directory cannot be made or an IOException occurs.
     */
    public boolean saveFile(final byte[] data, final String imei, final String timestamp) {
        final String fileName = timestamp + "" + imei;
        try {
            if (!this.ensureDirectory(this.directory)) {
                DataFileStore.logger.error(ErrorCodes.EC_A3_0FB, DataFileStore.messages[5]);
                return false;
            }
            final int usedSizeMb = this.getUsedSizeMb();
            DataFileStore.logger.debug(DataFileStore.messages[7] + usedSizeMb);
            final int maxSizeMb = PreferenceReader.getInt(ConfigKeys.DATA_FILE_MAX_SIZE_MB);
            DataFileStore.logger.debug(DataFileStore.messages[6] + maxSizeMb);
            // The test is strictly greater than the cap, after rounding. With a cap of 10, a usage
            // of 10 still writes and a usage of 11 skips.
            if (usedSizeMb > maxSizeMb) {
                DataFileStore.logger.warn(ErrorCodes.EC_A3_0FA, DataFileStore.messages[2] + usedSizeMb);
                return true;
            }
            // FileOutputStream is opened without append, so a file with the same timestamp and
            // IMEI is overwritten.
            final FileOutputStream fileOutputStream = new FileOutputStream(new File(this.directory, fileName + DataFileStore.messages[4]));
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(data), data.length);
            final byte[] b = new byte[data.length];
            int read = 0;
            while ((read = bufferedInputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, read);
            }
            bufferedInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        }
        catch (IOException ex) {
            DataFileStore.logger.error(ErrorCodes.EC_A3_0FC, DataFileStore.messages[3] + fileName, ex);
            return false;
        }
    }
    
    /**
     * mkdir creates only the last path element, so the parent directory must already exist.
     */
    public boolean ensureDirectory(final String path) {
        final File file = new File(path);
        if (!file.exists() && !file.mkdir()) {
            DataFileStore.logger.error(ErrorCodes.EC_A3_0FD, DataFileStore.messages[1] + path + "");
            return false;
        }
        return true;
    }
    
    /**
     * Adds up the lengths of the entries that listFiles returns and rounds the total to the
     * nearest whole megabyte, so about 2.6 MB counts as 3.
     */
    private int getUsedSizeMb() {
        long usedBytes = -1L;
        final File[] listFiles = this.listFiles();
        for (int i = 0; i < listFiles.length; ++i) {
            usedBytes += listFiles[i].length();
        }
        return (int)Math.round(usedBytes / (double)(1024L * 1024L));
    }
    
    /**
     * A missing directory gives an empty array rather than an error, so callers can loop over the
     * result without a check. Entries are not filtered with isDataFileName.
     */
    public File[] listFiles() {
        final File[] array = null;
        final File file = new File(this.directory);
        if (!file.exists()) {
            DataFileStore.logger.info(DataFileStore.messages[0] + this.directory + "");
            return new File[0];
        }
        return file.listFiles();
    }
    
    /**
     * Reads the whole file into memory in 4 KB chunks. The result is null if any IOException
     * occurs.
     */
    public DataFileDiagnostic readDataFile(final File file) {
        DataFileDiagnostic diagnostic = null;
        try {
            final byte[] buffer = new byte[4096];
            final String name = file.getName();
            DataFileStore.logger.debug(DataFileStore.messages[11] + name + DataFileStore.messages[9] + file.length());
            final FileInputStream fileInputStream = new FileInputStream(file);
            int read = 0;
            int totalRead = 0;
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while ((read = fileInputStream.read(buffer)) != -1) {
                totalRead += read;
                byteArrayOutputStream.write(buffer, 0, read);
            }
            diagnostic = new DataFileDiagnostic(this.getPrefix(name), this.getSuffix(name), byteArrayOutputStream.toByteArray());
            fileInputStream.close();
            byteArrayOutputStream.close();
        }
        catch (IOException ex) {
            DataFileStore.logger.error(ErrorCodes.EC_A3_0FE, DataFileStore.messages[10], ex);
        }
        return diagnostic;
    }
    
    /**
     * Returns the result of File.delete and logs the file name when the delete fails.
     */
    public boolean deleteFile(final File file) {
        if (!file.delete()) {
            DataFileStore.logger.error(ErrorCodes.EC_A3_0FF, DataFileStore.messages[8] + file.getName() + "");
            return false;
        }
        return true;
    }
    
    /**
     * The null check comes first, so a null name returns false before length() is called.
     */
    public static boolean isDataFileName(final String fileName) {
        return null != fileName && fileName.length() > 20 && fileName.endsWith(DataFileStore.messages[4]) && fileName.substring(14, 15).equals("");
    }
    
    /**
     * Returns characters 0 to 13 of the name, or an empty string when the name has 13 or fewer
     * characters.
     */
    private String getPrefix(final String fileName) {
        String substring = "";
        if (fileName.length() > 13) {
            substring = fileName.substring(0, 14);
        }
        return substring;
    }
    
    /**
     * Skips the character at index 14 and drops the last four characters. For a 30-character name
     * it returns indices 15 to 25.
     */
    private String getSuffix(final String fileName) {
        String substring = "";
        if (fileName.length() > 15) {
            substring = fileName.substring(15, fileName.length() - 4);
        }
        return substring;
    }
    
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        messages = new String[13];
        // Each character is XORed with a key that repeats every five positions
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                final int key;
                switch (i % 5) {
                    case 0: {
                        key = 87;
                        break;
                    }
                    case 1: {
                        key = 102;
                        break;
                    }
                    case 2: {
                        key = 69;
                        break;
                    }
                    case 3: {
                        key = 22;
                        break;
                    }
                    default: {
                        key = 105;
                        break;
                    }
                }
                charArray[i] = (char)(charArray[i] ^ key);
            }
            // Each result goes to the same index as its encoded source, so messages[n] always
            // comes from encoded[n].
            DataFileStore.messages[n] = new String(charArray).intern();
        }
        // The logger is set last in the static block, after which the constructor and every method
        // can use it.
        DataFileStore.logger = LoggerFactory.getLogger();
    }
}
