package com.syroZo;

import java.io.Serializable;

/**
 * This class represents table column metadata.
 */

public class Column implements Serializable
{
  /** Constant identifying character fields */
  public static final int STRING = 0;
  /** Constant identifying floating point fields */
  public static final int FLOAT = 1;
  /** Constant identifying numeric fields */
  public static final int INTEGER = 2;
  /** Constant identifying datetime fields */
  public static final int DATETIME = 3;
  static final int NUMERIC = 10;
  /**
   * Constant identifying fields which are not of the basic built in types. The
   * getKind() method will return this value in these cases.
   */
  public static final int OBJECT = 11;
  private static final int UNSET = -1;

  static final String stringVariantTypeName;
  static final String firstReservedTypeName;
  static final String secondReservedTypeName;
  static final String dateTimeTypeName;
  static final String thirdReservedTypeName;
  static final String fourthReservedTypeName;
  static final String fifthReservedTypeName;
  static final String stringTypeName;
  static final String numericTypeName;
  static final String floatAliasTypeName;
  static final String floatOtherTypeName;
  static final String dateTimeAliasTypeName;
  static final String dateTimeOtherTypeName;
  static final String integerTypeName;
  static final String integerAliasTypeName;
  static final String integerVariantTypeName;
  static final String floatVariantTypeName;
  static final String stringAliasTypeName;
  static final String floatTypeName;
  static final String integerOtherTypeName;
  static final String sixthReservedTypeName;
  static String oneSizeStringName;
  static String oneSizeIntName;
  static String oneSizeFloatName;
  static String oneSizeDateName;
  static String twoSizeStringName;
  static String twoSizeIntName;
  static String twoSizeFloatName;
  static String twoSizeDateName;
  static String[] aliasNames;

  private String name, qualifier = null;
  private String typeName;
  private int size;
  private int scale = UNSET;
  private int kind = OBJECT;
  private int position = UNSET;

  static Class integerClass, floatClass, dateClass, stringClass, objectClass;
  private static String[] typeNames = new String[8];

  static
  {
    dateTimeAliasTypeName = xorToString(toXorChars(""));
    floatTypeName = xorToString(toXorChars(""));
    secondReservedTypeName = xorToString(toXorChars(""));
    numericTypeName = xorToString(toXorChars(""));
    stringVariantTypeName = xorToString(toXorChars(""));
    thirdReservedTypeName = xorToString(toXorChars(""));
    integerAliasTypeName = xorToString(toXorChars(""));
    fifthReservedTypeName = xorToString(toXorChars(""));
    floatOtherTypeName = xorToString(toXorChars(""));
    stringTypeName = xorToString(toXorChars(""));
    sixthReservedTypeName = xorToString(toXorChars(""));
    floatAliasTypeName = xorToString(toXorChars(""));
    fourthReservedTypeName = xorToString(toXorChars(""));
    integerOtherTypeName = xorToString(toXorChars(""));
    dateTimeOtherTypeName = xorToString(toXorChars(""));
    stringAliasTypeName = xorToString(toXorChars(""));
    floatVariantTypeName = xorToString(toXorChars(""));
    integerVariantTypeName = xorToString(toXorChars(""));
    firstReservedTypeName = xorToString(toXorChars(""));
    integerTypeName = xorToString(toXorChars(""));
    dateTimeTypeName = xorToString(toXorChars(""));

    typeNames[0] = xorToString(toXorChars(""));
    typeNames[1] = xorToString(toXorChars(""));
    typeNames[2] = xorToString(toXorChars(""));
    typeNames[3] = xorToString(toXorChars(""));
    typeNames[4] = xorToString(toXorChars(""));
    typeNames[5] = xorToString(toXorChars(""));
    typeNames[6] = xorToString(toXorChars(""));
    typeNames[7] = xorToString(toXorChars(""));

    oneSizeStringName = stringTypeName;
    oneSizeIntName = numericTypeName;
    oneSizeFloatName = numericTypeName;
    oneSizeDateName = dateTimeAliasTypeName;
    twoSizeStringName = stringVariantTypeName;
    twoSizeIntName = integerVariantTypeName;
    twoSizeFloatName = numericTypeName;
    twoSizeDateName = dateTimeTypeName;
    aliasNames = new String[]
    { xorToString(toXorChars("")), dateTimeAliasTypeName };
  }

  /**
   * Constructs an instance of Column for the column specified by columnName.
   */

  public Column(String columnName)
  {
    name = columnName.toUpperCase();
  }

  Column(int pos)
  {
    position = pos;
  }

  Column(String columnName, String qualifierName)
  {
    name = columnName.toUpperCase();
    qualifier = qualifierName;
  }

  /**
   * Constructs an instance of Column for the column specified by columnName
   * with kind set to columnKind.
   */

  public Column(String columnName, int columnKind)
  {
    name = columnName.toUpperCase();
    kind = columnKind;
  }

  Column(String columnName, int columnKind, String qualifierName)
  {
    name = columnName.toUpperCase();
    kind = columnKind;
    qualifier = qualifierName;
  }

