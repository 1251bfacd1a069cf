package com.syroZo;

import java.util.Vector;

/**
 * A reference to a column of the rows; as an ORDER BY key it also tells the direction.
 */
class ColumnRef extends Operand {
  public Column column;
  boolean ascending = true;
  String name = null;
  int index;

  ColumnRef(Column c) {
    column = c;
  }

  ColumnRef(int i, String n) {
    index = i;
    name = n;
  }

  String getName() {
    return name;
  }

  int getIndex() {
    return index;
  }

  Value exec(SQLTable table, Record r) throws Exception {
    Value v = r.getValue(column);
    if (v == null)
      throw new SQLEngineException("Unknown column " + column.getName());
    return v;
  }

  Vector collectColumns(int type) {
    Vector cols = new Vector();
    if (type == 11)
      cols.add(this);
    return cols;
  }

  public static void main(String[] args) {
  }
}
