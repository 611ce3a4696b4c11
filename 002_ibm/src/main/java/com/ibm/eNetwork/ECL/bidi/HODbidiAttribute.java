package com.ibm.eNetwork.ECL.bidi;

/**
 * The BIDI layout of a text as a bit mask of the attributes it sets and their values; the 0x1000000
 * bit means logical (typing) order, without it the text is in visual (display) order.
 */
public class HODbidiAttribute {
	static final long LOGICAL = 0x1000000L;

	final long mask;
	final long value;

	public HODbidiAttribute(long mask, long value) {
		this.mask = mask;
		this.value = value;
	}

	boolean isLogical() {
		// Logical only when the bit is both in mask and set in value; otherwise the text is
		// visual.
		return (mask & value & LOGICAL) != 0;
	}
}
