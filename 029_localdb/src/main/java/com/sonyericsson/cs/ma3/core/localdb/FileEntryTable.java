package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Housekeeping of the local file rows and of the blobs the file rows name. Like every statement of
 * the local database, the text of its statement is a hidden string in this tree, so it stays empty
 * here.
 */
public final class FileEntryTable extends LocalDbBase {

    /** Lists the ids of the file rows no script's file synch refers to. */
    private static final String SELECT_UNREFERENCED_FILES = "";

    private FileEntryTable() {
    }

    /**
     * Removes the file rows that no script refers to any more (their blobs stay, see
     * {@link #removeOrphans(LocalBlobRepository)}).
     *
     * @return the number of file rows removed
     */
    public static int removeUnreferenced() throws SQLException {
        ReentrantReadWriteLock.WriteLock lock = DbLockManager.getWriteLock();
        lock.lock();
        try {
            List<Integer> ids = new ArrayList<Integer>();
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                ps = getConnection().prepareStatement(SELECT_UNREFERENCED_FILES);
                rs = ps.executeQuery();
                while (rs.next()) {
                    ids.add(Integer.valueOf(rs.getInt(1)));
                }
            } finally {
                DbUtils.close(rs);
                DbUtils.close(ps);
            }
            for (Integer id : ids) {
                LocalFileStore.removeFile(id.intValue(), false);
            }
            return ids.size();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Deletes the blobs in the folders of the file rows' blobs that no file row names.
     *
     * @return the number of blobs deleted
     */
    public static int removeOrphans(LocalBlobRepository repository) throws SQLException {
        Set<String> names = new HashSet<String>();
        Set<File> folders = new HashSet<File>();
        for (ScriptEntry entry : LocalFileStore.loadAllScripts()) {
            names.add(entry.getName());
            folders.add(repository.getPathForBlobId(entry.getName()).getParentFile());
        }
        int removed = 0;
        for (File folder : folders) {
            File[] blobs = folder == null ? null : folder.listFiles();
            for (int i = 0; blobs != null && i < blobs.length; i++) {
                if (blobs[i].isFile() && !names.contains(blobs[i].getName())
                        && repository.deleteLocalFile(blobs[i].getName())) {
                    removed++;
                }
            }
        }
        return removed;
    }
}
