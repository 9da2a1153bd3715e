/*
 * Handler that accepts any parameter value: parse ignores its argument, writes one fixed info
 * message built from TAG and two fragments prepared at class load, and reports success.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

public class LogOnlyValidator extends ParameterCodec {
  private static Logger logger;
  private static final String[] strings;
  private static String TAG;

  public LogOnlyValidator(ScriptRunner processor) {
    super(NAME, processor);
  }

  @Override
    public boolean parse(String value) {
    final String tag = TAG + strings[1];

    // No splitting, existence check or callCount update happens, so the value may be anything, and
    // nothing here throws DescriptorException.
    logger.info(tag + strings[0]);
    return true;
  }

  /**
   * Masks the lone character of a one-character string; empty or longer strings come back as their
   * plain characters for xorToString to mask.
   */
  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    // a single-character string only gets its one character masked
    if (chars.length == 1) {
      chars[0] ^= 124;
    }
    return chars;
  }

  private static String xorToString(char[] chars)
  {
    int len = chars.length;
    char[] xor_chars = chars;
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
      case 0:
        xor_chars[i] = (char)(xor_chars[i] ^ '9');
        break;
      case 1:
        xor_chars[i] = (char)(xor_chars[i] ^ 'b');
        break;
      case 2:
        xor_chars[i] = (char)(xor_chars[i] ^ 'i');
        break;
      case 3:
        xor_chars[i] = (char)(xor_chars[i] ^ 'j');
        break;
      default:
        xor_chars[i] = (char)(xor_chars[i] ^ '|');
      }
    }
    String result = new String(xor_chars);
    return result.intern();
  }


  public static final String NAME;

  static
  {
    NAME = xorToString(xorChars(""));
    String[] strs = new String[2];
    for (int k = 0; k < strs.length; k++) {
      strs[k] = xorToString(xorChars(""));
    }
    strings = strs;
    logger = LoggerFactory.getLogger();

    TAG = xorToString(xorChars(""));
  }
}
