/*
 * Forwards Execute button clicks to btnExecute_actionPerformed, which runs the query text; the
 * ActionEvent is not passed on.
 */
package testdriver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestDriverGUI_btnExecute_actionAdapter implements ActionListener {
	TestDriverGUI adaptee;
	TestDriverGUI_btnExecute_actionAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnExecute_actionPerformed();
	}
}
