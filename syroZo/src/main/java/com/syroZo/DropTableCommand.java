/*
 * Drops the named table from the catalog and sets the processed-row count to zero.
 */
package com.syroZo;

class DropTableCommand extends CatalogCommand {
	String tableName = null;
	DropTableCommand(String nm) {
		tableName = nm;
	}

	void execute(Catalog c) throws Exception {
		c.dropTable(tableName);
		c.setRowProcessedCount(0);
	}
}
