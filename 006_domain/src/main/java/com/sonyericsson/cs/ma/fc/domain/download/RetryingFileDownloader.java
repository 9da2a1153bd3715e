/*
 * Downloads one item's parts into a local file and retries failed attempts, taking its limits from
 * preferences. download() repeats attemptDownload() up to maxAttempts times and waits retryDelay
 * milliseconds only after an attempt throws. Each attempt uses a ChecksumVerifier summary to
 * decide whether to append to existing data or start over. It then fetches each remaining part
 * through openConnection and checks the running checksum when the expected size is reached. The
 * static ChecksumDownloaderFactory.mode is shared state: openConnection increments it while
 * Product.state is nonzero, and whether it is zero changes the branches taken in dumpHeaders,
 * attemptDownload, deletePartialFile and verifyDownload.
 */
package com.sonyericsson.cs.ma.fc.domain.download;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.generic.filedownload.AbstractFileDownloader;
import com.sonyericsson.cs.generic.filedownload.DownloadItem;
import com.sonyericsson.cs.generic.filedownload.DownloadPart;
import com.sonyericsson.cs.generic.http.HttpHelper;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.generic.transfer.TransferListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.error.ErrorCode;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.net.connection.ConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * Performs downloading and verification of individual files.
 * Retries downloading in case of error.
 * 
 * Downloading is taking preferences into account.
 * 
 */
class RetryingFileDownloader extends AbstractFileDownloader {

    /**
     * Text table indexed by number, used for log messages, a request header name, a content type
     * and the preference qualifier and keys.
     */
    private static final String[] strings;
    private static Logger log;
    /**
     * Default preference scope in which both retry keys are defined.
     */
    private static final IScopeContext scope;
    /**
     * Maximum number of attempts, default 3, under qualifier strings[31] and key strings[30].
     */
    public static final PreferenceKey<Integer> retryCountSetting;
    /**
     * Wait between attempts in milliseconds (it is passed to Thread.sleep), default 500, under key
     * strings[32].
     */
    public static final PreferenceKey<Integer> retryDelaySetting;

