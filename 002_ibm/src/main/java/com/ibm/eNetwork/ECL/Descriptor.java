package com.ibm.eNetwork.ECL;

/**
 * A leaf of a Clause: the id of one element, tested by an Evaluator.
 */
public class Descriptor extends Evaluable {
	private int id;

	public Descriptor(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public boolean evaluate(Evaluator e, Object[] useData) {
		// The Evaluator gives the raw result, and not is applied only here.
		return e.evaluate(this, useData) != not;
	}

	public String toString() {
		return (not ? "!" : "") + id;
	}

	public Object clone() {
		Descriptor d = new Descriptor(id);
		d.setNot(not);
		return d;
	}
}
