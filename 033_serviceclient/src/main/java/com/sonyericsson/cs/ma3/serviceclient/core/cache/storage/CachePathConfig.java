/*
 * Supplies the storage location and schema version of the local database through one shared
 * instance. Paths are built from the storage root, a fixed folder segment and either the current
 * session's storage key or a given id. The version is kept as a session value and read back as -1
 * when absent or unparseable. The table, column and key lookups of DbEntity throw.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache.storage;

import com.sonyericsson.cs.ma3.core.localdb.LocalDbStorageConfig;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbEntity;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageRoot;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;

import java.io.File;

public class CachePathConfig implements LocalDbStorageConfig, DbEntity {
   private static final String[] decodedStrings;

   static {
      // This block precedes the INSTANCE field, and static initializers run in textual order, so
      // the strings are ready before the instance exists.
      String[] strings = new String[3];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      decodedStrings = strings;
   }

   // strings are stored masked and unmasked on class load
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 127;
            break;
         case 1:
            key = 98;
            break;
         case 2:
            key = 71;
            break;
         case 3:
            key = 36;
            break;
         default:
            key = 8;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Eager singleton, created when the class is initialized.
    */
   private static final CachePathConfig INSTANCE = new CachePathConfig();

   private CachePathConfig() {
   }

   /**
    * The argument is ignored; with no instance fields, the result matches the private constructor.
    */
   CachePathConfig(CachePathConfig other) {
      this();
   }

   /**
    * @return the local database of the user logged in
    */
   public static CachePathConfig getInstance() {
      return INSTANCE;
   }

   @Override
   public String getCurrentPath() {
      // With root "/r", folder segment S and storage key 42 on a '/' separator, the result is
      // "/r/S/42/", always ending in a separator and following whichever session is current.
      return StorageRoot.getRootDirectory() + File.separator + decodedStrings[0] + File.separator + ClientSession.getInstance().getStorageKey() + File.separator;
   }

   public String pathForId(long id) {
      // Same layout as getCurrentPath, with the caller's id in place of the session key.
      return StorageRoot.getRootDirectory() + File.separator + decodedStrings[0] + File.separator + id + File.separator;
   }

   @Override
   public int getVersion() {
      int version = -1;

      try {
         String value = ClientSession.getInstance().getStoredValue(decodedStrings[2]);
         if(value != null) {
            // Integer.decode accepts radix prefixes after trimming, so " 0x10 " yields 16 and
            // "010" yields 8.
            version = Integer.decode(value.trim()).intValue();
         }
      } catch (NumberFormatException e) {
         version = -1;
      }

      return version;
   }

   public void setVersion(int version) {
      // Stores plain decimal text, which getVersion reads back as the same number.
      ClientSession.getInstance().storeValue(decodedStrings[2], String.valueOf(version));
   }

   public String getFolderName() {
      return decodedStrings[1];
   }

   /**
    * Alias of getCurrentPath, so it also changes with the session.
    */
   @Override
   public String getPath() {
      return getCurrentPath();
   }

   @Override
   public String getName() {
      return getFolderName();
   }

   // the database's own tables and keys are not asked of its location
   @Override
   public String getTableName() {
      throw new UnsupportedOperationException();
   }

   @Override
   public String getColumnName(long extensionField) {
      throw new UnsupportedOperationException();
   }

   @Override
   public String getKey() {
      throw new UnsupportedOperationException();
   }
}
