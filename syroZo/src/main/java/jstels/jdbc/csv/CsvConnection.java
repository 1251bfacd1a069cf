/*
 * Presents one directory of CSV files as a JDBC connection. CsvStatement calls readTable for each
 * table a query names. readTable opens the file of that name under the directory as UTF-8 and
 * builds STRING columns from the header. Each later non-empty line becomes a row, and split cuts
 * every line into fields at the separator. Nothing is cached between calls: each read builds a
 * fresh SQLTable and closes its reader before returning.
 */
package jstels.jdbc.csv;

import com.syroZo.Column;
import com.syroZo.Columns;
import com.syroZo.SQLTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.*;
import java.util.Vector;

/**
 * A connection to a directory of CSV files. A file's first line holds the column names,
 * every other line a row; every column holds text, and an empty field is NULL.
 */
class CsvConnection implements Connection {
  /**
   * Each table name is looked up as a file name under this directory. CsvDriver.connect has
   * already checked that it is a directory.
   */
  private File directory;
  /**
   * Only this single character separates fields. It is the first character of the driver's
   * separator property.
   */
  private char separator;
  /**
   * Set by close and read only by isClosed.
   */
  private boolean closed = false;

  CsvConnection(File directory, char separator) {
    this.directory = directory;
    this.separator = separator;
  }

  /**
   * Builds the exception for the methods under the note below. The two setClientInfo methods throw
   * SQLClientInfoException instead, since their signatures allow only that.
   */
  private SQLFeatureNotSupportedException unsupported() {
    return new SQLFeatureNotSupportedException();
  }

  /**
   * Read the file of the given name into a table
   */
  SQLTable readTable(String name) throws Exception {
    // The file name is the table name exactly as the query gave it. A missing file raises
    // FileNotFoundException, which CsvStatement rethrows as SQLException.
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(directory, name)), "UTF-8"));
    try {
      // The header alone decides the columns. For example, id,name gives two STRING columns, id
      // and name.
      Vector names = split(in.readLine());
      Columns columns = new Columns();
      for (int i = 0; i < names.size(); i++)
        columns.add(new Column((String) names.get(i), Column.STRING));
      SQLTable table = new SQLTable(columns);
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        // Only truly empty lines are skipped, so they add no all-NULL row. A line holding only
        // spaces is not skipped and becomes a row.
        if (line.length() == 0)
          continue;
        Vector fields = split(line);
        // Rows are sized by the header, not by the line. With three columns, the line a,b gives a,
        // b and null, and the line a,b,c,d drops d.
        Object[] values = new Object[columns.size()];
        for (int i = 0; i < values.length && i < fields.size(); i++)
          values[i] = fields.get(i);
        // Every value goes in as a String or null, which matches the STRING kind given to every
        // column.
        table.insert(columns, values);
      }
      return table;
    } finally {
      // Closing in finally releases the file even when readLine or insert throws.
      in.close();
    }
  }

  // the fields of a line; a field in double quotes may hold the separator, and "" in it is a quote
  private Vector split(String line) {
    // Fields are built one character at a time and handed over at each unquoted separator.
    Vector fields = new Vector();
    StringBuffer field = new StringBuffer();
    // A lone quote flips quoted and is itself dropped, so quotes can open and close anywhere in a
    // field. For example, a"b"c gives abc, and a,"b,c keeps b,c as one field because the quote is
    // never closed.
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      // A doubled quote stands for one quote only inside quotes, and i++ skips the second one, so
      // "a""b" gives a"b. Outside quotes, "" flips quoted twice and adds nothing.
      if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
        field.append(c);
        i++;
      } else if (c == '"') {
        quoted = !quoted;
      } else if (c == separator && !quoted) {
        // Only the collected characters are checked here. A quoted empty field "" therefore also
        // becomes null, the same as a bare empty field.
        fields.add(field.length() == 0 ? null : field.toString());
        field.setLength(0);
      } else {
        field.append(c);
      }
    }
    // The last field has no separator after it, so it is added after the loop. As a result, a,b,
    // yields three fields with the last one null, and an empty line yields one null field.
    fields.add(field.length() == 0 ? null : field.toString());
    return fields;
  }

  public Statement createStatement() throws SQLException {
    // The statement uses this connection only through readTable.
    return new CsvStatement(this);
  }

  public void close() throws SQLException {
    // Only the flag is set. Nothing stays open to release, because readTable closes each file
    // itself.
    closed = true;
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  // what no caller uses
  public PreparedStatement prepareStatement(String a) throws SQLException { throw unsupported(); }
  public CallableStatement prepareCall(String a) throws SQLException { throw unsupported(); }
  public String nativeSQL(String a) throws SQLException { throw unsupported(); }
  public void setAutoCommit(boolean a) throws SQLException { throw unsupported(); }
  public boolean getAutoCommit() throws SQLException { throw unsupported(); }
  public void commit() throws SQLException { throw unsupported(); }
  public void rollback() throws SQLException { throw unsupported(); }
  public DatabaseMetaData getMetaData() throws SQLException { throw unsupported(); }
  public void setReadOnly(boolean a) throws SQLException { throw unsupported(); }
  public boolean isReadOnly() throws SQLException { throw unsupported(); }
  public void setCatalog(String a) throws SQLException { throw unsupported(); }
  public String getCatalog() throws SQLException { throw unsupported(); }
  public void setTransactionIsolation(int a) throws SQLException { throw unsupported(); }
  public int getTransactionIsolation() throws SQLException { throw unsupported(); }
  public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
  public void clearWarnings() throws SQLException { throw unsupported(); }
  public Statement createStatement(int a, int b) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String a, int b, int c) throws SQLException { throw unsupported(); }
  public CallableStatement prepareCall(String a, int b, int c) throws SQLException { throw unsupported(); }
  public java.util.Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
  public void setTypeMap(java.util.Map<String, Class<?>> a) throws SQLException { throw unsupported(); }
  public void setHoldability(int a) throws SQLException { throw unsupported(); }
  public int getHoldability() throws SQLException { throw unsupported(); }
  public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
  public Savepoint setSavepoint(String a) throws SQLException { throw unsupported(); }
  public void rollback(Savepoint a) throws SQLException { throw unsupported(); }
  public void releaseSavepoint(Savepoint a) throws SQLException { throw unsupported(); }
  public Statement createStatement(int a, int b, int c) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String a, int b, int c, int d) throws SQLException { throw unsupported(); }
  public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String a, int b) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { throw unsupported(); }
  public Clob createClob() throws SQLException { throw unsupported(); }
  public Blob createBlob() throws SQLException { throw unsupported(); }
  public NClob createNClob() throws SQLException { throw unsupported(); }
  public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
  public boolean isValid(int a) throws SQLException { throw unsupported(); }
  public void setClientInfo(String a, String b) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public void setClientInfo(java.util.Properties a) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public String getClientInfo(String a) throws SQLException { throw unsupported(); }
  public java.util.Properties getClientInfo() throws SQLException { throw unsupported(); }
  public Array createArrayOf(String a, Object[] b) throws SQLException { throw unsupported(); }
  public Struct createStruct(String a, Object[] b) throws SQLException { throw unsupported(); }
  public void setSchema(String a) throws SQLException { throw unsupported(); }
  public String getSchema() throws SQLException { throw unsupported(); }
  public void abort(java.util.concurrent.Executor a) throws SQLException { throw unsupported(); }
  public void setNetworkTimeout(java.util.concurrent.Executor a, int b) throws SQLException { throw unsupported(); }
  public int getNetworkTimeout() throws SQLException { throw unsupported(); }
  public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
  public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
}
