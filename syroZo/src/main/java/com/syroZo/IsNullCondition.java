/*
 * Tests whether an operand evaluates to null, or to a non-null value when plain is false. The
 * result is never null.
 */
package com.syroZo;

import java.util.Vector;

class IsNullCondition extends BinaryCondition {
	Operand value;
	boolean plain;

	IsNullCondition(Operand val, boolean plain) {
		value = val;
		this.plain = plain;
	}

	void resetOperands() {
	}

	Vector collectByType(int type) {
		return value.collectColumns(type);
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		boolean v = value.exec(table, record).isNull();
		boolean ret = false;
		// For example, a null value with plain false gives false.
		if (plain && v || !plain && !v)
			ret = true;
		return new Boolean(ret);
	}
}
