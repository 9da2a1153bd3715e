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

  int getVersion();

  Interpreter getResult();

  String[] getKeys();

  Enumeration<String> propertyNames();

  void putProperty(String p0, String p1);

  boolean removeProperty(String p0);

  String getNameAt(int p0);

  void selectIndex(int p0);

  void setCaching(boolean p0);

  void flush();

  long getTimestamp();

  long getOffset();

  long getSize();

  void setValue(String p0, Object p1);

  Object getValue(String p0);

  Hashtable<String, Object> getValues();

  boolean containsKey(String p0);

  Enumeration<String> getNames();

  void removeValue(String p0);

  boolean isActive();

  void reset();

  boolean startRequest(String p0, String p1, String p2, boolean p3, Object p4, int p5);


  void setIndex(int p0);

  void setBytes(String p0, byte[] p1);

  void setBlob(String p0, byte[] p1);

  boolean setStringArray(String p0, String[] p1);

  boolean setObject(String p0, Object p1);

  void setInt(String p0, int p1);

  byte[] getBytes(String p0);


  void applyParameters(Diagnostic[] p0);

  Result executeScript(String p0, String[] p1);

  void removeCommand(Command p0);

  void addCommand(Command p0);

  void setPriority(int p0);

  int getPriority();

  BaseDevice getDevice();

  String getName();

  OperationContext getConnection();

  void deleteScript(String p0);

  int getCount();

  void removeFile(String p0);

  void close();

  void sendMessage(String p0, int p1, String p2, boolean p3);

  void setEnabled(boolean p0);

  void removeAt(int p0);

  boolean storeBlob(String p0, byte[] p1, int p2);

  Interpreter getSettings();

  boolean isEnabled();

  Command[] getCommands();

  void addListener(StateHolder p0);

  StateHolder getListenerAt(int p0);

  int getListenerCount();

  StateHolder getCurrentListener();

  void removeAll(String[] p0);

  ByteArrayStore getStatus();

  /** @return what the session holds of its phone's profile */
  default DeviceProfile getDeviceProfile() {
    return new DeviceProfile(this);
  }

  default String getPlatformId() {
    return getDeviceProfile().getPlatformId();
  }

  /** Shows the message in the phone's log view, as {@link #removeFile(String)} does. */
  default void showInfoMessage(String message) {
    removeFile(message);
  }
}
