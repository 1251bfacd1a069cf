/*
 * Holds a comparison of two operands with an operator code and evaluates it against one record.
 * evaluate runs both operands on the table and record and passes the two values and the operator
 * to Value.compareSupportNull, while resetOperands calls reset on each side between uses.
 */
package com.syroZo;

import java.util.Vector;

class BinaryCondition {
  static final int AND            = -2;
  static final int OR             = -1;
  static final int EQUAL          = 0;
  static final int NOT_EQUAL      = 1;
  static final int LESS           = 2;
  static final int GREATER        = 3;
  static final int LESS_EQUAL     = 4;
  static final int GREATER_EQUAL  = 5;
  static final int STATE_SIX      = 6;
  static final int STATE_SEVEN    = 7;

  Operand left, right;
  int operator;

  BinaryCondition() {
  }

  BinaryCondition(Operand left, Operand right, int op) {
    this.left = left;
    this.right = right;
    operator = op;
  }

  void resetOperands() {
    left.reset();
    right.reset();
  }

  /**
   *  Return the operands of the given type from both sides
   *  Allow duplicates
   */
  Vector collectByType(int type) {
    // The left vector is the one returned, so the right side's entries are appended to it and a
    // column used on both sides appears twice.
    Vector left_operands = left.collectColumns(type);
    Vector right_operands = right.collectColumns(type);
    for (int i = 0; i < right_operands.size(); i++) {
      left_operands.add(right_operands.get(i));
    }
    return left_operands;
  }

  /**
   *  Evaluate this binary condition
   */
  Boolean evaluate(SQLTable input_table, Record r) throws Exception {
    // Compare the values of both operands
    return Value.compareSupportNull(left.exec(input_table, r), right.exec(input_table, r), operator);
  }

  public static void main(String[] args) {
  }
}
