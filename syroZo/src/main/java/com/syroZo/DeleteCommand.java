/*
 * Deletes from an existing table the rows that deleteWhere selects by the WHERE conditions, which
 * are null when the command has none, and records the count it returns.
 */
package com.syroZo;

import java.util.Vector;

class DeleteCommand extends CatalogCommand {
	Vector conditions = null;
	String tableName = null;

	DeleteCommand(Vector r, String tableName_) {
		conditions = r;
		tableName = tableName_;
	}

	void execute(Catalog c) throws Exception {
		c.setRowProcessedCount(existingTable(c, tableName).deleteWhere(conditions));
	}
}
