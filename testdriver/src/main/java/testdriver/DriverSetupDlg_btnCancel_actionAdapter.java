package testdriver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connects the Cancel button, which closes the dialog without a result.
 */
class DriverSetupDlg_btnCancel_actionAdapter implements ActionListener {
	DriverSetupDlg adaptee;
	DriverSetupDlg_btnCancel_actionAdapter(DriverSetupDlg adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed();
	}
}
