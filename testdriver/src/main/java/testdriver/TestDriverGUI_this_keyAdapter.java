/*
 * Forwards key presses on the frame itself to this_keyPressed, where only Ctrl+Enter has any
 * effect.
 */
package testdriver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TestDriverGUI_this_keyAdapter extends KeyAdapter {
	TestDriverGUI adaptee;
	TestDriverGUI_this_keyAdapter(TestDriverGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void keyPressed(KeyEvent e) {
		adaptee.this_keyPressed(e);
	}
}
