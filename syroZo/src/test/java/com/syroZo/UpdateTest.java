/*
 * Exercises the engine's data-changing commands and its JDBC-style access to results. setUp
 * creates a table with integer, text, decimal and timestamp columns and three rows, the last of
 * which leaves price and added NULL. The tests check the counts that executeUpdate returns, that
 * failing commands run through execute report the offending name or value, and that a prepared
 * query sees current data. They also check how the ResultSet cursor, its getters, its metadata and
 * the Record accessors treat positions, types and NULL. Results are flattened with QueryTest.rows,
 * so the expected strings use its "," and "|" layout.
 */
package com.syroZo;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.Before;
import org.junit.Test;

public class UpdateTest {
  private Catalog catalog;

  @Before
  public void setUp() throws Exception {
    catalog = new Catalog();
    catalog.executeUpdate("CREATE TABLE items (id INTEGER, name VARCHAR(20), price DECIMAL(8, 2), added TIMESTAMP)");
    // An INSERT of one row reports a count of 1.
    assertEquals(1, catalog.executeUpdate("INSERT INTO items (id, name, price, added) VALUES (1, 'pen', 2.5, '2024-03-01')"));
    catalog.executeUpdate("INSERT INTO items (id, name, price, added) VALUES (2, 'ink', 7, '2024-03-02 10:30:00')");
    // This third row leaves price and added NULL, and the NULL cases of the getter tests rely on
    // it.
    catalog.executeUpdate("INSERT INTO items (id, name) VALUES (3, 'cap')");
  }

  private String query(String sql) throws Exception {
    return QueryTest.rows(catalog.executeQuery(sql));
  }

  /**
   * Runs the command through execute, which takes queries and updates alike, and requires an
   * exception whose message contains the fragment; an empty fragment matches any message.
   */
  private void assertFails(String command, String inMessage) {
    try {
      catalog.execute(command);
      fail(command);
    } catch (Exception e) {
      assertTrue(command + ": " + e.getMessage(), e.getMessage().contains(inMessage));
    }
  }

  @Test
  public void createTable() throws Exception {
    // CREATE TABLE reports 0 rows changed.
    assertEquals(0, catalog.executeUpdate("CREATE TABLE other (a VARCHAR(5), b INTEGER)"));
    SQLTable other = catalog.getTable("OTHER");
    assertEquals(0, other.getRowCount());
    assertEquals("B", other.getTableColumns().get(1).getName());
    // The declared length of VARCHAR(5) becomes the column size.
    assertEquals(5, other.getTableColumns().get(0).getSize());
    // The duplicate table name appears in the error as it was written.
    assertFails("CREATE TABLE items (a INTEGER)", "items");
  }

  @Test
  public void insertValues() throws Exception {
    // The columns may be listed in any order and the values may be expressions: 2 * 2 is stored as
    // 4, and the unlisted price becomes NULL.
    assertEquals(1, catalog.executeUpdate("INSERT INTO items (name, id) VALUES ('nib', 2 * 2)"));
    assertEquals("4,nib,null", query("SELECT id, name, price FROM items WHERE name = 'nib'"));
    // A column reference among VALUES is rejected.
    assertFails("INSERT INTO items (id, name) VALUES (5, name)", "");
    assertFails("INSERT INTO items (id, colour) VALUES (5, 'red')", "COLOUR");
    assertFails("INSERT INTO nothing (id) VALUES (5)", "nothing");
    // Only the first insert succeeded and the failed ones added nothing, so the table holds 3 + 1
    // = 4 rows. The lower-case name finds the table created unquoted.
    assertEquals(4, catalog.getTable("items").getRowCount());
  }

  @Test
  public void insertSelect() throws Exception {
    catalog.executeUpdate("CREATE TABLE copy (id INTEGER, label VARCHAR(20))");
    // INSERT with SELECT returns the number of rows copied, here ids 1 and 2, and fills the target
    // columns by position, so name goes into label.
    assertEquals(2, catalog.executeUpdate("INSERT INTO copy (id, label) SELECT id, name FROM items WHERE id < 3"));
    assertEquals("1,pen|2,ink", query("SELECT * FROM copy"));
  }