  Column(String columnName, String typeNameValue, int size, int scale)
  {
    name = columnName.toUpperCase();
    typeName = typeNameValue;
    this.size = size;
    this.scale = scale;
    kind = kindFromTypeName(typeNameValue, OBJECT);
  }

  /** Returns a clone of this column. */

  public Object clone()
  {
    Column column = new Column(position);

    column.setName(name);
    column.setKind(kind);

    column.setType(typeName);
    column.setQualifier(qualifier);
    column.setSize(size);
    column.setScale(scale);
    return column;
  }

  /**
   * Compares the column names, and also the qualifiers when both columns have
   * one.
   */

  public boolean equals(Column col)
  {
    boolean bool = false;

    if (qualifier != null && col.qualifier != null)
    {
      if (qualifier.equals(col.qualifier) == true)
      {
        bool = getName().equals(col.getName());
      }
    }
    else
    {
      bool = getName().equals(col.getName());
    }
    return bool;
  }

  static int kindFromSqlType(int sqlType)
  {
    switch (sqlType)
    {
    case java.sql.Types.TINYINT:
    case java.sql.Types.BIGINT:
    case java.sql.Types.INTEGER:
    case java.sql.Types.SMALLINT:
      return INTEGER;

    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
    case java.sql.Types.FLOAT:
    case java.sql.Types.REAL:
    case java.sql.Types.DOUBLE:
      return FLOAT;

    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      return STRING;

    case java.sql.Types.DATE:
    case java.sql.Types.TIMESTAMP:

      return DATETIME;
    default:

      return OBJECT;
    }
  }

  /** Maps a type name to a column kind; the second argument selects extra mappings. */

  static int kindFromTypeName(String typeNameValue, int kindValue)
  {

    int result = 0;

    if (kindValue == INTEGER)
    {
      if (typeNameValue.equals(stringVariantTypeName))
      {
        result = STRING;
      }
      else if (typeNameValue.equals(integerVariantTypeName))
      {
        result = INTEGER;
      }
      else if (typeNameValue.equals(numericTypeName))
      {
        result = FLOAT;
      }
      else if (typeNameValue.equals(dateTimeTypeName))
      {
        result = DATETIME;
      }
    }

    if (kindValue == FLOAT)
    {
      if (typeNameValue.equals(numericTypeName))
      {
        result = FLOAT;
      }
      else if (typeNameValue.equals(stringTypeName))
      {
        result = STRING;
      }
      else if (typeNameValue.equals(dateTimeAliasTypeName))
      {
        result = DATETIME;
      }
    }
    else
    {
      if (typeNameValue.equals(numericTypeName))
      {
        result = FLOAT;
      }
      else if (typeNameValue.equals(floatAliasTypeName))
      {
        result = FLOAT;
      }
      else if (typeNameValue.equals(stringTypeName))
      {
        result = STRING;
      }
      else if (typeNameValue.equals(dateTimeAliasTypeName))
      {
        result = DATETIME;
      }
      else if (typeNameValue.equals(dateTimeOtherTypeName))
      {
        result = DATETIME;
      }
      else if (typeNameValue.equals(integerTypeName))
      {
        result = INTEGER;
      }
      else if (typeNameValue.equals(integerAliasTypeName))
      {
        result = INTEGER;
      }
      else if (typeNameValue.equals(integerVariantTypeName))
      {
        result = INTEGER;
      }
      else if (typeNameValue.equals(floatVariantTypeName))
      {
        result = FLOAT;
      }
      else if (typeNameValue.equals(floatOtherTypeName))
      {
        result = FLOAT;
      }
      else if (typeNameValue.equals(stringAliasTypeName))
      {
        result = STRING;
      }
      else if (typeNameValue.equals(floatTypeName))
      {
        result = FLOAT;
      }
      else if (typeNameValue.equals(integerOtherTypeName))
      {
        result = INTEGER;
      }
    }

    return result;
  }

  /** Returns the SQL Type of this column. */

  public int getSQLType()
  {
    if (isIntegerType())
    {
      return java.sql.Types.INTEGER;
    }
    else if (isFloatType())
    {
      return java.sql.Types.FLOAT;
    }
    else if (isStringType())
    {
      return java.sql.Types.VARCHAR;
    }
    else if (isDateTimeType())
    {
      return java.sql.Types.TIMESTAMP;
    }
    return java.sql.Types.VARCHAR;
  }

  /**
   * Returns the SQL Type of this column as a String.
   */

  public String getSQLTypeName()
  {
    switch (getSQLType())
    {
    case java.sql.Types.INTEGER:
      return integerTypeName;
    case java.sql.Types.FLOAT:
      return floatTypeName;
    case java.sql.Types.TIMESTAMP:
      return dateTimeTypeName;
    default:
      return stringTypeName;
    }
  }

  /** Returns the type name used for a kind in the given variant, or an empty string. */

