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
    private static final String[] messages;
    private static Logger logger;
    private final String directory;
    
    public DataFileStore() {
        this.directory = StorageRoot.getRootDirectory() + File.separator + PreferenceReader.getString(ConfigKeys.DATA_FILE_DIRECTORY);
        DataFileStore.logger.debug(DataFileStore.messages[12] + this.directory + "");
    }
    
    public boolean saveFile(final byte[] array, final String s, final String s2) {
        final String string = s2 + "" + s;
        try {
            if (!this.ensureDirectory(this.directory)) {
                DataFileStore.logger.error(ErrorCodes.EC_A3_0FB, DataFileStore.messages[5]);
                return false;
            }
            final int usedSizeMb = this.getUsedSizeMb();
            DataFileStore.logger.debug(DataFileStore.messages[7] + usedSizeMb);
            final int c = PreferenceReader.getInt(ConfigKeys.DATA_FILE_MAX_SIZE_MB);
            DataFileStore.logger.debug(DataFileStore.messages[6] + c);
            if (usedSizeMb > c) {
                DataFileStore.logger.warn(ErrorCodes.EC_A3_0FA, DataFileStore.messages[2] + usedSizeMb);
                return true;
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(new File(this.directory, string + DataFileStore.messages[4]));
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(array), array.length);
            final byte[] b = new byte[array.length];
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
            DataFileStore.logger.error(ErrorCodes.EC_A3_0FC, DataFileStore.messages[3] + string, ex);
            return false;
        }
    }
    
    public boolean ensureDirectory(final String s) {
        final File file = new File(s);
        if (!file.exists() && !file.mkdir()) {
            DataFileStore.logger.error(ErrorCodes.EC_A3_0FD, DataFileStore.messages[1] + s + "");
            return false;
        }
        return true;
    }
    
    private int getUsedSizeMb() {
        long n = -1L;
        final File[] listFiles = this.listFiles();
        for (int i = 0; i < listFiles.length; ++i) {
            n += listFiles[i].length();
        }
        return (int)Math.round(n / (double)(1024L * 1024L));
    }
    
    public File[] listFiles() {
        final File[] array = null;
        final File file = new File(this.directory);
        if (!file.exists()) {
            DataFileStore.logger.info(DataFileStore.messages[0] + this.directory + "");
            return new File[0];
        }
        return file.listFiles();
    }
    
    public DataFileDiagnostic readDataFile(final File file) {
        DataFileDiagnostic diagnostic = null;
        try {
            final byte[] array = new byte[4096];
            final String name = file.getName();
            DataFileStore.logger.debug(DataFileStore.messages[11] + name + DataFileStore.messages[9] + file.length());
            final FileInputStream fileInputStream = new FileInputStream(file);
            int read = 0;
            int n = 0;
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while ((read = fileInputStream.read(array)) != -1) {
                n += read;
                byteArrayOutputStream.write(array, 0, read);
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
    
    public boolean deleteFile(final File file) {
        if (!file.delete()) {
            DataFileStore.logger.error(ErrorCodes.EC_A3_0FF, DataFileStore.messages[8] + file.getName() + "");
            return false;
        }
        return true;
    }
    
    public static boolean isDataFileName(final String s) {
        return null != s && s.length() > 20 && s.endsWith(DataFileStore.messages[4]) && s.substring(14, 15).equals("");
    }
    
    private String getPrefix(final String s) {
        String substring = "";
        if (s.length() > 13) {
            substring = s.substring(0, 14);
        }
        return substring;
    }
    
    private String getSuffix(final String s) {
        String substring = "";
        if (s.length() > 15) {
            substring = s.substring(15, s.length() - 4);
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
            DataFileStore.messages[n] = new String(charArray).intern();
        }
        DataFileStore.logger = LoggerFactory.getLogger();
    }
}
