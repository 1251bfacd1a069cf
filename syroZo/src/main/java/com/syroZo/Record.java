package com.syroZo;

import com.syroZo.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;


/**
 * A Record is composed of a set of values and their associated columns.
 * A list of objects gives the value of the columns of the record
 * A Columns set gives the column names and type for the corresponding fields
 * of the list
 */
public class Record {

  private Columns columns = null;

  // All the 'values' are stored as Objects.
  // To group those Objects by type, a Columns set has to be used
  private ArrayList values = new ArrayList();

  // Messages are stored XOR-encoded and decoded when the class is loaded.
  private static String[] messages = {

      decode(""),

      decode(""),

      decode(""),

      decode(""),

      decode(""),

      decode(""),

  };

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 85;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  Record() {}

  /**
   * Construct a Record from a list of columns and a list of objects
   * which are the value of the columns
   */
  Record( ArrayList columnList, ArrayList tupleList) {
    columns = new Columns(columnList);
    values = tupleList;
  }

  ArrayList getValueList() {
    return values;
  }

  /**
   * Construct a record from a set of columns. All the values will be
   * null by default.
   * @param columns the columns of this record
   */
  public Record(Columns columns) {
    this(columns, new Object[columns.size()]);
  }

  /**
   * Construct a record from a pair of columns and values
   * @param columns the columns of this record
   * @param values the values of this record
   */
  public Record(Columns columns, ArrayList values) {
    this.columns=columns;
    this.values=values;
  }

  /**
   * Construct a record from a pair of columns and values
   * @param columns the columns of this record
   * @param values the values of this record
   */
  public Record(Columns columns, Object[] values) {
    this.columns=columns;
    for (int i=0; i<values.length; i++) {
      this.values.add((values[i]==null ? (new NullPlaceholder()) : values[i]));
    }
  }

  /**
   * Build a copy of this record with cloned columns and a copy of the value list.
   * @return a clone of this record
   */
  public Object clone() {
    ArrayList newValues = (ArrayList) values.clone();
    return new Record((Columns) columns.clone(), newValues);
  }


  //**********************************************************************************
  //                                    Database Access
  //**********************************************************************************


  /**
   * Returns the Column object for a specified column index.
   * @param index the column index, 0 being the first column
   * @return the column at index index
   */
  public Column getColumn(int index) {
    return columns.get(index);
  }

  /**
   * Returns the columns of this record
   * @return the columns of this record
   */
  public Columns getRecordColumns() {
    return columns;
  }

  /**
   * Returns the values of this record
   * @return the values of this record
   */
  public Object[] getRecordObjects() {
    Object[] returnValue = new Object[values.size()];
    for (int i=0; i<returnValue.length; i++) {
      returnValue[i] = values.get(i);
    }
    return returnValue;
  }

  /**
   * Return the values of this record as typed values.
   */
  public Value[] getRecordValues() throws SQLEngineException {
    Value[] returnValue = new Value[values.size()];
    for (int i=0; i<returnValue.length; i++) {
      returnValue[i] = getTypedValue(i);
    }
    return returnValue;
  }


  /**
   * Get the typed value of a specified column index. This object is typed :
   * the result of getTypedValue depends on the column kind.
   * @param index the column index, 0 being the first column
   * @return Value the value of the cell
   */
  Value getTypedValue(int index) throws SQLEngineException {
    Object rawValue = getObject(index);
    Column column = columns.get(index);
    return (new Value(rawValue, column.getKind()));
  }

  /**
   * Get the untyped value of a specified column index. This object is not typed :
   * it does not depend on the column type.
   * Note that the NULL value is always represented by a java null.
   * @param index the column index, 0 being the first column
   * @return Object the value of the cell
   */
  public Object getObject(int index) throws SQLEngineException {
    if (index<0 || index>=values.size())
      throw new SQLEngineException(messages[3]+index);
    else
      return values.get(index) instanceof NullPlaceholder ? null : values.get(index);
  }

