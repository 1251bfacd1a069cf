/*
 * Forwards Clear button clicks to TestDriverGUI.btnClear_actionPerformed, which empties the query
 * text area; the event itself is dropped.
 */
package testdriver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestDriverGUI_btnClear_actionAdapter implements ActionListener {
	TestDriverGUI adaptee;
	TestDriverGUI_btnClear_actionAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnClear_actionPerformed();
	}
}
