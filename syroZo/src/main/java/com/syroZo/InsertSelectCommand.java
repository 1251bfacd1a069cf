/*
 * Runs the SELECT through the catalog and appends its rows to an existing table, mapped onto the
 * listed columns, then records the count appendTableWithColumns returns; the target table is
 * looked up before the query runs.
 */
package com.syroZo;

class InsertSelectCommand extends CatalogCommand {
	String tableName = null;
	Columns columns = null;
	SQL query = null;

	InsertSelectCommand(Columns c, SQL sql, String tableName_) {
		query = sql;
		columns = c;
		tableName = tableName_;
	}

	void execute(Catalog c) throws Exception {
		SQLTable table = existingTable(c, tableName);
		SQLTable selected = c.executeQuery(query);
		c.setRowProcessedCount(table.appendTableWithColumns(columns, selected));
	}
}
