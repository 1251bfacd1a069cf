/*
 * Splits the rows of a table into groups by the GROUP BY columns, lets HAVING conditions drop
 * groups, and then projects one row per group. The group list is built lazily on first use and
 * cached. filter replaces the cached list, so aggregate sees only the groups that passed. Each
 * group is evaluated as its own SQLTable that shares the source table's column list.
 */
package com.syroZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The rows of a table in groups of equal values of the GROUP BY columns,
 * in the order the groups are first seen.
 */
class RowSet {
  private SQLTable table;
  private ArrayList groupColumns;
  private ArrayList groups = null;

  RowSet(SQLTable table, ArrayList groupColumns) {
    this.table = table;
    this.groupColumns = groupColumns;
  }

  /**
   * Rows are keyed by a Vector of their group values. Vector equality compares element by element,
   * so rows with equal values in every group column share one entry.
   */
  private ArrayList groups() throws SQLEngineException {
    if (groups != null)
      return groups;
    int[] index = new int[groupColumns.size()];
    for (int i = 0; i < index.length; i++) {
      String name = ((Column) groupColumns.get(i)).getName();
      index[i] = table.indexOfColumn(name);
      // The column names are resolved before any row is read, so an unknown GROUP BY column fails
      // even on an empty table.
      if (index[i] == -1)
        throw new SQLEngineException("Unknown column " + name);
    }
    groups = new ArrayList();
    Hashtable byKey = new Hashtable();
    ArrayList rows = table.getRows();
    for (int i = 0; i < rows.size(); i++) {
      ArrayList row = (ArrayList) rows.get(i);
      Vector key = new Vector();
      for (int j = 0; j < index.length; j++) {
        Object value = row.get(index[j]);
        // NULL markers are turned into null so that every NULL compares equal and all of them fall
        // into one group.
        key.add(value instanceof NullPlaceholder ? null : value);
      }
      ArrayList group = (ArrayList) byKey.get(key);
      if (group == null) {
        group = new ArrayList();
        byKey.put(key, group);
        // groups keeps first-seen order; the Hashtable only finds a group by its key.
        groups.add(group);
      }
      group.add(row);
    }
    return groups;
  }

  private SQLTable groupTable(ArrayList group) {
    ArrayList data = new ArrayList();
    data.add(table.getColumnList());
    data.add(group);
    return new SQLTable(data);
  }

  /**
   * Keep the groups whose conditions hold over their rows
   */
  void filter(Vector conditions) throws Exception {
    ArrayList kept = new ArrayList();
    for (int i = 0; i < groups().size(); i++) {
      ArrayList group = (ArrayList) groups.get(i);
      Boolean b = groupTable(group).matchesAll(conditions);
      // A group is dropped when its conditions come out false or unknown (null).
      if (b != null && b.booleanValue())
        kept.add(group);
    }
    groups = kept;
  }

  /**
   * One row a group, each operand run over the rows of the group
   */
  SQLTable aggregate(Vector selectOperands) throws Exception {
    // With no groups, because the table has no rows or filter removed them all, the whole table is
    // projected once through projectColumns instead.
    if (groups().size() == 0)
      return table.projectColumns(selectOperands, false);
    // The first group's result table supplies the columns; the rows of the other groups are
    // appended to it in group order.
    SQLTable result = groupTable((ArrayList) groups.get(0)).projectFinal(selectOperands);
    for (int i = 1; i < groups.size(); i++)
      result.getRows().addAll(groupTable((ArrayList) groups.get(i)).projectFinal(selectOperands).getRows());
    return result;
  }
}
