package com.sonyericsson.cs.ma3.serviceclient.core.datafile;

import com.sonyericsson.cs.preferences.PreferenceReader;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ConfigFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerRequestSenderFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.SendDiagnosticTask;
import com.sonyericsson.cs.core.net.ConnectionManager;

import java.io.File;

/**
 * This is the entry point of file upload, which is singleton. First,
 * checks if diagnostic uploading is enabled or not, if it is disabled simply returns true.
 * If Diagnostic file uploading is enabled then checks for the network connectivity,
 * if the connectivity is not available it returns true as well, else it initiates
 * the upload. When the upload is initiated it limits the maximum no of files to
 * be uploaded specified by the maxFiles setting or by number of files available which
 * ever is lower and then sends each file to the server
 * using {@link ServerRequestSender}.
 * Files that the server accepted are deleted locally.
 */
public class DiagnosticFileUploader {

    /** Log component. */
    private static Logger log;

    /** Singleton instance. */
    private static DiagnosticFileUploader instance;

    /**
     * Singleton constructor.
     */
    private DiagnosticFileUploader() {
        log.debug(strings[20]);
    }

    /**
     * Get singleton instance.
     *
     * @return singleton instance.
     */
    public static synchronized DiagnosticFileUploader getInstance() {
          return instance == null ? (instance = new DiagnosticFileUploader()) : instance;
    }

    /**
     * Sends all pending diagnostic data from Diagnostic data files to the server.
     *
     * @return false if the upload was stopped by an unexpected status or a client error, otherwise true.
     */
    public synchronized boolean processPendingFiles() {
        int mode = DataFileFlags.mode;

        if (PreferenceReader.getBoolean(ConfigFlags.enabled)) {

            log.debug(strings[5]);

            // Check Network connectivity:
            ConnectionManager connMgr = ConnectionManager.getInstance();
            if (connMgr.getConnection().isAvailable()) {

                log.debug(strings[16]);

                int maxFilesToSend = PreferenceReader.getInt(ConfigFlags.maxFiles);

                try {
                    DataFileStore fileStore = new DataFileStore();

                    File[] diagnosticFiles = null;

                    diagnosticFiles = fileStore.listFiles();
                    int nrOfFilesToSend = diagnosticFiles.length;
                    log.debug(strings[15] + nrOfFilesToSend);

                    // Check limit of number of files to send, if there are more files than allowed.
                    if (nrOfFilesToSend > maxFilesToSend) {
                        nrOfFilesToSend = maxFilesToSend;
                    }
                    if (nrOfFilesToSend > 0) {
                        log.info(strings[1] + nrOfFilesToSend);
                    }

                    ServerRequestSender senderImpl = ServerRequestSenderFactory.create();

                    for (int ix = 0; ix < nrOfFilesToSend; ++ix) {

                        String fileName = diagnosticFiles[ix].getName();
                        long fileSize = diagnosticFiles[ix].length();
                        log.debug(strings[19] + fileName + strings[18] + fileSize);

                        if (!DataFileStore.isDataFileName(fileName)) {
                            log.warn(ErrorCodes.EC_A3_0F2, strings[10] + fileName + strings[17]);
                            boolean deleted = fileStore.deleteFile(diagnosticFiles[ix]);
                            if (!deleted) {
                                log.error(ErrorCodes.EC_A3_0F3, strings[14] + fileName + ""); //$NON-NLS-1$
                            }
                            if (deleted || mode == 0) {
                                continue;
                            }
                        }

                        DataFileDiagnostic dataFileDiagnostic = fileStore.readDataFile(diagnosticFiles[ix]);
                        if (dataFileDiagnostic == null) {
                            continue;
                        }

                        log.debug(strings[4] + dataFileDiagnostic.getTimestamp() + "" //$NON-NLS-1$
                                    + dataFileDiagnostic.getImei() + strings[12]
                                    + dataFileDiagnostic.getDiagnosticFileDataLength());

                        SendDiagnosticTask task = new SendDiagnosticTask(dataFileDiagnostic);

                        try {
                            final String uploadStatus = task.handleResponse(senderImpl.send(task));

                            if (uploadStatus.equalsIgnoreCase(strings[3])) {
                                log.debug(strings[8] + fileName);
                                boolean deleted = fileStore.deleteFile(diagnosticFiles[ix]);
                                if (!deleted) {
                                    log.error(ErrorCodes.EC_A3_0F5, strings[9] + fileName);
                                }
                                if (deleted || mode == 0) {
                                    continue;
                                }
                            }
                            if (uploadStatus.equalsIgnoreCase(strings[0])) {
                                // Remove local file.
                                log.info(strings[13] + fileName);
                                boolean deleted = fileStore.deleteFile(diagnosticFiles[ix]);
                                if (!deleted) {
                                    log.error(ErrorCodes.EC_A3_0F6, strings[9] + fileName);
                                }
                                if (deleted || mode == 0) {
                                    continue;
                                }
                            }
                            log.error(ErrorCodes.EC_A3_0F7, strings[7] + uploadStatus);
                            // Stop upload on any other status.
                            return false;
                        } catch (ClientException e) {
                            log.error(ErrorCodes.EC_A3_0F8, strings[6] + e.getMessage(), e);
                            return false;
                        }
                    }
                    // return true when all files are read and send.
                    if (nrOfFilesToSend > 0) {
                        log.info(strings[11]);
                    }
                    return true;
                } catch (ServiceException e) {
                    log.error(ErrorCodes.EC_A3_0F9, strings[2] + e.getMessage(), e);
                    return true;
                }
            }
        }
        return true;
    }

    private static final String[] strings;

    static {
        String[] decrypted = new String[21];
        for (int i = 0; i < decrypted.length; i++) {
            String line = "";
            char[] ca = line.toCharArray();
            int cablength = ca.length;
            int inc = 0;
            while (inc < cablength) {
                char c = ca[inc];
                char c2 = c;

                switch (inc % 5) {
                    case 0: c2 ^= 0x17; break;
                    case 1: c2 ^= 0x01; break;
                    case 2: c2 ^= 0x14; break;
                    case 3: c2 ^= 0x5D; break;
                    default: c2 ^= 0x53; break;
                }
                ca[inc] = c2;
                inc++;
            }

            decrypted[i] = new String(ca).intern();
        }
        strings = decrypted;

        log = LoggerFactory.getLogger();
    }

}
