package com.syroZo;

import java.util.ArrayList;

/**
 * A class that represents a set of columns.
 */
public class Columns {

  private ArrayList columnList = new ArrayList();

  // Table name (or alias) given to all the columns by setTableName,
  // or null if none was given.
  private String tableName = null;

  // Messages are stored XOR-encoded and decoded when the class is loaded.
  private static String[] messages = {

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
          key = 127;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 105;
          break;
        case 3:
          key = 97;
          break;
        default:
          key = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  /**
   * Construct a column set with the given list of columns
   * <br>precondition : none
   * <br>postcondition : a column set build from the given list of columns was instantiated
   * @param columnList the list of columns for the instantiated column set
   */
  public Columns( ArrayList columnList ) {
    this.columnList = columnList;
  }

  /**
   * Construct a column set with the given list of columns.
   * All the columns of the instantiated column set have the given table name.
   * <br>precondition : none
   * <br>postcondition : a column set build from the given list of columns was instantiated.
   * The table name of all the columns of this column set was set to the given table name.
   * @param columnList the list of columns for the instantiated column set
   * @param tableName the table name of the instantiated column set
   */
  public Columns( ArrayList columnList, String tableName ) {
    this.columnList = columnList;
    setTableName(tableName);
  }

  /**
   * Create an empty column set
   * <br>precondition : none
   * <br>postcondition : a column set  without any columns was instantiated
   */
  public Columns() {}

  /**
   * Set the table name of all the columns to the given table name.
   * <br>postcondition : All the columns of this columns have tableName as table name.
   * @param tableName the table name of all the columns of this columns.
   */
  void setTableName(String tableName) {
    this.tableName = tableName;
    int columnCount = columnList.size();
    for (int i=0; i<columnCount; i++) {
      ((Column) columnList.get(i)).setQualifier(tableName);
    }
  }

  /**
   * Add a column to this column set.
   * <br>precondition : the column is not already part of the column set
   * <br>postcondition : The given column was added to the column set.
   * @param column the column to be added to the column set
   * @exception Exception
   */
  public void add(Column column) throws Exception {
    //Column already added. Error.
    if (getColumnPos(column)!=-1) throw new SQLEngineException(messages[2]+column.getName()+messages[1]);
    //If everything is right, insert the column at the end of the list of columns.
    columnList.add(column);
  }

  /**
   * Access method
   * <br>precondition : pos &ge 0 and pos &lt this.size()
   * <br>postcondition : the column at position pos in that column set is returned
   * @param pos the position of the column to be returned
   * @return the column at position pos in this column set
   */
  public Column get(int pos) {
    return (Column) columnList.get(pos);
  }

 /**
  * Access method
  * Return the column in this column set that is equal to column
  * @param column
  * @return the column in this column set that is equal to column
  */
  public Column get(Column column) {
    int pos = getColumnPos(column);
    if (pos==-1) return null;
    return get(pos);
  }

 /**
  * Access method
  * @param columnName
  * @return the column of name columnName
  */
  public Column get(String columnName) {
    int pos = getColumnPos(columnName);
    if (pos==-1) return null;
    return get(pos);
  }

  /**
   * Get the underlying list of columns.
   * @return the list of columns
   */
  ArrayList getColumnList() {
    return columnList;
  }

  /**
   * Modify a column at a given position in the columns set.
   * <br>precondition : position &ge 0 && position &lt this.size()
   * <br>postcondition : column number position in the columns set was replaced by 'column'
   * @param position the place of the column to be modified
   * @param column the new column at the position specified
   */
  public void set(int position, Column column) {
    columnList.set(position,column);
  }

  /**
   * Modify a column in a column set
   * <br>precondition : The old column is part of the column set.
   * <br>postcondition : For the column set, column oldColumn was replaced
   * by column newColumn (keeping the column ordering intact)
   * @param oldColumn the old column to be modified
   * @param newColumn the new column that will replace the old column
   * @exception Exception
   */
  public void set(Column oldColumn, Column newColumn) throws Exception {
    int pos = getColumnPos(oldColumn);
    //Column not present. Error.
    if (pos==-1) throw new SQLEngineException(messages[2]+oldColumn.getName()+messages[4]);
    columnList.set(pos,newColumn);
  }

  /**
   * Get the position of a column in this column set
   * @param columnName The name of a column
   * @return the position of the specified column in this column set.
   * or -1 if this column set doesn't have a column with that name.
   */
  public int getColumnPos(String columnName) {
    int columnCount = size();
    int columnPos = -1;
    for (int i = 0; i<columnCount; i++) {
      if (columnName.equalsIgnoreCase(get(i).getName())) {
        columnPos = i;
        break;
      }
    }
    return columnPos;
  }

  /**
   * Get the position of a column in this column set.
   * If the column already knows its position, that position is returned.
   * Otherwise the position of the first equal column is returned.
   * @param column the column
   * @return The position of the column, or -1 if the column is not contained in this column set
   */
  public int getColumnPos(Column column) {
    int columnCount = size();
    int columnPos = -1;
    if (column.hasPosition()) {
      return column.getPosition();
    }
    for (int i = 0; i<columnCount; i++) {
      if (column.equals(get(i))) {
        columnPos = i;
        break;
      }
    }
    return columnPos;
  }

  /**
   * Get the number of columns of this column set
   * @return the number of columns of this column set
   */
  public int size() {
    return columnList.size();
  }

  /**
   * Return a String representing the columns contained in this column set
   * @return a String representing the columns
   */
  public String toString() {
    int columnCount = columnList.size();
    String returnValue = messages[0];
    for (int i=0; i<columnCount; i++) {
      Column current = (Column) columnList.get(i);
      returnValue+=(i+"\t"+current.getName()+"\t"+current.getQualifier()+"\t"+current.getKind()+"\t"+current.getType()+"\t"+current.getSize()+"\n");
    }
    return returnValue;
  }

  /**
   * Get the intersection of this column set with another column set.
   * @param columns a column set
   * @throws Exception
   * @return A column set that contains all the columns that are contained in both this column set and in columns
   */
  public Columns intersect(Columns columns) throws Exception {
    Columns returnValue = new Columns();
    if (columns==null) return returnValue;
    for (int i=0; i<columns.size(); i++) {
      Column column = columns.get(i);
      if (this.get(column)!=null) {
        returnValue.add(column);
      }
    }
    return returnValue;
  }

  /**
   * Get the difference of this column set with another column set.
   * @param columns a column set
   * @throws Exception
   * @return this column set minus the columns that are present in both this column set and in columns
   */
  public Columns minus(Columns columns) throws Exception {
    if (columns==null) return (Columns) this.clone();
    Columns returnValue = new Columns();
    for (int i=0; i<this.size(); i++) {
      Column column = this.get(i);
      if (columns.get(column)==null) {
        returnValue.add(column);
      }
    }
    return returnValue;
  }

  /**
   * Get the intersection of this column set with a list of column references.
   * @param columns a list of column references
   * @throws Exception
   * @return the column references of columns whose column is contained in this column set
   */
  public ColumnRefList intersect(ColumnRefList columns) throws Exception {
    ColumnRefList returnValue = new ColumnRefList();
    for (int i=0; i<columns.size(); i++) {
      ColumnRef column = columns.get(i);
      if (this.get(column.column)!=null) {
        returnValue.add(column);
      }
    }
    return returnValue;
  }

  /**
   * Get the column references of a list whose column is not in this column set.
   * @param columns a list of column references
   * @throws Exception
   * @return the column references of columns whose column is not contained in this column set
   */
  public ColumnRefList minus(ColumnRefList columns) throws Exception {
    ColumnRefList returnValue = new ColumnRefList();
    for (int i=0; i<columns.size(); i++) {
      ColumnRef column = columns.get(i);
      if (this.get(column.column)==null) {
        returnValue.add(column);
      }
    }
    return returnValue;
  }

  /**
   * Build a copy of this column set in which every column is cloned.
   * @return a clone of this column set
   */
  public Object clone() {
    ArrayList newColumnList = new ArrayList();
    int columnCount = columnList.size();
    for (int i=0; i<columnCount; i++) {
      newColumnList.add(((Column)columnList.get(i)).clone());
    }
    return new Columns(newColumnList);
  }

  /**
   * Check if another column set contains that same columns as this column set
   * The oder of the columns has be the same and the columns must be semantically identical
   * @param columns the other column set
   * @return true if both column sets are identical, false otherwise
   */
  public boolean equals(Columns columns) {
    //If the number of columns is not the same -> not identical
    if (columns.size()!=this.size()) return false;
    for (int i=0; i<this.size(); i++) {
      //If one of the column is different -> not identical
      if (!get(i).equals(columns.get(i))) return false;
    }
    return true;
  }

  //Small test of the class.
  public static void main(String[] args) {
    try {
      Column c1 = new Column("");
      Column c2 = new Column("");
      Columns c = new Columns();
      c.add(c1);
      c.add(c2);
      System.out.print(c.get(new Column("", messages[3])));
    }
    catch (Exception e) {
      System.out.print(e.getMessage());
    }
  }

}
