// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// Sequence, a container read in order.
package com.objectspace.jgl;

import java.util.Enumeration;

public interface Sequence
{
	/** The elements in order. */
	Enumeration elements();
}
