/*
 * Validates a delimited parameter string and records its first field through the inherited exists
 * and store methods of ParameterCodec. A value holding the prefix is split and each piece is
 * parsed again. Any other value is split on the separator, a field that already exists is
 * rejected, and a new field is stored with empty data. The shared static ParameterCodec.callCount
 * decides how far each call goes, and it is raised at the end when ProtocolFlags.trackCalls is
 * set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ProtocolFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

public class DelimitedValidator extends ParameterCodec {
  private static Logger logger;
  private static final String[] strings;
  private static String TAG;

  public DelimitedValidator(ScriptRunner processor) {
    super(NAME, processor);
  }

  @Override
    public boolean parse(String value)
      throws DescriptorException {
    // The count is read once, before any recursion, so nested calls that raise callCount do not
    // change which branch this call takes.
    int counter = ParameterCodec.callCount;
    final String tag = TAG + strings[2];
    boolean result = true;

    parsing: {
      if (value.indexOf(prefix) != -1) {
        final String[] params = StringTools.split(value, prefix);
        if (counter == 0) {
          // The loop stops at the first piece that returns false. With trackCalls set, each nested
          // call raises callCount, so every piece after the first sees a non-zero count.
          for (int i = 0; i < params.length && result; i++) {
            result = parse(params[i]);
          }
          break parsing;
        }
        // with a non-zero call count only the first entry is checked
        result = parse(params[0]);
        break parsing;
      }
      final String[] params = StringTools.split(value, separator);
      if (params.length < 1) {
        logger.error(ErrorCodes2.EC_03_06C,
                tag + strings[4] + params.length + strings[5] + name);
        throw new DescriptorException(tag + strings[4] + params.length + strings[5] + name);
      }
      if (exists(params[0])) {
        logger.error(ErrorCodes2.EC_03_082,
                tag + strings[1] + params[0] + strings[3]);
        // Returning here skips the callCount update at the end, as does the exception above.
        return false;
      }
      if (params.length == 1) {
        result = store(params[0], new byte[0]);
        if (counter == 0) {
          break parsing;
        }
      }
      // Reached when there are several fields or the count is non-zero; the whole raw value is
      // saved as bytes under strings[0] only if storing the first field succeeds.
      if (store(params[0], new byte[0])) {
        result = store(strings[0], value.getBytes());
      }
    }
    if (ProtocolFlags.trackCalls) {
      // The value written comes from the local snapshot. Splitting three prefix pieces from a
      // count of 0 leaves the count at 3 after the nested calls, if none returns early, and then
      // this call sets it back to 1.
      ParameterCodec.callCount = counter + 1;
    }
    return result;
  }

  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    // a single-character string only gets its one character masked
    if (chars.length == 1) {
      chars[0] ^= 91;
    }
    return chars;
  }

  /**
   * Each character is XORed with one of five mask characters picked by its index mod 5, so index 7
   * takes the third mask. The array passed in is changed in place; here it comes from a fresh
   * toCharArray copy. The result is interned.
   */
  private static String xorToString(char[] chars)
  {
    int len = chars.length;
    char[] xor_chars = chars;
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
      case 0:
        xor_chars[i] = (char)(xor_chars[i] ^ '\037');
        break;
      case 1:
        xor_chars[i] = (char)(xor_chars[i] ^ 'L');
        break;
      case 2:
        xor_chars[i] = (char)(xor_chars[i] ^ '\f');
        break;
      case 3:
        xor_chars[i] = (char)(xor_chars[i] ^ '\037');
        break;
      default:
        xor_chars[i] = (char)(xor_chars[i] ^ '[');
      }
    }
    String result = new String(xor_chars);
    return result.intern();
  }


  public static final String NAME;

  static
  {
    NAME = xorToString(xorChars(""));
    String[] strs = new String[6];
    for (int k = 0; k < strs.length; k++) {
      strs[k] = xorToString(xorChars(""));
    }
    strings = strs;
    logger = LoggerFactory.getLogger();

    TAG = xorToString(xorChars(""));
  }
}
