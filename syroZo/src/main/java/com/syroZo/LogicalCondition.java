package com.syroZo;

import java.util.Vector;

class LogicalCondition extends BinaryCondition {
	BinaryCondition left2, right2 = null;
	int operator2;

	LogicalCondition(BinaryCondition op1) {
		left2 = op1;
	}

	void setRightWithOperator(BinaryCondition op2, int oper) {
		right2 = op2;
		operator2 = oper;
	}

	void resetOperands() {
		left2.resetOperands();
		if (right2 != null)
			right2.resetOperands();
	}

	Vector collectByType(int type) {
		Vector s = left2.collectByType(type);
		if (right2 != null) {
			Vector s1 = right2.collectByType(type);
			for (int i = 0; i < s1.size(); i++)
				s.add(s1.get(i));
			return s;
		}
		return s;
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		Boolean b1 = left2.evaluate(table, record), b2;

		if (right2 != null) {
			b2 = right2.evaluate(table, record);
			switch (operator2) {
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
