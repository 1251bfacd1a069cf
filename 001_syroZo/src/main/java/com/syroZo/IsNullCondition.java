package com.syroZo;

import java.util.Vector;

class IsNullCondition extends RowFilter {
	SelectExpression value;
	boolean negated;

	IsNullCondition(SelectExpression val, boolean ngated_) {
		value = val;
		negated = ngated_;
	}

	void resetOperands() {
	}

	Vector collectByType(int type) {
		return value.collectByType(type);
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		boolean v = value.exec(table, record).isNull();
		boolean ret = false;
		if (negated && v || !negated && !v)
			ret = true;
		return new Boolean(ret);
	}
}