 /**
  * Returns an object representing the value stored in the indexed column
  * @param columnName the name of the column to be returned.
  * @return Object the value of the indexed cell
  */
  public Object getObject(String columnName) throws SQLEngineException {
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return getObject(index);
  }

  /**
   * Returns an int representing the value stored in the indexed column
   * A null value is returned as 0 by this method.
   * @param index the column index
   * @return int
   */
  public int getInt(int index) throws SQLEngineException {
    Value convertedValue = getTypedValue(index);
    convertedValue.convertToIntValue();
    return convertedValue.isNull() ? 0 : ((Integer)convertedValue.getObject()).intValue();
  }

  /**
   * Returns an int representing the value stored in the indexed column
   * <br>precondition : the table must contain a column with the given column name
   * <br>postcondition : the indexed cell converted to an int could be returned
   * @param columnName the name of the column to be returned.
   * @return int
   */
  public int getInt(String columnName) throws SQLEngineException {
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return getInt(index);
  }

  /**
   * Returns a float representing the value stored in the indexed column
   * A null value is returned as 0 by this method.
   * @param index the column index
   * @return float
   */
  public float getFloat(int index) throws SQLEngineException {
    Value convertedValue = getTypedValue(index);
    convertedValue.convertToFloatValue();
    return convertedValue.isNull() ? 0 : ((Float)convertedValue.getObject()).floatValue();
  }

  /**
   * Returns a float representing the value stored in the indexed column
   * <br>precondition : the table must contain a column with the given column name
   * <br>postcondition : the indexed cell converted to a float could be returned
   * @param columnName the name of the column to be returned.
   * @return float
   */
  public float getFloat(String columnName) throws SQLEngineException {
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return getFloat(index);
  }

  /**
   * Returns a String for the indexed column
   * @param index the column index
   * @return the value of the indexed cell (as a String)
   */
  public String getString(int index) throws SQLEngineException{
    return getObject(index)==null ? null : getObject(index).toString();
  }

  /**
   * Returns a string representing the value stored in the indexed column
   * <br>precondition : the table must contain a column with the given column name
   * <br>postcondition : the indexed cell converted to a String could be returned
   * @param columnName the name of the column to be returned.
   * @return the value of the indexed cell (as a String)
   */
  public String getString(String columnName) throws SQLEngineException{
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return getString(index);
  }

  /**
   * Returns a Date representing the value stored in the indexed column
   * A null value is returned as null by this method.
   * @param index the column index
   * @return Date
   */
  public Date getDate(int index) throws SQLEngineException {
    Value convertedValue = getTypedValue(index);
    convertedValue.convertToDateValue();
    return convertedValue.isNull() ? null : (Date)convertedValue.getObject();
  }

  /**
   * Returns a Date representing the value stored in the indexed column
   * <br>precondition : the table must contain a column with the given column name
   * <br>postcondition : the indexed cell converted to a Date could be returned
   * @param columnName the name of the column to be returned.
   * @return Date
   */
  public Date getDate(String columnName) throws SQLEngineException {
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return getDate(index);
  }

  /**
   * Returns a Date representing the value stored in the indexed column
   * @param index the column index
   * @param format the string used to describe the format used in the text
   * @return Date
   */
  public Date getDate(int index, String format) throws SQLEngineException {
    Value convertedValue = getTypedValue(index);
    convertedValue.convertToDateValue(format);
    return convertedValue.isNull() ? null : (Date) convertedValue.getObject();
  }

  /**
   * Returns a Date representing the value stored in the indexed column
   * @param columnName the name of the column to be returned.
   * @param format the string used to describe the format used in the text
   * @return Date
   * @see getDate(int, java.lang.String )
   */
  public Date getDate(String columnName, String format) throws SQLEngineException {
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return getDate(index, format);
  }

