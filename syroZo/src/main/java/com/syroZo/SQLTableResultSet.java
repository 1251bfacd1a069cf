/*
 * Exposes the rows of an SQLTable for reading through the JDBC ResultSet interface. A single int
 * cursor moves over 0 (before the first row), 1 to count (the rows) and count + 1 (after the
 * last). next, previous and absolute clamp the cursor into that range, and getRow reports the
 * after-last position as 0. Every getter goes through value, which fetches the record at the
 * cursor, converts the column to the requested kind with the DateFormatter and notes whether the
 * result was NULL for wasNull. The remaining ResultSet methods throw
 * SQLFeatureNotSupportedException.
 */
package com.syroZo;

import com.syroZo.utils.DateFormatter;

import java.sql.*;

/**
 * A scrollable, read-only cursor on an SQLTable. Rows and columns are numbered from 1,
 * row 0 is before the first row.
 */
public class SQLTableResultSet implements ResultSet {
  private SQLTable table;
  /**
   * Passed to Value.convertType on every read.
   */
  private DateFormatter formatter;
  /**
   * 0 is before the first row, 1 to count are the rows and count + 1 is after the last; the
   * movement methods keep the cursor in that range.
   */
  private int row = 0;
  /**
   * Set by each successful read, so wasNull reports only the column read last.
   */
  private boolean lastWasNull = false;
  /**
   * Only isClosed reads this flag; reads and moves keep working after close.
   */
  private boolean closed = false;

  SQLTableResultSet(SQLTable table, DateFormatter formatter) {
    this.table = table;
    this.formatter = formatter;
  }

  private SQLFeatureNotSupportedException unsupported() {
    return new SQLFeatureNotSupportedException();
  }

  // the value of a column of the current row, converted to the given column kind
  private Value value(int column, int kind) throws SQLException {
    // The cursor counts from 1 and the table from 0, so row 1 is record 0; when getRecord gives
    // null, the read fails with No current row.
    Record r = table.getRecord(row - 1);
    if (r == null)
      throw new SQLException("No current row");
    try {
      // Columns are numbered from 1 as well, so column 1 is typed value 0.
      Value v = r.getTypedValue(column - 1);
      // lastWasNull is set only after the conversion succeeds, so a conversion that throws
      // SQLEngineException leaves the previous wasNull result and is rethrown as SQLException with
      // the same message.
      v.convertType(kind, formatter);
      lastWasNull = v.isNull();
      return v;
    } catch (SQLEngineException e) {
      throw new SQLException(e.getMessage());
    }
  }

  public boolean next() throws SQLException {
    // Stops at count + 1: with 3 rows, next from row 3 moves to 4 and returns false, and further
    // calls stay at 4.
    row = Math.min(row + 1, table.getRowCount() + 1);
    return getRow() > 0;
  }

  public boolean previous() throws SQLException {
    // Stops at 0; from the after-last position it moves back onto the last row and returns true.
    row = Math.max(row - 1, 0);
    return getRow() > 0;
  }

  public boolean absolute(int n) throws SQLException {
    int count = table.getRowCount();
    // A negative n counts back from the end, and the result is clamped to 0 through count + 1.
    // With 3 rows, -1 gives 3, -4 gives 0 (before first, false) and 5 gives 4 (after last, false).
    row = Math.max(0, Math.min(n < 0 ? count + 1 + n : n, count + 1));
    return getRow() > 0;
  }

  public boolean first() throws SQLException {
    // On an empty table, absolute(1) lands on row 1, which is count + 1, so first returns false.
    return absolute(1);
  }

  public boolean last() throws SQLException {
    // absolute(-1) gives row count, which is 0 on an empty table, so last returns false there.
    return absolute(-1);
  }

  public void beforeFirst() throws SQLException {
    row = 0;
  }

  public void afterLast() throws SQLException {
    row = table.getRowCount() + 1;
  }

