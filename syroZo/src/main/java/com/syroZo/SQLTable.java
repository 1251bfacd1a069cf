/*
 * Holds a table in memory as a two-element list, the column list first and the row list second,
 * and runs the row-level steps of a small SQL engine on it. Rows come from JDBC through
 * getDataFromDB or are added through insert, which puts values in table column order, converts
 * them to each column's kind and stores NullPlaceholder for missing values. filterRows, joinOn,
 * queryColumns, distinct and the projection methods build new tables in the same layout;
 * deleteWhere, setRecord and sortRows change this table's rows. Conditions and operands may keep
 * state across rows, so each pass resets them when it ends.
 */
package com.syroZo;

import com.syroZo.utils.DateFormatter;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a database table. In addition to storing table data, it provides basic manipulation of tables,
 * like join, query, insert, and update.
 * 
 * @see com.syroZo.Column
 * @see com.syroZo.Columns
 * @see com.syroZo.Record
 */
public class SQLTable implements Serializable{

    /**
     * Element 0 is the ArrayList of Column objects and element 1 the ArrayList of row lists; every
     * accessor casts these two slots, so any list handed to the package constructor must follow
     * this layout.
     */
    private ArrayList data;

    /**
     * Starts at -1, before the first row, so the first nextRecord call moves to 0 and returns row
     * 0. The navigation methods never clamp it; positions outside 0..rowCount-1 make getRecord
     * return null.
     */
    private int cursorPos = -1;
    private String tableName = null; // the table name of this SQLTable
    /**
     * Passed to each SQLTableResultSet created by getResultSet and used by insert when converting
     * values to a column's kind.
     */
    private DateFormatter formatter = new DateFormatter();

    /**
     * Assigned the empty string at the end of the static initializer.
     */
    static String EMPTY;

    // initialize in static clause
    private static String[] messages;

    static {
        // decode the message table
        char[] bDeclarations = "".toCharArray();
        // Each character is XORed with one of five values picked by its index modulo 5; the same
        // loop is repeated for every entry from d0 to d13.
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d0 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d1 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d2 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d3 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d4 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d5 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d6 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d7 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d8 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d9 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d10 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d11 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d12 = new String(bDeclarations).intern();

        bDeclarations = "".toCharArray();
        for (int i = 0; i < bDeclarations.length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 0x0065;
                    break;
                case 1:
                    n = 0x0040;
                    break;
                case 2:
                    n = 0x004d;
                    break;
                case 3:
                    n = 0x004a;
                    break;
                default:
                    n = 0x0079;
            }
            bDeclarations[i] ^= n;
        }
        String d13 = new String(bDeclarations).intern();

