/*
 * Runs a Swing window for typing SQL queries against a directory of CSV files through a JDBC
 * driver, showing results twenty rows at a time. The constructor builds the layout, registers the
 * driver class and opens a Connection on csvPath with props; the setup dialog can later replace
 * all three. Execute creates a Statement, runs the query text and hands the SQLTableResultSet to a
 * SimpleTableModel for the table, while Next and Previous reuse that same open result and track
 * the page start in pagePos. Small adapter classes forward button and key events into the
 * package-private handler methods, and errors caught in the handlers become a one-cell table
 * through handleError.
 */
package testdriver;

import com.syroZo.SQLTableResultSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;

class TestDriverGUI extends JFrame {


	/**
	 * Relative to the working directory; it forms the folder part of the JDBC URL and is replaced
	 * when the setup dialog is accepted.
	 */
	private String csvPath = "." + File.separator + "csvfiles";
	/**
	 * Starts null and is passed as-is to the first getConnection call; it is set only from the
	 * setup dialog.
	 */
	private Properties props = null;
	private DriverSetupDlg dlg;

	/**
	 * Statement and result stay open between clicks because paging reads further rows from the
	 * same result; Execute closes both before running a new query.
	 */
	private Statement stmt = null;
	private SQLTableResultSet result = null;
	/**
	 * Page size for the table and the paging step; the button labels hard-code the same 20.
	 */
	private static final int rowsLimit = 20;
	/**
	 * Row offset of the first row on the shown page: 0 after Execute, then 20 and 40 after each
	 * Next, and Previous steps it back by 20.
	 */
	private int pagePos = 0;

	private Connection conn = null;

