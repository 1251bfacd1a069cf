package com.syroZo;

import com.syroZo.utils.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A typed cell: an object and its kind (see the kinds of Column). NULL is held as a java null.
 * A FLOAT value holds a Float and an INTEGER value an Integer.
 */
public class Value {
  private Object value;
  private int type;

  /**
   * Build a value whose kind follows the java class of the object
   */
  public Value(Object obj) {
    this(obj, obj instanceof String ? Column.STRING
        : obj instanceof Float || obj instanceof Double ? Column.FLOAT
        : obj instanceof Integer || obj instanceof Long ? Column.INTEGER
        : obj instanceof Date ? Column.DATETIME : Column.OBJECT);
  }

  public Value(Object obj, int kind) {
    value = obj instanceof NullPlaceholder ? null : obj;
    if (value instanceof Double)
      value = new Float(((Double) value).floatValue());
    else if (value instanceof Long)
      value = new Integer(((Long) value).intValue());
    type = kind;
  }

  public boolean isNull() {
    return value == null;
  }

  public Object getObject() {
    return value;
  }

  public int getType() {
    return type;
  }

  public Object clone() {
    return new Value(value, type);
  }

  public String toString() {
    return String.valueOf(value);
  }

  // the value as an Integer or a Float, text being read as a number
  Number number() throws SQLEngineException {
    if (value instanceof Number)
      return (Number) value;
    String text = String.valueOf(value).trim();
    try {
      return Integer.valueOf(text);
    } catch (NumberFormatException e) {
      try {
        return Float.valueOf(text);
      } catch (NumberFormatException e1) {
        throw new SQLEngineException("Not a number: " + value);
      }
    }
  }

  public void convertType(int kind) throws SQLEngineException {
    convertType(kind, new DateFormatter());
  }

  public void convertType(int kind, DateFormatter formatter) throws SQLEngineException {
    if (kind == Column.STRING && value != null)
      value = value.toString();
    else if (kind == Column.FLOAT)
      convertToFloatValue();
    else if (kind == Column.INTEGER)
      convertToIntValue();
    else if (kind == Column.DATETIME)
      convertToDateValue(formatter);
    type = kind;
  }

  public void convertToIntValue() throws SQLEngineException {
    if (value != null)
      value = new Integer(number().intValue());
    type = Column.INTEGER;
  }

  public void convertToFloatValue() throws SQLEngineException {
    if (value != null)
      value = new Float(number().floatValue());
    type = Column.FLOAT;
  }

  public void convertToDateValue() throws SQLEngineException {
    convertToDateValue(new DateFormatter());
  }

  public void convertToDateValue(String format) throws SQLEngineException {
    try {
      if (value instanceof String)
        value = new SimpleDateFormat(format).parse((String) value);
    } catch (Exception e) {
      throw new SQLEngineException("Not a date of the form " + format + ": " + value);
    }
    convertToDateValue((DateFormatter) null); // no text is left: checks that it is a date
  }

  public void convertToDateValue(DateFormatter formatter) throws SQLEngineException {
    try {
      if (value instanceof String)
        value = formatter.parse((String) value);
    } catch (Exception e) {
      throw new SQLEngineException("Not a date: " + value);
    }
    if (value != null && !(value instanceof Date))
      throw new SQLEngineException("Not a date: " + value);
    type = Column.DATETIME;
  }

  /**
   * Compare as numbers when either side is a number, as dates when either is a date,
   * else as text. A NULL side compares equal.
   */
  public int compareTo(Value other) throws SQLEngineException {
    if (isNull() || other.isNull())
      return 0;
    if (value instanceof Number || other.value instanceof Number)
      return Double.compare(number().doubleValue(), other.number().doubleValue());
    if (value instanceof Date || other.value instanceof Date) {
      Value left = (Value) clone();
      Value right = (Value) other.clone();
      left.convertToDateValue();
      right.convertToDateValue();
      return ((Date) left.value).compareTo((Date) right.value);
    }
    return value.toString().compareTo(other.value.toString());
  }

  /**
   * Compare two values with the operator = (0), <> (1), < (2), > (3), <= (4) or >= (5);
   * null when either side is NULL.
   */
  public static Boolean compareSupportNull(Value left, Value right, int op) throws SQLEngineException {
    if (left.isNull() || right.isNull())
      return null;
    int c = left.compareTo(right);
    return new Boolean(op == 0 ? c == 0 : op == 1 ? c != 0 : op == 2 ? c < 0 : op == 3 ? c > 0 : op == 4 ? c <= 0 : c >= 0);
  }

  /**
   * Apply the operator + (0), - (1), * (2) or / (3); NULL when either side is NULL.
   * Two integers give an integer, else a float.
   */
  public static Value execInstr(Value left, Value right, int op) throws SQLEngineException {
    if (left.isNull() || right.isNull())
      return new Value(null);
    Number x = left.number();
    Number y = right.number();
    if (x instanceof Integer && y instanceof Integer) {
      int i = x.intValue(), j = y.intValue();
      return new Value(new Integer(op == 0 ? i + j : op == 1 ? i - j : op == 2 ? i * j : i / j));
    }
    float f = x.floatValue(), g = y.floatValue();
    return new Value(new Float(op == 0 ? f + g : op == 1 ? f - g : op == 2 ? f * g : f / g));
  }
}
