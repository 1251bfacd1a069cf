package com.syroZo;

import java.util.Vector;

/**
 * A list of column references, such as the keys of an ORDER BY
 */
class ColumnRefList {
  private Vector refs = new Vector();

  void add(ColumnRef ref) {
    refs.add(ref);
  }

  int size() {
    return refs.size();
  }

  ColumnRef get(int i) {
    return (ColumnRef) refs.get(i);
  }

  Column getColumn(int i) {
    return get(i).column;
  }

  boolean isAscending(int i) {
    return get(i).ascending;
  }

  /**
   * The references of this list that the other list does not hold
   */
  ColumnRefList subtract(ColumnRefList other) {
    ColumnRefList rest = new ColumnRefList();
    for (int i = 0; i < size(); i++)
      if (!other.refs.contains(get(i)))
        rest.add(get(i));
    return rest;
  }
}
