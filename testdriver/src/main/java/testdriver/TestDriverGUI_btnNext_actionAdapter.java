/*
 * Forwards Next button clicks, with the event, to btnNext_actionPerformed, which shows the
 * following 20 rows of the open result.
 */
package testdriver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestDriverGUI_btnNext_actionAdapter implements ActionListener {
	TestDriverGUI adaptee;
	TestDriverGUI_btnNext_actionAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnNext_actionPerformed(e);
	}
}
