package com.syroZo;

import java.util.Vector;

/**
 * An expression of a select list, a condition or an update. This base class is a group:
 * its value is the value of its inner operand, combined with its outer operand by
 * operator (see Value.execInstr) when an outer operand is set.
 */
class Operand {
  Operand inner = null;
  Operand outer = null;
  int operator;
  String alias = null;

  Value exec(SQLTable table, Record r) throws Exception {
    Value v = inner.exec(table, r);
    if (outer != null) {
      return Value.execInstr(v, outer.exec(table, r), operator);
    }
    return v;
  }

  void addInsideFunc(Operand op) {
    inner = op;
  }

  // Clear the values kept between rows
  void reset() {
    if (inner != null)
      inner.reset();
    if (outer != null)
      outer.reset();
  }

  /**
   *  Return the operands of the given type: 10 aggregates, 11 column references
   */
  Vector collectColumns(int type) {
    Vector cols = inner == null ? new Vector() : inner.collectColumns(type);
    if (outer != null)
      cols.addAll(outer.collectColumns(type));
    return cols;
  }

  String getAlias() {
    return alias;
  }

  void setAlias(String s) {
    alias = s;
  }

  static void resetAllFunc(Vector operands) {
    for (int i = 0; i < operands.size(); i++)
      ((Operand) operands.get(i)).reset();
  }
}
