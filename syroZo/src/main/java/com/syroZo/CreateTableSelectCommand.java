/*
 * Runs a query, then creates a new table with the result's columns, copies the result rows into it
 * and registers it under the given name.
 */
package com.syroZo;

class CreateTableSelectCommand extends CatalogCommand {
	private String tableName;
	private SQL query = null;

	CreateTableSelectCommand(String nm, SQL sql) {
		query = sql;
		tableName = nm;
	}

	void execute(Catalog c) throws Exception {
		SQLTable st = c.executeQuery(query);
		Columns cls = st.getTableColumns();
		SQLTable table = new SQLTable(cls);
		table.appendTableWithColumns(cls, st);
		c.registerTable(table, tableName);
	}
}