  @Test
  public void update() throws Exception {
    // The rows with ids 2 and 3 match, giving a count of 2, and a column may be assigned its own
    // value.
    assertEquals(2, catalog.executeUpdate("UPDATE items SET price = 1, name = name WHERE id >= 2"));
    // Decimal values print without padding to the declared scale: 2.5 stays 2.5 and 1 stays 1.
    assertEquals("pen,2.5|ink,1|cap,1", query("SELECT name, price FROM items"));
    // Without WHERE all three rows count as updated.
    assertEquals(3, catalog.executeUpdate("UPDATE items SET price = NULL"));
    assertEquals("", query("SELECT name FROM items WHERE price IS NOT NULL"));
    assertFails("UPDATE items SET colour = 1", "COLOUR");
  }

  @Test
  public void delete() throws Exception {
    assertEquals(1, catalog.executeUpdate("DELETE FROM items WHERE name = 'ink'"));
    assertEquals("pen|cap", query("SELECT name FROM items"));
    // A WHERE that matches no row gives 0, not an error.
    assertEquals(0, catalog.executeUpdate("DELETE FROM items WHERE price > 100"));
    assertEquals(2, catalog.executeUpdate("DELETE FROM items"));
    assertEquals("", query("SELECT name FROM items"));
  }

  @Test
  public void createTableAsSelectAndDrop() throws Exception {
    // Only price 2.5 is below 5; the NULL price does not satisfy the comparison, so the new table
    // gets one row.
    catalog.executeUpdate("CREATE TABLE cheap AS SELECT name, price FROM items WHERE price < 5");
    assertEquals("pen,2.5", query("SELECT * FROM cheap"));
    assertEquals(0, catalog.executeUpdate("DROP TABLE cheap"));
    assertNull(catalog.getTable("cheap"));
    assertFails("SELECT * FROM cheap", "cheap");
  }

  @Test
  public void executeRunsAnyCommand() throws Exception {
    // execute returns null for an update and the result table for a query.
    assertNull(catalog.execute("DELETE FROM items WHERE id = 3"));
    assertEquals("pen|ink", QueryTest.rows(catalog.execute("SELECT name FROM items")));
    assertFails("", "");
    // A prepared query is evaluated when it is executed, so it sees the id changed to 20 after
    // preparing.
    SQL prepared = catalog.prepareQuery("SELECT id FROM items WHERE name = 'ink'");
    catalog.executeUpdate("UPDATE items SET id = 20 WHERE name = 'ink'");
    assertEquals("20", QueryTest.rows(catalog.executeQuery(prepared)));
    try {
      // prepareUpdate refuses a query.
      catalog.prepareUpdate("SELECT id FROM items");
      fail();
    } catch (SQLEngineException e) {
      // a query is not an update
    }
  }

  @Test
  public void resultSetCursor() throws Exception {
    ResultSet rs = catalog.executeQuery("SELECT * FROM items").getResultSet();
    // Here the fetch size equals the row count, 3.
    assertEquals(3, rs.getFetchSize());
    // The cursor starts before the first row and rows are numbered from 1. getRow is 0 whenever no
    // row is current, for example after moving past the end.
    assertTrue(rs.isBeforeFirst());
    assertTrue(rs.next());
    assertTrue(rs.isFirst());
    assertEquals(1, rs.getRow());
    assertTrue(rs.next());
    assertTrue(rs.next());
    assertTrue(rs.isLast());
    assertFalse(rs.next());
    assertTrue(rs.isAfterLast());
    assertEquals(0, rs.getRow());
    // previous after the end lands on the last row.
    assertTrue(rs.previous());
    assertEquals("cap", rs.getString(2));
    assertTrue(rs.absolute(2));
    assertEquals("ink", rs.getString("name"));
    // absolute(0) moves before the first row and returns false.
    assertFalse(rs.absolute(0));
    assertTrue(rs.isBeforeFirst());
    assertTrue(rs.last());
    assertEquals(3, rs.getRow());
    assertTrue(rs.first());
    // previous from the first row returns false.
    assertFalse(rs.previous());
    // absolute past the row count returns false and leaves no current row, so the getString below
    // throws.
    assertFalse(rs.absolute(9));
    try {
      rs.getString(1);
      fail();
    } catch (SQLException e) {
      // no current row
    }
  }

