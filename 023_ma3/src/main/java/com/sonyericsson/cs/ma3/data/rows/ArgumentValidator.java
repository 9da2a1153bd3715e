/*
 * Checks the rows and fields of a parameter set before they are used. Malformed input raises
 * ParamException, and collected lower-severity problems raise PropertyException. Message text
 * comes from the static strings table, which is built once at class load by unmasking a literal
 * array. The expression checks evaluate each expression through EvalHelper in a caller-supplied
 * Scope and then walk the returned Diagnostic array: severity 2 aborts at once, severity 1
 * messages are gathered, and other severities are ignored. The row checks split multi-part fields,
 * reject empty parts, and evaluate each part in order, throwing the gathered problems only after
 * the last part.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.core.util.ArrayTypes;
import com.sonyericsson.cs.ma3.errors.PropertyException;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.EvalHelper;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.expression.Scope;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.parse.Token;
import com.sonyericsson.cs.ma3.parse.TokenParseException;
import com.sonyericsson.cs.ma3.parse.Tokenizer;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static methods and the shared message table; no instance state is kept, so the checks
 * can be called in any order.
 */
public class ArgumentValidator {
  /**
   * Indexed by fixed positions throughout the class; only the static block below writes the
   * elements, so each index keeps the same fragment for the life of the class.
   */
  private static final String[] strings;

  static {
    final String[] masked = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      ""
    };

