package com.syroZo;

import java.util.Vector;

class IsNullCondition extends BinaryCondition {
	Operand value;
	boolean negated;

	IsNullCondition(Operand val, boolean ngated_) {
		value = val;
		negated = ngated_;
	}

	void resetOperands() {
	}

	Vector collectByType(int type) {
		return value.collectColumns(type);
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		boolean v = value.exec(table, record).isNull();
		boolean ret = false;
		if (negated && v || !negated && !v)
			ret = true;
		return new Boolean(ret);
	}
}
