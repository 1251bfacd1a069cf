/*
 * Registers an instance with DriverManager when the class is loaded, so loading the class is
 * enough for DriverManager.getConnection to find it. connect turns the text after the URL prefix
 * into a directory, checks that it exists and opens a CsvConnection on it.
 */
package jstels.jdbc.csv;

import java.io.File;
import java.sql.*;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver that runs the engine's queries on the CSV files of a directory, named by the
 * URL jdbc:jstels:csv:directory. The property "separator" (default ",") is the field separator.
 */
public class CsvDriver implements Driver {
  static final String URL_PREFIX = "jdbc:jstels:csv:";

  static {
    try {
      DriverManager.registerDriver(new CsvDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    // Returning null instead of throwing tells DriverManager that the URL is for another driver,
    // as the Driver contract asks.
    if (!acceptsURL(url))
      return null;
    // The rest of the URL is the path, so jdbc:jstels:csv:data opens the directory data relative
    // to the working directory.
    File directory = new File(url.substring(URL_PREFIX.length()));
    if (!directory.isDirectory())
      throw new SQLException("No such directory: " + directory);
    String separator = info == null ? "," : info.getProperty("separator", ",");
    // Only the first character counts, so a separator property of "; " splits on ';'.
    return new CsvConnection(directory, separator.charAt(0));
  }

  public boolean acceptsURL(String url) throws SQLException {
    return url != null && url.startsWith(URL_PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
