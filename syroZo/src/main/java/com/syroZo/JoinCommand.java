package com.syroZo;

class JoinCommand extends CatalogCommand {
	String tableName = null;
	Columns columns = null;
	SQL query = null;

	JoinCommand(Columns c, SQL sql, String tableName_) {
		query = sql;
		columns = c;
		tableName = tableName_;
	}

	void execute(Catalog c) throws Exception {
		SQLTable toProject = existingTable(c, tableName);
		SQLTable toJoin = c.executeQuery(query);
		c.setRowProcessedCount(toProject.appendTableWithColumns(columns, toJoin));
	}
}
