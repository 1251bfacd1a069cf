/*
 * Exercises the query side of the SQL engine through a Catalog that setUp rebuilds before every
 * test, holding one four-row table in which only the last row leaves city NULL. Most tests run
 * SELECT text through executeQuery and flatten the returned SQLTable with rows() into one string,
 * so each expected value fixes both row order and cell values, with NULL printed as "null". The
 * tests cover parsing (aliases, quoting, keyword case, syntax error text), expression typing,
 * NULL-aware WHERE logic, ordering with NULLs, grouping and HAVING, joins and registered
 * functions. Errors are expected as SQLEngineException whose message names the offending token or
 * value.
 */
package com.syroZo;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class QueryTest {
  /**
   * Rebuilt in setUp, so rows that a test inserts, such as the extra one in orderBy, never reach
   * another test.
   */
  private Catalog catalog;

  @Before
  public void setUp() throws Exception {
    catalog = new Catalog();
    catalog.executeUpdate("CREATE TABLE people (name VARCHAR(10), age INTEGER, city VARCHAR(10))");
    catalog.executeUpdate("INSERT INTO people (name, age, city) VALUES ('bob', 30, 'Oslo')");
    catalog.executeUpdate("INSERT INTO people (name, age, city) VALUES ('amy', 25, 'Rome')");
    catalog.executeUpdate("INSERT INTO people (name, age, city) VALUES ('cid', 9, 'Oslo')");
    // The fourth row leaves city NULL, and it is the only NULL city; the DISTINCT, IS NULL, ORDER
    // BY and GROUP BY expectations rely on that and on insertion order.
    catalog.executeUpdate("INSERT INTO people (name, age) VALUES ('dan', 41)");
  }

  /** The rows of a query, a row's values joined by commas and the rows by "|". */
  static String rows(SQLTable table) throws Exception {
    StringBuffer sb = new StringBuffer();
    // The separator is chosen per cell: nothing before the very first cell, "|" before the first
    // cell of each later row, and "," between cells of one row, so two rows a b and c d give
    // "a,b|c,d". An empty table gives "". A null String from getString is appended by StringBuffer
    // as the text "null".
    for (int i = 0; i < table.getRowCount(); i++) {
      for (int j = 0; j < table.getTableColumns().size(); j++)
        sb.append(j == 0 ? (i == 0 ? "" : "|") : ",").append(table.getRecord(i).getString(j));
    }
    return sb.toString();
  }

  private String query(String sql) throws Exception {
    return rows(catalog.executeQuery(sql));
  }

  private String names(String where) throws Exception {
    // Appends the condition to a one-column query, so each assertion compares only the matching
    // names, in table order.
    return query("SELECT name FROM people WHERE " + where);
  }

  @Test
  public void selectStar() throws Exception {
    SQLTable result = catalog.executeQuery("select * from PEOPLE");
    // Unquoted identifiers are folded to upper case, both the table name written in lower case and
    // the reported column name.
    assertEquals("NAME", result.getTableColumns().get(0).getName());
    assertEquals("bob,30,Oslo|amy,25,Rome|cid,9,Oslo|dan,41,null", rows(result));
  }

  @Test
  public void columnListAliasesAndArithmetic() throws Exception {
    SQLTable result = catalog.executeQuery(
        "SELECT name AS who, age + 1 next, (age - 1) * 2, 1 + 2 * 3 FROM people WHERE name = 'bob'");
    Columns columns = result.getTableColumns();
    assertEquals("WHO", columns.get(0).getName());
    assertEquals("NEXT", columns.get(1).getName());
    // An unnamed expression column is named after its source text, upper-cased and with spaced
    // operators.
    assertEquals("(AGE - 1) * 2", columns.get(2).getName());
    // For age 30: 30 + 1 = 31, (30 - 1) * 2 = 58, and 1 + 2 * 3 = 7 because multiplication binds
    // tighter than addition.
    assertEquals("bob,31,58,7", rows(result));
  }

  @Test
  public void literalsAndNull() throws Exception {
    // A doubled quote inside a string literal stands for one quote character, and unary minus and
    // a NULL literal are accepted as select items.
    assertEquals("it's,2.5,-4,null", query("SELECT 'it''s', 2.5, -4, NULL FROM people WHERE name = 'bob'"));
  }

  @Test
  public void arithmeticRules() throws Exception {
    // two integers give an integer, a float makes a float, NULL gives NULL
    assertEquals("3,3.5,null,24.0", query("SELECT 7 / 2, 7 / 2.0, age + NULL, age - 0.5 * 2 FROM people WHERE name = 'amy'"));
    // For amy, 7 / 2 gives 3 by integer division, and 25 - 0.5 * 2 gives 24.0. Adding a number to
    // a text column is rejected, and the message includes the text value of the first row it fails
    // on.
    try {
      query("SELECT name + 1 FROM people");
      fail();
    } catch (SQLEngineException e) {
      assertTrue(e.getMessage().contains("bob"));
    }
  }

  @Test
  public void distinct() throws Exception {
    // DISTINCT keeps values in the order they first appear and counts NULL as one value of its
    // own.
    assertEquals("Oslo|Rome|null", query("SELECT DISTINCT city FROM people"));
  }

  @Test
  public void whereComparisons() throws Exception {
    assertEquals("amy", names("age = 25"));
    // The operators <> and != are both accepted and select the same rows.
    assertEquals("bob|cid|dan", names("age <> 25"));
    assertEquals("bob|cid|dan", names("age != 25"));
    assertEquals("amy|cid", names("age < 30"));
    assertEquals("dan", names("age > 30"));
    assertEquals("bob|amy|cid", names("age <= 30"));
    assertEquals("bob|dan", names("age >= 30"));
  }

  @Test
  public void numberAgainstTextComparesAsNumbers() throws Exception {
    // as text "9" sorts after "10"; against a number it is the smaller
    assertEquals("cid", names("age < 10"));
    // Text against text compares as strings, and a longer string with an equal prefix is greater,
    // so bob is greater than 'b'.
    assertEquals("bob|cid|dan", names("name > 'b'"));
  }

  @Test
  public void logicalConditions() throws Exception {
    assertEquals("bob", names("city = 'Oslo' AND age > 20"));
    assertEquals("amy|cid", names("age < 10 OR city = 'Rome'"));
    // NOT binds tighter than OR: if it covered the whole OR, the NULL-city row would satisfy the
    // OR and be negated away, leaving only amy.
    assertEquals("amy|dan", names("NOT city = 'Oslo' OR city IS NULL"));
    assertEquals("bob|cid", names("(age < 10 OR age > 29) AND NOT (city IS NULL)"));
    // AND binds tighter than OR
    assertEquals("bob|amy", names("name = 'bob' OR name = 'amy' AND age = 25"));
  }

  @Test
  public void nullComparisonsMatchNothing() throws Exception {
    // A comparison with NULL is never true, not even = NULL against a NULL value. The next
    // assertion shows the same for <>, since the NULL-city row fails both inequalities.
    assertEquals("", names("city = NULL"));
    assertEquals("", names("city <> 'Oslo' AND city <> 'Rome'"));
  }

  @Test
  public void betweenAndIn() throws Exception {
    // BETWEEN includes both bounds, so ages 9 and 30 match.
    assertEquals("bob|amy|cid", names("age BETWEEN 9 AND 30"));
    assertEquals("dan", names("age NOT BETWEEN 9 AND 30"));
    assertEquals("bob|cid", names("city IN ('Oslo', 'Paris')"));
    // NOT IN also leaves out the NULL-city row, because its membership test is not true either.
    assertEquals("amy", names("city NOT IN ('Oslo', 'Paris')"));
  }

  @Test
  public void isNull() throws Exception {
    assertEquals("dan", names("city IS NULL"));
    assertEquals("bob|amy|cid", names("city is not null"));
  }

  @Test
  public void orderBy() throws Exception {
    assertEquals("amy|bob|cid|dan", query("SELECT name FROM people ORDER BY name"));
    assertEquals("dan|cid|bob|amy", query("SELECT name FROM people ORDER BY name DESC"));
    // A select alias can serve as a sort key. replaceAll removes each comma and the rest of its
    // row, leaving the first column. Cities sort Oslo, Oslo, Rome, NULL, and the two Oslo rows
    // fall to name DESC.
    assertEquals("cid|bob|amy|dan", query("SELECT name, city AS place FROM people ORDER BY place ASC, name DESC")
        .replaceAll(",[^|]*", ""));
    // NULL is the greatest value, so the direction moves it; two NULLs are equal and the next key decides
    catalog.executeUpdate("INSERT INTO people (name) VALUES ('eve')");
    // Ascending order gives the Oslo rows, then Rome, then the two NULL-city rows, which tie on
    // city and are ordered by name.
    assertEquals("bob|cid|amy|dan|eve", query("SELECT name FROM people ORDER BY city, name"));
    // Descending city puts the NULL rows first, still ordered by the ascending name key.
    assertEquals("dan|eve|amy|bob|cid", query("SELECT name FROM people ORDER BY city DESC, name"));
  }

  @Test
  public void orderByUnknownColumn() throws Exception {
    try {
      query("SELECT name FROM people ORDER BY nothing");
      fail();
    } catch (SQLEngineException e) {
      // The unknown sort key is reported in upper case.
      assertTrue(e.getMessage().contains("NOTHING"));
    }
  }

  @Test
  public void groupByWithMin() throws Exception {
    // Groups appear in order of each city's first row, the NULL cities form one group, and MIN
    // over text gives the alphabetically smallest name (bob before cid in Oslo).
    assertEquals("Oslo,bob|Rome,amy|null,dan", query("SELECT city, MIN(name) FROM people GROUP BY city"));
    // WHERE runs before grouping and keeps only ages 25 and 9, one row per group, and ORDER BY may
    // use the aggregate's alias.
    assertEquals("Rome,amy|Oslo,cid", query("SELECT city, MIN(name) AS first FROM people WHERE age < 20 OR age = 25 GROUP BY city ORDER BY first"));
  }

  @Test
  public void having() throws Exception {
    // HAVING can test an aggregate that is not selected; Rome is dropped because its smallest name
    // is not greater than 'b'.
    assertEquals("Oslo|null", query("SELECT city FROM people GROUP BY city HAVING MIN(name) > 'b'"));
    // Without GROUP BY the whole table is a single group, so HAVING yields either one row or none.
    assertEquals("amy", query("SELECT MIN(name) FROM people HAVING MIN(age) > 20"));
    assertEquals("", query("SELECT MIN(name) FROM people HAVING MIN(age) > 30"));
    // WHERE picks the rows before HAVING looks at them
    assertEquals("bob", query("SELECT MIN(name) FROM people WHERE city = 'Oslo' HAVING MIN(name) > 'b'"));
  }

  @Test
  public void joinOnNumbers() throws Exception {
    SQLTable left = catalog.executeQuery("SELECT name, age + 0 AS k FROM people");
    SQLTable right = catalog.executeQuery("SELECT age + 0 AS k, city FROM people WHERE city = 'Oslo'");
    java.util.ArrayList keys = new java.util.ArrayList();
    keys.add(new Column("k"));
    // joinOn matches rows on the listed key and adds the right table's other columns, so K appears
    // once. Only ages 30 and 9 exist on the right side.
    assertEquals("bob,30,Oslo|cid,9,Oslo", rows(left.joinOn(right, keys)));
  }

  @Test
  public void aggregateMixedWithColumnIsAnError() throws Exception {
    try {
      // A plain column beside an aggregate without GROUP BY is rejected, and the message names
      // that column.
      query("SELECT name, MIN(age) FROM people");
      fail();
    } catch (SQLEngineException e) {
      assertTrue(e.getMessage().contains("NAME"));
    }
  }

  @Test
  public void registeredFunction() throws Exception {
    // registerFunction is static, so a registration holds for every Catalog. Function names match
    // regardless of case, as upper(city) shows.
    Catalog.registerFunction("UPPER", "com.syroZo.SimpleFuncs");
    assertEquals("BOB|CID", query("SELECT UPPER(name) FROM people WHERE upper(city) = 'OSLO'"));
    Catalog.registerFunction("SUB_STRING", "com.syroZo.SimpleFuncs");
    // The results show a zero-based start and a length: start 1, length 2 gives ob, and start 0,
    // length 2 gives bo.
    assertEquals("ob,bo", query("SELECT SUB_STRING(name, 1, 2), SUB_STRING(name, 0, 2) FROM people WHERE name = 'bob'"));
    try {
      // Any exception type is accepted here, as long as its message names the unregistered
      // function.
      query("SELECT NOSUCH(name) FROM people");
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage().contains("NOSUCH"));
    }
  }

  @Test
  public void prepareQueryOfAnUpdateIsAnError() throws Exception {
    try {
      catalog.prepareQuery("DELETE FROM people");
      fail();
    } catch (SQLEngineException e) {
      // The statement is refused before anything runs, so all four rows remain.
      assertEquals(4, catalog.executeQuery("SELECT * FROM people").getRowCount());
    }
  }

  @Test
  public void syntaxErrorsNameWhatWasWrong() throws Exception {
    // Each pair holds a statement and a fragment its error message must contain. Input that ends
    // too early is reported as "the end", a bad token is quoted as written, an unknown column
    // appears upper-cased and an unknown table appears as written.
    String[][] cases = {
        { "SELECT name people", "the end" },
        { "SELECT name FROM people WHERE age >", "the end" },
        { "SELECT name FROM people WHERE age 5", "5" },
        { "SELECT name FROM people ORDER name", "name" },
        { "SELECT name FROM people WHERE name = 'bob", "'bob" },
        { "SELECT (name FROM people", "FROM" },
        { "SELECT nothing FROM people", "NOTHING" },
        { "SELECT name FROM nothing", "nothing" },
    };
    for (int i = 0; i < cases.length; i++) {
      try {
        query(cases[i][0]);
        fail(cases[i][0]);
      } catch (SQLEngineException e) {
        assertTrue(cases[i][0] + ": " + e.getMessage(), e.getMessage().contains(cases[i][1]));
      }
    }
  }

  @Test
  public void quotedNamesAndKeywordCase() throws Exception {
    // Double-quoted names keep their case and may contain a dot, and keywords are matched
    // regardless of case.
    catalog.executeUpdate("create table \"My.Table\" (\"Mixed\" varchar)");
    catalog.executeUpdate("insert into \"My.Table\" (\"Mixed\") values ('v')");
    // The unquoted mixed becomes MIXED and still finds the quoted column Mixed, so column lookup
    // ignores case.
    assertEquals("v", query("Select \"Mixed\" From \"My.Table\" wHeRe mixed = 'v'"));
  }
}
