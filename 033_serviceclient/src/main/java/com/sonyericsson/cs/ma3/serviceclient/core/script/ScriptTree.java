/*
 * Turns a stored script into a tree of row trackers and, separately, into section descriptions.
 * load walks every row: a sub-script row recurses into a new ScriptTree that shares the root's
 * subScripts table, so each sub-script is read from ScriptRepository at most once per root; a file
 * row gets a FileRowTracker built from its file version id; a row whose method the runner knows
 * gets a MethodRowTracker sized by that method's parameter count. Online-only flags from every
 * script reached are ORed through one OnlineState into online. collectSections pairs section
 * start, next and end markers into StateHolders and registers named data-file rows with the runner
 * as ScriptFile resources.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileStore;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.method.builtin.file.DataFileMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.method.flow.section.SectionEndMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.method.flow.section.SectionNextMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.method.flow.section.SectionStartMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking.FileRowTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking.MethodRowTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking.RowTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.state.StateHolder;
import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * ScriptTree represents the data model of a script: rows that are method calls, files or sub
 * scripts. Sub scripts are shared between all trees of one root script.
 */
public class ScriptTree
{

  /**
   * Not final, but assigned only by the constructors.
   */
  private DataScript dataScript;
  private final boolean isSubScript;
  private final int scriptId;
  /**
   * Maps a sub-script id to its tracker; the root creates this table and every sub tree receives
   * the same instance.
   */
  private final Hashtable<Long, RowTracker> subScripts;
  /**
   * Stays false until load completes.
   */
  private boolean online;

  /**
   * Constructor used for root script.
   */
  public ScriptTree(DataScript dataScript, int scriptId)
  {
    super();
    this.dataScript = dataScript;
    this.scriptId = scriptId;
    this.subScripts = new Hashtable<Long, RowTracker>();
    this.isSubScript = false;
    online = false;
  }

  /**
   * Constructor used for sub script.
   * 
   * @param dataScript script
   * @param scriptId id of script
   * @param subScripts hashtable of sub scripts
   */
  private ScriptTree(DataScript dataScript, int scriptId, Hashtable<Long, RowTracker> subScripts)
  {
    super();
    this.dataScript = dataScript;
    this.scriptId = scriptId;
    this.subScripts = subScripts;
    this.isSubScript = true;
    online = false;
  }

  /**
   * Loads the rows of the script and of all its sub scripts recursively into the row tracker.
   * 
   * @throws SQLException
   * @throws LocalDbException
   */
  synchronized void load(ScriptRunner scriptRunner, RowTracker rowTracker) throws SQLException,
      LocalDbException
  {
    //Loading + creating of whole script tree
    OnlineState onlineState = new OnlineState();
    // A fresh OnlineState per load means a flag from an earlier load cannot carry over; online is
    // then overwritten with the new result.
    loadRows(scriptRunner, rowTracker, onlineState);
    online = onlineState.onlineOnly;
  }

  /**
   * Adds a node to rowTracker for each row of the script. Sub scripts are loaded from the local
   * database once and then reused.
   * 
   * @throws SQLException
   * @throws LocalDbException
   */
  private void loadRows(ScriptRunner scriptRunner, RowTracker rowTracker, OnlineState onlineState)
      throws SQLException, LocalDbException
  {
    // Once any script on the path is online-only the flag stays true; later scripts cannot clear
    // it.
    onlineState.onlineOnly = onlineState.onlineOnly | dataScript.aOnlineOnly;
    DataScriptRow[] script = dataScript.aScriptRows;

    for (int i = 0; i < script.length; i++)
    {
      if (script[i] instanceof DataScriptRowWithSubScript)
      {
        log.debug(logMessage);
        DataScriptRowWithSubScript scriptRow = (DataScriptRowWithSubScript)script[i];
        // The unit is stored before the recursive load, so a sub-script reached again while it is
        // still loading, including one that refers back to itself, takes the else branch and
        // reuses the unit instead of recursing without end.
        if (subScripts.containsKey(scriptRow.aSubScriptId) == false)
        {
          RowTracker unit = new RowTracker();
          subScripts.put(scriptRow.aSubScriptId, unit);
          
          // The domain is looked up with scriptId, which in every sub tree is still the root's id,
          // because sub trees are built with it.
          ScriptHolder fullScript = ScriptRepository.loadScriptById(scriptRow.aSubScriptId,
              ScriptRepository.findDomainId(scriptId).getDomainId(), scriptId, scriptRow.aSubScriptVersionNumber,
              scriptRow.aSubScriptLastUpdated, true); 
          
          // Create ScriptTree of sub script
          ScriptTree scriptTree = new ScriptTree(fullScript.getScript(), scriptId, subScripts);
          // Add script rows into sub script unit and continue recursively
          // to next sub scripts
          scriptTree.loadRows(scriptRunner, unit, onlineState);
          // Sub script unit is put into parent script unit
          rowTracker.addRow(script[i].aRowNumber, unit);
        }
        else
          rowTracker.addRow(script[i].aRowNumber, subScripts.get(scriptRow.aSubScriptId));

      }
      else if (script[i] instanceof DataScriptRowWithFile)
      {
        long fileSynchId = LocalFileStore.getFileVersionId(((DataScriptRowWithFile)script[i]).aDataFileSynch);
        FileRowTracker fileRowTracker = new FileRowTracker(fileSynchId);
        rowTracker.addRow(script[i].aRowNumber, fileRowTracker);
      }
      else if (script[i] != null)
      {
        ResponseParser method = scriptRunner.findMethod(script[i].aScriptMethodName);
        if (method != null)
        {
          int paramCount = method.getParamCount(script[i].aScriptRowParameters);
          MethodRowTracker tracker = new MethodRowTracker(paramCount);
          rowTracker.addRow(script[i].aRowNumber, tracker);
        }
      }

    }
    // After its rows are loaded, a sub tree also registers its tracker under the id carried in its
    // own script data.
    if (isSubScript)
      subScripts.put(dataScript.aScriptId, rowTracker);
  }

