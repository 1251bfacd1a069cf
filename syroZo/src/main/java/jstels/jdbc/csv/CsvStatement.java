/*
 * Runs each query through a new engine Catalog in a fixed order. First the SQL is parsed and the
 * names of the tables it uses are collected. Then each table is loaded through the connection from
 * the CSV file of the same name and registered under that name. Only after that is the query
 * executed and its result set returned. Any exception along the way reaches the caller as an
 * SQLException.
 */
package jstels.jdbc.csv;

import com.syroZo.Catalog;
import com.syroZo.SQL;

import java.sql.*;
import java.util.Vector;

/**
 * Runs a query on the CSV files of its connection: each table the query names is read
 * from the file of that name.
 */
class CsvStatement implements Statement {
  /**
   * Used only by executeQuery to load tables through readTable. getConnection does not return it.
   */
  private CsvConnection connection;
  /**
   * Set by close and read only by isClosed.
   */
  private boolean closed = false;

  CsvStatement(CsvConnection connection) {
    this.connection = connection;
  }

  /**
   * Every method under the note below throws the exception this builds.
   */
  private SQLFeatureNotSupportedException unsupported() {
    return new SQLFeatureNotSupportedException();
  }

  /**
   * The result is a com.syroZo.SQLTableResultSet
   */
  public ResultSet executeQuery(String sql) throws SQLException {
    try {
      // A new Catalog is built on each call, so every query reads its CSV files again and sees
      // their current content.
      Catalog catalog = new Catalog();
      // Parsing comes before loading so that getUsedTableNames can list the tables to read. A
      // query that fails here opens no file.
      SQL query = catalog.prepareQuery(sql);
      Vector names = new Vector();
      // The names are added to the given vector rather than returned.
      query.getUsedTableNames(names);
      for (int i = 0; i < names.size(); i++)
        catalog.registerTable(connection.readTable((String) names.get(i)), (String) names.get(i));
      // This must come after every registerTable call, because the query finds its tables by the
      // names registered above.
      return catalog.executeQuery(query).getResultSet();
    } catch (Exception e) {
      // Any Exception, checked or unchecked, becomes an SQLException with the same message and the
      // original kept as its cause. This covers a missing file as well as an engine error.
      throw new SQLException(e.getMessage(), e);
    }
  }

  public void close() throws SQLException {
    // Only the flag is set. Nothing needs releasing, because each executeQuery has already closed
    // the files it read.
    closed = true;
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  // what no caller uses
  public int executeUpdate(String a) throws SQLException { throw unsupported(); }
  public int getMaxFieldSize() throws SQLException { throw unsupported(); }
  public void setMaxFieldSize(int a) throws SQLException { throw unsupported(); }
  public int getMaxRows() throws SQLException { throw unsupported(); }
  public void setMaxRows(int a) throws SQLException { throw unsupported(); }
  public void setEscapeProcessing(boolean a) throws SQLException { throw unsupported(); }
  public int getQueryTimeout() throws SQLException { throw unsupported(); }
  public void setQueryTimeout(int a) throws SQLException { throw unsupported(); }
  public void cancel() throws SQLException { throw unsupported(); }
  public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
  public void clearWarnings() throws SQLException { throw unsupported(); }
  public void setCursorName(String a) throws SQLException { throw unsupported(); }
  public boolean execute(String a) throws SQLException { throw unsupported(); }
  public ResultSet getResultSet() throws SQLException { throw unsupported(); }
  public int getUpdateCount() throws SQLException { throw unsupported(); }
  public boolean getMoreResults() throws SQLException { throw unsupported(); }
  public void setFetchDirection(int a) throws SQLException { throw unsupported(); }
  public int getFetchDirection() throws SQLException { throw unsupported(); }
  public void setFetchSize(int a) throws SQLException { throw unsupported(); }
  public int getFetchSize() throws SQLException { throw unsupported(); }
  public int getResultSetConcurrency() throws SQLException { throw unsupported(); }
  public int getResultSetType() throws SQLException { throw unsupported(); }
  public void addBatch(String a) throws SQLException { throw unsupported(); }
  public void clearBatch() throws SQLException { throw unsupported(); }
  public int[] executeBatch() throws SQLException { throw unsupported(); }
  public Connection getConnection() throws SQLException { throw unsupported(); }
  public boolean getMoreResults(int a) throws SQLException { throw unsupported(); }
  public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
  public int executeUpdate(String a, int b) throws SQLException { throw unsupported(); }
  public int executeUpdate(String a, int[] b) throws SQLException { throw unsupported(); }
  public int executeUpdate(String a, String[] b) throws SQLException { throw unsupported(); }
  public boolean execute(String a, int b) throws SQLException { throw unsupported(); }
  public boolean execute(String a, int[] b) throws SQLException { throw unsupported(); }
  public boolean execute(String a, String[] b) throws SQLException { throw unsupported(); }
  public int getResultSetHoldability() throws SQLException { throw unsupported(); }
  public void setPoolable(boolean a) throws SQLException { throw unsupported(); }
  public boolean isPoolable() throws SQLException { throw unsupported(); }
  public void closeOnCompletion() throws SQLException { throw unsupported(); }
  public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
  public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
  public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
}