        // The order of the entries matters, because callers use fixed positions such as
        // messages[7] in toString and messages[0] in insert.
        String[] d = new String[14];
        d[0] = d0;
        d[1] = d1;
        d[2] = d2;
        d[3] = d3;
        d[4] = d4;
        d[5] = d5;
        d[6] = d6;
        d[7] = d7;
        d[8] = d8;
        d[9] = d9;
        d[10] = d10;
        d[11] = d11;
        d[12] = d12;
        d[13] = d13;
        messages = d;
        EMPTY = "";
    }

    /**
     * Adopts the given list as the table's storage without copying it, so the caller and this
     * table share the same column and row lists.
     */
    SQLTable(ArrayList data) {
        this.data = data;
    }

    /**
     * Reads every remaining row of rs; getDataFromDB does not close rs, so the caller still owns
     * it.
     */
    public SQLTable(ResultSet rs) throws Exception {
        getDataFromDB(rs);
    }

    /**
     * Runs the query on a new Statement, which is closed even when loading fails.
     */
    public SQLTable(Connection conn, String sql) throws Exception {
        getDataFromDB(conn, sql);
    }

    /**
     * Builds a table with the given columns and no rows, ready for insert.
     */
    public SQLTable(Columns columns) throws Exception {
        this.data = new ArrayList();
        data.add(columns.getColumnList());
        data
                .add((new ArrayList()));
    }

    ArrayList getRows() {
        return (ArrayList) data.get(1);
    }

    ArrayList getColumnList() {
        return (ArrayList) data.get(0);
    }

    /**
     * Each call returns a new result set view over this table, carrying the formatter current at
     * the time of the call.
     */
    public java.sql.ResultSet getResultSet() {
        return new SQLTableResultSet(this, formatter);
    }

    public Columns getTableColumns() {
        return new Columns((ArrayList) data.get(0));
    }

    public int getRowCount() {
        return ((ArrayList) data.get(1)).size();
    }

    public boolean isTableEmpty() {
        return ((ArrayList) data.get(1)).size() == 0;
    }

    /**
     * Only the column counts are compared; names and types are ignored, so two tables with three
     * columns each always count as compatible and later appends match values by position.
     */
    public boolean isTableCompatible(SQLTable s) {
        Columns c1 = this.getTableColumns();
        Columns c2 = s.getTableColumns();
        if (c1.size() != c2.size())
            return false;
        return true;
    }

    /* create a deep copy of a nested list */
    static ArrayList copyList(ArrayList objects) {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) instanceof ArrayList) {
                ret.add(copyList((ArrayList) objects.get(i)));
            } else
                ret.add(objects.get(i));
        }
        return ret;
    }

    public void firstRecord() {
        cursorPos = 0;
    }

    /**
     * On an empty table this sets the cursor to -1, the same position as beforeFirstRecord.
     */
    public void lastRecord() {
        cursorPos = getRowCount() - 1;
    }

    /**
     * Moves first, then reads, so moving past the last row returns null while the cursor keeps
     * advancing.
     */
    public Record nextRecord() {

        cursorPos++;
        return getRecord(cursorPos);
    }

    /**
     * The step may be negative; no bounds check is made before the cursor moves.
     */
    public Record nextRecord(int step) {

        cursorPos += step;
        return getRecord(cursorPos);
    }

    public Record prevRecord() {

        cursorPos--;
        return getRecord(cursorPos);
    }

    public Record prevRecord(int step) {
        cursorPos -= step;
        return getRecord(cursorPos);
    }

    /**
     * Returns the first column of row 0, or null when there are no rows.
     */
    public Object getFirstObject() throws SQLEngineException {
        if (isTableEmpty())
            return null;
        return getFirstRecord().getObject(0);
    }

    public Record getFirstRecord() {
        if (isTableEmpty())
            return null;
        return getRecord(0);
    }

    public Record getLastRecord() {
        if (isTableEmpty())
            return null;
        return getRecord(getRowCount() - 1);
    }

    public int getCursorPos() {
        return cursorPos;
    }

    public void setCursorPos(int pos) {
        cursorPos = pos;
    }

    /**
     * Builds a new Record for each call from a fresh Columns wrapper and the stored row list; any
     * index outside 0..rowCount-1 gives null.
     */
    public Record getRecord(int recno) {
        if ((recno < getRowCount()) && (recno >= 0)) {
            return new Record(getTableColumns(), (ArrayList) getRows().get(recno));
        } else
            return null;
    }

    public void beforeFirstRecord() {
        cursorPos = -1;
    }

    /**
     * One past the last row; on an empty table this is 0.
     */
    public void afterLastRecord() {
        cursorPos = getRowCount();
    }

    public boolean isFirst() {
        return getCursorPos() == 0;
    }

    public boolean isBeforeFirst() {
        return getCursorPos() == -1;
    }

    /**
     * On an empty table with the cursor at -1, isLast is true because -1 equals 0 - 1;
     * isBeforeFirst is then true as well.
     */
    public boolean isLast() {
        return (cursorPos == (getRowCount() - 1));
    }

    public boolean isAfterLast() {
        return getCursorPos() == getRowCount();
    }

    /**
     * Writes the column names separated by tabs, then one line per row, and ends with a trailer
     * that holds the row count. A row value that is Java null is replaced by messages[5], and
     * every other value is followed by a tab.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer("\n");
        ArrayList columns = (ArrayList) data.get(0);
        int len = columns.size();
        for (int i = 0; i < len; i++) {
            Column c = (Column) columns.get(i);
            ret = ret.append(c.getName() + "\t");
        }
        ArrayList rows = (ArrayList) data.get(1);
        // An empty table prints only the header followed by messages[7], with no count trailer.
        if (rows.size() == 0)
            return ret.append(messages[7]).toString();
        // j is kept outside the loop so that after the loop it equals the number of rows printed
        // in the trailer.
        int j = 0;
        for (j = 0; j < rows.size(); j++) {
            ret = ret.append("\n");
            ArrayList oneRow = (ArrayList) rows.get(j);
            for (int k = 0; k < len; k++) {
                Object value = oneRow.get(k);
                if (value == null)
                    ret = ret.append(messages[5]);
                else
                    ret = ret.append(value.toString() + "\t");
            }

        }
        return ret.append(messages[6] + j + messages[4]).toString();
    }

    /* return the index of a column of a SQLTable, ignoring case */
    int indexOfColumn(
            String cName) {

        ArrayList columns = (ArrayList) data.get(0);
        int len = columns.size();
        int ret = -1;
        for (int i = 0; i < len; i++) {
            if (cName.equalsIgnoreCase(((Column) columns.get(i)).getName())) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Removes all rows but keeps the column list.
     */
    public void clear() {
        getRows().clear();
    }

    /* return the index of a column in a column list */
    static int indexOfColumn(
            String cName,
            ArrayList columns) {

        int len = columns.size();
        int ret = -1;
        for (int i = 0; i < len; i++) {
            if (cName.equals(((Column) columns.get(i)).getName())) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Rebuilds the column list from the result set metadata, with column and type names in upper
     * case and a fixed last argument of 11. Each value is then read according to its column's
     * kind, and a missing value becomes a NullPlaceholder, so every row holds exactly cCount
     * entries.
     */
    public void getDataFromDB(ResultSet rs)
            throws Exception {
        ArrayList rows = new ArrayList();
        ArrayList columns = new ArrayList();
        ResultSetMetaData rsm = rs.getMetaData();
        int cCount = rsm.getColumnCount();
        for (int i = 1; i <= cCount; i++) {
            columns.add(new Column(rsm.getColumnName(i).toUpperCase(), rsm.getColumnTypeName(i).toUpperCase(), rsm.getColumnDisplaySize(i),
                    11));
        }
        // Index of the row being filled; it always equals rows.size() - 1 while a row's columns
        // are read.
        int rCount = 0;
        while (rs.next()) {
            rows.add(new ArrayList());
            for (int j = 1; j <= cCount; j++) {
                Column c = (Column) columns.get(j - 1);
                Object o = null;
                switch (c.getKind()) {
                    case Column.STRING:
                        o = rs.getString(j);
                        break;
                    case Column.FLOAT: {
                        // FLOAT and INTEGER values are parsed from their string form, so a string
                        // that does not parse throws NumberFormatException and aborts the load.
                        String strValue = rs.getString(j);
                        if (strValue == null)
                            o = null;
                        else
                            o = new Float(strValue);
                    }
                    break;
                    case Column.INTEGER: {
                        String strValue = rs.getString(j);
                        if (strValue == null)
                            o = null;
                        else
                            o = new Integer(strValue);
                    }
                    break;
                    case Column.DATETIME: {
                        // Reads a Timestamp and keeps its full millisecond value inside a
                        // java.sql.Date.
                        Timestamp value = rs.getTimestamp(j);
                        if (value == null)
                            o = null;
                        else
                            o = new Date(value.getTime());
                    }
                    break;
                    default:
                        o = rs.getObject(j);
                }
                if (o == null)
                    o = new NullPlaceholder();
                ((ArrayList) rows.get(rCount)).add(o);
            }
            rCount++;
        }
        // data is replaced only after every row has been read, so if the load fails part way the
        // table keeps its earlier contents.
        data = new ArrayList();
        data.add(columns);
        data.add(rows);
    }

    /**
     * rs is closed only after a successful load; under JDBC, closing the Statement in the finally
     * block also closes its current ResultSet when loading throws.
     */
    public void getDataFromDB(Connection conn, String sql)
            throws Exception {
        Statement stm = conn.createStatement();
        try {
            ResultSet rs = stm.executeQuery(sql);
            getDataFromDB(rs);
            rs.close();
        } finally {
            stm.close();
        }
    }

    /* group the rows of this table by the given columns */
    RowSet groupRows(
            ArrayList groupColumns) {
        return new RowSet(this, groupColumns);
    }

    /**
     * The record's columns must equal this table's columns or messages[3] is thrown; the stored
     * row is then replaced by the record's value list, and an out-of-range recno makes
     * ArrayList.set throw.
     */
    public void setRecord(
            int recno,
            Record r)
            throws Exception {
        Columns columns = getTableColumns();
        if (!columns.equals(r.getRecordColumns()))
            throw new SQLEngineException(messages[3]);
        ArrayList rows = getRows();
        rows.set(recno, r.getValueList());
    }

    /* check the first where condition against the whole table */
    Boolean matchesAll(
            Vector conditions)
            throws Exception {
        if (isTableEmpty()) {
            return new Boolean(true);
        }
        if (conditions == null)
            return new Boolean(true);
        if (conditions.size() == 0)
            return new Boolean(true);

        BinaryCondition bcT = (BinaryCondition) conditions.get(0);
        for (int j = 0; j < this.getRowCount() - 1; j++) {
            bcT.evaluate(this, this.getRecord(j));
        }
        Boolean ret = bcT.evaluate(this, this.getLastRecord());
        bcT.resetOperands();
        return ret;
    }

    /* delete those rows which match the conditions */
    int deleteWhere(
            Vector conditions)
            throws Exception {
        ArrayList columns = (ArrayList) data.get(0);

        ArrayList rows = (ArrayList) data.get(1);
        ArrayList newRows = new ArrayList();

        if (rows.size() == 0) {
            return 0;
        }
        if (conditions == null || conditions.size() == 0) {
            int ret = rows.size();
            rows.clear();
            return ret;
        }
        for (int i = 0; i < rows.size(); i++) {
            ArrayList tR = (ArrayList) rows.get(i);
            for (int j = 0; j < conditions.size(); j++) {
                BinaryCondition bc = (BinaryCondition) conditions.get(j);
                Boolean indication;
                Record r = new Record(columns, tR);
                indication = bc.evaluate(this, r);
                if (indication == null) {
                    newRows.add(tR);
                    break;
                }
                if (indication.booleanValue() == false) {
                    newRows.add(tR);
                    break;
                }
            }
        }
        // Resets condition state only after all rows are checked; an exception thrown during
        // evaluation skips this step.
        for (int i = 0; i < conditions.size(); i++) {
            BinaryCondition bc = (BinaryCondition) conditions.get(i);
            bc.resetOperands();
        }
        int ret = rows.size() - newRows.size();
        // Slot 1 is replaced by a new list, so any row list obtained earlier through getRows no
        // longer reflects this table.
        data.set(1, newRows);
        return ret;
    }

    /* update those rows which match the conditions */
    int updateWhere(
            Vector assignments,
            Vector conditions)
            throws Exception {
        SQLTable st = filterRows(conditions);
        for (int i = 0; i < st.getRowCount(); i++) {
            Record r = st.getRecord(i);
            for (int j = 0; j < assignments.size(); j++) {
                UpdateAssignment ua = (UpdateAssignment) assignments.get(j);
                r.setValue(ua.getTarget(), ua.getExpression()
                        .exec(this, r));
            }
        }
        return st.getRowCount();

    }

    /* keep those records which match the where conditions */
    SQLTable filterRows(Vector conditions) throws Exception {
        ArrayList columns = (ArrayList) data.get(0);
        ArrayList rows = (ArrayList) data.get(1);
        ArrayList newRows = new ArrayList();

        if (rows.size() == 0) {
            return this;
        }
        if (conditions == null) {
            ArrayList myrows = (ArrayList) rows.clone();
            ArrayList newList = new ArrayList();
            newList.add(columns);
            newList.add(myrows);
            return new SQLTable(newList);
        }
        if (conditions.size() == 0) {
            ArrayList myrows = (ArrayList) rows.clone();
            ArrayList newList = new ArrayList();
            newList.add(columns);
            newList.add(myrows);
            return new SQLTable(newList);
        }
        // all stays true only when every condition passes; a null result or a false result stops
        // the checks for that row early.
        for (int i = 0; i < rows.size(); i++) {
            ArrayList tR = (ArrayList) rows.get(i);
            Boolean all = new Boolean(true);
            for (int j = 0; j < conditions.size(); j++) {
                BinaryCondition bc = (BinaryCondition) conditions.get(j);
                Boolean indication;
                Record r = new Record(columns, tR);
                indication = bc.evaluate(this, r);
                if (indication == null) {
                    all = null;
                    break;
                }
                if (indication.booleanValue() == false) {
                    all = new Boolean(false);
                    break;
                }
            }
            if (all != null && all.booleanValue() == true) {
                newRows.add(tR);
            }
        }
        for (int i = 0; i < conditions.size(); i++) {
            BinaryCondition bc = (BinaryCondition) conditions.get(i);
            bc.resetOperands();
        }
        ArrayList newList = new ArrayList();
        newList.add(columns);
        newList.add(newRows);
        return new SQLTable(newList);
    }

    // join two tables
    SQLTable joinOn(SQLTable other, ArrayList joinColumns) {
        ArrayList columnsL = (ArrayList) data.get(0); // this table
        ArrayList rowsL = (ArrayList) data.get(1);
        ArrayList columnsR = other.getColumnList(); // the other
        // table
        ArrayList rowsR = other.getRows();
        ArrayList column = new ArrayList(); // prepare for returning values
        ArrayList row = new ArrayList();
        // Positions of each join column in the left and right tables, looked up by name without
        // regard to case.
        int[] commonColumnsL = new int[joinColumns.size()], commonColumnsR = new int[joinColumns.size()];
        for (int i = 0; i < commonColumnsL.length; i++) {
            commonColumnsL[i] = this.indexOfColumn(((Column) joinColumns.get(i)).getName());
            commonColumnsR[i] = other.indexOfColumn(((Column) joinColumns.get(i)).getName());
        }
        // this table's columns followed by the other table's non-join columns
        column = (ArrayList) columnsL.clone();

        // Adds each right column whose position is not one of the join positions, so shared
        // columns appear only once, taken from the left table.
        for (int i = 0; i < columnsR.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < commonColumnsR.length; j++)
                if (i == commonColumnsR[j])
                    flag = true;
            if (!flag)
                column.add(columnsR.get(i));
        }

        // the join process
        for (int i = 0; i < rowsL.size(); i++) {
            ArrayList rowL = (ArrayList) rowsL.get(i);
            // valueR is reused for every right row; each pass fully overwrites it before
            // comparing.
            Object[] valueL = new Object[commonColumnsL.length], valueR = new Object[commonColumnsL.length];
            for (int j = 0; j < valueL.length; j++)
                valueL[j] = rowL.get(commonColumnsL[j]);

            for (int j = 0; j < rowsR.size(); j++) {
                ArrayList rowR = (ArrayList) rowsR.get(j);
                for (int k = 0; k < commonColumnsR.length; k++) {

                    valueR[k] = rowR.get(commonColumnsR[k]);
                }
                if (Arrays.equals(valueL, valueR)) {
                    // The left row is cloned so that appending right values does not change this
                    // table's stored row.
                    ArrayList newRow = (ArrayList) rowL.clone();

                    for (int k = 0; k < rowR.size(); k++) {
                        boolean flag = false;
                        for (int k1 = 0; k1 < commonColumnsR.length; k1++) {
                            if (k == commonColumnsR[k1])
                                flag = true;
                        }
                        if (!flag)
                            newRow.add(rowR.get(k));
                    }
                    row.add(newRow);

                }

            }

        }

        ArrayList r = new ArrayList();
        r.add(column);
        r.add(row);
        return new SQLTable(r);
    }

    /*
     * Evaluate a select list on this table
     */
    SQLTable queryColumns(Vector selects)
            throws Exception {
        SQLTable ret = null;
        if (selects == null)
            return (SQLTable) this.clone();
        if (selects.size() == 0)
            return (SQLTable) this.clone();
        boolean aggregate = false;
        boolean columnRef = false;
        Vector refs = null;
        // check if column reference and aggregate can pair
        for (int i = 0; i < selects.size(); i++) {
            Operand o = (Operand) selects.get(i);
            if (o.collectColumns(10).size() > 0)
                aggregate = true;
            Vector found = o.collectColumns(11);
            if (found.size() > 0)
                refs = found;
            // Once refs has been set it is never reset to null, so columnRef stays true for the
            // rest of the loop.
            if (refs != null)
                columnRef = true;
        }
        if (aggregate && columnRef) {
            throw new SQLEngineException(messages[2] + ((ColumnRef) refs.get(0)).column.getName() + messages[11]);
        }
        if (aggregate) {
            ret = projectFinal(selects);
        } else {
            ret = projectRows(selects);
        }
        return ret;
    }

    /**
     * Keeps the first occurrence of each row in input order; for example, [1, a], [1, a], [2, b]
     * become [1, a], [2, b]. Rows are turned into Vectors, with NullPlaceholder changed to null,
     * so Hashtable lookups use Vector.equals and hashCode and missing values compare as Java null.
     */
    SQLTable distinct()
            throws Exception {

        Hashtable h = new Hashtable();
        Vector uniqueRows = new Vector();
        ArrayList columns = this.getColumnList();
        ArrayList rows = this.getRows();
        // Collect rows
        for (int i = 0; i < rows.size(); i++) {
            ArrayList row = (ArrayList) rows.get(i);
            Vector data = new Vector();
            for (int j = 0; j < row.size(); j++) {
                Object value = row.get(j);
                if (value instanceof NullPlaceholder)
                    value = null;
                data.add(value);
            }
            if (!h.containsKey(data)) {
                h.put(data, "");
                uniqueRows.add(data);
            }
        }
        // Rebuilds row lists from the unique Vectors, putting a new NullPlaceholder wherever the
        // value was null; the result shares this table's column list.
        ArrayList newRows = new ArrayList();
        for (int i = 0; i < uniqueRows.size(); i++) {
            Vector data = (Vector) uniqueRows.get(i);
            ArrayList newRow = new ArrayList();
            Columns tColumns = this.getTableColumns();
            for (int j = 0; j < tColumns.size(); j++) {
                Object value = data.get(j);
                Object placeHolder = new NullPlaceholder();
                if (value != null)
                    placeHolder = value;
                newRow.add(placeHolder);
            }
            newRows.add(newRow);
        }

        ArrayList al = new ArrayList();
        al.add(columns);
        al.add(newRows);
        return new SQLTable(al);
    }

    // delete rows in the table
    public void deleteRecord(int recno) {
        getRows().remove(recno);
    }

    // delete a row which the cursor points to
    public void deleteRecord() {
        getRows().remove(getCursorPos());
    }

    // insert a row in the table
    public int insert(Record r)
            throws Exception {
        return appendRow(r.getRecordObjects());
    }

    /**
     * Values that refer to columns are rejected with messages[13]. Each remaining operand is
     * evaluated once against an empty Record, and null results are passed on as null, which insert
     * stores as NullPlaceholder.
     */
    int insertExpressions(Columns columns, Vector values)
            throws Exception {

        for (int i = 0; i < values.size(); i++) {
            Operand exp = (Operand) values.get(i);
            if (exp.collectColumns(11).size() > 0) {
                throw new SQLEngineException(messages[13]);
            }
        }
        Object[] objects = new Object[values.size()];

        for (int i = 0; i < objects.length; i++) {
            Operand o = (Operand) values.get(i);
            Value v = o.exec(this,
                    new Record());
            if (v.isNull()) {
                objects[i] = null;
                continue;
            }
            objects[i] = v.getObject();
        }
        return insert(columns, objects);

    }

    // insert a row in the table
    public int insert(Columns columns,
            Object[] values) throws Exception {

        ArrayList row = new ArrayList();
        Columns originColumns = this.getTableColumns();
        if (columns.size() != values.length) {
            throw new SQLEngineException(messages[0]);
        }

        for (int i = 0; i < columns.size(); i++) {
            Column c = columns.get(i);
            if (originColumns.get(c) == null) {
                throw new SQLEngineException(messages[2] + c.getName() + messages[1]);
            }
        }

        // Columns left out of the list, null values and NullPlaceholder values all become a new
        // NullPlaceholder. Other values are wrapped in a Value and passed to convertType unless
        // the column kind is OBJECT or already matches. For example, table (ID, NAME, AGE) with
        // columns (NAME, ID) and values ("x", 7) gives [7, "x", placeholder].
        for (int i = 0; i < originColumns.size(); i++) {
            Column c = originColumns.get(i);
            Object value = null;
            int pos = columns.getColumnPos(c);
            if (pos == -1)
                value = new NullPlaceholder();
            else if (values[pos] == null)
                value = new NullPlaceholder();
            else if (values[pos] instanceof NullPlaceholder)
                value = new NullPlaceholder();
            else {
                Object objToImport = values[pos];
                Value v = new Value(objToImport);
                int vType = v.getType();
                int cType = c.getKind();
                if ((cType != Column.OBJECT) && (cType != vType)) {
                    v.convertType(cType, formatter);
                }
                value = v.getObject();
            }
            row.add(value);
        }
        // add the new row to the end of current table.
        this.getRows().add(row);
        return 1;
    }

    // append a table to another
    int appendTable(SQLTable t) throws Exception {
        return appendTableWithColumns(getTableColumns(), t);
    }

    // append a row in the table
    int appendRow(Object[] values) throws Exception {
        return insert(getTableColumns(), values);
    }

    /**
     * Rows are inserted one at a time; if one fails, the rows already inserted stay. Returns the
     * source table's row count.
     */
    int appendTableWithColumns(
            Columns columns,
            SQLTable table) throws Exception {
        for (int i = 0; i < table.getRowCount(); i++) {
            insert(columns, table.getRecord(i).getRecordObjects());
        }

        return table.getRowCount();
    }

    // build the result columns from the operands evaluated on an empty record
    SQLTable projectColumns(Vector columns, boolean withData)
            throws Exception {
        Columns allColumns = new Columns();
        Record r = new Record(this.getTableColumns());
        Object[] objects = new Object[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            Operand operand = (Operand) columns.get(i);
            Value v = operand.exec(this, r);
            objects[i] = v.getObject();
            int type = v.getType();
            allColumns.add(new Column(operand.getAlias(), type));
        }
        SQLTable st = new SQLTable(allColumns);
        if (withData) {
            st.appendRow(objects);

        }
        return st;
    }

    /**
     * Column types are taken from the first row only; later rows go through appendRow, so their
     * values are converted to those first-row types. The objects array is reused for every row
     * because insert copies the values into a new row list. An empty table gives the projected
     * columns with no rows.
     */
    SQLTable projectRows(Vector columns) throws Exception {
        Columns allColumns = new Columns();
        SQLTable st = new SQLTable(allColumns);
        Object[] objects = new Object[columns.size()];
        ArrayList rows = getRows();

        if (rows.size() == 0) {
            return projectColumns(columns, false);
        }
        for (int i = 0; i < rows.size(); i++) {
            Record r = new Record(this.getTableColumns(), (ArrayList) rows.get(i));
            for (int k = 0; k < columns.size(); k++) {
                Operand operand = (Operand) columns.get(k);
                Value v = operand.exec(this, r);
                // The result's columns are added while the first row is evaluated, before the
                // first appendRow runs on st.
                if (i == 0)
                    allColumns.add(new Column(operand.getAlias(), v.getType()));
                objects[k] = v.getObject();
            }
            st.appendRow(objects);

        }
        // Clears operand state after the pass so that the same operands can be evaluated again
        // from a clean start.
        Operand.resetAllFunc(columns);

        return st;
    }

    // project a table's columns to a returned table
    SQLTable projectValues(Vector columns)
            throws Exception {
        ArrayList columnslist = (ArrayList) data.get(0);
        ArrayList rows = (ArrayList) data.get(1);

        ArrayList rcolumns = new ArrayList();
        ArrayList rrows = new ArrayList();
        if (rows.size() == 0) {
            return projectColumns(columns, false);
        }
        for (int i = 0; i < rows.size(); i++) {

            ArrayList oneRow = (ArrayList) rows.get(i);
            ArrayList rrow = new ArrayList();
            for (int k = 0; k < columns.size(); k++) {
                Operand operand = (Operand) columns.get(k);
                Value v = operand.exec(this,
                        new Record(columnslist, oneRow));
                Object value = v.getObject();
                int type = v.getType();
                if (i == 0)
                    rcolumns.add(new Column(operand.getAlias(), type));
                rrow.add(value);
            }
            rrows.add(rrow);
        }
        Operand.resetAllFunc(columns);
        ArrayList r = new ArrayList();
        r.add(rcolumns);
        r.add(rrows);
        return new SQLTable(r);
    }

    /**
     * Evaluates every operand on every row so that state kept by the operands builds up, but keeps
     * only the values from the last row; three rows mean rows 0 and 1 are evaluated for effect and
     * row 2 supplies the single result row. Column types and aliases also come from that last
     * evaluation.
     */
    SQLTable projectFinal(Vector columns)
            throws Exception {
        ArrayList columnslist = (ArrayList) data.get(0);
        ArrayList rows = (ArrayList) data.get(1);

        ArrayList rcolumns = new ArrayList();
        ArrayList rrow = new ArrayList();
        // With no rows, projectColumns evaluates once against an empty record and still returns
        // one row.
        if (rows.size() == 0) {
            return projectColumns(columns, true);
        }
        for (int i = 0; i < rows.size(); i++) {

            ArrayList oneRow = (ArrayList) rows.get(i);
            for (int k = 0; k < columns.size(); k++) {
                Operand operand = (Operand) columns.get(k);
                if (i == (rows.size() - 1)) {
                    Value v = operand.exec(this,
                            new Record(columnslist, oneRow));
                    Object value = v.getObject();
                    int type = v.getType();

                    rcolumns.add(new Column(operand.getAlias(), type));
                    rrow.add(value);

                } else
                    operand.exec(this,
                            new Record(columnslist, oneRow));

            }
        }
        Operand.resetAllFunc(columns);
        ArrayList r = new ArrayList();
        r.add(rcolumns);
        ArrayList rrows1 = new ArrayList();
        rrows1.add(rrow);
        r.add(rrows1);
        return new SQLTable(r);

    }

    /**
     * Copies the column list and each row list, but the Column objects and the values inside them
     * are shared. The cursor, table name and formatter are not copied; the clone starts with the
     * defaults.
     */
    public Object clone() {
        ArrayList list = (ArrayList) getColumnList().clone();
        ArrayList crows = getRows();
        ArrayList rows = new ArrayList();
        for (int i = 0; i < crows.size(); i++) {
            rows.add(((ArrayList) crows.get(i)).clone());
        }
        ArrayList arrlist = new ArrayList();
        arrlist.add(list);
        arrlist.add(rows);
        return new SQLTable(arrlist);
    }

    /**
     * Compatibility here means only an equal column count, and the rows are appended by position
     * through appendTable.
     */
    void appendCompatible(
            SQLTable table)
            throws Exception {
        if (!isTableCompatible(table))
            throw new SQLEngineException(messages[10]);
        appendTable(table);
    }

    // for order by
    void sortRows(
            ColumnRefList order)
            throws SQLEngineException {
        // get the column structure and the rows.
        if (order == null || order.size() == 0)
            return;
        if (getRows().size() == 0)
            return;
        ArrayList columns = (ArrayList) data.get(0);
        ArrayList rows = (ArrayList) data.get(1);
        RowComparator comp = new RowComparator(columns, order);
        Collections.sort(rows, comp);
        if (comp.error != null) {
            throw new SQLEngineException(messages[12] + comp.error);
        }
    }

    public static void main(String[] args) {
    }

    /**
     * Null until setTableName is called.
     */
    public String getTableName() {
        return tableName;
    }

    void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public DateFormatter getFormatter() {
        return formatter;
    }

    /**
     * Applies to later inserts and to result sets created after this call; views returned earlier
     * keep the formatter they were given.
     */
    public void setDateFormatter(DateFormatter formatter) {
        this.formatter = formatter;
    }
}
