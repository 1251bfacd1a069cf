/*
 * Forwards Previous button clicks, with the event, to btnPrev_actionPerformed, which moves back 20
 * rows in the open result.
 */
package testdriver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestDriverGUI_btnPrev_actionAdapter implements ActionListener {
	TestDriverGUI adaptee;
	TestDriverGUI_btnPrev_actionAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnPrev_actionPerformed(e);
	}
}
