package com.syroZo;

class ColumnRef2 {
	String name = null;
	int index;
	ColumnRef2(int i, String n) {
		index = i;
		name = n;
	}

	String getName() {
		return name;
	}

	int getIndex() {
		return index;
	}

	public static void main(String[] args) {
	}
}
