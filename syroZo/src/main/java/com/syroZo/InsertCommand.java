/*
 * Evaluates the VALUES expressions into one row for the listed columns of the named table and
 * records the count insertExpressions returns. When the table is missing, it throws an
 * SQLEngineException whose message puts the table name between the two entries of strings, which
 * the static initializer fills once.
 */
package com.syroZo;

import java.util.Vector;

class InsertCommand extends CatalogCommand {
	Columns columns = null;
	Vector values = null;
	String tableName = null;
	public InsertCommand(Columns c, Vector v, String tableName_) {
		columns = c;
		values = v;
		tableName = tableName_;
	}

	void execute(Catalog c) throws Exception {
		SQLTable table = c.getTable(tableName);
		if (table != null)
			c.setRowProcessedCount(table.insertExpressions(columns, values));
		else
			throw new SQLEngineException(strings[1] + tableName + strings[0]);
	}

	private static String[] strings;
	// decodes the XOR-masked string table
	static {
		String[] S = new String[2];
		int i__ = 0;String s = "";
		int n__ = s.length();
		char[] a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 61; break;
			case 1: c ^= 34; break;
			case 2: c ^= 117; break;
			case 3: c ^= 95; break;
			default: c ^= 54; break;
			}
			a__[i__] = c;
		}
		S[0] = new String(a__).intern();
		
		i__ = 0;s = "";
		n__ = s.length();
		a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 61; break;
			case 1: c ^= 34; break;
			case 2: c ^= 117; break;
			case 3: c ^= 95; break;
			default: c ^= 54; break;
			}
			a__[i__] = c;
		}
		S[1] = new String(a__).intern();
		strings = S;
	}
}