  public boolean isBeforeFirst() throws SQLException {
    // Like isAfterLast and isFirst, this is false for an empty table even though the cursor sits
    // at 0.
    return row == 0 && table.getRowCount() > 0;
  }

  public boolean isAfterLast() throws SQLException {
    return row > table.getRowCount() && table.getRowCount() > 0;
  }

  public boolean isFirst() throws SQLException {
    return row == 1 && table.getRowCount() > 0;
  }

  public boolean isLast() throws SQLException {
    // The row > 0 test keeps an empty table (count 0, row 0) from counting as being on its last
    // row.
    return row == table.getRowCount() && row > 0;
  }

  public int getRow() throws SQLException {
    // Reports 0 for the after-last position as well as before the first; next, previous and
    // absolute use this for their result.
    return row <= table.getRowCount() ? row : 0;
  }

  /** The number of rows of the result */
  public int getFetchSize() throws SQLException {
    return table.getRowCount();
  }

  public boolean wasNull() throws SQLException {
    return lastWasNull;
  }

  public int findColumn(String label) throws SQLException {
    // Turns the column list's 0-based position into the 1-based JDBC index; a label that is not
    // found gives -1 and an exception.
    int pos = table.getTableColumns().getColumnPos(label);
    if (pos == -1)
      throw new SQLException("Unknown column " + label);
    return pos + 1;
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    // Builds a new metadata object over the same column list on every call.
    return new SQLTableResultSetMetaData(table.getTableColumns());
  }

  public String getString(int i) throws SQLException {
    // The converted object is cast straight to String, so the STRING conversion must yield a
    // String or null.
    return (String) value(i, Column.STRING).getObject();
  }

  public int getInt(int i) throws SQLException {
    Value v = value(i, Column.INTEGER);
    // NULL reads as 0, as JDBC specifies, and wasNull tells it apart from a stored 0.
    return lastWasNull ? 0 : ((Integer) v.getObject()).intValue();
  }

  public float getFloat(int i) throws SQLException {
    Value v = value(i, Column.FLOAT);
    // As with getInt, NULL reads as 0.
    return lastWasNull ? 0 : ((Float) v.getObject()).floatValue();
  }

  public Object getObject(int i) throws SQLException {
    // No cast here: whatever object the OBJECT conversion yields is returned as it is.
    return value(i, Column.OBJECT).getObject();
  }

  public Date getDate(int i) throws SQLException {
    Value v = value(i, Column.DATETIME);
    // The converted java.util.Date becomes a java.sql.Date with the same milliseconds; NULL gives
    // null.
    return lastWasNull ? null : new Date(((java.util.Date) v.getObject()).getTime());
  }

  public Timestamp getTimestamp(int i) throws SQLException {
    Value v = value(i, Column.DATETIME);
    // Uses the same DATETIME conversion as getDate, wrapped in a Timestamp with the same
    // milliseconds.
    return lastWasNull ? null : new Timestamp(((java.util.Date) v.getObject()).getTime());
  }

  public String getString(String label) throws SQLException {
    // The label forms resolve the index first, so an unknown label fails before the current row is
    // checked.
    return getString(findColumn(label));
  }

  public int getInt(String label) throws SQLException {
    return getInt(findColumn(label));
  }

  public float getFloat(String label) throws SQLException {
    return getFloat(findColumn(label));
  }

  public Object getObject(String label) throws SQLException {
    return getObject(findColumn(label));
  }

  public Date getDate(String label) throws SQLException {
    return getDate(findColumn(label));
  }

  public Timestamp getTimestamp(String label) throws SQLException {
    return getTimestamp(findColumn(label));
  }

