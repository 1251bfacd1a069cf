/*
 * Forwards key presses on the Clear button to txtSQL_keyPressed, so Ctrl+Enter and Ctrl+S work
 * while it has focus.
 */
package testdriver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TestDriverGUI_btnClear_keyAdapter extends KeyAdapter {
	TestDriverGUI adaptee;
	TestDriverGUI_btnClear_keyAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void keyPressed(KeyEvent e) {
		adaptee.txtSQL_keyPressed(e);
	}
}
