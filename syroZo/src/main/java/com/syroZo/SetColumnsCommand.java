package com.syroZo;

import java.util.Vector;

class SetColumnsCommand extends CatalogCommand {
	Vector rows = null;
	String tableName = null;

	SetColumnsCommand(Vector r, String tableName_) {
		rows = r;
		tableName = tableName_;
	}

	void execute(Catalog c) throws Exception {
		c.setRowProcessedCount(existingTable(c, tableName).deleteWhere(rows));
	}
}
