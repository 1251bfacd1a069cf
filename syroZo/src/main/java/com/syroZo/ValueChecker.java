/*
 * check returns without inspecting the value and without throwing.
 */
package com.syroZo;

class ValueChecker {
	public ValueChecker() {
	}

	public void check(Value v) throws Exception {
	}
}
