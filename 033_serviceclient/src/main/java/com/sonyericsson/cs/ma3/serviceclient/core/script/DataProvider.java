/*
 * Supplies byte data to the scripting API on behalf of one ScriptRunner. A lookup goes first to
 * the runner's data store and, when that misses and the runner has session data, to that session
 * data, with an info log before the fallback. Default bytes come from the vendor entry of
 * ConfigRegistry rather than from the runner. Readiness is whatever ScriptRunner.getHadError
 * reports for the owner.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.ma3.api.scripting.ResourceResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;

class DataProvider implements ResourceResolver {

  final ScriptRunner owner;
  /**
   * Both log texts are decoded once, when the class is initialised.
   */
  private static final String[] MESSAGES = { decode(""), decode("") };

  DataProvider(ScriptRunner owner) {
    this.owner = owner;
  }

  // Reverses the XOR encoding of the string constants
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 124;
          break;
        case 1:
          key = 8;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 109;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public boolean isReady() {
    return ScriptRunner.getHadError(owner);
  }

  public byte[] getBytes(String value) {
    byte[] bytes = ScriptRunner.getDataStore(owner).get(value);
    // A miss in both places, or a miss when there is no session data, returns null.
    if (bytes == null && ScriptRunner.getSessionData(owner) != null)
    {
      ScriptRunner.getStaticLogger().info(MESSAGES[0]);
      bytes = ScriptRunner.getSessionData(owner).get(value);
    }
    return bytes;
  }

  public byte[] getDefaultBytes() {
    byte[] bytes = null;
    bytes = ConfigRegistry.getVendor().getBytes();
    // A missing vendor value is only logged, and null still reaches the caller.
    if (bytes == null)
      ScriptRunner.getStaticLogger().info(MESSAGES[1]);
    return bytes;
  }
}
