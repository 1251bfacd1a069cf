/*
 * Operand that wraps an inner operand and keeps the smallest non-null value it has produced across
 * exec calls, acting as a running minimum until reset clears it. When an outer operand is chained,
 * exec combines the cached value with the outer result through Value.execInstr using operator.
 * collectColumns adds this node for type 10 after whatever the outer chain reports.
 */
package com.syroZo;

import java.util.Vector;

class SelectColumn extends Operand {
  // store the name and alias of the selected column
  String name = defaultName;
  String alias = defaultName;

  Value cachedValue = null;
  static private String defaultName;
  static {
    char[] data = "".toCharArray();
    for (int i = 0; data.length > i; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 115; break;
        case 1: mask = 102; break;
        case 2: mask = 86; break;
        case 3: mask = 6; break;
        default: mask = 121; break;
      }
      data[i] = (char) (data[i] ^ mask);
    }
    defaultName = new String(data).intern();
  }

  public SelectColumn(Operand op) throws Exception {
    addInsideFunc(op);
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String s) {
    alias = s;
  }

  // Clear the cached value
  public void reset() {
    cachedValue = null;
    super.reset();
  }

  Vector collectColumns(int type) {
    Vector cols;
    if (outer != null) {
      cols = outer.collectColumns(type);
    } else {
      cols = new Vector();
    }

    switch (type) {
      case 10:
        cols.add(this);
        break;
      default:
        break;
    }
    return cols;
  }

  public Value exec(SQLTable table, Record r) throws Exception {
    Value inner_calculate_value = inner.exec(table, r);
    // replace the cached value when the new non-null value compares lower
    if (cachedValue == null) {
      cachedValue = inner_calculate_value;
    } else if (!inner_calculate_value.isNull()) {
      if (cachedValue.isNull()) {
        cachedValue = inner_calculate_value;
      } else if (inner_calculate_value.compareTo(cachedValue) < 0) {
        cachedValue = inner_calculate_value;
      }
    }
    if (outer != null) {
      return Value.execInstr(cachedValue, outer.exec(table, r), operator);
    } else {
      return cachedValue;
    }
  }
}
