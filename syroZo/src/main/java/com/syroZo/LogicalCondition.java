/*
 * Combines two conditions with AND or OR, or passes a single condition through unchanged until
 * setRightWithOperator supplies the right side.
 */
package com.syroZo;

import java.util.Vector;

class LogicalCondition extends BinaryCondition {
	/**
	 * rightCondition stays null until setRightWithOperator is called. While it is null, reset,
	 * column collection and evaluate use only the left side.
	 */
	BinaryCondition leftCondition, rightCondition = null;
	int logicalOperator;

	LogicalCondition(BinaryCondition op1) {
		leftCondition = op1;
	}

	void setRightWithOperator(BinaryCondition op2, int oper) {
		rightCondition = op2;
		logicalOperator = oper;
	}

	void resetOperands() {
		leftCondition.resetOperands();
		if (rightCondition != null)
			rightCondition.resetOperands();
	}

	Vector collectByType(int type) {
		// The right side's columns are appended after the left's, and duplicates are kept.
		Vector s = leftCondition.collectByType(type);
		if (rightCondition != null) {
			Vector s1 = rightCondition.collectByType(type);
			for (int i = 0; i < s1.size(); i++)
				s.add(s1.get(i));
			return s;
		}
		return s;
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		Boolean b1 = leftCondition.evaluate(table, record), b2;

		if (rightCondition != null) {
			b2 = rightCondition.evaluate(table, record);
			// For AND, true with null gives false. For OR, null with false gives false. A
			// logicalOperator that is neither AND nor OR returns the left result as it is.
			switch (logicalOperator) {
				case AND:
					// AND: a single null operand makes the result false
					b1 = b1 == null && b2 == null ? null : b1 != null && b2 != null ? new Boolean(b1.booleanValue() && b2.booleanValue()) : new Boolean(false);
					break;
				case OR:
					// OR: a null operand is ignored
					b1 = b1 == null && b2 == null ? null : b1 == null ? b2 : b2 == null ? b1 : new Boolean(b1.booleanValue() || b2.booleanValue());
					break;
			}
		}
		return b1;
	}
}
