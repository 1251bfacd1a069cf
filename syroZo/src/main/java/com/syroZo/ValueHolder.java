/*
 * Holds a single value in a field that matches its constructor's argument type.
 */
package com.syroZo;

class ValueHolder {
	boolean consumed = false;
	int intValue;
	boolean boolValue;
	float floatValue;
	double doubleValue;
	String stringValue;
	Object objectValue;

	ValueHolder(int v) {
		intValue = v;
	}

	ValueHolder(boolean v) {
		boolValue = v;
	}

	ValueHolder(float v) {
		floatValue = v;
	}

	ValueHolder(double v) {
		doubleValue = v;
	}

	ValueHolder(String v) {
		stringValue = v;
	}

	ValueHolder(Object v) {
		objectValue = v;
	}

	/**
	 * Returns objectValue only on the first call and null afterwards. It also gives null when a
	 * constructor other than the Object one was used.
	 */
	Object takeValue() {
		if (!consumed) {
			consumed = true;
			return objectValue;
		}
		return null;
	}
}
