/*
 * Static SQL-style scalar functions over Integer, Float, String and Date, overloaded by argument
 * type. Most of them return null when a required argument is null. Conversions that fail throw an
 * Exception whose text starts with an entry of strings, and shell and swap compare against limit,
 * which the static block sets to 15.
 */
package com.syroZo;

import com.syroZo.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleFuncs {
  /**
   * Threshold read by shell (value) and swap (string length).
   */
  private static int limit;
  private static int precision;

  static private String[] strings;
  static {
    String[] out = new String[4];
    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 98; break;
          case 1: bitMask = 21; break;
          case 2: bitMask = 23; break;
          case 3: bitMask = 6; break;
          default: bitMask = 41; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[0] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 98; break;
          case 1: bitMask = 21; break;
          case 2: bitMask = 23; break;
          case 3: bitMask = 6; break;
          default: bitMask = 41; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[1] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 98; break;
          case 1: bitMask = 21; break;
          case 2: bitMask = 23; break;
          case 3: bitMask = 6; break;
          default: bitMask = 41; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[2] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 98; break;
          case 1: bitMask = 21; break;
          case 2: bitMask = 23; break;
          case 3: bitMask = 6; break;
          default: bitMask = 41; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[3] = new String(data).intern();
    }

    strings = out;
    limit = 15;
    precision = 15;
  }


  public static Integer abs(Integer param) {
    if (param == null)
      return null;
    else
      return new Integer(Math.abs(param.intValue()));
  }

  public static Float abs(Float param) {
    if (param == null)
      return null;
    else
      return new Float(Math.abs(param.floatValue()));
  }

  /**
   * The double result of Math.tan is narrowed to Float, so any precision beyond float is lost.
   */
  public static Float tan(Integer param) {
    if (param == null)
      return null;
    else
      return new Float(Math.tan(param.doubleValue()));
  }

  public static Float tan(Float param) {
    if (param == null)
      return null;
    else
      return new Float(Math.tan(param.floatValue()));
  }

  public static Float cos(Integer param) {
    if (param == null)
      return null;
    else
      return new Float(Math.cos(param.doubleValue()));
  }

  public static Float cos(Float param) {
    if (param == null)
      return null;
    else
      return new Float(Math.cos(param.floatValue()));
  }

  public static Float sin(Integer param) {
    if (param == null)
      return null;
    else
      return new Float(Math.sin(param.doubleValue()));
  }

  public static Float sin(Float param) {
    if (param == null)
      return null;
    else
      return new Float(Math.sin(param.floatValue()));
  }

  /**
   * Math.round(float) rounds halves up, so 2.5 gives 3, -2.5 gives -2, and NaN gives 0.
   */
  public static Integer round(Float param) {
    if (param == null)
      return null;
    else
      return new Integer(Math.round(param.floatValue()));
  }

  public static Integer round(Integer param) {
    if (param == null)
      return null;
    else
      return param;
  }

  public static Date current_date() {
    return new Date();
  }

  public static Integer to_int(Integer i) {
    if (i == null)
      return null;
    else
      return i;
  }

  /**
   * intValue truncates toward zero, so -3.9 gives -3.
   */
  public static Integer to_int(Float i) {
    if (i == null)
      return null;
    else
      return new Integer(i.intValue());
  }

  /**
   * Parsing goes through Float, so "12.7" gives 12 and "1e10" clamps to Integer.MAX_VALUE. A
   * failure is rethrown with strings[0] followed by the input, and the original cause is dropped.
   */
  public static Integer to_int(String str) throws Exception {
    if (str == null) {
      return null;
    }

    try {
      return new Integer((new Float(str)).intValue());
    } catch (Exception e) {
      throw new Exception(strings[0] + str);
    }
  }

  public static Float to_float(Integer f) {
    if (f == null)
      return null;
    else
      return new Float(f.floatValue());
  }

  public static Float to_float(Float f) {
    if (f == null)
      return null;
    else
      return f;
  }

  /**
   * Float parsing accepts surrounding whitespace, and a failure reports the same strings[0] prefix
   * as to_int.
   */
  public static Float to_float(String str) throws Exception {
    if (str == null) {
      return null;
    }

    try {
      return new Float(str);
    } catch (Exception e) {
      throw new Exception(strings[0] + str);
    }
  }

  public static String to_string(Float param) {
    if (param == null)
      return null;
    else
      return param.toString();
  }

  public static String to_string(Integer param) {
    if (param == null)
      return null;
    else
      return param.toString();
  }

  public static String to_string(Date param) {
    if (param == null)
      return null;
    else
      return param.toString();
  }

  public static String to_string(Date date, String format) {
    if (date == null || format == null) {
      return null;
    }

    // A new SimpleDateFormat is built per call in the default locale. An invalid pattern throws
    // IllegalArgumentException out of this method.
    return (new SimpleDateFormat(format)).format(date);
  }

  public static String to_string(Date date, String format, String language) {
    if (date == null || format == null) {
      return null;
    }

    // The language code sets the Locale used for month and day names, and a null language throws
    // NullPointerException.
    return (new SimpleDateFormat(format, new Locale(language))).format(date);
  }


  public static String to_string(String param) {
    return param;
  }

  /**
   * Each to_char overload gives the same result as the to_string overload for that type.
   */
  public static String to_char(Float param) {
    if (param == null)
      return null;
    else
      return param.toString();
  }

  public static String to_char(Integer param) {
    if (param == null)
      return null;
    else
      return param.toString();
  }

  public static String to_char(Date param) {
     if (param == null)
      return null;
    else
      return param.toString();
  }

  public static String to_char(Date date, String format) {
    if (date == null || format == null) {
      return null;
    }

    return (new SimpleDateFormat(format)).format(date);
  }

  /**
   * Catch-all for other types; overload choice is made at compile time, so a value typed as Object
   * lands here even if it holds a Date.
   */
  public static String to_string(Object obj) {
    if (obj == null) {
      return null;
    } else {
      return obj.toString();
    }
  }

  public static Date to_date(String str, String format) throws Exception {
    /* this method could throw an illegal value exception */
    if (str == null || format == null) {
      return null;
    }

    DateFormat d;

    // Only building the pattern is wrapped in the try. Parse errors from d.parse propagate as
    // ParseException without the strings prefix.
    try {
      d = new SimpleDateFormat(format);
    } catch (Exception e) {
      throw new Exception(strings[2] + str + strings[1] + format);
    }

    // The default format is lenient, so out-of-range fields roll over, and any text after a match
    // is ignored.
    return d.parse(str);
  }

  public static Date to_date(String str, String format, String language) throws Exception {
    /* this method could throw an illegal value exception */
    if (str == null || format == null) {
      return null;
    }

    DateFormat d;

    try {
      d = new SimpleDateFormat(format, new Locale(language));
    } catch (Exception e) {
      throw new Exception(strings[2] + str + strings[1] + format);
    }

    return d.parse(str);
  }

  public static Integer nvl(Integer input_param, Integer output_param) {
    if (input_param == null)
      return output_param;
    else
      return input_param;
  }

  public static Float nvl(Float input_param, Float output_param) {
    if (input_param == null)
      return output_param;
    else
      return input_param;
  }

  public static String nvl(String input_param, String output_param) {
    if (input_param == null)
      return output_param;
    else
      return input_param;
  }

  public static Date nvl(Date input_param, Date output_param) {
    if (input_param == null)
      return output_param;
    else
      return input_param;
  }

  public static Object nvl(Object input_param, Object output_param) {
    if (input_param == null)
      return output_param;
    else
      return input_param;
  }

  /**
   * Whichever argument is non-null first is returned, so the result's runtime type follows the
   * input.
   */
  public static Object nvl(Object input_param, String output_param) {
    if (input_param == null)
      return output_param;
    else
      return input_param;
  }

  public static Integer sgn(Integer param) {
    if (param == null)
      return null;
    else if (param.intValue() > 0)
      return new Integer(1);
    else if (param.intValue() < 0)
      return new Integer(-1);
    else
      return new Integer(0);
  }

  /**
   * NaN fails both comparisons and gives 0.
   */
  public static Integer sgn(Float param) {
    if (param == null)
      return null;
    else if (param.floatValue() > 0)
      return new Integer(1);
    else if (param.floatValue() < 0)
      return new Integer(-1);
    else
      return new Integer(0);
  }

  /**
   * toUpperCase and toLowerCase use the default locale.
   */
  public static String upper(String param) {
    if (param == null)
      return null;
    else
      return param.toUpperCase();
  }

  public static String lower(String param) {
    if (param == null)
      return null;
    else
      return param.toLowerCase();
  }

  public static Integer length(String param) {
    if (param == null)
      return null;
    else
      return new Integer(param.length());
  }

  public static String replace_string(String prime, String sub_str, String new_str) {
    if (prime == null || sub_str == null || new_str == null) {
      return null;
    }

    return StringUtils.replaceSubString(prime, sub_str, new_str);
  }

  public static String sub_string(String prime, Integer start_pos, Integer length) {
    if (prime == null || start_pos == null || length == null) {
      return null;
    }

    // Start is zero-based and the end index is start plus length, so sub_string("hello", 1, 3)
    // gives "ell". A range past the end throws StringIndexOutOfBoundsException.
    return prime.substring(start_pos.intValue(), start_pos.intValue() + length.intValue());
  }

  public static String sub_string(String prime, Integer start_pos) {
    if (prime == null || start_pos == null) {
      return null;
    }

    return prime.substring(start_pos.intValue());
  }

  public static String trim(String param) {
    if (param == null)
      return null;
    else
      return param.trim();
  }

  /**
   * Returns null when i is at most limit and param otherwise: i = 15 gives null, i = 16 gives
   * param. A null i throws NullPointerException at intValue.
   */
  public static Object shell(Object param, Integer i) {
    if (i.intValue() <= limit) {
      return null;
    } else {
      return param;
    }
  }

  /**
   * A string longer than limit throws with strings[3]. A 15-character string is returned
   * unchanged, while a 16-character one fails, and a null param throws NullPointerException.
   */
  public static String swap(String param) throws Exception {
    if (param.length() > limit) {
      throw new Exception(strings[3]);
    } else {
      return param;
    }
  }

}
