/*
 * Presents a script row's file as a NamedResource whose DataFile is fetched from LocalFileStore
 * only when a method first needs it. Each public method calls ensureLoaded and then derives its
 * answer from the loaded file: the rank is the file's content length, and the labels come from
 * FilePresentationBuilder together with the owner tree's script. A load that fails with
 * SQLException is logged with the file id and leaves file null, so the next call tries again.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.ma3.model.resource.NamedResource;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileStore;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.FilePresentationBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCode;

import java.sql.SQLException;

/**
 * File of a script row. The actual file is loaded upon first request.
 */
class ScriptFile implements NamedResource {

  /**
   * Null until ensureLoaded succeeds.
   */
  DataFile file;
  final ScriptTree owner;
  private final DataScriptRowWithFile fileRow;

  ScriptFile(ScriptTree owner, DataScriptRowWithFile fileRow) {
    super();
    this.owner = owner;
    this.fileRow = fileRow;
    this.file = null;
  }

  public int getRank() {
    ensureLoaded();
    // The long content length is narrowed to int, so a length above Integer.MAX_VALUE does not
    // keep its value.
    return (int) file.aFileContentLength;
  }

  public String getLabel() {
    ensureLoaded();
    return FilePresentationBuilder.buildPresentation(ScriptTree.scriptOf(owner), file);
  }

  /**
   * Works like getLabel but also hands contentType to the builder.
   */
  public String resolveLabel(final String contentType) {
    ensureLoaded();
    return FilePresentationBuilder.buildPresentationWithName(ScriptTree.scriptOf(owner), file, contentType);
  }

  private void ensureLoaded() {
    if( file == null ) {
      try {
        file = LocalFileStore.loadFile(fileRow.aDataFileSynch);
      } catch (SQLException e) {
        // The message is the decoded prefix followed by the file id of the row's sync record.
        ScriptTree.getLogger().error(ErrorCode.EC_04_015, errorPrefix + new StringBuilder().append(fileRow.aDataFileSynch.aFileId).toString());
      }
    }
  }

  // Reverses the XOR encoding of the string constant
  private static String decode(String text) {
    // The same five-position XOR scheme as the other classes in this package, with its own key
    // values.
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 91;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 103;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String errorPrefix = decode("");
}
