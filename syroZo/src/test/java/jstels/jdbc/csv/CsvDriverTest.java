/*
 * Checks the CSV JDBC driver end to end. setUp loads the driver class, points the URL at a fresh
 * temporary folder and writes a sample file there; each test opens a connection through
 * DriverManager and queries files named as quoted tables. The sample has a header row, an empty
 * field, a blank line, a quoted field with a comma and one with doubled quotes. Results come back
 * as the engine's SQLTableResultSet, and rows() flattens any ResultSet into the "," and "|" layout
 * the engine tests use.
 */
package jstels.jdbc.csv;

import static org.junit.Assert.*;

import com.syroZo.SQLTable;
import com.syroZo.SQLTableResultSet;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvDriverTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String url;

  @Before
  public void setUp() throws Exception {
    // Loads the driver class so that it can register with DriverManager, as JDBC drivers do when
    // their class is loaded.
    Class.forName("jstels.jdbc.csv.CsvDriver");
    url = "jdbc:jstels:csv:" + folder.getRoot().getPath();
    // The empty third field on the second data row is read as NULL, which fieldsQuotesAndNulls
    // checks.
    write("people.csv", "name,age,city\nbob,30,Oslo\namy,25,\n\ncid,9,\"Rome, Lazio\"\ndan,41,\"say \"\"hi\"\"\"\n");
  }

  private void write(String name, String text) throws Exception {
    FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name));
    out.write(text.getBytes("UTF-8"));
    out.close();
  }

  private String rows(ResultSet rs) throws Exception {
    StringBuffer sb = new StringBuffer();
    while (rs.next()) {
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
        sb.append(i == 1 ? (sb.length() == 0 ? "" : "|") : ",").append(rs.getString(i));
    }
    return sb.toString();
  }

  private ResultSet query(Properties props, String sql) throws Exception {
    Connection conn = DriverManager.getConnection(url, props);
    return conn.createStatement().executeQuery(sql);
  }

  @Test
  public void queryThroughTheEngine() throws Exception {
    // The driver accepts null properties as well as an empty Properties object.
    ResultSet rs = query(null, "select name, age from \"people.csv\" where age > 20 order by name");
    assertTrue(rs instanceof SQLTableResultSet);
    // Unquoted select names come back upper-cased, as in the engine.
    assertEquals("AGE", rs.getMetaData().getColumnName(2));
    assertEquals("amy,25|bob,30|dan,41", rows(rs));
  }

  @Test
  public void fieldsQuotesAndNulls() throws Exception {
    // Quoted fields keep an embedded comma, and a doubled quote inside them becomes one quote
    // character.
    assertEquals("Rome, Lazio|say \"hi\"", rows(query(new Properties(), "select city from \"people.csv\" where age < 10 or age > 40")));
    assertEquals("amy", rows(query(null, "select name from \"people.csv\" where city is null")));
  }

  @Test
  public void separatorProperty() throws Exception {
    // With ; as the separator the comma is plain data, so 1,5 is a single field, and a quoted
    // field may contain the separator.
    write("semi.txt", "a;b\n1,5;\"x;y\"\n");
    Properties props = new Properties();
    props.setProperty("separator", ";");
    assertEquals("1,5,x;y", rows(query(props, "select * from \"semi.txt\"")));
  }

  @Test
  public void errors() throws Exception {
    try {
      // A directory that does not exist fails when connecting, and the message names it.
      DriverManager.getConnection(url + File.separator + "missing", new Properties());
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage().contains("missing"));
    }
    try {
      query(null, "select * from \"nothing.csv\"");
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage().contains("nothing.csv"));
    }
    try {
      query(null, "select name \"people.csv\"");
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage().contains("Expected FROM"));
    }
  }

  @Test
  public void sqlTableFromConnection() throws Exception {
    String sql = "select name, city from \"people.csv\" where name <> 'bob'";
    // SQLTable can run a query over any JDBC Connection and keep the result. Its ResultSet gives
    // the same rows as a direct query, and its fetch size equals the three rows found.
    SQLTable table = new SQLTable(DriverManager.getConnection(url, null), sql);
    assertEquals("CITY", table.getTableColumns().get(1).getName());
    ResultSet rs = table.getResultSet();
    assertEquals(rows(query(null, sql)), rows(rs));
    assertEquals(3, rs.getFetchSize());
  }
}
