/*
 * Decides whether a value lies between a low and a high bound, or outside them when plain is
 * false. Evaluation runs all three operands against the same record and gives true, false or null,
 * where null means the answer is unknown.
 */
package com.syroZo;

import java.util.Vector;

class BetweenCondition extends BinaryCondition {
	Operand value, low, high;
	boolean plain;

	BetweenCondition(Operand val, Operand l, Operand h, boolean plain) {
		value = val;
		low = l;
		high = h;
		this.plain = plain;
	}

	void resetOperands() {
	}

	/**
	 * Gathers the columns of the value, then the low bound, then the high bound into the value's
	 * vector. Duplicates are kept.
	 */
	Vector collectByType(int type) {
		Vector s = value.collectColumns(type);
		Vector s1 = low.collectColumns(type);
		Vector s2 = high.collectColumns(type);

		for (int i = 0; i < s1.size(); i++)
			s.add(s1.get(i));
		for (int i = 0; i < s2.size(); i++)
			s.add(s2.get(i));
		return s;
	}

	Boolean evaluate(SQLTable table, Record record) throws Exception {
		Boolean ret = null;
		Value v = value.exec(table, record);
		Value l = low.exec(table, record);
		Value h = high.exec(table, record);
		// With v=5, l=1, h=9, plain gives true and not-plain gives false. With v=5, l=null, h=3,
		// the second branch applies and plain gives false. With v=2, l=null, h=3, no branch
		// applies and the result stays null.
		if (!l.isNull() && !h.isNull() && !v.isNull()) {
			if (plain && v.compareTo(l) >= 0 && v.compareTo(h) <= 0)
				ret = new Boolean(true);
			else if (!plain && (v.compareTo(l) < 0 || v.compareTo(h) > 0))
				ret = new Boolean(true);
			else
				ret = new Boolean(false);
		} else if (!v.isNull() && ((l.isNull() && v.compareTo(h) > 0) || (h.isNull() && v.compareTo(l) < 0))) {
			// one bound is null, but the value already lies beyond the other one
			if (plain == true)
				ret = new Boolean(false);
			else
				ret = new Boolean(true);
		}
		return ret;
	}
}
