/*
 * Orders rows, each an ArrayList of cells aligned with the columns list, by the sort keys in turn,
 * comparing cells according to the column kind. The first nonzero key result decides, negated for
 * a descending key.
 */
package com.syroZo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

class RowComparator implements Comparator {
  ArrayList columns;
  ColumnRefList sortKeys;
  String error = null;

  RowComparator(ArrayList cols, ColumnRefList keys) {
    columns = cols;
    sortKeys = keys;
  }

  /**
   * Linear search by exact name; -1 means no column matches.
   */
  int indexOf(String name) {
    int col_num = columns.size();
    for (int i = 0; i < col_num; i++) {
      if (name.equals(((Column)columns.get(i)).getName())) {
        return i;
      }
    }

    return -1;
  }

  public int compare(Object l, Object r) {
    ArrayList left = (ArrayList)l;
    ArrayList right = (ArrayList)r;
    int ret = 0;

    int key_num = sortKeys.size();
    for (int i = 0; i < key_num; i++) {
      Column key = sortKeys.getColumn(i);
      boolean ascending = sortKeys.isAscending(i);

      int index = indexOf(key.getName());
      // An unknown key ends the comparison: its name is kept in error for the caller to inspect,
      // and the rows count as equal.
      if (index == -1) {
        error = key.getName();
        return 0;
      }
      int type = ((Column)columns.get(index)).getKind();
      Object left_val = left.get(index);
      Object right_val = right.get(index);

      // Before the ascending flag is applied, nulls sort after values: left 3 with right null
      // gives -1, and two nulls tie.
      if (right_val instanceof NullPlaceholder) {
        ret = (left_val instanceof NullPlaceholder) ? 0 : -1;
      } else if (left_val instanceof NullPlaceholder) {
        ret = 1;
      } else
      switch(type) {
        case Column.STRING:
          ret = (((String)left_val).compareTo((String)right_val));
          break;
        case Column.FLOAT:
          ret = (((Float)left_val).compareTo((Float)right_val));
          break;
        case Column.INTEGER:
          ret = (((Integer)left_val).compareTo((Integer)right_val));
          break;
        case Column.DATETIME:
          ret = (((Date)left_val).compareTo((Date)right_val));
          break;
        case Column.OBJECT:
          ret = (((Comparable)left_val).compareTo(right_val));
          break;
        // ret is still zero here, because an earlier nonzero result would already have returned,
        // so an unknown kind makes this key a tie.
        default:
          break;
      }

      if (ret != 0) {
        if (ascending) {
          return ret;
        } else {
          return -ret;
        }
      }
    }
    return ret;
  }


  public boolean equals(Object obj) {
    return (this == obj);
  }

}
