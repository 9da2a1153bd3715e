/*
 * Checks a downloaded file against the per-block checksums its DownloadItem supplies, reading the
 * file once from the start with a single Adler32. verify goes through the blocks in list order and
 * counts matched blocks and bytes. It stops at the first block larger than what is left, feeding
 * that tail into the checksum without comparing it. A mismatch or read error is logged and gives
 * the empty summary. The checksum is not reset on entry, so a second verify on the same instance
 * starts from the state left by the first.
 */
package com.sonyericsson.cs.ma.fc.domain.download;

import com.sonyericsson.cs.generic.filedownload.DownloadItem;
import com.sonyericsson.cs.generic.filedownload.ChecksumBlock;
import com.sonyericsson.cs.generic.io.CopyHelper;
import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.error.ErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * Operator that verifies checksums of a downloaded file.
 */
class ChecksumVerifier {

    private static Logger logger;
    /**
     * Indexes 0–3 build the mismatch message, 4 and 2 the read-error message, and 5 the debug
     * prefix.
     */
    private static final String[] LABELS = { reveal(""), reveal(""), reveal(""), reveal(""), reveal(""),
            reveal("") };

    static {
        logger = LoggerFactory.getLogger();
    }
    
    private final DownloadItem downloader;
    private final File file;
    private final Checksum checksum;

    /**
     * Constructor for {@link ChecksumVerifier}.
     * 
     * @param gottenFileDownloader
     *            Source to get checksums from.
     * @param previouslyDownloadedFile
     *            File whose contents must be checked.
     */
    ChecksumVerifier(final DownloadItem gottenFileDownloader,
            final File previouslyDownloadedFile) {
        this.downloader = gottenFileDownloader;
        this.file = previouslyDownloadedFile;
        this.checksum = new Adler32();
    }

    /**
     * Return an empty summary.
     * 
     * @return An empty checksum verification summary.
     */
    static ChecksumSummary emptySummary() {
        // All counts are zero, so isValid is false. The summary gets a fresh Adler32 rather than
        // the verifier's partly updated one.
        return new ChecksumSummary(0, 0, 0, new Adler32());
    }

    /**
     * Verifies checksums.
     * 
     * @return Summary of the validation with the first failure control block.
     */
    ChecksumSummary verify() {
        List<ChecksumBlock> checksumBlocks = this.downloader.getChecksumBlocks();
        int resultingBlocks = 0;
        long resultingSizeBySums = 0, resultingRawSize = 0;
        CopyHelper copyHelper = new CopyHelper();
        FileInputStream fileReader = null;
        long fileTotalSize = this.file.length();
        
        // A zero-length file, including a missing one, since File.length reports 0 for it, returns
        // before any stream is opened.
        if (fileTotalSize == 0) { return emptySummary(); }
        
        try {
            fileReader = new FileInputStream(this.file);
            for (ChecksumBlock checksumBlock : checksumBlocks) {
                long blockSize = checksumBlock.getSize();
                // For example, with a 2500-byte file and 1024-byte blocks: the first two blocks
                // fit (2500 and 1476 bytes remain) and match, giving a raw size of 2048. For the
                // third block only 452 bytes remain, which is less than 1024, so those 452 bytes
                // become the tail and the result is (2, 452, 2048).
                if ((fileTotalSize - resultingRawSize) >= blockSize) {
                    copyHelper.copy(this.checksum, fileReader, blockSize);
                    long computed = this.checksum.getValue();
                    long expected = checksumBlock.getChecksum();
                    if (computed == expected) {
                        resultingBlocks++;
                        resultingRawSize += blockSize;
                        // The reset comes only after a match, so the next block's value covers
                        // only its own bytes. Without it, each comparison would include the bytes
                        // of earlier blocks.
                        this.checksum.reset();
                    } else {
                        StringBuilder sb = new StringBuilder(LABELS[0]);
                        sb.append(this.file.getPath());
                        sb.append(LABELS[1]);
                        sb.append(expected);
                        sb.append(LABELS[3]);
                        sb.append(computed);
                        sb.append(LABELS[2]);
                        logger.error(ErrorCode.EC_B9_009, sb.toString());
                        // The first mismatch discards the blocks already matched: the caller gets
                        // the empty summary, not a partial count.
                        return emptySummary();
                    }
                } else {
                    // The rest of the file is shorter than this block: checksum what is left and stop
                    resultingSizeBySums = fileTotalSize - resultingRawSize;
                    // The tail is not compared against anything, so the checksum passed into the
                    // summary covers only these tail bytes.
                    copyHelper.copy(this.checksum, fileReader, resultingSizeBySums);
                    break;
                }
            }
        } catch (IOException e) {
            logger.error(ErrorCode.EC_B9_00A,
                    new StringBuilder(LABELS[4]).append(this.file.getPath()).append(LABELS[2]).toString(), e);
            return emptySummary();
        } finally {
            // Runs on every exit, including the early returns for a mismatch and for an
            // IOException.
            StreamUtil.closeQuietly(fileReader);
        }
        // If the block list runs out before the file ends, resultingSizeBySums stays 0 and the
        // extra bytes are not counted anywhere.
        ChecksumSummary summary = new ChecksumSummary(resultingBlocks, resultingSizeBySums, resultingRawSize,
                this.checksum);
        logger.debug(new StringBuilder(LABELS[5]).append(summary.toString()).toString());
        return summary;
    }

    /**
     * Unmasks a string literal stored XOR-ed with a repeating five-value key.
     */
    private static String reveal(final String masked) {
        // Same XOR scheme, with this class's key; index 4, for example, uses mask 116.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
