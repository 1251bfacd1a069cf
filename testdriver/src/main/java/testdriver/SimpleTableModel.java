package testdriver;

import com.syroZo.SQLTableResultSet;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * One page of a result: the column labels and up to limit rows read from where the cursor
 * stands. Reading stops on the last row, so that isLast() then tells that no page follows.
 */
class SimpleTableModel extends AbstractTableModel {
	private String[] cols;
	private Vector rows = new Vector();

	SimpleTableModel(SQLTableResultSet rs, int limit) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		cols = new String[md.getColumnCount()];
		for (int i = 0; i < cols.length; i++)
			cols[i] = md.getColumnLabel(i + 1);

		while (rows.size() < limit && !rs.isLast() && rs.next()) {
			String[] row = new String[cols.length];
			for (int i = 0; i < row.length; i++)
				row[i] = rs.getString(i + 1);
			rows.add(row);
		}
	}

	SimpleTableModel(String[][] rows, String[] cols) {
		this.cols = cols;
		this.rows.addAll(Arrays.asList(rows));
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return cols.length;
	}

	public String getColumnName(int column) {
		return cols[column];
	}

	public Object getValueAt(int row, int column) {
		return ((String[]) rows.get(row))[column];
	}
}
