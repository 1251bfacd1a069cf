/*
 * Creates an empty table from a column list and registers it under a name. It refuses a name that
 * is already taken and resets the catalog's processed-row count to zero. Its error message is
 * built from the class's own two-entry strings table.
 */
package com.syroZo;

class CreateTableCommand extends CatalogCommand {
	private Columns columns;
	private String tableName;
	CreateTableCommand(String nm, Columns c) {
		tableName = nm;
		columns = c;
	}

	void execute(Catalog c) throws Exception {
		// The duplicate check must run before registerTable so that an existing table is not
		// replaced.
		if (c.getTable(tableName) != null)
			throw new SQLEngineException(strings[0] + tableName + strings[1]);
		c.registerTable(new SQLTable(columns), tableName);
		c.setRowProcessedCount(0);
	}

	private static String[] strings;
	// decodes the XOR-masked string table
	static {
		// Same per-index XOR as in CatalogCommand, but the keys cycle through 82, 48, 39, 79 and
		// 34.
		String[] S = new String[2];
		int i__ = 0;String s = "";
		int n__ = s.length();
		char[] a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 82; break;
			case 1: c ^= 48; break;
			case 2: c ^= 39; break;
			case 3: c ^= 79; break;
			default: c ^= 34; break;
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
			case 0: c ^= 82; break;
			case 1: c ^= 48; break;
			case 2: c ^= 39; break;
			case 3: c ^= 79; break;
			default: c ^= 34; break;
			}
			a__[i__] = c;
		}
		S[1] = new String(a__).intern();
		strings = S;
	}
}
