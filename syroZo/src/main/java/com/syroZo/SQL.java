/*
 * Holds the parts of a query and runs them against a Catalog in select: the source table name, the
 * selected columns, the WHERE and HAVING condition vectors, the ORDER BY keys, the GROUP BY
 * columns and a DISTINCT flag. select first filters rows, then applies HAVING to the whole table
 * or to each group. It sorts by the ORDER BY keys shared with the source columns, then groups and
 * aggregates or projects, removes duplicates, and sorts by the leftover keys. Error texts come
 * from the static strings table.
 */
package com.syroZo;

import java.util.ArrayList;
import java.util.Vector;

public class SQL {
  private boolean distinct = false;
  private String tableName = null;

  private Vector columns = null;
  private Vector whereConditions = null;
  private Vector havingConditions = null;
  private ColumnRefList orderBy = null;
  private ArrayList groupByColumns = null;

  /**
   * Message texts for select: index 3 for a missing table name, 0 and 4 around an unknown table
   * name, 2 for a null column list, and 1 for the executeUpdate call.
   */
  static private String[] strings;
  static {
    String[] out = new String[5];
    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 127; break;
          case 1: bitMask = 74; break;
          case 2: bitMask = 21; break;
          case 3: bitMask = 54; break;
          default: bitMask = 96; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[0] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 127; break;
          case 1: bitMask = 74; break;
          case 2: bitMask = 21; break;
          case 3: bitMask = 54; break;
          default: bitMask = 96; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[1] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 127; break;
          case 1: bitMask = 74; break;
          case 2: bitMask = 21; break;
          case 3: bitMask = 54; break;
          default: bitMask = 96; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[2] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 127; break;
          case 1: bitMask = 74; break;
          case 2: bitMask = 21; break;
          case 3: bitMask = 54; break;
          default: bitMask = 96; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[3] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 127; break;
          case 1: bitMask = 74; break;
          case 2: bitMask = 21; break;
          case 3: bitMask = 54; break;
          default: bitMask = 96; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[4] = new String(data).intern();
    }

    strings = out;
  }


  void setColumns(Vector v) {
    columns = v;
  }

  void setWhereConditions(Vector v) {
    whereConditions = v;
  }

  void setHavingConditions(Vector v) {
    havingConditions = v;
  }

  void setOrderBy(ColumnRefList v) {
    orderBy = v;
  }

  void setGroupByColumns(ArrayList v) {
    groupByColumns = v;
  }

  void setDistinct(boolean v) {
    distinct = v;
  }

  Vector getColumns() {
    return columns;
  }

  Vector getWhereConditions() {
    return whereConditions;
  }

  Vector getHavingConditions() {
    return havingConditions;
  }

  ColumnRefList getOrderBy() {
    return orderBy;
  }

  ArrayList getGroupByColumns() {
    return groupByColumns;
  }

  boolean isDistinct() {
    return distinct;
  }

  void setTableName(String name) {
    tableName = name;
  }

  public String getTableName() {
    return tableName;
  }


  /**
   *  Run this query against a table of the given catalog
   */
  SQLTable select(Catalog c) throws Exception {
    // These checks run before any rows are read, and each failure throws SQLEngineException.
    String from_table = getTableName();
    if (from_table == null) {
      throw new SQLEngineException(strings[3]);
    }

    SQLTable src_table = c.getTable(from_table);
    if (src_table == null) {
      throw new SQLEngineException(strings[0] + from_table + strings[4]);
    }
    // res_table starts as the catalog's own table, which is why the early sort clones it before
    // sorting.
    SQLTable res_table = src_table;

    ColumnRefList order_by = getOrderBy();
    ColumnRefList source_keys = new ColumnRefList();
    Vector cols = getColumns();
    Vector where = getWhereConditions();
    Vector having = getHavingConditions();
    ArrayList groupby = getGroupByColumns();

    if (cols == null) {
      throw new SQLEngineException(strings[2]);
    }

    // WHERE conditions
    if (where != null) {
      res_table = res_table.filterRows(where);
    }
    // HAVING without grouping
    if (having != null && groupby == null) {
      // Without GROUP BY, HAVING is tested once on the whole filtered table; a null or false
      // result returns an empty table with the same columns.
      Boolean b = res_table.matchesAll(having);
      if (b == null)
        return new SQLTable(res_table.getTableColumns());
      if (b == false)
        return new SQLTable(res_table.getTableColumns());
    }

    // Runs on the shared catalog instance before any sorting; an exception from it propagates out
    // of select.
    Catalog.instance.executeUpdate(strings[1]);

    if (order_by != null) {
      // source_keys is what intersect yields for the table's columns and the ORDER BY list.
      // Sorting by it here orders rows before grouping and projection.
      source_keys = res_table.getTableColumns().intersect(order_by);
      if (source_keys.size() > 0) {
        res_table = (SQLTable)res_table.clone();
        res_table.sortRows(source_keys);
      }
    }

    // aggregate by some columns
    if (groupby != null) {
      // With GROUP BY, HAVING filters groups before aggregate evaluates cols per group; without
      // it, cols is projected directly.
      RowSet row_set = res_table.groupRows(groupby);

      if (having != null) {
        row_set.filter(having);
      }
      res_table = row_set.aggregate(cols);
    } else {
      res_table = res_table.queryColumns(cols);
    }

    // DISTINCT runs after projection, so duplicates are judged on the selected values only.
    if (isDistinct()) {
      res_table = res_table.distinct();
    }

    if (order_by != null) {
      // Keys already applied before projection are removed, and the rest are sorted on the result
      // table.
      order_by = order_by.subtract(source_keys);
      if (order_by.size() >= 0) {
        res_table.sortRows(order_by);
      }
    }

    return res_table;
  }

  SQL() {
  }

  SQL(String table) {
    tableName = table;
  }


  /**
   *  Append the current table name to the input vector
   *  unless it is already contained
   */
  public void getUsedTableNames(Vector v) {
    // A null v is replaced by a new local vector. The name is added only when absent, so repeated
    // calls keep one entry per name.
    if (v == null) {
      v = new Vector();
    }

    if (!v.contains(getTableName())) {
      v.add(getTableName());
    }
  }
}