  /**
   * Return the date stored in the indexed column
   * In this call, you provide your own text/date parsers for the pattern.
   * @param index the column index
   * @param formatter a parser for the date
   * @return Date
   */
  public Date getDate(int index, DateFormatter formatter) throws SQLEngineException {
    Value convertedValue = getTypedValue(index);
    convertedValue.convertToDateValue(formatter);
    return convertedValue.isNull() ? null : (Date) convertedValue.getObject();
  }

  /**
   * Return the date stored in the indexed column
   * In this call, you provide your own text/date parsers for the pattern.
   * @param columnName the name of the column to be returned.
   * @param formatter a parser for the date
   * @return Date
   * @see getDate(int, DateFormatter)
   */
  public Date getDate(String columnName, DateFormatter formatter) throws SQLEngineException {
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return getDate(index, formatter);
  }

  /**
   * Returns true if the indexed column has a null value (see the NULL value of SQL)
   * @param index the column index
   * @return true if the indexed column has a null value
   */
  public boolean isNull(int index) throws SQLEngineException {
    return getObject(index)==null;
  }

  /**
   * Returns true if the named column has a null value
   * @param columnName the name of the column to be returned.
   * @return true if the named column has a null value
   */
  public boolean isNull(String columnName) throws SQLEngineException {
    int index = getRecordColumns().getColumnPos(columnName);
    if (index==-1)
      throw new SQLEngineException(messages[0]+columnName);
    else
      return isNull(index);
  }






  /**
   * Get the value of this record for the specified column.
   * @param column the column
   * @return a Value object built from the objects and the kind of the match column in this record,
   * or null if this record does not contain the column
   */
  Value getValue(Column column) {
    Value returnValue = null;
    int index = columns.getColumnPos(column);
    if (index!=-1) {
      int kind = columns.get(index).getKind();
      Object rawValue = values.get(index);
      returnValue = new Value(rawValue,kind);
    }
    return returnValue;
  }

  /**
   * Get the number of values of this record.
   * @return the number of values of this record
   */
  public int getValueCount() {
    return values.size();
  }

  /**
   * Get the value of this record for the column with the given name.
   * @param columnName the name of the column
   * @return a Value object built from the objects and the kind of the match column in this record,
   * or null if this record does not contain the column
   */
  Value getValue(String columnName) {
    return getValue(new Column(columnName));
  }

  /**
   * Get the object stored in this record for the specified column.
   * @param column the column
   * @return the object stored for the column
   */
  public Object getObject(Column column) throws SQLEngineException {
    Value value = getValue(column);
    if (value==null)
      throw new SQLEngineException(messages[0]+column.getName());
    return value.getObject();
  }

  /**
   * Converts the value to the specified column type, and
   * replaces the value of this record for the specified column.
   * If this record does not
   * contain the specified field, then an exception is thrown.
   * @param column the column
   * @param value the value
   * @exception Exception
   */
  public void setObject(Column column, Object value) throws Exception {
    setValue(column, new Value(value));
  }

  /**
   * Converts the value to the specified column type, and
   * replaces the value of this record for the specified column.
   * If this record does not
   * contain the specified field, then an exception is thrown.
   * @param column the column
   * @param value the value
   * @exception Exception
   */
  void setValue(Column column, Value value) throws Exception {
    int index = columns.getColumnPos(column);
    if (index==-1) throw new SQLEngineException(messages[1]+column.getName()+messages[2]);
    //First convert the value to the type of the column.
    Column currentColumn = columns.get(index);
    //Conversion to the type of the current field
    Value newValue = (Value) value.clone();
    newValue.convertType(currentColumn.getKind());
    //Set the value of the field to this converted new value
    values.set(index, newValue.getObject());
  }

  /**
   * Provide a String Representation of the record
   * @return a String Representation of the record
   */
  public String toString() {
    String returnValue = messages[5] + getRecordColumns() + messages[4];
    for (int i=0; i<getValueCount(); i++) {
      try {
        returnValue=returnValue+getTypedValue(i).toString()+"\t";
      }
      catch (SQLEngineException e) {}
    }
    return returnValue;
  }


  public static void main(String[] args) {
  }

}
