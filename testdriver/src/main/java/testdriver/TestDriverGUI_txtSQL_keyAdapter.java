/*
 * Forwards key presses in the query text area to txtSQL_keyPressed, mapping Ctrl+Enter to execute
 * and Ctrl+S to setup.
 */
package testdriver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TestDriverGUI_txtSQL_keyAdapter extends KeyAdapter {
	TestDriverGUI adaptee;
	TestDriverGUI_txtSQL_keyAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void keyPressed(KeyEvent e) {
		adaptee.txtSQL_keyPressed(e);
	}
}