	JPanel jPanel1 = new JPanel();
	JSplitPane jSplitPane1 = new JSplitPane();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable tblResult = new JTable();
	Border border1;
	Border border2;
	Border border3;
	JButton btnExecute = new JButton();
	JPanel jPanel6 = new JPanel();
	JButton btnClear = new JButton();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel5 = new JPanel();
	JScrollPane jScrollPane2 = new JScrollPane();
	JTextArea txtSQL = new JTextArea();
	JButton btnSetup = new JButton();
	JButton btnNext = new JButton();
	JButton btnPrev = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	//Construct the application
    public TestDriverGUI() {
		try {
			jbInit();

			loadDriver();

			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres a 600 by 400 window, e.g. on a 1920 by 1080 screen the origin is (660, 340).
			setBounds((scrSize.width - 600)/2, (scrSize.height - 400)/2, 600, 400);

			dlg = new DriverSetupDlg(csvPath);
			try {
				// Without a connection no handler can work, so a failure here shows the error and
				// ends the program.
				conn = DriverManager.getConnection("jdbc:jstels:csv:" + csvPath, props);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Can't connect to path: " + csvPath + ". Error was: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

			this.setVisible(true);
			repaint();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		try {
			// All four exceptions are ignored, so the default look and feel stays in place when
			// the system one cannot be set.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// A zero-width white matte border hides the split pane divider's border.
			UIManager.put("SplitPaneDivider.border", BorderFactory.createMatteBorder(0, 0, 0, 0, Color.white));
		} catch(UnsupportedLookAndFeelException ex) {
		} catch(IllegalAccessException ex1) {
		} catch(InstantiationException ex2) {
		} catch(ClassNotFoundException ex3) {}

		new TestDriverGUI();
	}

	//Load the JDBC driver
	private void loadDriver() throws Exception {
		// Loading the class by name lets the driver register itself with DriverManager before the
		// first getConnection.
		Class.forName("jstels.jdbc.csv.CsvDriver");
	}

	//Component initialization
	private void jbInit() throws Exception  {
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setBorder(BorderFactory.createEtchedBorder());

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(true);
		setState(JFrame.NORMAL);
		setTitle("StelsCSV JDBC test application");

		// Frame-level keys go to this_keyPressed, which handles only Ctrl+Enter; the buttons,
		// table and text area below all route to txtSQL_keyPressed, which also maps Ctrl+S to
		// setup.
		this.addKeyListener(new TestDriverGUI_this_keyAdapter(this));
		btnExecute.setText("Execute");
		btnExecute.addKeyListener(new TestDriverGUI_btnExecute_keyAdapter(this));
		btnExecute.addActionListener(new TestDriverGUI_btnExecute_actionAdapter(this));
		jPanel6.setLayout(gridBagLayout1);
		btnClear.setActionCommand("<html>C<u>l</u>ear");
		btnClear.setText("Clear");
		btnClear.addKeyListener(new TestDriverGUI_btnClear_keyAdapter(this));
		btnClear.addActionListener(new TestDriverGUI_btnClear_actionAdapter(this));
		jLabel1.setFont(new Font("SansSerif", Font.BOLD, 12));
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setText("Enter an SQL query :");
		jPanel5.setLayout(borderLayout2);
		tblResult.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tblResult.addKeyListener(new TestDriverGUI_tblResult_keyAdapter(this));
		txtSQL.setText("select * from \"test.txt\"");
		txtSQL.addKeyListener(new TestDriverGUI_txtSQL_keyAdapter(this));
		btnSetup.setText("Set up JDBC driver properties...");
		btnSetup.addKeyListener(new TestDriverGUI_btnSetup_keyAdapter(this));
		btnSetup.addActionListener(new TestDriverGUI_btnSetup_actionAdapter(this));
		// Paging stays off until Execute finds more rows than one page.
		btnNext.setEnabled(false);
		btnNext.setToolTipText("");
		btnNext.setText("Next 20 rows");
		btnNext.addActionListener(new TestDriverGUI_btnNext_actionAdapter(this));
		btnPrev.setEnabled(false);
		btnPrev.setText("Previous 20 rows");
		btnPrev.addActionListener(new TestDriverGUI_btnPrev_actionAdapter(this));
		this.getContentPane().add(jPanel1);
		jPanel1.setLayout(borderLayout1);
		jPanel1.add(jSplitPane1, BorderLayout.CENTER);
		// In a vertical split LEFT is the top pane and RIGHT the bottom, so the query editor sits
		// above the results table.
		jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
		jSplitPane1.add(jPanel5, JSplitPane.LEFT);
		jPanel5.add(jLabel1, BorderLayout.NORTH);
		jPanel5.add(jPanel6, BorderLayout.EAST);
		// Button column rows are Execute 0, Clear 1 and Setup 2; the 44-pixel bottom inset under
		// Setup pads the column.
		jPanel6.add(btnClear, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(8, 5, 0, 5), 0, 0));
		jPanel6.add(btnSetup, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(8, 5, 44, 5), 0, 0));
		jPanel6.add(btnExecute, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		jPanel5.add(jScrollPane2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(txtSQL, null);
		jScrollPane1.getViewport().add(tblResult, null);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnPrev, null);
		jPanel2.add(btnNext, null);
		jPanel1.add(jPanel3, BorderLayout.WEST);
		jPanel1.add(jPanel4, BorderLayout.NORTH);
		// Gives the top query pane 160 pixels of height.
		jSplitPane1.setDividerLocation(160);
	}

	/**
	 * Closes the previous result and statement first so only one query is open, then returns
	 * before blocking the GUI when the text is blank, leaving the table as it was.
	 */
	void btnExecute_actionPerformed()  {
		try {
			if(result != null)
				result.close();
			if(stmt != null)
				stmt.close();

			result = null;

			if (txtSQL.getText().trim().length() == 0)
				return;

			// The wait cursor covers the query run and model build; releaseGUI sits after the
			// catch so it runs on success and error alike.
			blockGUI(TestDriverGUI.this);

			stmt = conn.createStatement();
			// The cast requires the driver to return an SQLTableResultSet; any other type throws
			// ClassCastException, which handleError shows.
			result = (SQLTableResultSet)stmt.executeQuery(txtSQL.getText());

			pagePos = 0;

			// Next is enabled only when the fetch size reported by the result exceeds 20.
			if (result.getFetchSize() > rowsLimit)  {
				btnNext.setEnabled(true);
			} else {
				btnNext.setEnabled(false);
			}

			btnPrev.setEnabled(false);

			tblResult.setModel(new SimpleTableModel(result, rowsLimit));
		} catch(Exception ex) {
			handleError(ex.getMessage());
		}

		releaseGUI(TestDriverGUI.this);
	}

	/**
	 * No repositioning happens here, so the new model starts wherever the last model left the
	 * result's cursor; pagePos only records the new page start, and Next turns off once isLast
	 * reports the final row.
	 */
	void btnNext_actionPerformed(ActionEvent e) {
		try {
			tblResult.setModel(new SimpleTableModel(result, rowsLimit));
			pagePos += rowsLimit;

			btnPrev.setEnabled(true);

			if (result.isLast())
				btnNext.setEnabled(false);

		} catch(Exception ex) {
			handleError(ex.getMessage());
		}
	}

	/**
	 * Steps pagePos back one page and moves the cursor there with absolute before rebuilding the
	 * model; e.g. from 40 it goes to 20, and from 20 to 0, which also disables Previous.
	 */
	void btnPrev_actionPerformed(ActionEvent e) {
		try  {
			pagePos -= rowsLimit;
			result.absolute(pagePos);

			tblResult.setModel(new SimpleTableModel(result, rowsLimit));

			btnNext.setEnabled(true);

			if (pagePos == 0) {
				btnPrev.setEnabled(false);
			}
		} catch (Exception ex) {
			handleError(ex.getMessage());
		}
	}

	/**
	 * Shows a wait cursor and makes the glass pane visible over the frame's content; releaseGUI
	 * undoes the same steps in reverse order.
	 */
	void blockGUI(JFrame frame) {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		frame.getGlassPane().setVisible(true);
		frame.getGlassPane().setEnabled(true);
	}

	void releaseGUI(JFrame frame) {
		frame.getGlassPane().setEnabled(false);
		frame.getGlassPane().setVisible(false);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Replaces the results with a one-column, one-row table holding the message and disables both
	 * paging buttons.
	 */
	private void handleError(String errMsg) {
		String []cols = {"Error"};
		String [][]rows = { {errMsg} };

		tblResult.setModel(new SimpleTableModel(rows, cols));
		btnNext.setEnabled(false);
		btnPrev.setEnabled(false);
	}

	void btnClear_actionPerformed()  {
		txtSQL.setText("");
	}

	void this_keyPressed(KeyEvent e) {
		// The masked modifier bits must equal CTRL_MASK, so Ctrl must be held while other
		// modifiers may also be down.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers()&KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK)  {
			btnExecute_actionPerformed();
		}
	}

	/**
	 * Settings are applied only when the dialog reports acceptance; the new connection is opened
	 * before the old one is closed, so if it fails conn keeps the old connection while props and
	 * csvPath already hold the new values.
	 */
	void btnSetup_actionPerformed()  {
		dlg.showDialog(props, csvPath);

		if (dlg.isResult()) {
			props = dlg.getProperties();
			csvPath = dlg.getDirectory();

			try {
				Connection old = conn;
				conn = DriverManager.getConnection("jdbc:jstels:csv:" + csvPath, props);
				old.close();
			} catch (SQLException ex) {
				JOptionPane.showMessageDialog(this, "Can't connect to path: " + csvPath + ". Error was: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	void txtSQL_keyPressed(KeyEvent e) {
		int modifiers = e.getModifiers();
		// Ctrl+Enter runs the query and Ctrl+S opens driver setup; any other key is ignored here.
		if((modifiers&KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK && e.getKeyCode() == KeyEvent.VK_ENTER) {
			btnExecute_actionPerformed();
		} else if((modifiers&KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK && e.getKeyCode() == KeyEvent.VK_S) {
			btnSetup_actionPerformed();
		}
	}
}
