/*
 * Collects a CSV directory and driver properties in a modal dialog. The caller calls showDialog,
 * which loads the current values into the two fields and blocks until OK or Cancel hides the
 * dialog; isResult, getDirectory and getProperties then read the outcome. The properties travel as
 * text in java.util.Properties format, written with store and parsed with load, so escapes and
 * comment lines follow that format.
 */
package testdriver;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog for the CSV directory and the driver properties, one name=value a line.
 * isResult() tells whether it was closed with OK.
 */
class DriverSetupDlg extends JDialog {
	/**
	 * Set only by the button handlers and reset at each showDialog, so a dialog closed from its
	 * window frame reports false.
	 */
	private boolean result = false;

	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel1 = new JLabel();
	JTextField txtDirectory = new JTextField();
	JLabel jLabel2 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea txtProperties = new JTextArea();
	JPanel jPanel2 = new JPanel();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	public DriverSetupDlg(String csvPath) {
		// The null owner and the true flag make the dialog modal, which is what makes
		// setVisible(true) in showDialog block.
		super((Frame) null, "Set up JDBC driver properties", true);
		try {
			jbInit();
			txtDirectory.setText(csvPath);
			pack();
			setLocationRelativeTo(null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception {
		jPanel1.setLayout(gridBagLayout1);
		jLabel1.setText("CSV files directory :");
		txtDirectory.setColumns(30);
		jLabel2.setText("Driver properties (one name=value a line) :");
		txtProperties.setRows(6);
		btnOK.setText("OK");
		btnOK.addActionListener(new DriverSetupDlg_btnOK_actionAdapter(this));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new DriverSetupDlg_btnCancel_actionAdapter(this));
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		// A single-column grid: label, directory field, label, then the scrolling properties area.
		// Only the area has vertical weight 1.0, so it takes all extra height when the dialog is
		// resized.
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
		jPanel1.add(txtDirectory, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
		jPanel1.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
		jPanel1.add(jScrollPane1, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4, 8, 0, 8), 0, 0));
		jScrollPane1.getViewport().add(txtProperties, null);
		jPanel2.add(btnOK, null);
		jPanel2.add(btnCancel, null);
	}

	/**
	 * Fills the dialog and shows it. The call returns when the dialog is closed.
	 */
	void showDialog(Properties props, String csvPath) {
		result = false;
		txtDirectory.setText(csvPath);
		StringWriter text = new StringWriter();
		try {
			// With null props the area is emptied, and an IOException from writing to the
			// StringWriter is ignored.
			if (props != null)
				props.store(text, null);
		} catch (IOException ex) {
		}
		// store() starts with a date comment, which is dropped
		txtProperties.setText(text.toString().replaceAll("(?m)^#.*\\R", ""));
		// Blocks here, because the dialog is modal, until a button handler hides it.
		setVisible(true);
	}

	boolean isResult() {
		return result;
	}

	String getDirectory() {
		return txtDirectory.getText();
	}

	/**
	 * Parses the area afresh on each call, one key=value a line in Properties format. An
	 * IOException, not expected from a StringReader, is ignored.
	 */
	Properties getProperties() {
		Properties props = new Properties();
		try {
			props.load(new StringReader(txtProperties.getText()));
		} catch (IOException ex) {
		}
		return props;
	}

	void btnOK_actionPerformed() {
		// The flag is set before hiding, because hiding releases the blocked showDialog call and
		// the caller reads isResult right after.
		result = true;
		setVisible(false);
	}

	void btnCancel_actionPerformed() {
		result = false;
		setVisible(false);
	}
}
