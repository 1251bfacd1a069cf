/*
 * Forwards setup button clicks to btnSetup_actionPerformed, which shows the driver dialog and
 * reconnects if it is accepted.
 */
package testdriver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestDriverGUI_btnSetup_actionAdapter implements ActionListener {
	TestDriverGUI adaptee;
	TestDriverGUI_btnSetup_actionAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnSetup_actionPerformed();
	}
}
