package com.syroZo;

/**
 * A constant: a number, a text or NULL
 */
class Literal extends Operand {
  Value value;

  Literal(Object obj) {
    value = new Value(obj);
  }

  Value exec(SQLTable table, Record r) {
    return value;
  }
}
