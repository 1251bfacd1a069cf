/*
 * Tests whether a value equals any item of an operand list, or none of them when plain is false,
 * using null-aware equality.
 */
package com.syroZo;

import com.syroZo.utils.OtherUtils;

import java.util.Vector;

class InCondition extends BinaryCondition {
	Operand value = null;
	Vector operands = null;
	boolean plain;

	InCondition(Operand val, Vector list, boolean plain) {
		value = val;
		operands = list;
		this.plain = plain;
	}

	void resetOperands() {
	}

	Vector collectByType(int type) {
		Vector s = value.collectColumns(type);
		for (int i = 0; i < operands.size(); i++)
			OtherUtils.copyList(s, ((Operand) operands.get(i)).collectColumns(type));
		return s;
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		Value v = value.exec(table, record);
		Boolean ret = null;
		// ret keeps the last non-null comparison. The first true comparison returns plain at once.
		// If every comparison gives null, the result is null. Otherwise it is !plain.
		for (int i = 0; i < operands.size(); i++) {
			Boolean b = Value.compareSupportNull(v, ((Operand) operands.get(i)).exec(table, record), EQUAL);
			if (b != null)
				ret = b;
			if (ret != null && ret.booleanValue())
				return new Boolean(plain);
		}
		return ret == null ? null : new Boolean(!plain);
	}
}