    // Sized from masked so every unmasked entry lands at the same index the methods use to look it
    // up.
    strings = new String[masked.length];
    for (int i = 0; i < masked.length; i++) {
      strings[i] = unmask(masked[i]);
    }
  }

  /* Reverses the XOR masking of the string table. */
  private static String unmask(final String text) {
    final char[] chars = text.toCharArray();

    // Each character is handled on its own; the key depends only on its position, so the output
    // always has the same length as the input.
    for (int i = 0; i < chars.length; i++) {
      final int mask;

      // The key cycles every five positions, for example position 7 gives 7 % 5 = 2 and takes the
      // case 2 key, 115.
      switch (i % 5) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 26;
          break;
        case 2:
          mask = 115;
          break;
        case 3:
          mask = 89;
          break;
        default:
          mask = 13;
          break;
      }
      // XOR with the same key twice restores the original character, so this single step both
      // masks and unmasks.
      chars[i] = (char) (chars[i] ^ mask);
    }
    // intern returns the pooled canonical instance, so equal fragments share one String object.
    return new String(chars).intern();
  }

  public static void checkAllowedValue(final String[] allowedValues, final String value,
                                       final String field) throws ParamException {
    final List<String> allowedList;

    // A null table means the field has no restriction, which is different from an empty array, and
    // an empty array rejects every value.
    if (allowedValues == null) {
      /** Anything is allowed. */
      return;
    }
    allowedList = Arrays.asList(allowedValues);
    // contains compares with equals, so the match is case-sensitive, and a null value passes only
    // if the table itself holds null.
    if (allowedList.contains(value) == false) {
      // The message names the rejected value and the field, then lists every allowed value so the
      // user can pick one.
      throw new ParamException(strings[26] + value
                               + strings[28] + field + strings[25]
                               + strings[27] + joinValues(allowedValues));
    }
  }

  /**
   * Joins with the separator fragment placed only between items; for {a, b, c} the result is a,
   * separator, b, separator, c with nothing after the last item, and an empty array yields an
   * empty string.
   */
  private static String joinValues(final String[] values) {
    int i;
    final int len = values.length;
    final StringBuilder str = new StringBuilder();

    for (i = 0; i < len; i++) {
      str.append(values[i]);
      if (i < len - 1) {
        str.append(strings[44]);
      }
    }
    return str.toString();
  }

  /**
   * Returns the same fragments that checkBooleanString accepts, so text produced here always
   * passes that check.
   */
  public static String formatBoolean(final boolean fun) {
    if (fun == true) {
      return strings[29];
    } else {
      return strings[49];
    }
  }

  /**
   * Accepts only a case-sensitive match of the fragment formatBoolean returns for true, so
   * isTrueString(formatBoolean(true)) is true, and null, or any other text, reads as false.
   */
  public static boolean isTrueString(final String tf) {
    if (tf == null) {
      return false;
    }
    return tf.equals(strings[29]);
  }

  public static void checkNotEmpty(final String name, final String expr)
    throws ParamException {
    /*
     * Verify that the expression exists and is not empty.
     */
    if (expr == null || expr.length() == 0) {
      // The message names the field so the user can see which required expression was missing;
      // null and zero length are rejected alike.
      throw new ParamException(strings[20]
                               + name + strings[46]);
    }
  }

  /**
   * The mirror of checkNotEmpty: it passes when postName's expression is absent and fails when it
   * is set, with the message naming both fields.
   */
  public static void checkEmptyIfSet(final String preName,
                                     final String postName, final String expr)
    throws ParamException {
    /*
     * Verify that the expression does not exist or is empty.
     */
    if (expr == null || expr.length() == 0) {
      return;
    }
    throw new ParamException(strings[20]
                             + postName + strings[31] + preName + strings[30]);
  }

  /**
   * expr must not be null, because equals is called on it directly.
   */
  public static void checkBooleanString(final String name, final String expr)
    throws ParamException {
    /*
     * Verify that the string expression is exactly one of the two boolean
     * strings.
     */
    if (expr.equals(strings[29]) == false
        && expr.equals(strings[49]) == false) {
      // The message lists both accepted fragments after the field name.
      throw new ParamException(strings[20]
                               + name + strings[47]
                               + strings[50] + strings[29] + strings[48] + strings[49],
                               -2);
    }
  }

  public static void checkMethodLookup(final Scope scope,
                                       final String signature,
                                       final String expr, final String[] values)
    throws ParamException, PropertyException {
    final Result result;
    final Diagnostic[] diags;
    String errText = "";

    // values are the argument types the expression is evaluated against; a null result or null
    // status array means nothing to report.
    result = EvalHelper.evaluateWithArgs(scope, expr, values);
    if (result == null) {
      return;
    }
    diags = result.getStatuses();
    if (diags == null) {
      return;
    }
    /* Severity 2 aborts at once, severity 1 messages are collected. */
    for (int i = 0; i < diags.length; i++) {
      // The first severity-2 diagnostic ends the check, so severity-1 text gathered before it is
      // dropped and never reported.
      if (diags[i].getSeverity() == 2) {
        throw new ParamException(strings[20] + signature
                                 + strings[45]
                                 + diags[i].getMessage(), -2);
      } else if (diags[i].getSeverity() == 1) {
        // Severity-1 messages are joined with no separator into one text stored under the
        // signature.
        errText = errText + diags[i].getMessage();
      }
    }
    if (errText != null && errText.length() > 0) {
      final PropertyException ex =
        new PropertyException(strings[20] + signature
                              + strings[22]);
      ex.appendValue(signature, errText);
      throw ex;
    }
  }

  public static void checkDescriptor(final DescriptorRow descriptor, final Scope scope)
    throws ParamException, PropertyException {
    // Every descriptor field is unescaped first; unescape may give null, which the checks below
    // treat as missing.
    final String opt = ParamSet.unescape(descriptor.getFirstName());
    final String combinedOpt = ParamSet.unescape(descriptor.getSecondName());
    final String refdOpt = ParamSet.unescape(descriptor.getThirdName());
    final String classesKey = ParamSet.unescape(descriptor.getKind());
    final String choicesField = ParamSet.unescape(descriptor.getOption());
    final String containsStr = ParamSet.unescape(descriptor.getValueName());

    // Both kinds compared here need the first name, so a missing first name is reported before any
    // kind-specific field; classesKey must not be null.
    if (classesKey.equalsIgnoreCase(strings[32])
        || classesKey.equalsIgnoreCase(strings[41])) {
      if (opt == null) {
        throw new ParamException(strings[35] + classesKey
                                 + strings[38] + strings[39] + strings[37]);
      }
      // The first name is checked as a lookup taking a single argument of the strings[42] type.
      checkMethodLookup(scope, strings[39], opt, new String[] { strings[42] });
    }
    // This kind also needs the third name and the value name, while the second name is checked
    // only when present.
    if (classesKey.equalsIgnoreCase(strings[41])) {
      if (refdOpt == null) {
        throw new ParamException(strings[35] + classesKey
                                 + strings[38] + strings[34] + strings[37]);
      }
      checkMethodLookup(scope, strings[34], refdOpt, new String[] { strings[42] });
      if (combinedOpt != null) {
        checkMethodLookup(scope, strings[36], combinedOpt, new String[] { strings[42] });
      }
      if (containsStr == null) {
        throw new ParamException(strings[35] + classesKey
                                 + strings[38] + strings[40] + strings[37]);
      }
      // The value name is checked against an array of the strings[33] type built by
      // ArrayTypes.arrayOf, not against a single argument.
      checkMethodLookup(scope, strings[40], containsStr,
                        new String[] { ArrayTypes.arrayOf(strings[33]) });
    }
    // This kind needs the option field instead and checks it against the same array type.
    if (classesKey.equalsIgnoreCase(strings[32])) {
      if (choicesField == null) {
        throw new ParamException(strings[35] + classesKey
                                 + strings[38] + strings[10] + strings[37]);
      }
      checkMethodLookup(scope, strings[10], choicesField,
                        new String[] { ArrayTypes.arrayOf(strings[33]) });
    }
  }

  public static void checkParameter(final ParameterRow parameter, final Scope scope)
    throws ParamException, PropertyException {
    final String parameterName = ParamSet.unescape(parameter.getName());
    final String defaultValue =
      ParamSet.unescape(parameter.getValues());
    String[] defaults = null;
    int defLen = 0;
    int i;

    // A default list is split into separate expressions so they can be paired by position with the
    // names below.
    if (defaultValue != null) {
      defaults = EvalHelper.splitArgs(defaultValue);
      defLen = defaults.length;
    }
    // Defaults cannot be combined with a set first index, where -1 means unset.
    if (defLen > 0 && parameter.getFirstIndex() != -1) {
      throw new ParamException(strings[5], -1);
    }
    final String[] vars = parameterName.split("", -1);
    final int varCount = vars.length;

    // Several names in one row are allowed only when neither index is set.
    if (varCount > 1) {
      if (parameter.getFirstIndex() != -1) {
        throw new ParamException(strings[8], -1);
      }
      if (parameter.getSecondIndex() != -1) {
        throw new ParamException(strings[13], -1);
      }
    }
    if (defaults != null) {
      // Names and defaults pair one to one, so for example two names with three defaults are
      // rejected before any evaluation.
      if (varCount != defLen) {
        throw new ParamException(strings[14], -1);
      }
    }
    // Gathers every severity-1 problem across all names, so the user sees them together rather
    // than one per run.
    final PropertyException parseProblems =
      new PropertyException(strings[12]);

    for (i = 0; i < varCount; i++) {
      String defaultExpr = null;
      final String var = vars[i];

      if (defaults != null) {
        defaultExpr = defaults[i];
      }
      // An empty name or an empty default is rejected outright instead of being evaluated.
      if (var.length() == 0) {
        throw new ParamException(strings[4], -1);
      }
      if (defaultExpr != null && defaultExpr.length() == 0) {
        throw new ParamException(strings[2], -1);
      }
      // Each name is evaluated at the row's source position, with its optional flag and its paired
      // default, so the diagnostics point to where the parameter was written.
      final Result result =
              EvalHelper.evaluateAt(scope, var, parameter.getSource(),
                                    parameter.getLine(),
                                    parameter.isOptional(),
                                    defaultExpr, parameter.getColumn());
      if (result == null) {
        continue;
      }
      final Diagnostic[] diags;

      diags = result.getStatuses();
      if (diags == null) {
        continue;
      }
      for (int j = 0; j < diags.length; j++) {
        if (diags[j].getSeverity() == 2) {
          // Codes 1 to 4 each take their own message prefix and abort; an unknown severity-2 code
          // is ignored and the check goes on.
          switch (diags[j].getCode()) {
            case 1:
              throw new ParamException(strings[9]
                                       + diags[j].getMessage(), -2);
            case 2:
              throw new ParamException(strings[6]
                                       + diags[j].getMessage(), -2);
            case 3:
              throw new ParamException(strings[11]
                                       + diags[j].getMessage(), -2);
            case 4:
              throw new ParamException(strings[3]
                                       + diags[j].getMessage(), -2);
            default:
              break;
          }
        } else if (diags[j].getSeverity() == 1) {
          // The same codes at severity 1 are stored under a per-code key instead of aborting;
          // unknown codes are dropped.
          switch (diags[j].getCode()) {
            case 1:
              parseProblems.appendValue(strings[10], diags[j].getMessage());
              break;
            case 2:
              parseProblems.appendValue(strings[7], diags[j].getMessage());
              break;
            case 3:
              parseProblems.appendValue(strings[1], diags[j].getMessage());
              break;
            case 4:
              parseProblems.appendValue(strings[0], diags[j].getMessage());
              break;
            default:
              break;
          }
        }
      }
    }
    // Thrown only after every name has been evaluated, so a later fatal diagnostic takes
    // precedence over gathered problems.
    if (parseProblems.size() > 0) {
      throw parseProblems;
    }
  }

  public static void checkMapping(final MappingRow mapping, final Scope scope)
    throws ParamException, PropertyException {
    final String children = ParamSet.unescape(mapping.getKeys());
    final String values = ParamSet.unescape(mapping.getValues());
    String[] valueArr = null;
    int valueCount = 0;

    if (values != null) {
      valueArr = EvalHelper.splitArgs(values);
      valueCount = valueArr.length;
    }
    // Keys and values must match in count; when values is absent the count is zero, so any key at
    // all is rejected here before the loop could index the null valueArr.
    final String[] keys = children.split("", -1);
    final int nameCount = keys.length;
    String value = null;
    String key = null;
    int i;

    if (nameCount != valueCount) {
      throw new ParamException(strings[14], -1);
    }
    // This position test runs once on the whole key text, before the loop, and reports with the
    // same fragment used for an empty key.
    if (children.lastIndexOf("") == children.length() - 1) {
      throw new ParamException(strings[4], -1);
    }
    final PropertyException parseError =
      new PropertyException(strings[12]);

    for (i = 0; i < nameCount; i++) {
      key = keys[i];
      value = valueArr[i];
      if (key.length() == 0) {
        throw new ParamException(strings[4], -1);
      }
      if (value.length() == 0) {
        throw new ParamException(strings[2], -1);
      }
      // Each key is evaluated with its paired value; only codes 1 and 2 are acted on here, and
      // higher codes are ignored.
      final Result result =
              EvalHelper.evaluateWithValue(scope, key, valueArr[i]);

      if (result == null) {
        continue;
      }
      final Diagnostic[] diags;

      diags = result.getStatuses();
      if (diags == null) {
        continue;
      }
      for (int j = 0; j < diags.length; j++) {
        if (diags[j].getSeverity() == 2) {
          switch (diags[j].getCode()) {
            case 1:
              throw new ParamException(strings[9]
                                       + diags[j].getMessage(), -2);
            case 2:
              throw new ParamException(strings[6]
                                       + diags[j].getMessage(), -2);
            default:
              break;
          }
        } else if (diags[j].getSeverity() == 1) {
          switch (diags[j].getCode()) {
            case 1:
              parseError.appendValue(strings[10], diags[j].getMessage());
              break;
            case 2:
              parseError.appendValue(strings[7], diags[j].getMessage());
              break;
            default:
              break;
          }
        }
      }
    }
    if (parseError.size() > 0) {
      throw parseError;
    }
    if (Node.enabled) {
      ParamSet.debugFlag = !ParamSet.debugFlag;
    }
  }

  public static void checkStringArgLookup(final Scope scope,
                                          final String label,
                                          final String expr,
                                          final String argValue)
    throws ParamException, PropertyException {
    final Result result;
    final Diagnostic[] diags;
    final PropertyException propExit;
    // Created up front so severity-1 messages can be attached as they are found; it is thrown only
    // if something was added.
    propExit = new PropertyException(strings[20]
                                     + label + strings[22]);
    result = EvalHelper.evaluateWithValue(scope, expr, argValue);
    if (result == null) {
      return;
    }
    diags = result.getStatuses();
    if (diags == null) {
      return;
    }
    for (int j = 0; j < diags.length; j++) {
      if (diags[j].getSeverity() == 2) {
        // Codes 1 and 2 build the same message, so the code does not change what the user sees.
        switch (diags[j].getCode()) {
          case 1:
            throw new ParamException(strings[20]
                                     + label + strings[45]
                                     + diags[j].getMessage(), -2);
          case 2:
            throw new ParamException(strings[20]
                                     + label + strings[45]
                                     + diags[j].getMessage(), -2);
          default:
            break;
        }
      } else if (diags[j].getSeverity() == 1) {
        switch (diags[j].getCode()) {
          case 1:
            propExit.appendValue(label,
                                 diags[j].getMessage());
            break;
          case 2:
            propExit.appendValue(label,
                                 diags[j].getMessage());
            break;
          default:
            break;
        }
      }
    }
    if (propExit.size() > 0) {
      throw propExit;
    }
  }

  public static void checkIntArgLookup(final Scope scope,
                                       final String label,
                                       final String expr,
                                       final int modeVal)
    throws ParamException, PropertyException {
    final Result result;
    final Diagnostic[] diags;
    String errText = "";

    // Follows checkMethodLookup step for step, but evaluates with an integer mode instead of
    // argument types.
    result = EvalHelper.evaluateWithMode(scope, expr, modeVal);
    if (result == null) {
      return;
    }
    diags = result.getStatuses();
    if (diags == null) {
      return;
    }
    for (int i = 0; i < diags.length; i++) {
      if (diags[i].getSeverity() == 2) {
        throw new ParamException(strings[20]
                                 + label + strings[45]
                                 + diags[i].getMessage(), -2);
      } else if (diags[i].getSeverity() == 1) {
        errText = errText + diags[i].getMessage();
      }
    }
    if (errText != null && errText.length() > 0) {
      final PropertyException ex =
        new PropertyException(strings[20]
                              + label + strings[22]);
      ex.appendValue(label, errText);
      throw ex;
    }
  }

  public static void checkDigits(final String fieldName, final String value)
    throws ParamException {
    /*
     * Split the value string and verify that each part parses as an
     * integer, else throw.
     */
    int i;
    final String[] digits;
    String digit;

    // A null value is reported with the same fragment as an empty part.
    if (value == null) {
      throw new ParamException(strings[20]
                               + fieldName + strings[21], -1);
    }
    digits = value.split("", -1);

    for (i = 0; i < digits.length; i++) {
      digit = digits[i];
      if (digit.length() == 0) {
        throw new ParamException(strings[20]
                                 + fieldName + strings[21], -1);
      }
      try {
        // parseInt accepts a leading sign and rejects values outside the int range, so 2147483648
        // fails while -5 passes.
        Integer.parseInt(digit);
      } catch (NumberFormatException nfe) {
        // The position is reported counting from one: a failure in the third part, where i is 2,
        // shows 3.
        throw new ParamException(strings[20]
                                 + fieldName + strings[18] + (i+1) + strings[19]);
      }
    }
  }

  public static void checkInteger(final String fieldName, final String value)
    throws ParamException {
    /*
     * Parse the value string as an integer and forget about it.
     */
    try {
      // The parsed value is discarded; a null value also throws NumberFormatException and gets the
      // same message as non-numeric text.
      Integer.parseInt(value);
    } catch (NumberFormatException nfe) {
      throw new ParamException(strings[20]
                               + fieldName + strings[43]);
    }
  }

  public static void checkNoEmptyParts(final String fieldName, final String value)
    throws ParamException {
    /*
     * Split the value string and verify that no part is of zero length,
     * else throw.
     */
    int i;
    final String[] digits;

    if (value == null) {
      throw new ParamException(strings[20]
                               + fieldName + strings[24], -1);
    }
    digits = value.split("", -1);

    for (i = 0; i < digits.length; i++) {
      if (digits[i].length() == 0) {
        throw new ParamException(strings[20]
                                 + fieldName + strings[24], -1);
      }
    }
  }

  public static void checkEachMethodLookup(final Scope scope,
          final String label, final String expr, final String[] argValues)
    throws ParamException, PropertyException {
    final String[] parts;

    // This position test is made once, before splitting, and shares its message with the
    // empty-list and empty-part cases below.
    if (expr.lastIndexOf("") == expr.length() - 1) {
      throw new ParamException(strings[20]
                               + label + strings[23], -1);
    }
    parts = EvalHelper.splitArgs(expr);
    if (parts == null || parts.length == 0) {
      throw new ParamException(strings[20]
                               + label + strings[23], -1);
    }
    final int size = parts.length;
    final PropertyException exAcc =
      new PropertyException(strings[20]
                            + label + strings[22]);

    for (int i = 0; i < size; i++) {
      final String item = parts[i];

      if (item.length() == 0) {
        throw new ParamException(strings[20]
                                 + label + strings[23], -1);
      }
      try {
        // Each part is checked on its own; a ParamException from any part ends the whole check,
        // while property problems are collected under the label.
        checkMethodLookup(scope, label, item, argValues);
      } catch (PropertyException pex) {
        // Only the text stored under the label is carried over, matching the key checkMethodLookup
        // stores it under.
        exAcc.appendValue(label, pex.getValue(label));
      }
    }
    if (exAcc.size() > 0) {
      throw exAcc;
    }
  }

  public static void checkFieldReference(final ResolvableParamRow opt, final Scope scope)
    throws ParamException, PropertyException {
    final PropertyException failure;
    final String fullExpr = ParamSet.unescape(opt.getFirstParam());
    final String[] exprParsed = fullExpr.split("", -1);
    final int exprCount = exprParsed.length;

    // Tested once on the whole text before evaluation, with the same message as an empty part in
    // the loop.
    if (fullExpr.lastIndexOf("") == fullExpr.length() - 1) {
      throw new ParamException(strings[16], -1);
    }
    failure =
      new PropertyException(strings[15]);
    for (int i = 0; i < exprCount; i++) {
      final String expr = exprParsed[i];

      if (expr.length() == 0) {
        throw new ParamException(strings[16], -1);
      }
      final Result result = EvalHelper.evaluate(scope, expr);
      if (result == null) {
        continue;
      }
      final Diagnostic[] diags = result.getStatuses();
      if (diags == null) {
        continue;
      }
      for (int j = 0; j < diags.length; j++) {
        if (diags[j].getSeverity() == 2) {
          // Codes 1 and 2 share one prefix here; other severity-2 codes are ignored.
          switch (diags[j].getCode()) {
            case 1:
              throw new ParamException(strings[9]
                                       + diags[j].getMessage(), -2);
            case 2:
              throw new ParamException(strings[9]
                                       + diags[j].getMessage(), -2);
            default:
              break;
          }
        } else if (diags[j].getSeverity() == 1) {
          switch (diags[j].getCode()) {
            case 1:
              failure.appendValue(strings[10],
                                  diags[j].getMessage());
              break;
            case 2:
              failure.appendValue(strings[10],
                                  diags[j].getMessage());
              break;
            default:
              break;
          }
        }
      }
    }
    if (failure.size() > 0) {
      throw failure;
    }
  }

  /**
   * Runs the same per-part evaluation as checkFieldReference, but reads the expression text from
   * the row's name.
   */
  public static void checkTypeReference(final SettingsRow map, final Scope scope)
    throws ParamException, PropertyException {
    final PropertyException failure;
    final String fullExpr = ParamSet.unescape(map.getName());
    final String[] exprParsed = fullExpr.split("", -1);
    final int exprCount = exprParsed.length;

    if (fullExpr.lastIndexOf("") == fullExpr.length() - 1) {
      throw new ParamException(strings[16], -1);
    }
    failure =
      new PropertyException(strings[15]);
    for (int i = 0; i < exprCount; i++) {
      final String expr = exprParsed[i];

      if (expr.length() == 0) {
        throw new ParamException(strings[16], -1);
      }
      final Result result = EvalHelper.evaluate(scope, expr);
      if (result == null) {
        continue;
      }
      final Diagnostic[] diags = result.getStatuses();
      if (diags == null) {
        continue;
      }
      for (int j = 0; j < diags.length; j++) {
        if (diags[j].getSeverity() == 2) {
          switch (diags[j].getCode()) {
            case 1:
              throw new ParamException(strings[9]
                                       + diags[j].getMessage(), -2);
            case 2:
              throw new ParamException(strings[9]
                                       + diags[j].getMessage(), -2);
            default:
              break;
          }
        } else if (diags[j].getSeverity() == 1) {
          switch (diags[j].getCode()) {
            case 1:
              failure.appendValue(strings[10],
                                  diags[j].getMessage());
              break;
            case 2:
              failure.appendValue(strings[10],
                                  diags[j].getMessage());
              break;
            default:
              break;
          }
        }
      }
    }
    if (failure.size() > 0) {
      throw failure;
    }
  }

  public static void checkSource(final String getSource)
      throws ParamException {
    final Token[] tokens;

    try {
      // A null token array is treated as nothing to check.
      tokens = Tokenizer.tokenize(getSource);
      if (tokens == null) {
        return;
      }
      /* A token type of -1 marks text that is not a valid token. */
      for (int token1 = 0; token1 < tokens.length; token1++) {
        // The first invalid token stops the scan, and its text is added to the message.
        if (tokens[token1].getType() == -1) {
          throw new ParamException(strings[17] + tokens[token1].getText(), -1);
        }
      }
    } catch (TokenParseException tex) {
      // A tokenizer failure is rethrown with only its message, through the one-argument
      // constructor.
      throw new ParamException(tex.getMessage());
    }
  }
}
