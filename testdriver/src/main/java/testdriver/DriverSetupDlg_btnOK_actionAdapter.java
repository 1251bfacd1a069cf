package testdriver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connects the OK button, which keeps the settings and closes the dialog.
 */
class DriverSetupDlg_btnOK_actionAdapter implements ActionListener {
	DriverSetupDlg adaptee;
	DriverSetupDlg_btnOK_actionAdapter(DriverSetupDlg adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnOK_actionPerformed();
	}
}
