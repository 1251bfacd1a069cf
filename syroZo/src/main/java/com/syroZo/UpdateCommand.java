/*
 * Passes the assignment and condition vectors to the updateWhere method of the named table. The
 * count that updateWhere returns is stored as the catalog's processed-row count.
 */
package com.syroZo;

import java.util.Vector;

class UpdateCommand extends CatalogCommand {
	Vector assignments = null;
	Vector conditions = null;
	String tableName = null;
	UpdateCommand(Vector c, Vector v, String tableName_) {
		assignments = c;
		conditions = v;
		tableName = tableName_;
	}

	void execute(Catalog c) throws Exception {
		c.setRowProcessedCount(existingTable(c, tableName).updateWhere(assignments, conditions));
	}
}
