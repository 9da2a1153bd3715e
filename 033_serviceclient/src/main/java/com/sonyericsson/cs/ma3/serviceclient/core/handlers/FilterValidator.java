/*
 * Removes a named entry through the inherited exists and discard methods of ParameterCodec. A
 * value holding the prefix is split and each piece is parsed again, stopping at the first failure,
 * or only the first piece is parsed when the shared callCount is non-zero. Any other value is
 * split on the separator and only its first field is used. This parse reads
 * ParameterCodec.callCount but never writes it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

public class FilterValidator extends ParameterCodec {
  private static Logger logger;
  private static final String[] strings;
  private static String TAG;

  public FilterValidator(ScriptRunner processor) {
    super(NAME, processor);
  }

  @Override
    public boolean parse(String value)
      throws DescriptorException {
    int counter = ParameterCodec.callCount;
    final String tag = TAG + strings[0];

    if (value.indexOf(prefix) != -1) {
      boolean result = true;
      final String[] params = StringTools.split(value, prefix);
      // with a non-zero call count only the first entry is checked
      if (counter != 0) {
        return parse(params[0]);
      }
      for (int i = 0; i < params.length && result; i++) {
        result = parse(params[i]);
      }
      return result;
    }
    final String[] params = StringTools.split(value, separator);
    if (params.length < 1) {
      logger.error(ErrorCodes2.EC_03_06E,
              tag + strings[1] + params.length + strings[4] + name);
      throw new DescriptorException(tag + strings[1] + params.length + strings[4] + name);
    }
    // Removing a field that was never stored is logged and reported as false; only a split with no
    // fields throws.
    if (!exists(params[0])) {
      logger.error(ErrorCodes2.EC_03_084,
              tag + strings[3] + params[0] + strings[2]);
      return false;
    }
    // Only params[0] is discarded; fields after the first separator are ignored.
    discard(params[0]);
    return true;
  }

  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    // a single-character string only gets its one character masked
    if (chars.length == 1) {
      chars[0] ^= 16;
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
        xor_chars[i] = (char)(xor_chars[i] ^ 'p');
        break;
      case 1:
        xor_chars[i] = (char)(xor_chars[i] ^ '~');
        break;
      case 2:
        xor_chars[i] = (char)(xor_chars[i] ^ 'J');
        break;
      case 3:
        xor_chars[i] = (char)(xor_chars[i] ^ '\037');
        break;
      default:
        xor_chars[i] = (char)(xor_chars[i] ^ '\020');
      }
    }
    String result = new String(xor_chars);
    return result.intern();
  }


  public static final String NAME;

  /**
   * Runs once when the class loads, before any constructor, so NAME is already set when the
   * constructor passes it to the ParameterCodec constructor. The array has five slots because
   * parse reads strings[0] through strings[4].
   */
  static
  {
    NAME = xorToString(xorChars(""));
    String[] strs = new String[5];
    for (int k = 0; k < strs.length; k++) {
      strs[k] = xorToString(xorChars(""));
    }
    strings = strs;
    logger = LoggerFactory.getLogger();

    TAG = xorToString(xorChars(""));
  }
}
