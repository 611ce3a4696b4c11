// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// LessString, "less than" on the text of two objects by String.compareTo.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

public class LessString implements BinaryPredicate
{
	public boolean execute(Object first, Object second)
	{
		return first.toString().compareTo(second.toString()) < 0;
	}
}
