package com.syroZo;

import java.util.Vector;

class ProjectCommand extends CatalogCommand {
	Vector columns = null;
	Vector values = null;
	String tableName = null;
	ProjectCommand(Vector c, Vector v, String tableName_) {
		columns = c;
		values = v;
		tableName = tableName_;
	}

	void execute(Catalog c) throws Exception {
		c.setRowProcessedCount(existingTable(c, tableName).updateWhere(columns, values));
	}
}