  static String typeNameFor(int kindValue, int sizeCount)
  {
    String name = new String();
    if (sizeCount == 1)
    {
      if (kindValue == STRING)
      {
        name = oneSizeStringName;
      }
      else if (kindValue == INTEGER)
      {
        name = oneSizeIntName;
      }
      else if (kindValue == FLOAT)
      {
        name = oneSizeFloatName;
      }
      else if (kindValue == DATETIME)
      {
        name = oneSizeDateName;
      }
    }
    else if (sizeCount == 2)
    {
      if (kindValue == STRING)
      {
        name = twoSizeStringName;
      }
      else if (kindValue == INTEGER)
      {
        name = twoSizeIntName;
      }
      else if (kindValue == FLOAT)
      {
        name = twoSizeFloatName;
      }
      else if (kindValue == DATETIME)
      {
        name = twoSizeDateName;
      }
    }
    return name;
  }

  /** Returns the name of the column. */

  public String getName()
  {
    return name;
  }

  /** Returns the type name of the column. */

  public String getType()
  {
    return typeName;
  }

  /** Returns the size of the column. */

  public int getSize()
  {
    return size;
  }

  /** Returns the kind of column such as STRING or INTEGER. */

  public int getKind()
  {
    return kind;
  }

  int getScale()
  {
    return scale;
  }

  String getQualifier()
  {
    return qualifier;
  }

  /** Sets the name of the column. */

  public void setName(String value)
  {
    name = value;
  }

  /** Sets the type name of the column. */

  public void setType(String value)
  {
    typeName = value;
  }

  /** Sets the size of the column. */

  public void setSize(int value)
  {
    size = value;
  }

  /** Sets the kind of the column. */

  public void setKind(int value)
  {
    kind = value;
  }

  void setScale(int value)
  {
    scale = value;
  }

  void setQualifier(String value)
  {
    qualifier = value;
  }

  /**
   * Returns true if this column is of type INTEGER.
   */

  public boolean isIntegerType()
  {
    return (kind == INTEGER);
  }

  /**
   * Returns true if this column is of type DATETIME.
   */

  public boolean isDateTimeType()
  {
    return (kind == DATETIME);
  }

  /**
   * Returns true if this column is of type FLOAT.
   */

  public boolean isFloatType()
  {
    return (kind == FLOAT);
  }

  /**
   * Returns true if this column is of kind STRING
   */

  public boolean isStringType()
  {
    return (kind == STRING);
  }

  /**
   * Returns true if this column is of type OBJECT
   */

  public boolean isObjectType()
  {
    return (kind == OBJECT);
  }

  /**
   * Returns a Class object representing the type of Object used for the
   * column's storage, chosen by the kind of the column.
   */

  public Class getClassType()
  {
    if (isIntegerType() == true)
    {
      return ((integerClass == null) ? (integerClass = loadClassOrThrow(typeNames[4]))
          : integerClass);
    }
    if (isFloatType() == true)
    {
      return ((floatClass == null) ? (floatClass = loadClassOrThrow(typeNames[3]))
          : floatClass);
    }
    if (isDateTimeType() == true)
    {
      return ((dateClass == null) ? (dateClass = loadClassOrThrow(typeNames[6]))
          : dateClass);
    }
    if (isStringType() == true)
    {
      return ((stringClass == null) ? (stringClass = loadClassOrThrow(typeNames[7]))
          : stringClass);
    }
    return ((objectClass == null) ? (objectClass = loadClassOrThrow(typeNames[5]))
        : objectClass);
  }

  /**
   * Returns a textual representation of the column metadata.
   */
  public String toString()
  {
    String colString = new String();
    if (kind == DATETIME)
    {
      colString = name + " " + typeName + " ";
    }
    else
    {
      colString = name + " " + typeName + "" + size + "" + " ";
    }

    return colString;
  }

  String formatValue(String data)
  {
    String result = new String();

    if (data != null)
    {
      if (kind == STRING)
      {
        result = "" + data + "";
      }
      else if (kind == FLOAT || kind == INTEGER)
      {
        result = data;
      }
      else if (kind == DATETIME)
      {
        result = typeNames[2] + data + typeNames[1];
      }
    }
    else
    {
      result = typeNames[0];
    }
    return result;
  }

  boolean hasPosition()
  {
    return (position == UNSET) ? false : true;
  }

  int getPosition()
  {
    return position;
  }

  void setPosition(int pos)
  {
    position = pos;
  }

  static Class loadClassOrThrow(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception)
    {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

  /** Prepares an obfuscated string literal for decoding. */

  private static char[] toXorChars(String text)
  {
    char[] data = text.toCharArray();
    if (data.length == 1)
    {
      data[0] = (char) (data[0] ^ 31);
    }
    return data;
  }

  /** Decodes an obfuscated string literal. */

  private static String xorToString(char[] xorText)
  {
    char key;
    char[] data = xorText;

    for (int i = 0, len = data.length; i < len; i++)
    {
      switch (i % 5)
      {
      case 0:
        key = '\u001E';
        break;
      case 1:
        key = '\u0072';
        break;
      case 2:
        key = '\u0004';
        break;
      case 3:
        key = '\u0059';
        break;
      default:
        key = '\u001F';
        break;
      }
      data[i] = (char) (data[i] ^ key);
    }
    return new String(data).intern();
  }
}
