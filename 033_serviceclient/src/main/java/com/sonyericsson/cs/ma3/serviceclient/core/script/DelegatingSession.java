/*
 * Runs a script as a child of a parent ClientSession and routes part of its state through that
 * parent. The constructor takes the parent's timestamp and name, copies its method tables and
 * adopts its value table, so the child resolves methods and reads values the way the parent does.
 * Errors, outputs and abort state go to the parent, and properties are mirrored there unless the
 * session is read-only. sendRequest and executeAll bind members through ParameterResolver, pairing
 * this runner's interpreter with the parent's settings and the parent's arguments or outputs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.expression.ParameterResolver;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking.RowTracker;

import java.util.ArrayList;
import java.util.Enumeration;

public class DelegatingSession extends ScriptRunner
{
  /**
   * Only indexes 0 to 3 are used; index 1 prefixes the read-only flag in the constructor's debug
   * line.
   */
  private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode("") };
  private static Logger logger = LoggerFactory.getLogger();
  private boolean readOnly;
  private ClientSession session;

  public DelegatingSession(BaseDevice device, OperationContext operationContext, ScriptTree scriptTree, int scriptId, ClientSession parentSession, boolean readOnly, RowTracker rowTracker, ProgressListener progressListener)
  {
    super(device, operationContext, scriptTree, scriptId, parentSession.getTimestamp(), parentSession.getName(), progressListener);
    // The parent is cast to ScriptRunner to reach its methodTables, so any other ClientSession
    // implementation fails here with ClassCastException; the entries are copied one by one as they
    // stand at construction time.
    Enumeration keys = ((ScriptRunner)parentSession).methodTables.keys();
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      this.methodTables.put(key, ((ScriptRunner)parentSession).methodTables.get(key));
    }
    // These fields are assigned after the superclass constructor has run, so they replace whatever
    // values that constructor left in them.
    this.rowTracker = rowTracker;
    this.session = parentSession;
    this.readOnly = readOnly;
    this.attributes = parentSession.getValues();
    logger.debug(MESSAGES[1] + readOnly);
  }

  // Reverses the XOR encoding of the string constants
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 102;
          break;
        case 1:
          key = 86;
          break;
        case 2:
          key = 77;
          break;
        case 3:
          key = 28;
          break;
        default:
          key = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * This override does not call super, so the error is kept only by the parent.
   */
  public void setLastError(String error)
  {
    if (this.session != null)
      this.session.setLastError(error);
  }

  /**
   * The callback text is written into the parent's output slot at index before the request starts,
   * so the parent's output is set even when startRequest then returns false.
   */
  public boolean executeCallbackScriptAndSendRequest(String callback, String argument, String methodType, boolean flag, Object data, int index, int mode)
  {
    logger.debug(MESSAGES[2] + callback + MESSAGES[3]);
    setParentOutput(callback, index);
    return super.startRequest(callback, argument, methodType, flag, data, mode);
  }

  /**
   * The property is always set locally first; a read-only child keeps its changes to itself, while
   * a writable one also pushes them to the parent.
   */
  public void putProperty(String key, String value)
  {
    super.putProperty(key, value);
    if ((!this.readOnly) && (this.session != null))
    {
      logger.debug(MESSAGES[0]);
      this.session.putProperty(key, value);
    }
  }

  public void setParentOutput(String value, int index)
  {
    this.session.setOutput(value, index);
  }

  /**
   * The member name comes from the parent's argument at index, and the methodType text is parsed
   * before binding. Statuses from the result are applied on both paths, so only the return value
   * tells failure from success.
   */
  public boolean sendRequest(String callback, String argument, String methodType, boolean flag, int index, int mode)
  {
    logger.debug(MESSAGES[2] + callback + MESSAGES[3]);
    String name = this.session.getArgument(index);
    Result result = ParameterResolver.registerMember(this.interpreter, this.session.getSettings(), callback, argument, parseMethodType(methodType), flag, name, mode, false);
    if (result.hasFailure())
    {
      applyParameters(result.getStatuses());
      return false;
    }
    applyParameters(result.getStatuses());
    return true;
  }

  /**
   * Names are paired with the parent's outputs by position, and a pair is skipped when either side
   * is null, so the returned array can be shorter than names. For example, names {a, null, c} with
   * outputs {x, y, null} give a single result, for a and x. More names than outputs ends in
   * ArrayIndexOutOfBoundsException.
   */
  public Result[] executeAll(String[] names)
  {
    ArrayList<Result> results = new ArrayList<Result>();
    String[] keys = this.session.getOutputs();
    for (int i = 0; i < names.length; i++)
    {
      String name = names[i];
      String key = keys[i];
      if ((name != null) && (key != null))
        results.add(ParameterResolver.assignValue(this.session.getSettings(), this.interpreter, name, key, false));
    }
    Result[] resultArray = new Result[results.size()];
    results.toArray(resultArray);
    return resultArray;
  }

  /**
   * Abort state is not kept here; each call asks the parent, so an abort of the parent is seen by
   * the child at once.
   */
  public boolean isAborted()
  {
    return this.session.isAborted();
  }

  /**
   * Casts the parent back to ScriptRunner, a type the constructor's cast has already required.
   */
  ScriptRunner getBaseSession()
  {
    return (ScriptRunner)this.session;
  }
}
