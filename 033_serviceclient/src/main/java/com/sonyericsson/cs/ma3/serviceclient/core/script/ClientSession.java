/*
 * Declares what a running script can ask of its session: a nesting depth, string properties, a
 * table of named values, indexed outputs and arguments, push and pop operations for indexes and
 * StateHolder entries, commands, byte and blob storage, requests and progress, and the device,
 * connection and interpreters it works with. Only the two default methods carry code, and both
 * build a DeviceProfile from the session itself. DelegatingSession relies on these methods in its
 * parent session and also casts that parent to ScriptRunner.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.logging.ContextProvider;
import com.sonyericsson.cs.ma.protocol.command.Command;
import com.sonyericsson.cs.ma3.engine.command.Interpreter;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.frame.ByteArrayStore;
import com.sonyericsson.cs.ma3.serviceclient.core.state.StateHolder;

import java.util.Enumeration;
import java.util.Hashtable;

public interface ClientSession extends ContextProvider {

  int getNestingDepth();

  Interpreter getResult();

  /**
   * DelegatingSession.executeAll reads this array at the same positions as the names it is given,
   * so it must be at least as long as that names array.
   */
  String[] getOutputs();

  Enumeration<String> propertyNames();

  void putProperty(String key, String value);

  boolean removeProperty(String key);

  String getArgument(int index);

  void pushIndex(int index);

  void setStopped(boolean stopped);

  void flush();

  long getTimestamp();

  long getScriptVersion();

  long getScriptId();

  void setValue(String key, Object value);

  Object getValue(String key);

  /**
   * DelegatingSession stores the returned table as its own attributes rather than building a new
   * one.
   */
  Hashtable<String, Object> getValues();

  boolean containsKey(String key);

  Enumeration<String> getNames();

  void removeValue(String key);

  boolean isAborted();

  void increaseNestingDepth();

  boolean startRequest(String location, String name, String type, boolean saveToContext, Object payload, int resultHash);


  void reportProgress(int units);

  void setBytes(String key, byte[] data);

  void setBlob(String key, byte[] value);

  boolean setStringArray(String location, String[] values);

  boolean setObject(String location, Object value);

  /**
   * DelegatingSession.setParentOutput forwards a child's output here with the same index.
   */
  void setOutput(String value, int index);

  byte[] getBytes(String key);


  void applyParameters(Diagnostic[] statuses);

  Result executeScript(String method, String[] arguments);

  void removeCommand(Command command);

  void addCommand(Command command);

  void setNextRow(int pendingRow);

  int getCurrentRow();

  BaseDevice getDevice();

  String getName();

  OperationContext getConnection();

  void setLastError(String error);

  int getScriptType();

  /** Shows the message in the phone's log view. */
  void showInfoMessage(String message);

  void decreaseNestingDepth();

  void sendMessage(String key, int index, String value, boolean used);

  void setEnabled(boolean paused);

  void createOutputs(int size);

  boolean storeBlob(String location, byte[] data, int comId);

  Interpreter getSettings();

  boolean isEnabled();

  Command[] getCommands();

  void pushState(StateHolder state);

  StateHolder getListenerAt(int index);

  int popIndex();

  StateHolder popState();

  void setArguments(String[] arguments);

  ByteArrayStore getStatus();

  /** @return what the session holds of its phone's profile */
  default DeviceProfile getDeviceProfile() {
    // A new DeviceProfile wrapping this session is created on every call; nothing is cached.
    return new DeviceProfile(this);
  }

  /**
   * Builds a fresh profile on each call to read one value, so a caller that needs several profile
   * values can keep a single getDeviceProfile result instead.
   */
  default String getPlatformId() {
    return getDeviceProfile().getPlatformId();
  }
}
