/*
 * Inverts the result of the wrapped condition. A null result stays null, and resetting and column
 * collection are passed straight to it.
 */
package com.syroZo;

import java.util.Vector;

class NotCondition extends BinaryCondition {
	BinaryCondition condition;

	NotCondition(BinaryCondition cond) {
		condition = cond;
	}

	void resetOperands() {
		condition.resetOperands();
	}

	Vector collectByType(int type) {
		return condition.collectByType(type);
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		Boolean b = condition.evaluate(table, record);
		return b == null ? null : new Boolean(!b.booleanValue());
	}
}
