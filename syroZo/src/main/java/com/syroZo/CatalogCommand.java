/*
 * Base for commands that change a Catalog. Each subclass carries its own arguments and acts on the
 * catalog only when execute is called. existingTable is a shared lookup for a table that must
 * exist. main drives a Catalog through a fixed sequence of statements taken from the strings
 * table.
 */
package com.syroZo;

abstract class CatalogCommand {

	/**
	 * Implementations read and change the catalog passed in and report failures by throwing.
	 */
	abstract void execute(Catalog c) throws Exception;

	/* the table a command works on: a missing one is an error */
	static SQLTable existingTable(Catalog c, String tableName) throws SQLEngineException {
		SQLTable table = c.getTable(tableName);
		// A name with no table behind it becomes an exception rather than a null result.
		if (table == null)
			throw new SQLEngineException("No table " + tableName);
		return table;
	}

	/**
	 * Any exception thrown by a step stops the remaining steps, and its stack trace is printed.
	 */
	public static void main(String[] args) {
		try {
			Catalog c = new Catalog();
			// The order is fixed: two updates from slots 2 and 4, two executes from slots 1 and 0,
			// a query from slot 5 whose table is printed, then an execute from slot 3.
			c.executeUpdate(strings[2]);
			c.executeUpdate(strings[4]);
			c.execute(strings[1]);
			c.execute(strings[0]);
			SQLTable result = c.executeQuery(strings[5]);
			System.out.print(result);
			c.execute(strings[3]);
			c.getTable("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filled once by the static block when the class loads, before main can read it.
	 */
	private static String[] strings;
	// decodes the XOR-masked string table
	static {
		// All six slots are built the same way. The character at index i is XORed with a key
		// chosen by i % 5, so index 7 gives 7 % 5 = 2 and key 50.
		String[] S = new String[6];
		int i__ = 0;String s = "";
		int n__ = s.length();
		char[] a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 33; break;
			case 1: c ^= 17; break;
			case 2: c ^= 50; break;
			case 3: c ^= 11; break;
			default: c ^= 51; break;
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
			case 0: c ^= 33; break;
			case 1: c ^= 17; break;
			case 2: c ^= 50; break;
			case 3: c ^= 11; break;
			default: c ^= 51; break;
			}
			a__[i__] = c;
		}
		S[1] = new String(a__).intern();
		
		i__ = 0;s = "";
		n__ = s.length();
		a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 33; break;
			case 1: c ^= 17; break;
			case 2: c ^= 50; break;
			case 3: c ^= 11; break;
			default: c ^= 51; break;
			}
			a__[i__] = c;
		}
		S[2] = new String(a__).intern();
		
		i__ = 0;s = "";
		n__ = s.length();
		a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 33; break;
			case 1: c ^= 17; break;
			case 2: c ^= 50; break;
			case 3: c ^= 11; break;
			default: c ^= 51; break;
			}
			a__[i__] = c;
		}
		S[3] = new String(a__).intern();
		
		i__ = 0;s = "";
		n__ = s.length();
		a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 33; break;
			case 1: c ^= 17; break;
			case 2: c ^= 50; break;
			case 3: c ^= 11; break;
			default: c ^= 51; break;
			}
			a__[i__] = c;
		}
		S[4] = new String(a__).intern();
		
		i__ = 0;s = "";
		n__ = s.length();
		a__ = s.toCharArray();
		for(; n__ > i__; i__ ++) {
			char c = a__[i__];
			switch(i__ % 5) {
			case 0: c ^= 33; break;
			case 1: c ^= 17; break;
			case 2: c ^= 50; break;
			case 3: c ^= 11; break;
			default: c ^= 51; break;
			}
			a__[i__] = c;
		}
		S[5] = new String(a__).intern();
		// The field is assigned only after all six slots are filled.
		strings = S;
	}
}