    // Decrypts the 33 string constants
    static {
        String[] decrypted = new String[33];
        String[] encrypted = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Every entry is XORed char by char with a key that cycles every five positions through
        // 116, 113, 16, 120 and 81. For example, position 7 uses 7 % 5 = 2, so the key is 16.
        for (int index = 0; index < encrypted.length; index++) {
            char[] chars = encrypted[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 116;
                    break;

                case 1:
                    key = 113;
                    break;

                case 2:
                    key = 16;
                    break;

                case 3:
                    key = 120;
                    break;

                default:
                    key = 81;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decrypted[index] = new String(chars).intern();
        }
        strings = decrypted;
        log = LoggerFactory.getLogger();
        scope = new DefaultScope();
        // The keys are built only after strings is assigned, because their qualifier and names
        // come from entries 30 to 32.
        retryCountSetting = new PreferenceKey<Integer>(strings[31], strings[30], Integer.valueOf(3), scope);
        retryDelaySetting = new PreferenceKey<Integer>(strings[31], strings[32], Integer.valueOf(500), scope);
    }

    /**
     * Both limits are read once in the constructor, so later preference changes do not affect this
     * instance.
     */
    private final int maxAttempts;
    private final int retryDelay;
    private final boolean resume;
    private IPreferencesService preferences;

    RetryingFileDownloader(DownloadItem downloader, boolean resume, File file, TransferListener progress,
        IPreferencesService preferences) {
        super(downloader, file, progress, null);
        // The preferences field must be set before readPreference runs, because readPreference
        // reads it.
        this.preferences = preferences;
        retryDelay = readPreference(retryDelaySetting);
        maxAttempts = readPreference(retryCountSetting);
        this.resume = resume;
    }

    private int readPreference(PreferenceKey<Integer> setting) {
        // With a null scope list the service uses its default lookup order and returns the key's
        // default value when no scope holds one.
        return preferences.getInt(setting.getQualifier(), setting.getKey(), setting.getDefaultValue(), null);
    }

    /**
     * Opens and connects a connection to one part. It throws IOException for any HTTP status other
     * than 200 or 206, and it only logs an unexpected content type.
     */
    URLConnection openConnection(URL url, long offset) throws IOException {
        int mode = ChecksumDownloaderFactory.mode;
        URLConnection connection = ConnectionFactory.getInstance().openConnection(url);
        StringBuilder msg = new StringBuilder(100);
        msg.append(new StringBuilder(strings[24]).append(
            url.toString()).toString());
        // A zero offset sends the whole part with no extra request property. An offset of 1024
        // sets strings[22] to strings[28] + "1024".
        if (offset > 0) {
            String offsetStr = Long.toString(offset);
            connection.setRequestProperty(strings[22],
                new StringBuilder(strings[28]).append(offsetStr).append(
                    "").toString());
            msg.append(strings[25]);
            msg.append(offsetStr);
        }
        log.debug(msg.toString());
        connection.connect();
        if ((connection instanceof HttpURLConnection)) {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            String contentType = httpConnection.getContentType();
            int code = httpConnection.getResponseCode();
            boolean succeeded = isSuccessCode(code);
            if (!succeeded) {
                log.error(
                    ErrorCode.EC_B9_001,
                    new StringBuilder(strings[20]).append(code).append(
                        strings[26]).append(dumpHeaders(httpConnection))
                        .toString());
                // The error body is logged only for status 400 to 599, so a 404 is logged but a
                // 302 is not.
                if ((code >= 400) && (code < 600)) {
                    log.debug(new StringBuilder(strings[21]).append(
                        HttpHelper.readErrorStream(httpConnection)).toString());
                }
                throw new IOException(new StringBuilder(strings[27]).append(code).toString());
            }
            // A content type that differs from strings[16] does not fail the request.
            // attemptDownload passes the type on, and verifyDownload uses it to decide whether to
            // check the file header.
            if (!strings[16].equals(contentType)) {
                log.debug(new StringBuilder(strings[29]).append(
                    contentType).append(strings[23]).append(
                    dumpHeaders(httpConnection)).toString());
            }
        }
        // A nonzero Product.state raises the shared mode by one, which changes later branches in
        // this class.
        if (Product.state != 0) {
            mode = mode + 1;
            ChecksumDownloaderFactory.mode = mode;
        }
        return connection;
    }

    /**
     * With mode 0 the loop alternates between checking hasNext and reading the next key. For each
     * key it appends the name, the value and strings[0], and it returns the text once no keys
     * remain. For example, headers A and B give strings[1] + A + valueA + strings[0] + B + valueB
     * + strings[0].
     */
    String dumpHeaders(HttpURLConnection connection) {
        final int mode = ChecksumDownloaderFactory.mode;
        StringBuilder text = new StringBuilder(strings[1]);
        Iterator<String> keys = connection.getHeaderFields().keySet().iterator();
        boolean checkNext = mode == 0;
        while (true) {
            String key;
            if (checkNext) {
                if (keys.hasNext()) {
                    checkNext = false;
                    continue;
                }
                key = text.toString();
                if (mode == 0) {
                    return key;
                }
            } else {
                key = keys.next();
            }
            text.append(key)
                .append("")
                .append(connection.getHeaderField(key))
                .append(strings[0]);
            checkNext = true;
        }
    }

    /**
     * Only 200 (OK) and 206 (partial content) count as success, so 204 or 304 is treated as a
     * failure.
     */
    private boolean isSuccessCode(int code) {
        boolean successCode;
        if ((code == HttpURLConnection.HTTP_OK)
                || (code == HttpURLConnection.HTTP_PARTIAL)) {
            successCode = true;
        } else {
            successCode = false;
        }
        return successCode;
    }

    /**
     * An interrupt ends the wait early and is swallowed, so the retry loop continues.
     */
    private void sleepBeforeRetry() {
        try {
            Thread.sleep(retryDelay);
        } catch (InterruptedException e) {
            // Ignore
        }
    }

    /**
     * An attempt that returns false loops again at once with no wait. An IOException is kept as
     * the cause and causes a wait only if another attempt remains. With maxAttempts 3 and three
     * throwing attempts, it waits twice and then throws with the third exception as the cause, or
     * with a null cause if the last attempt returned false.
     */
    @Override
    public void download() 
        throws IOException {
        IOException ioe = null;
        long startTime = System.currentTimeMillis();
        while (attempt < maxAttempts) {
            attempt++;
            ioe = null;
            checkCancellation();
            try {
                if (attemptDownload()) {
                    String entry = createDownloadLogEntry(true, System.currentTimeMillis() - startTime,
                        attempt, downloader.toString());
                    log.debug(entry);
                    return;
                }
            } catch (IOException e) {
                ioe = e;
                if (attempt < maxAttempts) {
                    sleepBeforeRetry();
                    log.warn(ErrorCode.EC_B9_002,
                        new StringBuilder(strings[12]).append(downloader.toString()).toString());
                }
            }
        }
        String entry = createDownloadLogEntry(false, System.currentTimeMillis() - startTime, attempt,
            downloader.toString());
        log.debug(entry);
        throw new IOException(
            new StringBuilder(strings[11]).append(downloader.toString()).append(strings[13]).toString(), ioe);
    }

    /**
     * Returns true only after every remaining part has been written. It returns false, after
     * logging and usually deleting the file, when the file cannot be opened, a checksum does not
     * match or the sizes disagree.
     */
    boolean attemptDownload() 
        throws IOException {
        final int mode = ChecksumDownloaderFactory.mode;
        InputStream in = null;
        ChecksumVerifier verifier = new ChecksumVerifier(downloader,
            file);
        ChecksumSummary sum;
        // A non-resuming download, or any nonzero mode, starts from an empty summary instead of
        // the verified one.
        if (resume) {
            sum = verifier.verify();
            if (mode != 0) {
                sum = ChecksumVerifier.emptySummary();
            }
        } else {
            sum = ChecksumVerifier.emptySummary();
        }

        // Without a valid summary the existing file is deleted first, and a failed delete aborts
        // the attempt with an IOException.
        if (!sum.isValid()) {
            boolean fileExists = localFileExists();
            if (fileExists) {
                final boolean deleted = file.delete();
                if (!deleted) {
                    throw new IOException(new StringBuilder(strings[7]).append(file.getAbsolutePath()).append(strings[9]).toString());
                }
            }
        }
        log.info(new StringBuilder(strings[8]).append(downloader.getName()).append(strings[6]).append(
            sum).toString());
        // The expected total is bytes plus size from the summary. The progress total is set only
        // on the first attempt and only when that sum is positive.
        expectedSize = sum.getBytes() + sum.getSize();
        if (attempt == 1 && expectedSize > 0) {
            progress.setTotal(expectedSize);
        }
        Checksum checksum = sum.getChecksum();
        OutputStream out ;
        try {
            // The file is appended to only when the summary is valid, otherwise it is truncated.
            // CheckedOutputStream feeds every written byte into the summary's checksum.
            boolean append = sum.isValid();
            out = new FileOutputStream(file, append);
            out = new CheckedOutputStream(out, checksum);
        } catch (IOException e) {
            log.error(ErrorCode.EC_B9_001, new StringBuilder(strings[2]).append(file.getPath()).append("").append(e.getMessage()).toString(), e);
            deletePartialFile();
            return false;
        }
        List<DownloadPart> chunks = downloader.getParts();
        long downloaded = sum.getSize();
        long startByte = sum.getBytes();
        try {
            // The loop starts at sum.getBlocks(), so parts already counted in the summary are
            // skipped. The index advances only in the mode 0 branch after a part passes the
            // checks.
            for (int i = sum.getBlocks(); i < chunks.size();)
            {
                DownloadPart part = chunks.get(i);
                URLConnection connection = openConnection(part.getUrl(), startByte);
                String contentType = connection.getContentType();
                in = connection.getInputStream();
                transfer(in, out);
                in.close();
                // The running total adds the part's declared size, not the count of bytes actually
                // transferred.
                downloaded += part.getSize();
                if (expectedSize == downloaded)
                {
                    long checksumValue = checksum.getValue();
                    // A checksum mismatch fails the attempt only when checksum checking is enabled
                    // on the item. Otherwise the mismatched value is accepted.
                    if (checksumValue != part.getChecksum() && downloader.isChecksumCheckEnabled())
                    {
                        log.warn(ErrorCode.EC_B9_002, (new StringBuilder()).append(strings[5]).append(downloader.getIdentifier()).append(strings[3]).append(checksumValue).append(strings[4]).append(file.getPath()).toString());
                        StreamUtils.closeQuietly(out);
                        deletePartialFile();
                        return false;
                    }
                    // The checksum is reset so the next part is summed from zero, and later parts
                    // are requested from offset 0.
                    checksum.reset();
                    if (mode == 0)
                    {
                        startByte = 0L;
                        i++;
                        continue;
                    }
                }
                // Received size does not match the expected size: check the file and retry
                StreamUtils.closeQuietly(out);
                // When the totals differ, the output is closed before verifyDownload inspects and
                // possibly deletes the file. Returning false makes download() try again.
                verifyDownload(downloaded, contentType);
                return false;
            }
        } finally {
            // Both streams are closed again on every exit, including after an exception from
            // openConnection or transfer.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
        return true;
    }

    /**
     * Deletes the working file and logs a warning if that fails. With mode 0 a failed delete
     * returns before the info message is logged.
     */
    void deletePartialFile() {
        if (!file.delete()) {
            log.warn(ErrorCode.EC_B9_003,
                new StringBuilder(strings[15]).append(
                    file.getPath()).toString());
            if (ChecksumDownloaderFactory.mode == 0) {
                return;
            }
        }
        log.info(
            new StringBuilder(strings[14])
                .append(file.getName())
                .toString());
    }

    /**
     * Inspects a file whose size did not match. If the content type was unexpected, the expected
     * size is over 5 and the first bytes hold the marker, it logs the header and deletes the file.
     * It also deletes the file when fewer bytes than expected were counted.
     */
    void verifyDownload(long connectionStreamByteCount, String contentType) throws IOException {
        if (!strings[16].equals(contentType)
                && expectedSize > 5 && FileHeaders.hasMarkerInHeader(file)) {
            String header = FileHeaders.readHeader(file);
            log
                    .warn(ErrorCode.EC_B9_004,
                            new StringBuilder(strings[18]).append(
                                    header).toString());
            deletePartialFile();
        }
        // For example, 600 counted against 1000 expected logs EC_B9_005, deletes the file and,
        // with mode 0, returns. A count of 1000 against 600 expected skips this branch and logs
        // EC_B9_006.
        if (expectedSize > connectionStreamByteCount) {
            log.warn(
                ErrorCode.EC_B9_005,
                new StringBuilder(strings[19]).append(connectionStreamByteCount).append(strings[3]).append(
                        expectedSize).toString());
            deletePartialFile();
            if (ChecksumDownloaderFactory.mode == 0) {
                return;
            }
        }
        log.warn(ErrorCode.EC_B9_006,
            new StringBuilder(strings[17]).append(connectionStreamByteCount).append(strings[3]).append(
                    expectedSize).toString());
    }

    @Override
    public String toString() {
        // Delegates to the inherited toString(String) with strings[10] as its argument.
        return toString(strings[10]);
    }

    /**
     * No action is needed on completion, because attemptDownload closes its own streams.
     */
    public void onComplete() {
    }
}
