/*
 * Last-in, first-out object store on a Vector whose last element is the top.
 */
package com.ibm.eNetwork.ECL;

import java.util.Vector;

/**
 * Simple stack used by the parser while building clauses.
 */
class ClauseStack {
	Vector items;

	ClauseStack() {
		items = new Vector();
	}

	void push(Object obj) {
		items.addElement(obj);
	}

	/**
	 * Pop throws ParseException on an empty stack, while peek returns null instead.
	 */
	Object pop() throws ParseException {
		if (items.size() == 0)
			throw new ParseException("pop: stack empty");
		Object obj = items.lastElement();
		items.removeElementAt(items.size() - 1);
		return obj;
	}

	Object peek() {
		if (items.size() == 0)
			return null;
		return items.lastElement();
	}

	void clear() {
		items.removeAllElements();
	}

	int size() {
		return items.size();
	}

}
