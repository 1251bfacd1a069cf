package com.syroZo;

/**
 * The marker stored in a row for the SQL NULL value
 */
class NullPlaceholder {

  public String toString() {
    return "NULL";
  }
}
