/*
 * Answers JDBC's column questions from the Columns list given to the constructor. Each JDBC column
 * number starts at 1 and is turned into a Columns position that starts at 0. Only the count, name,
 * label, type, type name and display size are answered; every other metadata call throws
 * SQLFeatureNotSupportedException.
 */
package com.syroZo;

import java.sql.*;

/**
 * The column count, names, types and sizes of an SQLTableResultSet.
 */
class SQLTableResultSetMetaData implements ResultSetMetaData {
  /**
   * The constructor stores this reference as given, so later changes to the same Columns object
   * show through here.
   */
  private Columns columns;

  SQLTableResultSetMetaData(Columns columns) {
    this.columns = columns;
  }

  /**
   * Every method under the note below throws the exception this builds.
   */
  private SQLFeatureNotSupportedException unsupported() {
    return new SQLFeatureNotSupportedException();
  }

  public int getColumnCount() throws SQLException {
    return columns.size();
  }

  public String getColumnName(int i) throws SQLException {
    // JDBC numbers columns from 1, so column 1 reads entry 0 and column 3 reads entry 2.
    return columns.get(i - 1).getName();
  }

  public String getColumnLabel(int i) throws SQLException {
    // The label is always the column name.
    return getColumnName(i);
  }

  public int getColumnType(int i) throws SQLException {
    return columns.get(i - 1).getSQLType();
  }

  public String getColumnTypeName(int i) throws SQLException {
    // JDBCType.valueOf maps a java.sql.Types code to its enum, so a type of 12 gives the name
    // VARCHAR. A code JDBCType does not define makes valueOf throw IllegalArgumentException.
    return JDBCType.valueOf(getColumnType(i)).getName();
  }

  public int getColumnDisplaySize(int i) throws SQLException {
    // The column's size is returned unchanged as its display width.
    return columns.get(i - 1).getSize();
  }

  // what no caller uses
  public boolean isAutoIncrement(int a) throws SQLException { throw unsupported(); }
  public boolean isCaseSensitive(int a) throws SQLException { throw unsupported(); }
  public boolean isSearchable(int a) throws SQLException { throw unsupported(); }
  public boolean isCurrency(int a) throws SQLException { throw unsupported(); }
  public int isNullable(int a) throws SQLException { throw unsupported(); }
  public boolean isSigned(int a) throws SQLException { throw unsupported(); }
  public String getSchemaName(int a) throws SQLException { throw unsupported(); }
  public int getPrecision(int a) throws SQLException { throw unsupported(); }
  public int getScale(int a) throws SQLException { throw unsupported(); }
  public String getTableName(int a) throws SQLException { throw unsupported(); }
  public String getCatalogName(int a) throws SQLException { throw unsupported(); }
  public boolean isReadOnly(int a) throws SQLException { throw unsupported(); }
  public boolean isWritable(int a) throws SQLException { throw unsupported(); }
  public boolean isDefinitelyWritable(int a) throws SQLException { throw unsupported(); }
  public String getColumnClassName(int a) throws SQLException { throw unsupported(); }
  public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
  public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
}
