/*
 * Runs a fixed sequence of cleanup steps over the local script, icon and file tables. runCleanup
 * first deletes the script trees keyed by each given owner id. It then removes script and icon
 * entries whose names have no local file in the blob repository. Finally it hands unreferenced and
 * orphaned rows to the table helpers. Each step turns an SQLException into a CacheException, so
 * the first failing step stops every later one.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache.storage;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.IconStorage;
import com.sonyericsson.cs.ma3.core.localdb.FileEntryTable;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbScriptUtils;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileStore;
import com.sonyericsson.cs.ma3.core.localdb.ScriptEntry;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CacheCleaner {
   /**
    * Message and pattern table filled by the static block; index 0 is the date pattern that the
    * dateFormat field initializer reads, which works because static initialization finishes before
    * any instance is built.
    */
   private static final String[] decodedStrings;
   private static Logger logger;
   private final LocalBlobRepository blobRepository;
   /**
    * SimpleDateFormat keeps mutable state, so one CacheCleaner instance should not run runCleanup
    * on several threads at once.
    */
   private final SimpleDateFormat dateFormat = new SimpleDateFormat(decodedStrings[0]);

   static {
      decodedStrings = new String[] {
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
      };
      logger = LoggerFactory.getLogger(decode(prepare("")));
   }

   public CacheCleaner(LocalBlobRepository blobRepository) {
      this.blobRepository = blobRepository;
   }

   public long runCleanup(long timestamp, long[] ownerIds, long returnValue) throws CacheException {
      logger.debug(decodedStrings[12]);
      long startTime = System.currentTimeMillis();
      String timestampText;
      // Values of 1 or less, such as 0, skip formatting and log the fixed text at index 8; a
      // nonzero trace flag replaces even a formatted date with that text.
      if(timestamp > 1L) {
         timestampText = this.dateFormat.format(new Date(timestamp));
         if(BuildFlags.traceEnabled != 0) {
            timestampText = decodedStrings[8];
         }
      } else {
         timestampText = decodedStrings[8];
      }

      logger.info(decodedStrings[9] + timestampText + decodedStrings[11] + timestamp + "");
      // The steps run in this order and each one throws on failure, so a CacheException from
      // deleteBlobs leaves every purge and table sweep undone.
      this.deleteBlobs(ownerIds);
      this.purgeFileEntries();
      this.purgeBlobEntries();
      this.clearFileTable();
      this.cleanRepository();
      this.clearBlobTable();
      logger.debug(decodedStrings[7] + (System.currentTimeMillis() - startTime) + decodedStrings[10]);
      return returnValue;
   }

   /**
    * A null array fails at the length check with a NullPointerException, before any try-catch
    * handling applies.
    */
   private void deleteBlobs(long[] ownerIds) throws CacheException {
      try {
         // An empty array deletes nothing and only logs the message at index 21.
         if(ownerIds.length > 0) {
            for(int ownerIndex = 0; ownerIndex < ownerIds.length; ownerIndex++) {
               int[] blobIds = ScriptRepository.getIdsByKey(ownerIds[ownerIndex]);
               boolean checkBound = true;
               // checkBound is reset to true on every pass, so the condition reduces to blobIndex
               // < blobIds.length and an empty id array skips the body.
               for(int blobIndex = 0; !checkBound || blobIndex < blobIds.length; blobIndex++) {
                  checkBound = true;
                  int blobId = blobIds[blobIndex];
                  // The name is read before deleteScriptTree runs, so the log line can still name
                  // the deleted entry.
                  String description = ScriptRepository.findName(blobId);
                  ScriptRepository.deleteScriptTree(blobId);
                  logger.debug(decodedStrings[23] + description);
               }
            }
            return;
         }

         logger.debug(decodedStrings[21]);
      } catch (SQLException e) {
         throw new CacheException(decodedStrings[22], e);
      }
   }

   private void purgeFileEntries() throws CacheException {
      try {
         List<ScriptEntry> entries = LocalFileStore.loadAllScripts();
         logger.debug(decodedStrings[5]);
         // Only entries whose name has no local file in blobRepository are removed; entries with
         // files present are kept.
         List<ScriptEntry> missing = this.filterMissingLocalFiles(entries);
         Iterator<ScriptEntry> iterator = missing.iterator();
         boolean checkNext = true;
         while(!checkNext || iterator.hasNext()) {
            checkNext = true;
            ScriptEntry entry = iterator.next();
            logger.debug(decodedStrings[1] + entry);
            LocalFileStore.removeFile(entry.getId(), true);
         }

         // The summary count is logged at info level only when something was removed; otherwise a
         // debug message is logged.
         if(!missing.isEmpty()) {
            logger.info(decodedStrings[3] + missing.size() + decodedStrings[4]);
            return;
         }

         logger.debug(decodedStrings[2]);
      } catch (SQLException e) {
         throw new CacheException(decodedStrings[6], e);
      }
   }

   private void purgeBlobEntries() throws CacheException {
      try {
         List<ScriptEntry> entries = IconStorage.listIcons();
         logger.debug(decodedStrings[17]);
         // Uses the same missing-file filter as purgeFileEntries, but deletes through IconStorage
         // by entry id.
         List<ScriptEntry> missing = this.filterMissingLocalFiles(entries);
         Iterator<ScriptEntry> iterator = missing.iterator();
         boolean checkNext = true;
         while(!checkNext || iterator.hasNext()) {
            checkNext = true;
            ScriptEntry entry = iterator.next();
            logger.debug(decodedStrings[18] + entry);
            IconStorage.deleteIcon(entry.getId());
         }

         if(!missing.isEmpty()) {
            logger.info(decodedStrings[3] + missing.size() + decodedStrings[15]);
            return;
         }

         logger.debug(decodedStrings[14]);
      } catch (SQLException e) {
         throw new CacheException(decodedStrings[16], e);
      }
   }

   private void clearFileTable() throws CacheException {
      try {
         FileEntryTable.removeUnreferenced();
      } catch (SQLException e) {
         throw new CacheException(decodedStrings[20], e);
      }
   }

   private void clearBlobTable() throws CacheException {
      try {
         LocalDbScriptUtils.removeUnreferenced();
      } catch (SQLException e) {
         throw new CacheException(decodedStrings[13], e);
      }
   }

   /**
    * Unlike the two table sweeps, this step passes the blob repository so the helper can judge
    * orphans against it.
    */
   private void cleanRepository() throws CacheException {
      try {
         FileEntryTable.removeOrphans(this.blobRepository);
      } catch (SQLException e) {
         throw new CacheException(decodedStrings[19], e);
      }
   }

   /**
    * Builds a new list and leaves the input unchanged, keeping input order; for names a, b and c
    * where only b exists locally, it returns the entries for a and c.
    */
   private List<ScriptEntry> filterMissingLocalFiles(List<ScriptEntry> entries) {
      List<ScriptEntry> missing = new ArrayList<>();
      Iterator<ScriptEntry> iterator = entries.iterator();
      boolean checkNext = true;
      while(!checkNext || iterator.hasNext()) {
         checkNext = true;
         ScriptEntry entry = iterator.next();
         String fileName = entry.getName();
         if(!this.blobRepository.hasLocalFile(fileName)) {
            missing.add(entry);
         }
      }

      return missing;
   }

   // single characters get an extra mask before decoding
   private static char[] prepare(String value) {
      // Works on the fresh array from toCharArray, so changing it in place leaves the caller's
      // string untouched; arrays of any other length pass through unchanged.
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x63;
      }
      return chars;
   }

   // strings are stored masked and unmasked on class load
   private static String decode(char[] chars) {
      for(int index = 0; index < chars.length; index++) {
         int key;
         // The key cycles with the index modulo 5, so index 6 uses the same key as index 1.
         switch(index % 5) {
         case 0:
            key = 8;
            break;
         case 1:
            key = 26;
            break;
         case 2:
            key = 92;
            break;
         case 3:
            key = 70;
            break;
         default:
            key = 99;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning returns the pooled canonical instance, so equal decoded texts share one String.
      return new String(chars).intern();
   }
}