  @Test
  public void resultSetGetters() throws Exception {
    ResultSet rs = catalog.executeQuery("SELECT * FROM items").getResultSet();
    rs.absolute(2);
    assertEquals(2, rs.getInt(1));
    // Getters by name ignore case, so both PRICE and name resolve.
    assertEquals(7f, rs.getFloat("PRICE"), 0);
    assertEquals("ink", rs.getObject(2));
    // getDate on a timestamp column keeps the time of day.
    assertEquals(java.sql.Timestamp.valueOf("2024-03-02 10:30:00").getTime(), rs.getDate("added").getTime());
    assertFalse(rs.wasNull());
    rs.next();
    // A NULL number reads as 0 and sets wasNull, and a NULL date reads as null.
    assertEquals(0f, rs.getFloat(3), 0);
    assertTrue(rs.wasNull());
    assertNull(rs.getDate(4));
    // findColumn is 1-based and ignores case, and an unknown name throws with the name as given.
    assertEquals(3, rs.findColumn("price"));
    try {
      rs.findColumn("colour");
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage().contains("colour"));
    }
    rs.absolute(1);
    try {
      // Reading text as an int throws, and the message quotes the value.
      rs.getInt(2);
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage().contains("pen"));
    }
  }

  @Test
  public void resultSetMetaDataAndReadBack() throws Exception {
    SQLTable items = catalog.executeQuery("SELECT * FROM items");
    ResultSetMetaData md = items.getResultSet().getMetaData();
    // The metadata gives the upper-cased label, the java.sql.Types code and the name of the
    // declared type, and the VARCHAR(20) length as the display size.
    assertEquals(4, md.getColumnCount());
    assertEquals("NAME", md.getColumnLabel(2));
    assertEquals(Types.VARCHAR, md.getColumnType(2));
    assertEquals("VARCHAR", md.getColumnTypeName(2));
    assertEquals(20, md.getColumnDisplaySize(2));
    // An SQLTable can be built from a ResultSet, taking its column names and all its values.
    SQLTable back = new SQLTable(items.getResultSet());
    assertEquals("NAME", back.getTableColumns().get(1).getName());
    assertEquals(QueryTest.rows(items), QueryTest.rows(back));
  }

  @Test
  public void recordGetters() throws Exception {
    SQLTable items = catalog.executeQuery("SELECT * FROM items");
    // Record getters are zero-based, unlike ResultSet, and also accept a column name: index 2 is
    // price and index 3 is added.
    Record pen = items.getRecord(0);
    assertEquals(1, pen.getInt("id"));
    assertEquals(2.5f, pen.getFloat(2), 0);
    assertEquals(java.sql.Date.valueOf("2024-03-01").getTime(), pen.getDate(3).getTime());
    // getDate also accepts a DateFormatter, or a pattern string as on the ink row.
    assertEquals(java.sql.Date.valueOf("2024-03-01").getTime(), pen.getDate("added", new com.syroZo.utils.DateFormatter()).getTime());
    Record ink = items.getRecord(1);
    assertEquals(java.sql.Timestamp.valueOf("2024-03-02 10:30:00").getTime(), ink.getDate(3, "yyyy-MM-dd HH:mm:ss").getTime());
    assertFalse(ink.isNull("price"));
    Record cap = items.getRecord(2);
    assertTrue(cap.isNull(2));
    // A NULL integer reads as 0, as in the ResultSet getters.
    assertEquals(0, cap.getInt(2));
    assertNull(cap.getDate(3));
    try {
      // Text that is not a date throws with the value in the message, and a pattern that does not
      // fit throws with the pattern in the message.
      pen.getDate(1);
      fail();
    } catch (SQLEngineException e) {
      assertTrue(e.getMessage().contains("pen"));
    }
    try {
      ink.getDate(3, "dd.MM.yyyy");
      fail();
    } catch (SQLEngineException e) {
      assertTrue(e.getMessage().contains("dd.MM.yyyy"));
    }
  }

  @Test
  public void columnCloneKeepsPositionAndName() throws Exception {
    // clone keeps both the position given to the constructor and a name set afterwards.
    assertEquals(2, ((Column) new Column(2).clone()).getPosition());
    Column named = new Column("x");
    named.setName("price");
    assertEquals("price", ((Column) named.clone()).getName());
  }
}
