/*
 * Pairs the column that an UPDATE sets with the operand giving its new value. Both are fixed at
 * construction.
 */
package com.syroZo;

/**
 * One "column = expression" of an UPDATE
 */
class UpdateAssignment {
  private Column target;
  private Operand expression;

  UpdateAssignment(Column target, Operand expression) {
    this.target = target;
    this.expression = expression;
  }

  Column getTarget() {
    return target;
  }

  Operand getExpression() {
    return expression;
  }
}
