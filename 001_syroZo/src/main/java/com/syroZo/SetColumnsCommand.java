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
		SQLTable table = c.getTable(tableName);
		if (table == null)
			throw new SQLEngineException("No table " + tableName);
		c.setRowProcessedCount(table.deleteWhere(rows));
	}
}
