package com.ibm.eNetwork.ECL;

import java.util.Vector;

/**
 * Terms joined with "and" / "or", as built by ClauseParser. "and" binds tighter than "or": the
 * clause is a list of or-ed groups, each a list of and-ed terms.
 */
public class Clause extends Evaluable {
	/**
	 * Each element is a Vector of and-ed terms, and the groups are or-ed.
	 */
	private Vector groups = new Vector();

	public void addAnd(Evaluable e) {
		if (groups.isEmpty())
			groups.addElement(new Vector());
		((Vector) groups.lastElement()).addElement(e);
	}

	public void addOr(Evaluable e) {
		groups.addElement(new Vector());
		addAnd(e);
	}

	public boolean evaluate(Evaluator e, Object[] useData) {
		boolean result = false;
		// Stops at the first true group and, inside a group, at the first false term. An empty
		// clause is false before not is applied.
		for (int i = 0; i < groups.size() && !result; i++) {
			Vector group = (Vector) groups.elementAt(i);
			result = true;
			for (int j = 0; j < group.size() && result; j++)
				result = ((Evaluable) group.elementAt(j)).evaluate(e, useData);
		}
		return result != not;
	}

	/** The clause in the form ClauseParser reads, e.g. "1 and (2 or !3)". */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < groups.size(); i++) {
			Vector group = (Vector) groups.elementAt(i);
			for (int j = 0; j < group.size(); j++) {
				Evaluable e = (Evaluable) group.elementAt(j);
				sb.append(j > 0 ? " and " : i > 0 ? " or " : "");
				// A negated clause prints its own "!(...)", so only plain nested clauses get
				// parentheses here.
				sb.append(e instanceof Clause && !e.getNot() ? "(" + e + ")" : e.toString());
			}
		}
		return not ? "!(" + sb + ")" : sb.toString();
	}

	public Object clone() {
		Clause c = new Clause();
		c.setNot(not);
		for (int i = 0; i < groups.size(); i++) {
			Vector group = (Vector) groups.elementAt(i);
			// The new group is added first so that addAnd appends to it and not to the previous
			// group.
			c.groups.addElement(new Vector());
			for (int j = 0; j < group.size(); j++)
				c.addAnd((Evaluable) ((Evaluable) group.elementAt(j)).clone());
		}
		return c;
	}
}