  public void close() throws SQLException {
    // Only marks the result set closed; the table stays referenced.
    closed = true;
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  // what no caller uses
  public boolean getBoolean(int a) throws SQLException { throw unsupported(); }
  /**
   * Each unsupported method throws a new SQLFeatureNotSupportedException from unsupported();
   * numbers are read through getInt, getFloat or getObject instead.
   */
  public byte getByte(int a) throws SQLException { throw unsupported(); }
  public short getShort(int a) throws SQLException { throw unsupported(); }
  public long getLong(int a) throws SQLException { throw unsupported(); }
  public double getDouble(int a) throws SQLException { throw unsupported(); }
  public java.math.BigDecimal getBigDecimal(int a, int b) throws SQLException { throw unsupported(); }
  /**
   * Binary and stream reads are not offered; getObject returns the stored value.
   */
  public byte[] getBytes(int a) throws SQLException { throw unsupported(); }
  public Time getTime(int a) throws SQLException { throw unsupported(); }
  public java.io.InputStream getAsciiStream(int a) throws SQLException { throw unsupported(); }
  public java.io.InputStream getUnicodeStream(int a) throws SQLException { throw unsupported(); }
  public java.io.InputStream getBinaryStream(int a) throws SQLException { throw unsupported(); }
  /**
   * The label forms of these getters throw as well, without resolving the label first.
   */
  public boolean getBoolean(String a) throws SQLException { throw unsupported(); }
  public byte getByte(String a) throws SQLException { throw unsupported(); }
  public short getShort(String a) throws SQLException { throw unsupported(); }
  public long getLong(String a) throws SQLException { throw unsupported(); }
  public double getDouble(String a) throws SQLException { throw unsupported(); }
  public java.math.BigDecimal getBigDecimal(String a, int b) throws SQLException { throw unsupported(); }
  public byte[] getBytes(String a) throws SQLException { throw unsupported(); }
  public Time getTime(String a) throws SQLException { throw unsupported(); }
  public java.io.InputStream getAsciiStream(String a) throws SQLException { throw unsupported(); }
  public java.io.InputStream getUnicodeStream(String a) throws SQLException { throw unsupported(); }
  public java.io.InputStream getBinaryStream(String a) throws SQLException { throw unsupported(); }
  /**
   * No warnings are kept, and even reading or clearing them throws.
   */
  public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
  public void clearWarnings() throws SQLException { throw unsupported(); }
  /**
   * No cursor name is kept for this result set.
   */
  public String getCursorName() throws SQLException { throw unsupported(); }
  /**
   * Character streams are not offered; text is read with getString.
   */
  public java.io.Reader getCharacterStream(int a) throws SQLException { throw unsupported(); }
  public java.io.Reader getCharacterStream(String a) throws SQLException { throw unsupported(); }
  /**
   * BigDecimal reads throw in every form; numbers come back as Integer or Float from getInt and
   * getFloat.
   */
  public java.math.BigDecimal getBigDecimal(int a) throws SQLException { throw unsupported(); }
  public java.math.BigDecimal getBigDecimal(String a) throws SQLException { throw unsupported(); }
  /**
   * Only absolute, first, last, next and previous move the cursor; relative throws.
   */
  public boolean relative(int a) throws SQLException { throw unsupported(); }
  /**
   * The fetch direction can be neither set nor read, although next and previous both work.
   */
  public void setFetchDirection(int a) throws SQLException { throw unsupported(); }
  public int getFetchDirection() throws SQLException { throw unsupported(); }
  /**
   * setFetchSize throws, while getFetchSize gives the row count.
   */
  public void setFetchSize(int a) throws SQLException { throw unsupported(); }
  /**
   * Type and concurrency are not reported, even though the cursor scrolls and is read-only.
   */
  public int getType() throws SQLException { throw unsupported(); }
  public int getConcurrency() throws SQLException { throw unsupported(); }
  /**
   * No row change detection is offered; rows never change through this cursor.
   */
  public boolean rowUpdated() throws SQLException { throw unsupported(); }
  public boolean rowInserted() throws SQLException { throw unsupported(); }
  public boolean rowDeleted() throws SQLException { throw unsupported(); }
  /**
   * Every update method throws, since the result set is read-only; this holds for each updateX
   * that follows, in both index and label forms.
   */
  public void updateNull(int a) throws SQLException { throw unsupported(); }
  public void updateBoolean(int a, boolean b) throws SQLException { throw unsupported(); }
  public void updateByte(int a, byte b) throws SQLException { throw unsupported(); }
  public void updateShort(int a, short b) throws SQLException { throw unsupported(); }
  public void updateInt(int a, int b) throws SQLException { throw unsupported(); }
  public void updateLong(int a, long b) throws SQLException { throw unsupported(); }
  public void updateFloat(int a, float b) throws SQLException { throw unsupported(); }
  public void updateDouble(int a, double b) throws SQLException { throw unsupported(); }
  public void updateBigDecimal(int a, java.math.BigDecimal b) throws SQLException { throw unsupported(); }
  public void updateString(int a, String b) throws SQLException { throw unsupported(); }
  public void updateBytes(int a, byte[] b) throws SQLException { throw unsupported(); }
  public void updateDate(int a, Date b) throws SQLException { throw unsupported(); }
  public void updateTime(int a, Time b) throws SQLException { throw unsupported(); }
  public void updateTimestamp(int a, Timestamp b) throws SQLException { throw unsupported(); }
  public void updateAsciiStream(int a, java.io.InputStream b, int c) throws SQLException { throw unsupported(); }
  public void updateBinaryStream(int a, java.io.InputStream b, int c) throws SQLException { throw unsupported(); }
  public void updateCharacterStream(int a, java.io.Reader b, int c) throws SQLException { throw unsupported(); }
  public void updateObject(int a, Object b, int c) throws SQLException { throw unsupported(); }
  public void updateObject(int a, Object b) throws SQLException { throw unsupported(); }
  public void updateNull(String a) throws SQLException { throw unsupported(); }
  public void updateBoolean(String a, boolean b) throws SQLException { throw unsupported(); }
  public void updateByte(String a, byte b) throws SQLException { throw unsupported(); }
  public void updateShort(String a, short b) throws SQLException { throw unsupported(); }
  public void updateInt(String a, int b) throws SQLException { throw unsupported(); }
  public void updateLong(String a, long b) throws SQLException { throw unsupported(); }
  public void updateFloat(String a, float b) throws SQLException { throw unsupported(); }
  public void updateDouble(String a, double b) throws SQLException { throw unsupported(); }
  public void updateBigDecimal(String a, java.math.BigDecimal b) throws SQLException { throw unsupported(); }
  public void updateString(String a, String b) throws SQLException { throw unsupported(); }
  public void updateBytes(String a, byte[] b) throws SQLException { throw unsupported(); }
  public void updateDate(String a, Date b) throws SQLException { throw unsupported(); }
  public void updateTime(String a, Time b) throws SQLException { throw unsupported(); }
  public void updateTimestamp(String a, Timestamp b) throws SQLException { throw unsupported(); }
  public void updateAsciiStream(String a, java.io.InputStream b, int c) throws SQLException { throw unsupported(); }
  public void updateBinaryStream(String a, java.io.InputStream b, int c) throws SQLException { throw unsupported(); }
  public void updateCharacterStream(String a, java.io.Reader b, int c) throws SQLException { throw unsupported(); }
  public void updateObject(String a, Object b, int c) throws SQLException { throw unsupported(); }
  public void updateObject(String a, Object b) throws SQLException { throw unsupported(); }
  /**
   * Inserting, updating, deleting and refreshing rows, and moving to the insert row, are all
   * unsupported.
   */
  public void insertRow() throws SQLException { throw unsupported(); }
  public void updateRow() throws SQLException { throw unsupported(); }
  public void deleteRow() throws SQLException { throw unsupported(); }
  public void refreshRow() throws SQLException { throw unsupported(); }
  public void cancelRowUpdates() throws SQLException { throw unsupported(); }
  public void moveToInsertRow() throws SQLException { throw unsupported(); }
  public void moveToCurrentRow() throws SQLException { throw unsupported(); }
  /**
   * No Statement is held, so the statement that made this result cannot be returned.
   */
  public Statement getStatement() throws SQLException { throw unsupported(); }
  /**
   * Type-mapped reads throw; getObject(int) takes no type map.
   */
  public Object getObject(int a, java.util.Map<String, Class<?>> b) throws SQLException { throw unsupported(); }
  /**
   * Ref, Blob, Clob and Array values cannot be read.
   */
  public Ref getRef(int a) throws SQLException { throw unsupported(); }
  public Blob getBlob(int a) throws SQLException { throw unsupported(); }
  public Clob getClob(int a) throws SQLException { throw unsupported(); }
  public Array getArray(int a) throws SQLException { throw unsupported(); }
  public Object getObject(String a, java.util.Map<String, Class<?>> b) throws SQLException { throw unsupported(); }
  public Ref getRef(String a) throws SQLException { throw unsupported(); }
  public Blob getBlob(String a) throws SQLException { throw unsupported(); }
  public Clob getClob(String a) throws SQLException { throw unsupported(); }
  public Array getArray(String a) throws SQLException { throw unsupported(); }
  /**
   * The Calendar forms of the date and time getters throw; getDate and getTimestamp without a
   * Calendar are the supported path.
   */
  public Date getDate(int a, java.util.Calendar b) throws SQLException { throw unsupported(); }
  public Date getDate(String a, java.util.Calendar b) throws SQLException { throw unsupported(); }
  public Time getTime(int a, java.util.Calendar b) throws SQLException { throw unsupported(); }
  public Time getTime(String a, java.util.Calendar b) throws SQLException { throw unsupported(); }
  public Timestamp getTimestamp(int a, java.util.Calendar b) throws SQLException { throw unsupported(); }
  public Timestamp getTimestamp(String a, java.util.Calendar b) throws SQLException { throw unsupported(); }
  /**
   * URL values cannot be read.
   */
  public java.net.URL getURL(int a) throws SQLException { throw unsupported(); }
  public java.net.URL getURL(String a) throws SQLException { throw unsupported(); }
  /**
   * Ref, Blob, Clob and Array updates throw like every other update.
   */
  public void updateRef(int a, Ref b) throws SQLException { throw unsupported(); }
  public void updateRef(String a, Ref b) throws SQLException { throw unsupported(); }
  public void updateBlob(int a, Blob b) throws SQLException { throw unsupported(); }
  public void updateBlob(String a, Blob b) throws SQLException { throw unsupported(); }
  public void updateClob(int a, Clob b) throws SQLException { throw unsupported(); }
  public void updateClob(String a, Clob b) throws SQLException { throw unsupported(); }
  public void updateArray(int a, Array b) throws SQLException { throw unsupported(); }
  public void updateArray(String a, Array b) throws SQLException { throw unsupported(); }
  /**
   * Row identifiers are not offered.
   */
  public RowId getRowId(int a) throws SQLException { throw unsupported(); }
  public RowId getRowId(String a) throws SQLException { throw unsupported(); }
  public void updateRowId(int a, RowId b) throws SQLException { throw unsupported(); }
  public void updateRowId(String a, RowId b) throws SQLException { throw unsupported(); }
  /**
   * Holdability is not reported.
   */
  public int getHoldability() throws SQLException { throw unsupported(); }
  /**
   * National character string updates throw.
   */
  public void updateNString(int a, String b) throws SQLException { throw unsupported(); }
  public void updateNString(String a, String b) throws SQLException { throw unsupported(); }
  public void updateNClob(int a, NClob b) throws SQLException { throw unsupported(); }
  public void updateNClob(String a, NClob b) throws SQLException { throw unsupported(); }
  /**
   * NClob and SQLXML reads are not offered.
   */
  public NClob getNClob(int a) throws SQLException { throw unsupported(); }
  public NClob getNClob(String a) throws SQLException { throw unsupported(); }
  public SQLXML getSQLXML(int a) throws SQLException { throw unsupported(); }
  public SQLXML getSQLXML(String a) throws SQLException { throw unsupported(); }
  public void updateSQLXML(int a, SQLXML b) throws SQLException { throw unsupported(); }
  public void updateSQLXML(String a, SQLXML b) throws SQLException { throw unsupported(); }
  /**
   * getNString throws; text is read with getString.
   */
  public String getNString(int a) throws SQLException { throw unsupported(); }
  public String getNString(String a) throws SQLException { throw unsupported(); }
  /**
   * National character streams cannot be read.
   */
  public java.io.Reader getNCharacterStream(int a) throws SQLException { throw unsupported(); }
  public java.io.Reader getNCharacterStream(String a) throws SQLException { throw unsupported(); }
  /**
   * Stream updates that take a long length throw.
   */
  public void updateNCharacterStream(int a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  public void updateNCharacterStream(String a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  public void updateAsciiStream(int a, java.io.InputStream b, long c) throws SQLException { throw unsupported(); }
  public void updateBinaryStream(int a, java.io.InputStream b, long c) throws SQLException { throw unsupported(); }
  public void updateCharacterStream(int a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  public void updateAsciiStream(String a, java.io.InputStream b, long c) throws SQLException { throw unsupported(); }
  public void updateBinaryStream(String a, java.io.InputStream b, long c) throws SQLException { throw unsupported(); }
  public void updateCharacterStream(String a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  public void updateBlob(int a, java.io.InputStream b, long c) throws SQLException { throw unsupported(); }
  public void updateBlob(String a, java.io.InputStream b, long c) throws SQLException { throw unsupported(); }
  public void updateClob(int a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  public void updateClob(String a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  public void updateNClob(int a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  public void updateNClob(String a, java.io.Reader b, long c) throws SQLException { throw unsupported(); }
  /**
   * Stream updates without a length throw as well.
   */
  public void updateNCharacterStream(int a, java.io.Reader b) throws SQLException { throw unsupported(); }
  public void updateNCharacterStream(String a, java.io.Reader b) throws SQLException { throw unsupported(); }
  public void updateAsciiStream(int a, java.io.InputStream b) throws SQLException { throw unsupported(); }
  public void updateBinaryStream(int a, java.io.InputStream b) throws SQLException { throw unsupported(); }
  public void updateCharacterStream(int a, java.io.Reader b) throws SQLException { throw unsupported(); }
  public void updateAsciiStream(String a, java.io.InputStream b) throws SQLException { throw unsupported(); }
  public void updateBinaryStream(String a, java.io.InputStream b) throws SQLException { throw unsupported(); }
  public void updateCharacterStream(String a, java.io.Reader b) throws SQLException { throw unsupported(); }
  /**
   * Blob, Clob and NClob updates from streams and readers throw.
   */
  public void updateBlob(int a, java.io.InputStream b) throws SQLException { throw unsupported(); }
  public void updateBlob(String a, java.io.InputStream b) throws SQLException { throw unsupported(); }
  public void updateClob(int a, java.io.Reader b) throws SQLException { throw unsupported(); }
  public void updateClob(String a, java.io.Reader b) throws SQLException { throw unsupported(); }
  public void updateNClob(int a, java.io.Reader b) throws SQLException { throw unsupported(); }
  public void updateNClob(String a, java.io.Reader b) throws SQLException { throw unsupported(); }
  /**
   * Reads into a requested class throw; getObject(int) gives the stored object.
   */
  public <T> T getObject(int a, Class<T> b) throws SQLException { throw unsupported(); }
  public <T> T getObject(String a, Class<T> b) throws SQLException { throw unsupported(); }
  /**
   * unwrap and isWrapperFor both throw instead of answering, so a caller cannot probe this class
   * for other interfaces.
   */
  public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
  public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
}