  /**
   * Scans rows from start and pairs markers into StateHolders stored in sections by getCode();
   * unlike loadRows, every row here must be non-null with a method name. The return value is the
   * row of the last end marker this call closed, or 0 if it closed none. A call that meets a next
   * or end marker while no section is open stops and returns, which hands control back to the
   * caller that opened the enclosing section. Trace for Start0, Start1, End2, End3: the inner call
   * opens row 1, closes it at 2, stops at 3 and returns 2; the outer jumps to row 2, closes at 3
   * and returns 3.
   */
  protected int collectSections(ScriptRunner scriptRunner, HashMap<Integer, StateHolder> sections, int start)
  {
    int rv = 0;

    int methodId = start;
    StateHolder current = null;
    // Marker names are read from fresh method instances, so the comparison follows whatever those
    // classes report as their names.
    final String startMethodName = new SectionStartMethod().getName();
    final String nextMethodName = new SectionNextMethod().getName();
    final String endMethodName = new SectionEndMethod().getName();
    final String dataFileMethodName = new DataFileMethod().getName();
    final DataScriptRow[] rows = dataScript.aScriptRows;
    boolean endFound = false;
    while( methodId < rows.length)
    {
      endFound = false;
      if (rows[methodId].aScriptMethodName.equals(startMethodName))
      {
        current = new StateHolder(methodId);
        // 0 can stand for none because a nested call starts at methodId + 1 and so can never close
        // a section at row 0; a nonzero value makes this call skip the rows the nested call
        // already handled.
        int tmpRow = collectSections(scriptRunner, sections, methodId + 1);
        if (tmpRow != 0)
          methodId = tmpRow;
      }
      else if (rows[methodId].aScriptMethodName.equals(nextMethodName))
      {
        if (current == null)
          return rv;
        // Records the next marker's row, then the following branch is scanned by a nested call
        // just as after a start marker.
        current.setPosition(methodId);

        int tmpRow = collectSections(scriptRunner, sections, methodId + 1);
        if (tmpRow != 0)
          methodId = tmpRow;
      }
      else if (rows[methodId].aScriptMethodName.equals(endMethodName))
      {
        if (current == null)
          return rv;
        endFound = true;
        // setLength receives the end marker's row index, not a row count.
        current.setLength(methodId);
        sections.put(current.getCode(), current);

      }
      if (endFound)
      {
        // The section is complete; remember where it ended
        current = null;
        // Clearing current makes a later stray next or end marker end this call, while rv
        // remembers the closed section's end row for the caller.
        rv = methodId;
      }
      String columnName = rows[methodId].aScriptRowName;
      // Only a row with a non-empty name that uses the data-file method and carries a file is
      // registered, under that row name; its file is read only when the ScriptFile is first asked
      // for data.
      if ((columnName != null) && (columnName.length() > 0) && rows[methodId].aScriptMethodName.equals(dataFileMethodName)
          && (rows[methodId] instanceof DataScriptRowWithFile))
      {
        DataScriptRowWithFile row = (DataScriptRowWithFile)rows[methodId];
        ScriptFile scriptFile = new ScriptFile(this, row);
        scriptRunner.addRowWithCallback(row.aScriptRowName, scriptFile);
      }
      methodId++;

      // The open section is put again after every row, so a section that never reaches an end
      // marker still ends up in sections.
      if (current != null)
      {
        sections.put(current.getCode(), current);
      }
    }


    return rv;
  }

  /**
   * Decoded once at class initialisation and logged for every sub-script row that load meets.
   */
  private static final String logMessage = decode("");
  private static Logger log = LoggerFactory.getLogger();

  // Reverses the XOR encoding of the string constant
  private static String decode(String text)
  {
    // Same five-position XOR scheme as the other classes in this package, with its own key values.
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 30;
          break;
        case 1:
          key = 93;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 65;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DataScript getScript()
  {
    return dataScript;
  }

  /**
   * Reflects the most recent load; before the first load it is false.
   */
  public boolean isOnline()
  {
    return online;
  }

  /*
   * Package private members
   */
  static DataScript scriptOf(ScriptTree script)
  {
    // Static accessor that gives ScriptFile the tree's script when building labels.
    return script.dataScript;
  }

  static Logger getLogger()
  {
    return log;
  }

}
