/*
 * Validates a parameter by running the script registered under its first field. parse splits the
 * value on the inherited separator, throws DescriptorException when the split yields no field, and
 * otherwise looks that field up in the inherited registry. parse returns false only when a script
 * exists and running it returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

public class SimpleValidator extends ParameterCodec {
  private static Logger logger;
  private static final String[] strings;
  private static String TAG;

  public SimpleValidator(ScriptRunner processor) {
    super(NAME, processor);
  }

  @Override
    public boolean parse(String value)
      throws DescriptorException {
    final String tag = TAG + strings[2];

    // The prefix is not checked here, so a value holding it is split only on the separator.
    final String[] params = StringTools.split(value, separator);
    if (params.length < 1) {
      logger.error(ErrorCodes2.EC_03_06D,
              tag + strings[1] + params.length + strings[0] + name);
      throw new DescriptorException(tag + strings[1] + params.length + strings[0] + name);
    }
    // A field with no registered script counts as valid. getScript is called twice, once to test
    // for a script and once to fetch the script to run.
    if (registry.getScript(params[0]) != null && !registry.runScript(registry.getScript(params[0]))) {
      logger.error(ErrorCodes2.EC_03_083,
              tag + strings[3] + params[0]);
      return false;
    }
    // Fields after the first are never examined.
    return true;
  }

  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    // a single-character string only gets its one character masked
    if (chars.length == 1) {
      chars[0] ^= 122;
    }
    return chars;
  }

  /**
   * Each character is XORed with the mask chosen by its index mod 5, so indexes 0 and 5 share a
   * mask. The array is changed in place and the result is interned.
   */
  private static String xorToString(char[] chars)
  {
    int len = chars.length;
    char[] xor_chars = chars;
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
      case 0:
        xor_chars[i] = (char)(xor_chars[i] ^ '%');
        break;
      case 1:
        xor_chars[i] = (char)(xor_chars[i] ^ 'E');
        break;
      case 2:
        xor_chars[i] = (char)(xor_chars[i] ^ '{');
        break;
      case 3:
        xor_chars[i] = (char)(xor_chars[i] ^ '%');
        break;
      default:
        xor_chars[i] = (char)(xor_chars[i] ^ 'z');
      }
    }
    String result = new String(xor_chars);
    return result.intern();
  }


  public static final String NAME;

  static
  {
    NAME = xorToString(xorChars(""));
    String[] strs = new String[4];
    for (int k = 0; k < strs.length; k++) {
      strs[k] = xorToString(xorChars(""));
    }
    strings = strs;
    logger = LoggerFactory.getLogger();

    TAG = xorToString(xorChars(""));
  }
}
